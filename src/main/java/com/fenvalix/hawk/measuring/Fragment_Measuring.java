/*
 * Shows a temperature-check screen for one check mode (cooking, reheat, cold hold or hot hold),
 * with a current list and a recent list of items loaded from the local Database, and saves each
 * new reading back to it. Tapping a row, or picking an item in ItemSelectionDialog, stores the
 * item in currentlyMeasured, tags it with list_type and lastTimeout, and asks the host activity to
 * open the measuring screen. The thermometer screen then calls temperatureSet, which stamps the
 * item and runs SendServerAsyn. That task saves the item through Database.updateRecents, moves tab
 * focus, reloads both lists and reports the outcome. Two broadcast receivers, registered between
 * onResume and onPause, redraw the lists so countdowns stay current.
 */
package com.fenvalix.hawk.measuring;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevio.comark.DateUtil;
import com.jalnevio.comark.FastScrollArrayAdapter;
import com.jalnevio.comark.HawkActivity;
import com.github.clans.fab.FloatingActionButton;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.fenvalix.hawk.database.superclasses.Thermal;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.dummydatabase.NameTypeId;
import com.fenvalix.hawk.model.UploadResult;
import com.fenvalix.hawk.thermometer.Fragment_Thermometer;
import com.fenvalix.hawk.updated.MeasurementMode;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.fenvalix.hawk.utils.Utils;
import com.fenvalix.hawk.widgets.IconView;

import obvato.wrapper.ToastClass;
import obvato.wrapper.model.Device;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The host activity must implement MeasuringCallbacks (see onAttach), and the arguments must carry
 * MODE and DEVICE before the view is created.
 */
public class Fragment_Measuring extends Fragment implements Fragment_Thermometer.ThermometerCallbacks, View.OnClickListener, ItemSelectionDialog.ItemSelectionListener {

    /**
     * Caches a row's views in the row's tag, so getView looks them up only when a row is first
     * inflated.
     */
    static class ViewHolder {
        TextView itemName;
        TextView last_checked;
        IconView timeIndicator;
        TextView measuredTemperature;
        TextView correctiveAction;
    }


