/*
 * Lets a user pick who is logging in. A list shows recent users, and an autocomplete field
 * searches all users. A choice from either calls parent.showPinScreen with that User. onAttach
 * stores the Activity_Login and its LayoutInflater, which the adapter uses to inflate rows.
 * onCreateView reloads both user lists from Database each time the view is built. ViewHolder
 * caches a row's two TextViews and gives its initials a random coloured circle.
 */
package com.fenvalix.hawk.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevio.comark.FastScrollArrayAdapter;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.dummydatabase.User;

import java.util.ArrayList;
import java.util.Random;

public class Fragment_Login_Username extends Fragment implements AdapterView.OnItemClickListener {
    public ArrayList<User> allUsers;
    public ArrayList<User> recentUsers;

    private LayoutInflater mInflater;

    private UsernameAdapter gridAdapter;
    private AutoCompleteTextView textEntry;

    private Activity_Login parent;

    public Fragment_Login_Username(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_username, null);

        // Reloaded on every view creation, so recent users reflect logins made since the last
        // build.
        getUsersLists();

        ListView listView = (ListView) v.findViewById(R.id.list_users);

        gridAdapter = new UsernameAdapter();

        listView.setAdapter(gridAdapter);
        listView.setOnItemClickListener(this);

        textEntry = (AutoCompleteTextView) v.findViewById(R.id.firstname);

        // The dropdown draws from allUsers, while the list below shows only recentUsers.
        textEntry.setAdapter(new FastScrollArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, allUsers, "autocomplete"));
        textEntry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the dropdown's own adapter rather than by indexing
                // allUsers, because filtering changes positions.
                User selectedPerson =  (User) parent.getItemAtPosition(position);
                // The qualified name is needed because the parameter named parent hides the field.
                Fragment_Login_Username.this.parent.showPinScreen(selectedPerson);
            }
        });

        return v;
    }

    private void getUsersLists(){
        Database db = Database.getInstance(getActivity());

        allUsers = db.getAllUsers();
        recentUsers = db.getRecentUsers();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            parent = (Activity_Login) activity;
        } catch (ClassCastException e){
            throw new ClassCastException("Fragment Designed to work with LoginActivity");
        }
        // Kept for UsernameAdapter.getView, which has no other inflater.
        mInflater = activity.getLayoutInflater();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions index recentUsers directly, since the adapter serves that list
        // unfiltered.
        User user = gridAdapter.getItem(position);
        this.parent.showPinScreen(user);
    }

    public static class ViewHolder {
        TextView userInitials;
        TextView userName;

        /**
         * Six circle backgrounds; the random index below picks one.
         */
        private int[] userInitialBackground = {
                R.drawable.bg_circle_fill_green,
                R.drawable.bg_circle_fill_orange,
                R.drawable.bg_circle_fill_torquoise,
                R.drawable.bg_circle_fill_yellow,
                R.drawable.bg_circle_fill_pink,
                R.drawable.bg_circle_fill_red,
        };

        public ViewHolder(View view) {
            userInitials = (TextView) view.findViewById(R.id.view_short_name);

            userName = (TextView) view.findViewById(R.id.view_user_name);

            // nextInt(6) gives 0..5. A colour is chosen once per inflated row, so a recycled row
            // keeps it whichever user it later shows.
            int returnedNum = new Random().nextInt(userInitialBackground.length);
            userInitials.setBackgroundResource(userInitialBackground[returnedNum]);
        }
    }

    private class UsernameAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Only recent users appear in the list.
            return recentUsers.size();
        }

        @Override
        public User getItem(int position) {
            return recentUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because users have no numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when none is offered for reuse; a reused row keeps its
            // holder in the tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.button_two_line_square, parent, false);

                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            User user = getItem(position);

            // For example "ann lee" gives "AL". A null or empty last name gives one letter, while
            // the first name must be non-empty.
            holder.userInitials.setText(String.format("%s%s", user.getFirstName().toUpperCase().charAt(0), (user.getLastName()!=null && !user.getLastName().isEmpty() ? user.getLastName().toUpperCase().charAt(0) : "")));
            holder.userName.setText(user.getFirstName() + " " + user.getLastName());

            return view;
        }
    }
}
