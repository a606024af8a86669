/*
 * Checks a user's PIN off the UI thread. It reads the user (PERSON) and the PIN from the fragment
 * arguments, which must be present. onCreate starts a LoginTask. On a match it stores the user id,
 * stamps and saves the user, sets log_off_check and opens Activity_Checks. Otherwise it calls
 * parent.loginFailed(). onDestroy cancels the task. getUserId lets other code read the stored id.
 */
package com.fenvalix.hawk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.checks.Activity_Checks;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.SystemTable;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.dummydatabase.User;

import java.util.List;

public class Fragment_Login_Progress extends Fragment {
    private User person;
    private String pin;

    private LoginTask loginTask;

    /**
     * These keys also name the intent extras sent to Activity_Checks by both login paths.
     */
    public static final String PERSON = "person";
    public static final String PIN = "pin";

    public static final String USER_ID = "user_id";

    private Activity_Login parent;

    public static String getUserId(Context ctx) {
        // Returns "-1" when no user has logged in on this device.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(USER_ID, "-1");
    }

    public Fragment_Login_Progress(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retention keeps onCreate from running again on rotation, so the task is started only
        // once per fragment.
        setRetainInstance(true);

        Bundle bundle = getArguments();

        person = bundle.getParcelable(PERSON);
        pin = bundle.getString(PIN);

        loginTask = new LoginTask();
        loginTask.execute();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            parent = (Activity_Login) activity;
        } catch (ClassCastException e){
            throw new ClassCastException("Fragment Designed to work with LoginActivity");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling means onPostExecute is not delivered after destruction; cancel(true) also
        // interrupts the worker thread if it is running.
        loginTask.cancel(true);
        loginTask = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_progress, null);

        ((TextView) v.findViewById(R.id.text))
                      .setText(getString(R.string.logging_in_as) + " " + person.getFirstName());

        return v;
    }


    private class LoginTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Case-insensitive; for digit-only PINs this behaves like an exact match.
            if (person.getPin().equalsIgnoreCase(pin)) {
                // commit blocks until the value is written, and this runs on the background
                // thread. parent, not getActivity(), which is null while a rotation detaches the
                // retained fragment.
                PreferenceManager.getDefaultSharedPreferences(parent).edit().putString(USER_ID, person.getId()).commit();

                // Set before insertUser so the stored record includes this login time.
                person.setLastLogin(System.currentTimeMillis());

                Database.getInstance(parent).insertUser(person);

                return true;
            } else
                return false;
        }

        @Override
        protected void onPostExecute(Boolean canLogin) {
            // Runs on the UI thread, which startActivity and finish need.
            if (canLogin) {
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("log_off_check", true).commit();

                launchMainActivity();
            } else {
                // The hosting Activity_Login decides how to present the failure.
                parent.loginFailed();
            }
        }
    }

    public void launchMainActivity() {
        DatabaseManager dbm = new DatabaseManager(getActivity());
        List<SystemTable> systemTablesList = dbm.getAllSystemTable();

        String token = "";
        if (systemTablesList.size() > 0) {
            token = systemTablesList.get(0).getLicenseToken();
        }

        // The entered pin is forwarded alongside the user, matching what the PIN screen sends.
        Intent i = new Intent(getActivity(), Activity_Checks.class);
        i.putExtra(PERSON, person);
        i.putExtra(PIN, pin);

        startActivity(i);
        getActivity().finish();
    }
}
