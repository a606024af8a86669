/*
 * Lists recently cooked items that have not been placed yet and lets the user move a selection of
 * them into ambient or chiller cooling through the hosting Activity_Sorting. onCreate loads the
 * cooling time limits for the current sorting mode. The list adapter uses the ambient limit to
 * grey out expired items, and click handling uses it to refuse them. A temperature-change receiver
 * and a once-a-second ticking receiver redraw the rows, so values and the expiry colouring stay
 * current. Two parallel lists hold the current selection, and the button bar is shown only while
 * at least one item is selected.
 */
package com.fenvalix.hawk.sorting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevio.comark.DateUtil;
import com.jalnevio.comark.FastScrollArrayAdapter;
import com.fenvalix.hawk.AppProcess;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.CheckConfig_Table_Checks;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.fenvalix.hawk.utils.CommonUtilities;

import obvato.wrapper.ToastClass;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Sorting_RecentlyCooked extends CookToCoolFragment {

    /**
     * Kept in step with itemOnSelection: this list holds the chosen items, and the other holds
     * their list positions as strings, which getView checks to highlight rows.
     */
    private ArrayList<MeasureableItem> selectedItems = new ArrayList<>();
    private MeasureableItem selectedItem;
    private DatabaseManager databaseManager;
    private Activity_Sorting parent;
    private Button ambientButton, chillerButton;

    private View buttonBar;

    private ArrayList<String> itemOnSelection= new ArrayList<>();

    private List<CheckConfig_Table_Checks> config=null;
    /**
     * Minute limits copied from the first config row; they stay 0 when no row exists, so every
     * item whose update time is in the past counts as expired.
     */
    private int maximumCoolTime=0;
    private int maximumCoolAtAmbientTime=0;
    private int maximumCoolInChillerTime=0;


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(TimeTickingReceiver);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(CommonUtilities.ACTION_TEMP_CHANGE));
        parent = (Activity_Sorting) activity;
    }

    /**
     * Registered in onAttach and unregistered in onDestroy; each temperature-change broadcast
     * redraws every visible row with fresh readings.
     */
    BroadcastReceiver broadcastReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase(CommonUtilities.ACTION_TEMP_CHANGE)) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        databaseManager=new DatabaseManager(getContext());

        // The mode picks the config key; any other mode leaves config null and the limits at 0.
        switch (Activity_Sorting.mode) {
            case COOK_TO_COOL:
                config =databaseManager.getConfigRecord("CookCool");
                break;
            case HOT_HOLD_TO_COOL:
                config =databaseManager.getConfigRecord("HotHoldToCool");
                break;
        }

        if (config !=null && config.size()>0)
        {
            maximumCoolTime= config.get(0).getMaximumCoolTime();
            maximumCoolAtAmbientTime= config.get(0).getMaximumCoolAtAmbientTime();
            maximumCoolInChillerTime= config.get(0).getMaximumCoolInChillerTime();
        }



    }

    private FastScrollArrayAdapter<MeasureableItem> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cooktocool_recent, null);
        buttonBar = view.findViewById(R.id.buttonBar);
        ambientButton = view.findViewById(R.id.place_in_ambient);

        // The label chosen here by country is overwritten below for the "type_eu" and "type_us"
        // process types.
        if(AppProcess.getCountrySelection(getContext()).equals("gb")) {
            ambientButton.setText("Cool at Ambient");
        } else {
            ambientButton.setText("Start cooling");
        }


        ambientButton.setOnClickListener(clicked -> placeStuffInAmbient(selectedItems));

        chillerButton = view.findViewById(R.id.place_in_chiller);
        // For any other process type, the country label stays, and the chiller button stays
        // visible with no click listener set here.
        switch(AppProcess.getProcessType(getContext())) {
            case "type_eu":
                ambientButton.setText("Place in Ambient");
                chillerButton.setText("Place in Chiller");
                chillerButton.setOnClickListener(clicked -> placeStuffInChiller());
                break;
            case "type_us":
                ambientButton.setText("Start cooling");
                chillerButton.setVisibility(View.GONE);
                break;
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Single-choice mode is set on the list, but the highlighting comes from itemOnSelection,
        // not from the list's checked state.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new FastScrollArrayAdapter<MeasureableItem>(getActivity(), R.layout.fragment_cooktocool_recent_listitem, getUnplacedItems(), "searchlist") {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Only fresh rows are inflated and tagged; recycled rows reuse the ViewHolder
                // stored in the tag.
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.fragment_cooktocool_recent_listitem, null);
                    TextView tv1 = convertView.findViewById(R.id.field_one);
                    TextView tv2 = convertView.findViewById(R.id.field_two);
                    LinearLayout ll=convertView.findViewById(R.id.ll_recent_item);
                    convertView.setTag(new ViewHolder(tv1, tv2, null,null,null,ll));
                }

                MeasureableItem item = this.getItem(position);
                ViewHolder views = (ViewHolder) convertView.getTag();
                views.text1.setText(item.getName());

                // The CELSIUS unit shows the stored value as is. Any other value converts it from
                // Celsius to Fahrenheit.
                String temp = String.valueOf(CommonUtilities.getTempunit(getActivity()) == CommonUtilities.CELSIUS ?
                        CommonUtilities.getDoubleValue(item.getTemperature().doubleValue()) :
                        CommonUtilities.getDoubleValue(CommonUtilities.getFahrenheitFromCelsius(item.getTemperature().doubleValue())));

                String tempunit = CommonUtilities.getTempunit(getActivity()) == CommonUtilities.CELSIUS ?
                        getResources().getString(R.string.temp_in_celsius) :
                        getResources().getString(R.string.temp_in_fahrenheit);
                views.text2.setText(getCustomString(temp, tempunit, String.valueOf(DateUtil.prettyDate(getActivity(), item.getLastChecked(), true))));

                // The limit in minutes becomes milliseconds: with 90 minutes, an item updated at
                // time T turns grey once the clock passes T + 5,400,000.
                if((item.getMeasureUpdateTime() + (maximumCoolAtAmbientTime*60*1000)) < System.currentTimeMillis()){
                    views.text1.setTextColor(ContextCompat.getColor(getContext(),R.color.gray));
                }else {
                    views.text1.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
                }

                // Rows are matched by position, so the highlight follows the position and not the
                // item if the list contents shift.
                if (itemOnSelection.contains(String.valueOf(position)))
                {
                    views.parent.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.app_primary));
                }
                else {
                    views.parent.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
                }
                return convertView;
            }

            // Colours the prefix and the date grey and the reading black; with temp "74.0" and a
            // two-character unit, the black span covers characters 10 to 16.
            private Spannable getCustomString(String temp, String tempunit, String datestr) {
                // Create Spannable String with colorSpan
                String str = "Cooked to " + temp + tempunit + " at " + datestr;
                Spannable spannable = new SpannableString(str);
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.gray)),
                        0,
                        "Cooked to ".length(),
                        0);
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.gray)),
                        "Cooked to ".length() + temp.length() + tempunit.length(),
                        str.length(),
                        0);
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.black)),
                        "Cooked to ".length(),
                        "Cooked to ".length() + temp.length() + tempunit.length(),
                        0);
                return spannable;
            }

        };

        // The bar stays hidden until a valid item is clicked.
        hideButtons();
        this.setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        selectedItem = (MeasureableItem) l.getItemAtPosition(position);
        // Only items still inside the ambient window toggle in or out of the selection; expired
        // items only raise a toast and leave the selection unchanged.
        if ((selectedItem.getMeasureUpdateTime() + (maximumCoolAtAmbientTime*60*1000)) > System.currentTimeMillis()) {
            if (!selectedItems.contains(selectedItem)) {
                selectedItems.add(selectedItem);
                itemOnSelection.add(String.valueOf(position));
            } else {
                selectedItems.remove(selectedItem);
                itemOnSelection.remove(String.valueOf(position));
            }
            showButtons();
            ambientButton.setVisibility(View.VISIBLE);
            // In the EU process, the chiller button appears only for a single selection, because
            // placeStuffInChiller acts on the first selected item alone.
            switch(AppProcess.getProcessType(getContext())) {
                case "type_eu":
                    if(selectedItems.size() > 1) {
                        chillerButton.setVisibility(View.GONE);
                    } else {
                        chillerButton.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        } else {
            ToastClass.showToastInMiddle(getContext(), selectedItem.getName() + " can't be cooled anymore");
        }

        // Once nothing is selected, both lists are reset and the bar is hidden.
        if (itemOnSelection.size()==0)
        {
            selectedItems.clear();
            itemOnSelection.clear();
            hideButtons();
        }

        refreshViews();
    }

    protected void showButtons() {
        buttonBar.setVisibility(View.VISIBLE);
    }

    protected void hideButtons() {
        buttonBar.setVisibility(View.GONE);
    }

    protected void placeStuffInChiller() {
        // The time is checked again because the item may have expired between the click and the
        // button press.
        if ((selectedItems.get(0).getMeasureUpdateTime() + (maximumCoolAtAmbientTime*60*1000)) > System.currentTimeMillis()) {
            parent.placeInChiller(selectedItems, Activity_Sorting.Incoming_Recent);
            hideButtons();
        }else {
            ToastClass.showToastInMiddle(getContext(), selectedItems.get(0).getName() + " can't be cooled anymore");
        }
    }

    /**
     * Walks backwards so that removing index i does not shift the indexes still to be visited; the
     * list passed in (selectedItems from the button) is changed in place.
     */
    protected void placeStuffInAmbient(ArrayList<MeasureableItem> selected) {
        // Remove all items whose ambient cooling time has expired
        for(int i = selected.size() - 1;i >= 0; i--){
            if((selected.get(i).getMeasureUpdateTime() + (maximumCoolAtAmbientTime*60*1000)) < System.currentTimeMillis()){
                selected.remove(i);
            }
        }
        if(selected.size() > 0) {
            parent.placeInAmbient(selected);
            hideButtons();
        } else {
            ToastClass.showToastAtBottom(getContext(), "No item can be placed in Ambient");
        }
    }

    @Override
    public void refreshViews() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Empties both selection lists and the list's own checked state; it does not hide the button
     * bar.
     */
    public void clearSelection() {
        selectedItems.clear();
        itemOnSelection.clear();
        getListView().clearChoices();
    }

    /**
     * Redraws the rows on every tick so that the grey expiry colouring updates while the screen is
     * open.
     */
    BroadcastReceiver TimeTickingReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(TimeTickingReceiver, new IntentFilter("com.comark.checks.action_ticking_seconds"));
    }
}