    /**
     * Redraws both lists when the temperature changes. Both adapters are used without a null
     * check; they are built in onCreateView, which runs before onResume registers this receiver.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(CommonUtilities.ACTION_TEMP_CHANGE)) {
                currentListAdapter.notifyDataSetChanged();
                recentListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Fires on the periodic ticking broadcast registered in onResume. Redrawing makes
     * initCurrentAdapter recompute each cooking or reheat countdown against the current clock.
     */
    BroadcastReceiver TimeTickingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //update timeouts
            if (currentListAdapter != null) {
                currentListAdapter.notifyDataSetChanged();
            }
            if (recentListAdapter != null) {
                recentListAdapter.notifyDataSetChanged();
            }

        }
    };
    /**
     * Argument keys: MODE holds a Check_Cooking.Mode and DEVICE a parcelable NameTypeId, read
     * through getArguments() in onCreateView and getMeasurableItems.
     */
    public static final String MODE = "mode";
    public static final String DEVICE = "device";

    private Check_Cooking.Mode checkType;
    private MeasuringCallbacks callback;
    /**
     * getMeasurableItems clears and refills these three lists in place. The first and third are
     * the backing lists handed to the two adapters; the second feeds ItemSelectionDialog.
     */
    private ArrayList<MeasureableItem> currentlyCookingItems; //Current List Data Set
    private ArrayList<MeasureableItem> otherIitems; // Data for item selection dialog
    private ArrayList<MeasureableItem> recentlyCookedItems; // Recent list data set
    private FastScrollArrayAdapter<MeasureableItem> currentListAdapter; // Current list adapter
    private FastScrollArrayAdapter<MeasureableItem> recentListAdapter; // Recent list adapter

    private ListView currentListview;
    private ListView recentListview;
    private TextView currentTab;
    private LinearLayout currentTabLayout;
    private LinearLayout recentTabLayout;
    private TextView recentTab;
    private FloatingActionButton addItemButton;
    /**
     * Item handed to the measuring screen; set by each click path and by onItemSelection, and
     * cleared at the end of temperatureSet.
     */
    private MeasureableItem currentlyMeasured;
    /**
     * Which path picked the item: "NEW", "CURRENT" or "RECENT". It is passed on to
     * Database.updateRecents.
     */
    private String list_type = "";
	private LinearLayout infoLayout;
	private TextView infoTextView;
    /**
     * Holds either Focus_Currentlist (1) or Focus_Recentlist (2); setListState shows the list it
     * names.
     */
    private int listinFocus;
	private View underlineCurrentList;
	private View underlineRecentList;
	private final int Focus_Currentlist = 1;
    private final int Focus_Recentlist = 2;
    /**
     * The item's timeout when it was picked from the current list, or -1 for every other path.
     * temperatureSet uses it to decide whether the countdown keeps its start time.
     */
    private long lastTimeout = -1;

    /**
     * Implemented by the host activity; showMeasure opens the reading screen for the given item.
     */
    public interface MeasuringCallbacks {

        void showMeasure(MeasureableItem measureableItem);
    }

    /**
     * Called by ItemSelectionDialog with the chosen item. Clearing the UUID makes temperatureSet
     * assign a fresh one, so the reading is stored as a new record.
     */
    @Override
    public void onItemSelection(int which, MeasureableItem item) {

        currentlyMeasured = item;
        list_type = "NEW";
        lastTimeout = -1;
        currentlyMeasured.setUuid(null);
        callback.showMeasure(currentlyMeasured);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so its fields, across configuration changes; the views
        // are still rebuilt by onCreateView.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each registration here is undone in onPause on the same activity.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(CommonUtilities.ACTION_TEMP_CHANGE));
        getActivity().registerReceiver(TimeTickingReceiver, new IntentFilter("com.comark.checks.action_ticking_seconds"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {                
        View view = inflater.inflate(R.layout.fragment_temp_picker, null);

        currentListview = (ListView) view.findViewById(R.id.list_currently_cooking);
        recentListview = (ListView) view.findViewById(R.id.list_recently_cooked);
        infoLayout = (LinearLayout) view.findViewById(R.id.ll_info);
        currentTab = (TextView) view.findViewById(R.id.head_currently_cooking);
        recentTab = (TextView) view.findViewById(R.id.head_recently_cooked);
		infoTextView = (TextView) view.findViewById(R.id.tv_info);
		addItemButton = (FloatingActionButton) view.findViewById(R.id.button_add_item);
		underlineCurrentList = view.findViewById(R.id.underline_current_list);
		underlineRecentList = view.findViewById(R.id.underline_recent_list);
		currentTabLayout = (LinearLayout) view.findViewById(R.id.ll_currentTab);
		recentTabLayout = (LinearLayout) view.findViewById(R.id.ll_recentTab);

		currentTabLayout.setOnClickListener(this);
		recentTabLayout.setOnClickListener(this);
		addItemButton.setOnClickListener(this);

        // Fresh lists are created before the adapters, which wrap these exact instances.
        currentlyCookingItems = new ArrayList<MeasureableItem>();
        otherIitems = new ArrayList<MeasureableItem>();	
        recentlyCookedItems = new ArrayList<MeasureableItem>();
		// The recent tab is focused by default; hold modes switch to the current tab further down.
		listinFocus = Focus_Recentlist;

        checkType = (Check_Cooking.Mode) getArguments().getSerializable(MODE);

        recentTab.setText(getRecentTabTitle());
        currentTab.setText(getCurrentTabTitle());

        // The adapters must exist before setListState and getMeasurableItems run, because both
        // read their counts or call into them.
        initCurrentAdapter();
        currentListview.setAdapter(currentListAdapter);

		currentListview.setOnItemClickListener((parent, clicked, position, id) -> {
            currentlyMeasured = (MeasureableItem) parent.getItemAtPosition(position);
            // Storing the timeout marks this as a current-list pick for temperatureSet.
            lastTimeout = currentlyMeasured.getTimeoutMinutes();
            list_type = "CURRENT";
            // Hold checks always allow a new reading, and they drop the UUID so a new record is
            // created.
            if (checkType == Check_Cooking.Mode.COLD_HOLD || checkType == Check_Cooking.Mode.HOT_HOLD) {
                currentlyMeasured.setUuid(null);
                callback.showMeasure(currentlyMeasured);
            }
            // For cooking and reheat the UUID is kept, so the reading updates the same record, but
            // only while time remains. Example: lastChecked T, timeout 600000, now T+200000 gives
            // timeLeft 400000, so the measuring screen opens. At T+600000 or later timeLeft is 0
            // and only a toast is shown.
            if (checkType == Check_Cooking.Mode.COOKING || checkType == Check_Cooking.Mode.REHEAT) {
                long timeLeft = Math.max(0, currentlyMeasured.getLastChecked() + currentlyMeasured.getTimeoutMinutes() - System.currentTimeMillis());
                if (timeLeft <= 0){
                    // A timeout of zero or less means the item has no running countdown, so the
                    // toast reports its corrective action instead.
                    if(currentlyMeasured.getTimeoutMinutes() > 0)
                        ToastClass.showToastInMiddle(getContext(), currentlyMeasured.getName() + " has timed out and can't be " + (checkType == Check_Cooking.Mode.COOKING ? "cooked" : "reheated"));
                    else
                        ToastClass.showToastInMiddle(getContext(), currentlyMeasured.getName() + " was discarded with corrective action " + currentlyMeasured.getCorrectiveAction());
                }
                else
                    callback.showMeasure(currentlyMeasured);
            }
        });

        initRecentAdapter();
        recentListview.setAdapter(recentListAdapter);

        recentListview.setOnItemClickListener((parent, clicked, position, id) -> {
            currentlyMeasured = (MeasureableItem) parent.getItemAtPosition(position);
            // Recent items start over: no timeout is carried and the UUID is cleared, so
            // temperatureSet gives the reading a new UUID.
            lastTimeout = -1;
            list_type = "RECENT";
            currentlyMeasured.setUuid(null);
            callback.showMeasure(currentlyMeasured);
        });
		// Hold modes have no recent tab. It is hidden, and the current tab is styled as focused.
		if (checkType == Check_Cooking.Mode.COLD_HOLD || checkType == Check_Cooking.Mode.HOT_HOLD) {
			listinFocus = Focus_Currentlist;
            recentTabLayout.setVisibility(View.GONE);
            currentTab.setTypeface(null, Typeface.BOLD);
			currentTab.setTextColor(ContextCompat.getColor(getContext(), R.color.app_primary));
			underlineCurrentList.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_primary));
        }
        // setListState styles the tabs first. getMeasurableItems then loads the data and calls
        // setListState again, so either the empty-state text or the list is shown.
        setListState();
        getMeasurableItems();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_currentTab:
                // Tab taps restyle only when focus actually changes.
                if (listinFocus != Focus_Currentlist) {
                    listinFocus = Focus_Currentlist;
                    setListState();
                }
                break;
            case R.id.ll_recentTab:
                if (listinFocus != Focus_Recentlist) {
                    listinFocus = Focus_Recentlist;
                    setListState();
                }
                break;
            case R.id.button_add_item:
                // The dialog is looked up by tag first, so a quick double tap cannot open two item
                // pickers.
                if (getActivity().getSupportFragmentManager().findFragmentByTag("ItemSelectionDialog") == null) {
                    // The dialog gets otherIitems, the items from getPotentialItems, and reports
                    // the choice back through onItemSelection.
                    ItemSelectionDialog menu = ItemSelectionDialog.instance(otherIitems, checkType);
                    menu.setItemSelectionListener(this);
                    menu.show(getActivity().getSupportFragmentManager(), "ItemSelectionDialog");
                }
                break;            
        }
    }

    /**
     * Rows in the recent list show completion. Completed items get a black name and a green tick;
     * others get a gray name and a red cross. The time shown is how long ago the item was last
     * checked.
     */
    private void initRecentAdapter() {
        recentListAdapter = new FastScrollArrayAdapter<MeasureableItem>(getActivity(), 0, recentlyCookedItems, "searchlist"){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.fragment_temperature_measure_listitem, null);
                    ViewHolder holder = new ViewHolder();
                    holder.itemName = (TextView) convertView.findViewById(R.id.name);
                    holder.last_checked = (TextView) convertView.findViewById(R.id.last_checked);
                    holder.measuredTemperature = (TextView) convertView.findViewById(R.id.last_measured_temp);
                    holder.timeIndicator = (IconView) convertView.findViewById(R.id.iv_clock);
					holder.correctiveAction = (TextView) convertView.findViewById(R.id.view_corrective_action);
					convertView.setTag(holder);
                }
                final ViewHolder holder = (ViewHolder) convertView.getTag();
                final MeasureableItem data = getItem(position);
				holder.itemName.setText(data.getName());
				holder.itemName.setTextColor(ContextCompat.getColor(getContext(), data.getCompleted() ? R.color.black : R.color.gray));
				holder.measuredTemperature.setText("temperature: " + CommonUtilities.getTemperatureWithDegrees(getContext(), data.getTemperature()));
				holder.timeIndicator.setText(getResources().getString(data.getCompleted() ? R.string.ic_tick : R.string.ic_cross));
				holder.timeIndicator.setTextColor(ContextCompat.getColor(getActivity(), data.getCompleted() ? R.color.green : R.color.red));
				holder.last_checked.setText(DateUtil.prettyPastDate(getActivity(), data.getLastChecked()));
				// A null or empty corrective action hides the action line. Rows are recycled, so
				// visibility is set on both branches.
				if (data.getCorrectiveAction() == null || data.getCorrectiveAction().isEmpty()) {
					holder.correctiveAction.setVisibility(View.GONE);
				} else {
					holder.correctiveAction.setVisibility(View.VISIBLE);
					holder.correctiveAction.setText("action: " + data.getCorrectiveAction());					
				}
                return convertView;
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume, on the same activity.
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(TimeTickingReceiver);
    }

    /**
     * Rows in the current list differ by mode. Hold checks show when they were last checked, with
     * a tick or cross chosen by the corrective action. Cooking and reheat show a live countdown
     * that TimeTickingReceiver refreshes.
     */
    private void initCurrentAdapter() {
        currentListAdapter = new FastScrollArrayAdapter<MeasureableItem>(getActivity(), 0, currentlyCookingItems, "searchlist"){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.fragment_temperature_measure_listitem, null);
                    ViewHolder holder = new ViewHolder();
                    holder.itemName = (TextView) convertView.findViewById(R.id.name);
                    holder.last_checked = (TextView) convertView.findViewById(R.id.last_checked);
                    holder.measuredTemperature = (TextView) convertView.findViewById(R.id.last_measured_temp);
                    holder.timeIndicator = (IconView) convertView.findViewById(R.id.iv_clock);
					holder.correctiveAction = (TextView) convertView.findViewById(R.id.view_corrective_action);
					convertView.setTag(holder);
                }

                ViewHolder holder = (ViewHolder) convertView.getTag();
                MeasureableItem data = getItem(position);
				holder.itemName.setText(data.getName());
				holder.measuredTemperature.setText("temperature: " + CommonUtilities.getTemperatureWithDegrees(getContext(), data.getTemperature()));
				if (data.getCorrectiveAction().isEmpty()) {
					holder.correctiveAction.setVisibility(View.GONE);
				} else {
					holder.correctiveAction.setVisibility(View.VISIBLE);
					holder.correctiveAction.setText("action: " + data.getCorrectiveAction());
				}

				// For hold checks, a row with an empty corrective action counts as passed (green
				// tick); any action marks it with a red cross.
				if (checkType == Check_Cooking.Mode.COLD_HOLD || checkType == Check_Cooking.Mode.HOT_HOLD) {
					holder.last_checked.setText(DateUtil.prettyPastDate(getActivity(), data.getLastChecked()));
					if (data.getCorrectiveAction().isEmpty()) {
						holder.timeIndicator.setText(getResources().getString(R.string.ic_tick));
						holder.timeIndicator.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));						
					} else {
						holder.timeIndicator.setText(getResources().getString(R.string.ic_cross));
						holder.timeIndicator.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
					}
				} else {
					// The timeout is added to an epoch-millisecond timestamp, so it is used as a
					// millisecond span. The result is clamped to 0 once the deadline has passed.
					long timediff = Math.max(0, data.getLastChecked() + data.getTimeoutMinutes() - System.currentTimeMillis());
					if (timediff > 0) {
						String holdingTime;
						// Example: timediff 125000 gives minutes 2 and seconds 125 - 120 = 5,
						// shown as "2:05 mins". A timediff of 45000 gives minutes 0 and "45 secs".
						long minutes = TimeUnit.MILLISECONDS.toMinutes(timediff);

						if (minutes > 0) {
							long seconds = TimeUnit.MILLISECONDS.toSeconds(timediff) -
									TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timediff));

							// Locale.UK fixes the number formatting whatever the device locale is.
							holdingTime = String.format(Locale.UK,"%d:%02d mins", minutes, seconds);
						}
						else {
							long seconds = TimeUnit.MILLISECONDS.toSeconds(timediff) -
									TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timediff));

							holdingTime = String.format(Locale.UK,"%d secs", seconds);
						}

						holder.last_checked.setText(holdingTime);
						// A running item is shown in black with a clock icon. Colour and icon are
						// set on every bind because rows are recycled.
						holder.itemName.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
						holder.timeIndicator.setText(getResources().getString(R.string.ic_clock));
					} else{
						// Expired items fall back to the time since the last check, shown in gray
						// with a cross.
						holder.last_checked.setText(DateUtil.prettyPastDate(getActivity(), data.getLastChecked()));
						holder.itemName.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
						holder.timeIndicator.setText(getResources().getString(R.string.ic_cross));
					}
				}
                return convertView;
            }
        };
    }

    /**
     * Loads the three lists for this mode, for the department taken from the host activity and the
     * device taken from the arguments. Current items come from getRecentItems, choices for the add
     * dialog from getPotentialItems, and finished items from getRecentItemsForCookingOrReheat.
     */
    private void getMeasurableItems() {

        int deptId = ((HawkActivity) getActivity()).getDepartmentId();
        NameTypeId device = getArguments().getParcelable(DEVICE);
        Database db = Database.getInstance(getActivity());

        // The lists are cleared and refilled rather than replaced, so the adapters keep pointing
        // at the same instances.
        currentlyCookingItems.clear();
        otherIitems.clear();
        recentlyCookedItems.clear();

        currentlyCookingItems.addAll(db.getRecentItems(checkType, device, deptId));
        otherIitems.addAll(db.getPotentialItems(checkType, device, deptId));
        recentlyCookedItems.addAll(db.getRecentItemsForCookingOrReheat(checkType, deptId));

        if (currentListAdapter != null) {
            currentListAdapter.setListData(currentlyCookingItems);
        }
        if (recentListAdapter != null) {
            recentListAdapter.setListData(recentlyCookedItems);
        }
        // Runs after the refill, so the empty-state text reflects the new counts.
        setListState();

		// For cooking and reheat, only the adapter of the focused tab is told to redraw here.
		if (checkType == Check_Cooking.Mode.COOKING || checkType == Check_Cooking.Mode.REHEAT) {
			if (listinFocus == Focus_Recentlist) {
				recentListAdapter.notifyDataSetChanged();
			} else {
				currentListAdapter.notifyDataSetChanged();
			}
		}
        else if(checkType == Check_Cooking.Mode.COOKING || checkType == Check_Cooking.Mode.REHEAT){
            currentListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Casts the activity to MeasuringCallbacks; an activity that does not implement it throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (MeasuringCallbacks) activity;
    }

    /**
     * Only the country code "gb" selects the alternate wording for cooking and the hold modes.
     * country must not be null, since equals is called on it. A mode without a case returns "Pick
     * Item".
     */
    public String getTitle(Check_Cooking.Mode mode, String country) {
        switch (mode) {
            case COOKING:
                return country.equals("gb") ? "Cooking" : "Cooking Temperatures";
            case REHEAT:
                return "Reheat";
            case COLD_HOLD:
                return country.equals("gb") ? "Cold Hold & Display" : "Cold Holding";
            case HOT_HOLD:
                return country.equals("gb") ? "Hot Hold & Display" : "Hot Holding";
            default:
                return "Pick Item";
        }
    }

    /**
     * Label of the tab that shows currentlyCookingItems.
     */
    private CharSequence getCurrentTabTitle() {
        switch (checkType) {
            case COOKING:
                return "Cooking";
            case REHEAT:
                return "Reheating";
            case COLD_HOLD:
                return "Recently Cold held";
            case HOT_HOLD:
                return "Recently Hot held";
            default:
                return "Recently Viewed";
        }
    }

    /**
     * Label of the tab that shows recentlyCookedItems.
     */
    private CharSequence getRecentTabTitle() {
        switch(checkType){
            case COOKING:
                return "Cooked";
            case REHEAT:
                return "Reheated";
            case COLD_HOLD:
                return "Cold Held";
            case HOT_HOLD:
                return "Hot Held";
            default:
                return "Recently Viewed";
        }
    }

    /**
     * Reheat and both hold modes share one prompt; modes without a case fall back to "Recently
     * Viewed".
     */
    public String getInfo() {
        switch (checkType) {
            case COOKING:
                return "Check food temperature to ensure properly cooked";
            case REHEAT:
            case COLD_HOLD:
            case HOT_HOLD:
                return "Select recently checked item or enter a new item be\tlow";
            default:
                return "Recently Viewed";
        }
    }

    /**
     * Called by the thermometer screen with the measured item. Only Thermal instances are stamped
     * and sent; any other value just clears currentlyMeasured.
     */
    @Override
    public void temperatureSet(Object item) {

        if(item instanceof Thermal){
            currentlyMeasured = (MeasureableItem) item;
            int mode = MeasurementMode.getMeasurementMode(getActivity());
            int departmentId = ((HawkActivity) getActivity()).getDepartmentId();
            int thermometerId = ((HawkActivity) getActivity()).findThermometerId(mode);
            ArrayList<MeasureableItem> singleItem = new ArrayList<>();
            Log.e("currentlyMeasured", "getUuid = " + currentlyMeasured.getUuid());
            // A missing UUID gets a fresh one; the new, recent and hold paths always clear it
            // first. A cooking or reheat item picked from the current list keeps its UUID, so its
            // existing record is updated.
            if(currentlyMeasured.getUuid() == null)
                currentlyMeasured.setUuid(UUID.randomUUID().toString());

            // Hold checks always get a new UUID, even if one was already set, so each hold reading
            // is a separate record.
            switch (checkType){
                case COLD_HOLD:
                    currentlyMeasured.setUuid(UUID.randomUUID().toString());
                    break;
                case HOT_HOLD:
                    currentlyMeasured.setUuid(UUID.randomUUID().toString());
                    break;
                case COOKING:
                    break;
                case REHEAT:
                    break;
            }

            currentlyMeasured.setDepartmentId(departmentId);
            currentlyMeasured.setMeasureUpdateTime(System.currentTimeMillis());
            // MODE_BLUETOOTH records the connected device address as serial with thermometer type
            // 2; MODE_MANUAL clears the id, type and serial. Any other mode leaves these fields
            // as they were.
            switch (mode){
					case MeasurementMode.MODE_BLUETOOTH:
						Device connected = new Device(getActivity());
						currentlyMeasured.setThermometerId(thermometerId);
						currentlyMeasured.setThermometerSerial(connected.getDeviceAddress());							
					currentlyMeasured.setThermometerType(2);

                    break;
                case MeasurementMode.MODE_MANUAL:
						currentlyMeasured.setThermometerId(-1);
						currentlyMeasured.setThermometerType(0);
						currentlyMeasured.setThermometerSerial(null);                    
						break;
            }

            // Hold checks record the reading time as lastChecked.
            if (checkType == Check_Cooking.Mode.COLD_HOLD || checkType == Check_Cooking.Mode.HOT_HOLD) {
                currentlyMeasured.setLastChecked(System.currentTimeMillis());
            } else {
                // Cooking and reheat items picked from the current list keep their countdown.
                // Example: lastTimeout 600000, lastChecked T, now T+200000 gives remainderTimeLeft
                // 400000. If the item's timeout is still 600000, then 400000 < 600000, so the
                // timeout is restored and lastChecked stays T. Otherwise lastChecked moves to now.
                if (lastTimeout != -1) {
                    long remainderTimeLeft = Math.max(0, currentlyMeasured.getLastChecked() + lastTimeout - System.currentTimeMillis());
                    if (remainderTimeLeft < currentlyMeasured.getTimeoutMinutes())
                        currentlyMeasured.setTimeoutMinutes(lastTimeout);
                    else
                        currentlyMeasured.setLastChecked(System.currentTimeMillis());
                } else {
                    // New and recent picks start their countdown at the reading time.
                    currentlyMeasured.setLastChecked(System.currentTimeMillis());
                }
            }

            singleItem.add(currentlyMeasured);
            // The item goes to the database on a background task, wrapped in a one-element list,
            // with list_type telling updateRecents which path chose it.
            new SendServerAsyn(getActivity(), singleItem, checkType, list_type).execute();
        }

        // Cleared in every case, so a later call cannot reuse this item.
        currentlyMeasured = null;
    }

    /**
     * Maps the check mode onto the thermometer's matching type; modes without a case yield null.
     */
    public Fragment_Thermometer.ThermalType getThermalType() {
        switch (checkType) {
            case COOKING:
                return Fragment_Thermometer.ThermalType.COOKING;
            case REHEAT:
                return Fragment_Thermometer.ThermalType.REHEAT;
            case COLD_HOLD:
                return Fragment_Thermometer.ThermalType.COLD_HOLD;
            case HOT_HOLD:
                return Fragment_Thermometer.ThermalType.HOT_HOLD;
            default:
                return null;
        }
    }

    /**
     * Reloads all three lists from the database; SendServerAsyn calls it after saving.
     */
    public void onDatabaseUpdate(){
        getMeasurableItems();
    }

	/**
	 * Shows the list named by listinFocus and hides the other. The focused tab and its underline
	 * are bolded and coloured; the other tab is greyed. When the focused adapter is missing or
	 * empty, the info layout replaces the list and shows that tab's hint.
	 */
	private void setListState() {
        switch (listinFocus) {
			case Focus_Currentlist:
                recentListview.setVisibility(View.GONE);
                currentListview.setVisibility(View.VISIBLE);
                currentTab.setTypeface(null, Typeface.BOLD);
                currentTab.setTextColor(ContextCompat.getColor(getContext(), R.color.app_primary));
                underlineCurrentList.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_primary));
                recentTab.setTypeface(null, Typeface.NORMAL);
                recentTab.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                underlineRecentList.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cloud));
                if (currentListAdapter == null || currentListAdapter.getCount() <= 0) {
					infoLayout.setVisibility(View.VISIBLE);
                    currentListview.setVisibility(View.GONE);
					infoTextView.setText(getCurrentTabInfo());
				}
                else {
					infoLayout.setVisibility(View.GONE);
                    currentListview.setVisibility(View.VISIBLE);
				}
				break;
			case Focus_Recentlist:
                currentListview.setVisibility(View.GONE);
                recentListview.setVisibility(View.VISIBLE);
                recentTab.setTypeface(null, Typeface.BOLD);
                recentTab.setTextColor(ContextCompat.getColor(getContext(), R.color.app_primary));
                underlineRecentList.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_primary));
                currentTab.setTypeface(null, Typeface.NORMAL);
                currentTab.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                underlineCurrentList.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cloud));				
				if (recentListAdapter == null || recentListAdapter.getCount() <= 0) {
					infoLayout.setVisibility(View.VISIBLE);
                    recentListview.setVisibility(View.GONE);
					infoTextView.setText(getRecentTabInfo());
				}
                else {
					infoLayout.setVisibility(View.GONE);
                    recentListview.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

    /**
     * Empty-state hint for the recent tab. The hold modes use the same text as on the current tab.
     */
    private String getRecentTabInfo() {
        switch (checkType) {
            case COOKING:
                return "Items fully cooked appear here!";
            case REHEAT:
                return "Items fully reheated appear here!";
            case COLD_HOLD:
                return "Items held in cold appear here!";
            case HOT_HOLD:
                return "Items held in hot appear here!";
            default:
                return "Items will appear here!";
        }
    }

    /**
     * Empty-state hint for the current tab; the text is chosen by checkType.
     */
    private String getCurrentTabInfo() {
        switch (checkType) {
            case COOKING:
                return "Items not fully cooked appear here!";
            case REHEAT:
                return "Items not fully reheated appear here!";
            case COLD_HOLD:
                return "Items held in cold appear here!";
            case HOT_HOLD:
                return "Items held in hot appear here!";
            default:
                return "Items will appear here!";
        }
    }
    
    /**
     * Saves the given items through Database.updateRecents off the main thread, behind a blocking
     * progress dialog. It then updates tab focus, reloads the lists and reports the result.
     */
    private class SendServerAsyn extends AsyncTask<Void, Void, Map<String, Object>> {
        private Activity mActivity;
        private ArrayList<MeasureableItem> mRecentItems;
        private Check_Cooking.Mode mType;
        private ProgressDialog mProgressDialog;
        private String mListType;
        

        public SendServerAsyn(Activity activity, ArrayList<MeasureableItem> recentItems, Check_Cooking.Mode type, String list_type) {
            mActivity = activity;
            mRecentItems = recentItems;
            mType = type;
            mListType = list_type;
        }

        @Override
        protected void onPreExecute() {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mProgressDialog = new ProgressDialog(mActivity);
			mProgressDialog.setMessage("Processing...");
			// Neither back nor outside taps dismiss it; onPostExecute does.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
			Database db = Database.getInstance(mActivity);
            // Runs on the background thread. onPostExecute reads each value of the returned map as
            // an UploadResult, a Boolean or null.
            return db.updateRecents(mRecentItems, mType, mListType);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (mProgressDialog != null)
                mProgressDialog.dismiss();

            long timediff;
            int success = 0;
            // For cooking and reheat, focus follows the saved item. An incomplete item with time
            // left shows the current tab; anything else shows the recent tab. Hold modes keep
            // their single current tab.
            switch (checkType) {
                case COOKING:
                case REHEAT:
					timediff = System.currentTimeMillis();
					timediff = Math.max(0, mRecentItems.get(0).getLastChecked() + mRecentItems.get(0).getTimeoutMinutes() - timediff);
				listinFocus = (!mRecentItems.get(0).getCompleted() && timediff > 0) ? Focus_Currentlist : Focus_Recentlist;
                    setListState();
                    break;
                case COLD_HOLD:
                    break;
                case HOT_HOLD:
                    break;
            }
            // Reload both lists from the database
            onDatabaseUpdate();

            //Check if check submission failed!
            for (Map.Entry<String, Object> entry : result.entrySet()) {
                // success counts successful uploads. A report containing "device license is
                // required" sets -1 and ends the loop; a Boolean true, or a null entry, sets -2.
                if (entry.getValue() != null) {
                    if(entry.getValue() instanceof UploadResult) {
                        UploadResult f = (UploadResult) entry.getValue();
                        if (f.getPayload() != null && f.getPayload().isUploadSuccess()) //single successful upload
                            success++;
                        else if(f.getReport().contains("device license is required")){
                            success = -1;
                            break;
                        }
                    }else if(entry.getValue() instanceof Boolean){
                        boolean is_saved = (boolean) entry.getValue();
                        if(is_saved){
                            success = -2;
                        }else{
                            Log.e("checks cache error", "error saving record locally");
                        }
                    }
                } else {
                    success = -2;
                }
            }

            //Report error based on success count
            if (success == result.size()) {
                Toast.makeText(mActivity, "Check submitted successfully", Toast.LENGTH_LONG).show();
            } else if(success == -1){
                // The licence error builds a non-cancelable dialog whose Refresh button starts the
                // login flow and finishes the host activity.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                alertDialog.setTitle("Session expired!").setMessage(Fragment_Measuring.this.getResources().getString(R.string.error_processing_checks)).setCancelable(false).
                        setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.startLoginForRefresh(Fragment_Measuring.this.getActivity());
                        Fragment_Measuring.this.getActivity().finish();
                    }
                });

                AlertDialog dialog = alertDialog.create();
                Utils.setDialogButtons(Fragment_Measuring.this.getActivity(), dialog, true, true, false);

            } else if(success == -2)
                Toast.makeText(mActivity, "Checks saved locally and will be synced", Toast.LENGTH_LONG).show();
            else if(success >= 0 && success < result.size()) //few are successful uploads, few are local cache record, few are nothing -> edge cases
                Toast.makeText(getActivity(), "Few checks saved locally and will be synced", Toast.LENGTH_LONG).show();

            // Reset so the next pick does not inherit the current-list timeout.
            lastTimeout = -1;
        }
        
    }

}
