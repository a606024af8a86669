/*
 * Lists items held at ambient temperature with their temperature, placed and removal times and a
 * countdown, and lets the user send one item to the chiller. The adapter is built in onViewCreated
 * over the host's ambient list, and refreshViews swaps in a fresh list and switches between the
 * list and the empty view. Two receivers only redraw rows: one is registered at attach for
 * temperature changes, the other on each resume for a ticking action, and onDestroy unregisters
 * both. Clicking a row stores it as selectedItem and shows the button only while its removal time
 * is still ahead. The button hands that one item to the host activity.
 */
package com.fenvalix.hawk.sorting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevio.comark.DateUtil;
import com.jalnevio.comark.FastScrollArrayAdapter;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.fenvalix.hawk.receiver.AlarmReceiver;
import com.fenvalix.hawk.utils.CommonUtilities;

import obvato.wrapper.ToastClass;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Fragment_Sorting_Ambient extends CookToCoolFragment {

    /**
     * The row last clicked. It is not cleared after placing, and the button handler checks its
     * timeout again before use.
     */
    private MeasureableItem selectedItem;

    private View emptyView;
    private Button button;
    private ListView listView;

    /**
     * Same activity as the callback, cast here so placeInChiller can be called directly, which
     * means only Activity_Sorting can host this fragment.
     */
    private Activity_Sorting parent;
    private FastScrollArrayAdapter<MeasureableItem> adapter;

    /**
     * Redraws rows so countdowns and timeout colouring are recomputed against the clock; it
     * reloads no data.
     */
    BroadcastReceiver TimeTickingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(CommonUtilities.ACTION_TEMP_CHANGE)) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered from getActivity(), the same context they were
        // registered on.
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(TimeTickingReceiver);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity() already returns the attached activity here because super.onAttach has run.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(CommonUtilities.ACTION_TEMP_CHANGE));
        parent = (Activity_Sorting) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(TimeTickingReceiver, new IntentFilter("com.comark.checks.action_ticking_seconds"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Single choice makes getCheckedItemCount in onListItemClick report whether a row is
        // currently checked.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The adapter starts on the list returned at creation time; refreshViews later replaces it
        // through setListData.
        adapter = new FastScrollArrayAdapter<MeasureableItem>(getActivity(), 0, getItemsInAmbient(), "searchlist") {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only newly inflated rows look up the five fields; recycled rows reuse the
                // ViewHolder stored in the tag.
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.fragment_cooktocool_ambient_listitem, null);
                    TextView text1 = (TextView) convertView.findViewById(R.id.field_one);
                    TextView text2 = (TextView) convertView.findViewById(R.id.field_two);
                    TextView text3 = (TextView) convertView.findViewById(R.id.field_three);
                    TextView text4 = (TextView) convertView.findViewById(R.id.field_four);
                    TextView text5 = (TextView) convertView.findViewById(R.id.field_five);
                    convertView.setTag(new ViewHolder(text1, text2, text3, text4, text5, null));
                }
                ViewHolder views = (ViewHolder) convertView.getTag();
                MeasureableItem item = getItem(position);
                views.text1.setText(item.getName());

                final String temp;
                // Temperatures are stored in Celsius; CELSIUS shows them as is, any other unit
                // converts to Fahrenheit.
                if (CommonUtilities.getTempunit(getActivity()) == CommonUtilities.CELSIUS) {
                    temp = String.valueOf(CommonUtilities.getDoubleValue(item.getTemperature().doubleValue()));
                } else {
                    temp = String.valueOf(CommonUtilities.getDoubleValue(CommonUtilities.getFahrenheitFromCelsius(item.getTemperature().doubleValue())));
                }
                // The suffix uses the same unit test as the value above, so number and label stay
                // consistent.
                views.text2.setText(temp + (CommonUtilities.getTempunit(getActivity()) == CommonUtilities.CELSIUS ? getResources().getString(R.string.temp_in_celsius) : getResources().getString(R.string.temp_in_fahrenheit)));
                views.text3.setText(DateUtil.prettyDate(getActivity(), item.getPlacedTime(), true));
                views.text4.setText(DateUtil.prettyDate(getActivity(), item.getRemovalTime(), true));
                // Milliseconds left before removal; negative once the removal time has passed.
                long leftTime=item.getRemovalTime()-System.currentTimeMillis();
                // A timed-out row is greyed in all five fields and its notification is cancelled,
                // and this happens on every redraw of that row.
                if(leftTime<0)
                {
                    views.text5.setText("Timeout!");
                    views.text1.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                    views.text2.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                    views.text3.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                    views.text4.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                    views.text5.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                    AlarmReceiver.cancelNotification(getActivity(),item.getNotificationId());

                }
                else {
                    views.text1.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    // Example: 125000 ms gives toMinutes 2 and toSeconds 125, so seconds = 125 -
                    // 120 = 5 and the text is "2 min, 5 sec". A leftTime of exactly 0 lands here
                    // and shows "0 min, 0 sec".
                    long time = Math.max(0, leftTime);
                    String formattedTime = String.format(Locale.UK, "%d min, %d sec",
                            TimeUnit.MILLISECONDS.toMinutes(time),
                            TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
                    );
                    views.text5.setText(formattedTime);
                    // Every field is set back to black because recycled rows may carry grey from a
                    // timed-out item.
                    views.text1.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    views.text2.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    views.text3.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    views.text4.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    views.text5.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

                }
                return convertView;
            }
        };
        setListAdapter(adapter);
        // The button stays hidden until a valid row is clicked.
        hideButtons();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // With no row checked, the button is hidden and the earlier selection is left in place.
        if (l.getCheckedItemCount() > 0) {
            selectedItem = (MeasureableItem) l.getItemAtPosition(position);
            // Strictly positive remaining time is needed to show the button. At zero or below, a
            // toast names the item and the button is hidden.
            if(selectedItem.getRemovalTime()-System.currentTimeMillis()>0 ) {
                showButtons();
            }
            else
            {
                ToastClass.showToastInMiddle(getContext(),selectedItem.getName()+" timed out and can't be placed in Chiller");
                hideButtons();
            }
        } else {
            hideButtons();
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_cooktocool_ambient, null);
        // This is the same ListView that getListView returns; showListView toggles it against
        // emptyView.
        listView = (ListView) view.findViewById(android.R.id.list);
        emptyView = view.findViewById(android.R.id.empty);
        button = (Button) view.findViewById(R.id.place_in_chiller);
        // The timeout is checked again at press time because the item may have expired since it
        // was selected. On success the item is placed and the ambient list is reloaded from the
        // host.
        button.setOnClickListener(clicked -> {
            if(selectedItem!=null) {
                if(selectedItem.getRemovalTime()-System.currentTimeMillis()<0 ) {
                    ToastClass.showToastInMiddle(getContext(),selectedItem.getName()+" timed out and can't be placed in Chiller");
                }
                else {
                    placeStuffInChiller();
                    refreshViews();
                }
            }
        });
        return view;
    }

    protected void showButtons() {
        button.setVisibility(View.VISIBLE);
        // Focus goes back to the list after each visibility change of the button.
        getListView().requestFocusFromTouch();

    }

    protected void hideButtons() {
        button.setVisibility(View.GONE);
        getListView().requestFocusFromTouch();
    }

    /**
     * placeInChiller takes a list, so the single selection is wrapped in a one-element list.
     */
    private ArrayList<MeasureableItem> getSelectedItems() {
        ArrayList<MeasureableItem> selectedItems = new ArrayList<MeasureableItem>();
        selectedItems.add(selectedItem);
        return selectedItems;
    }

    protected void placeStuffInChiller() {
        // Incoming_Ambient tells the host which list the items come from.
        parent.placeInChiller(getSelectedItems(), Activity_Sorting.Incoming_Ambient);
        hideButtons();
    }

    @Override
    public void refreshViews() {
        // Without an adapter, the empty view is shown instead of the list.
        if (adapter != null) {
            adapter.setListData(getItemsInAmbient());
            adapter.notifyDataSetChanged();
            // An empty ambient list shows the empty view.
            showListView(adapter.getCount() > 0);
        } else {
            showListView(false);
        }
    }

    private void showListView(boolean b) {
        // Exactly one of the list and the empty view is visible at a time.
        listView.setVisibility(b ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(b ? View.GONE : View.VISIBLE);
    }


}
