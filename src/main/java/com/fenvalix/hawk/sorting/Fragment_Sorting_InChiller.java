/*
 * Shows the items currently in a chiller for a cook-to-cool or hot-hold-to-cool check as a
 * single-choice list. Each row has the name, temperature, placed time, removal time and a
 * countdown, and the list redraws on every temperature-change or ticking broadcast. Picking an
 * item that has not timed out shows a measure button, which opens the thermometer screen. The
 * returned reading is stamped with user and thermometer details, marked completed against the
 * configured maximum cool-end temperature, and uploaded by a background task. When that task
 * finishes, the item is removed, kept with a new place in the list, or discarded, and the backing
 * list, the stored chiller records and the adapter are updated together.
 */
package com.fenvalix.hawk.sorting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevio.comark.DateUtil;
import com.jalnevio.comark.HawkActivity;
import com.fenvalix.hawk.utils.ISO8601DateFormat;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.AvailableChecks;
import com.fenvalix.hawk.database.model.CheckConfig_Table_Checks;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.fenvalix.hawk.database.superclasses.Thermal;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.login.Activity_Provision;
import com.fenvalix.hawk.login.Fragment_Login_Progress;
import com.fenvalix.hawk.model.UploadResult;
import com.fenvalix.hawk.receiver.AlarmReceiver;
import com.fenvalix.hawk.thermometer.Fragment_Thermometer;
import com.fenvalix.hawk.updated.MeasurementMode;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.fenvalix.hawk.utils.Utils;

import obvato.wrapper.ToastClass;
import obvato.wrapper.model.Device;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Uses getItemsInFrige() from the superclass as the one backing list for the adapter, for
 * selection lookup and for the updates after upload, and reads Activity_Sorting.mode to choose the
 * check type for every lookup and upload.
 */
public class Fragment_Sorting_InChiller extends CookToCoolFragment {

    /**
     * Assigned in onAttach by casting the attaching activity, so this fragment can only attach to
     * an Activity_Sorting; any other activity throws ClassCastException there.
     */
    private Activity_Sorting parent;
    private BaseAdapter adapter;
    private Button button;
    /**
     * Last clicked row, used by the measure button for its timeout check; measureTemp finds its
     * item separately from the list's checked position.
     */
    private MeasureableItem selectedItem;
    private Database db;
    private DatabaseManager databaseManager;
    /**
     * Stays 0 when no config record is found, so only readings at or below 0 then count as
     * completed.
     */
    private Double maxCoolEndTemp = 0D;

    /**
     * Redraws every row on each tick so the countdown column advances; registered in onResume and
     * unregistered in onDestroy.
     */
    BroadcastReceiver TimeTickingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so both receivers must have been registered by onAttach and onResume before
        // this runs.
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(TimeTickingReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(this.TimeTickingReceiver, new IntentFilter("com.comark.checks.action_ticking_seconds"));
    }

    /**
     * Redraws the rows when a temperature-change broadcast arrives, so the temperature column
     * shows the latest reading of each item.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(CommonUtilities.ACTION_TEMP_CHANGE)) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // Registered with the attaching activity and paired with the unregister call in onDestroy.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(CommonUtilities.ACTION_TEMP_CHANGE));
        parent = (Activity_Sorting) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Used after an upload to delete an item from, or rewrite, the stored chiller contents.
        db = Database.getInstance(getActivity());


        // Single-choice mode lets at most one row be checked, which getSelectedItem and
        // onListItemClick rely on.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Each adapter call reads getItemsInFrige() directly instead of copying it, so any change
        // to that list appears after notifyDataSetChanged.
        this.adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return getItemsInFrige().size();
            }

            @Override
            public MeasureableItem getItem(int position) {

                return getItemsInFrige().get(position);
            }

            @Override
            public long getItemId(int position) {

                // The position doubles as the id, so ids shift whenever items are removed or
                // reordered.
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {

                // The five text views are looked up only when a row is first inflated; recycled
                // rows reuse the ViewHolder stored in the tag.
                if (view == null) {
                    view = View.inflate(getActivity(), R.layout.fragment_cooktocool_chiller_listitem, null);
                    TextView text1 = (TextView) view.findViewById(R.id.field_one);
                    TextView text2 = (TextView) view.findViewById(R.id.field_two);
                    TextView text3 = (TextView) view.findViewById(R.id.field_three);
                    TextView text4 = (TextView) view.findViewById(R.id.field_four);
                    TextView text5 = (TextView) view.findViewById(R.id.field_five);
                    view.setTag(new ViewHolder(text1, text2, text3, text4, text5));
                }

                ViewHolder holder = (ViewHolder) view.getTag();

                MeasureableItem item = getItem(position);

                Log.e("chiller item", "udid: " + item.getUuid() + ", name: " + item.getName());


                holder.text1.setText(item.getName());
                // The CELSIUS unit shows the stored value in Celsius. Any other value
                // converts it to Fahrenheit first.
                String s = String.valueOf(CommonUtilities.getTempunit(getActivity()) == CommonUtilities.CELSIUS ? CommonUtilities.getDoubleValue(item.getTemperature()):CommonUtilities.getDoubleValue(CommonUtilities.getFahrenheitFromCelsius(item.getTemperature())));
                holder.text2.setText(s
                        + (CommonUtilities.getTempunit(getActivity()) == CommonUtilities.CELSIUS ? getResources().getString(R.string.temp_in_celsius) : getResources().getString(R.string.temp_in_fahrenheit)));
                holder.text3.setText(DateUtil.prettyDate(getActivity(), item.getPlacedTime(), true));
                holder.text4.setText(item.getRemovalTimeChiller() != null ? DateUtil.prettyDate(getActivity(), item.getRemovalTimeChiller(), true) : "");
                // The countdown text and the row colours are set only for items that have a
                // removal time.
                if (item.getRemovalTimeChiller() != null) {
                    // Milliseconds until the removal deadline; for example 150000 gives toMinutes
                    // 2 and toSeconds 150, so the row reads 150 - 120 = 30, that is "2 min, 30
                    // sec".
                    long timeLeft = item.getRemovalTimeChiller() - System.currentTimeMillis();
                    // Only a deadline already passed greys the row; a timeLeft of exactly 0 still
                    // shows "0 min, 0 sec" in black.
                    if (timeLeft < 0) {
                        holder.text5.setText("Timeout!");
                        holder.text1.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                        holder.text2.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                        holder.text3.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                        holder.text4.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                        holder.text5.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                    } else {
                        Log.e("item temperature", "temp: " + item.getTemperature());
                        holder.text1.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        String time = String.format(Locale.UK,"%d min, %d sec",
                                TimeUnit.MILLISECONDS.toMinutes(timeLeft),
                                TimeUnit.MILLISECONDS.toSeconds(timeLeft) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft))
                        );
                        holder.text5.setText(time);

                        holder.text1.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        holder.text2.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        holder.text3.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        holder.text4.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        holder.text5.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    }
                }
                return view;
            }
        };

        // The measure button stays hidden until a row that has not timed out is picked.
        hideButtons();
        setListAdapter(this.adapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // With single choice, a count of zero means the click cleared the selection, so the button
        // is hidden again.
        int selectedItemCount = l.getCheckedItemCount();
        if (selectedItemCount > 0) {
            selectedItem = ((MeasureableItem) l.getItemAtPosition(position));
            // Only items whose removal time is still in the future can be measured. Exactly now
            // counts as timed out here. An item without a removal time (drawn with no countdown)
            // has no deadline.
            long timeLeft = (selectedItem.getRemovalTimeChiller() != null ? selectedItem.getRemovalTimeChiller() : Long.MAX_VALUE) - System.currentTimeMillis();
            if (timeLeft > 0) {
                showButtons();
            } else {
                ToastClass.showToastInMiddle(getContext(), selectedItem.getName() + " timed out and can't be cooled anymore.");
                hideButtons();
            }
        } else {
            hideButtons();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cooktocool_chiller, null);
        databaseManager = new DatabaseManager(getActivity());
        // The config key is "CookCool" in cook-to-cool mode and "HotHoldToCool" for any other
        // mode; only the first record's maximum cool-end temperature is used.
        List<CheckConfig_Table_Checks> configTableChecksList = databaseManager.getConfigRecord(Activity_Sorting.mode.equals(Check_Cooking.Mode.COOK_TO_COOL) ? "CookCool" : "HotHoldToCool");
        if (configTableChecksList != null && configTableChecksList.size() > 0) {
            CheckConfig_Table_Checks configTableChecks = configTableChecksList.get(0);
            maxCoolEndTemp = configTableChecks.getMaximumCoolEndTemp();
        }
        button = (Button) view.findViewById(R.id.measure_temp);
        // Rechecks the deadline at click time because the item may time out between selection and
        // click; a timeLeft of exactly 0 still goes on to measure here.
        button.setOnClickListener((View v) -> {
            if (selectedItem != null) {
                long timeLeft = (selectedItem.getRemovalTimeChiller() != null ? selectedItem.getRemovalTimeChiller() : Long.MAX_VALUE) - System.currentTimeMillis();
                if (timeLeft < 0) {
                    ToastClass.showToastInMiddle(getContext(), selectedItem.getName() + " timed out and can't be cooled anymore");
                } else {
                    // Hiding the button right after starting stops a second measurement until a
                    // row is picked again.
                    measureTemp();
                    hideButtons();
                }
            }
        });
        return view;
    }

    protected void showButtons() {
        button.setVisibility(View.VISIBLE);
        // Returns focus to the list in touch mode so the checked row stays highlighted after the
        // button changes.
        getListView().requestFocusFromTouch();
    }

    protected void hideButtons() {

        button.setVisibility(View.GONE);
        getListView().requestFocusFromTouch();
    }

    /**
     * Scans checked positions from last to first and returns the first checked item; returns null
     * when the list is empty or nothing is checked.
     */
    private MeasureableItem getSelectedItem() {
        SparseBooleanArray selected = getListView().getCheckedItemPositions();
        for (int i = getItemsInFrige().size() - 1; i >= 0; i--) {
            if (selected.get(i)) {
                return getItemsInFrige().get(i);
            }
        }
        return null;
    }

    /**
     * Opens the thermometer for the checked item; the callback fills in the cool-end fields,
     * decides completion and starts the upload task.
     */
    protected void measureTemp() {
        final MeasureableItem measureableItem = getSelectedItem();
        if (measureableItem == null) {
            return;
        }
        // Left null for any mode other than the two cooling modes.
        Fragment_Thermometer.ThermalType thermalType = null;
        switch (Activity_Sorting.mode) {
            case COOK_TO_COOL:
                thermalType = Fragment_Thermometer.ThermalType.COOK_TO_COOL;
                break;
            case HOT_HOLD_TO_COOL:
                thermalType = Fragment_Thermometer.ThermalType.HOT_HOLD_TO_COOL;
                break;
            default:
                break;
        }
        // Results that are not a Thermal are ignored; a Thermal result is then used as a
        // MeasureableItem.
        Fragment_Thermometer.call(getActivity(), thermalType, measureableItem, thermal -> {
            if (thermal instanceof Thermal) {
                MeasureableItem measuredItem = (MeasureableItem) thermal;

                int mode = MeasurementMode.getMeasurementMode(getActivity());
                int thermoId = ((HawkActivity) getActivity()).findThermometerId(mode);
                String userId = Fragment_Login_Progress.getUserId(getActivity());
                // The cool-end temperature is the reading itself, and the user id comes from the
                // login data.
                measuredItem.setCoolEndTemp(measuredItem.getTemperature());
                measuredItem.setCoolEndUserId(userId);
                Device device = null;
                // MODE_BLUETOOTH records the connected device address with type id 2. MODE_MANUAL
                // records no device, with id -1 and type 0. Any other mode leaves the thermometer
                // fields as they were.
                switch (mode) {
                    case MeasurementMode.MODE_BLUETOOTH:
                        // Measured with a connected thermometer device
                        device = new Device(getActivity());
                        measuredItem.setCoolEndThermometerId(thermoId);
                        measuredItem.setCoolEndThermometerSerialNumber(device.getDeviceAddress());
                        measuredItem.setCoolEndThermometerTypeId(2);
                        break;
                    case MeasurementMode.MODE_MANUAL:
                        // No thermometer device involved
                        measuredItem.setCoolEndThermometerId(-1);
                        measuredItem.setCoolEndThermometerSerialNumber(null);
                        measuredItem.setCoolEndThermometerTypeId(0);
                        break;
                    default:
                        break;
                }
                // Stays -1 when no available check exists for the current mode; otherwise the
                // first one's id is used.
                int checkId = -1;
                List<AvailableChecks> availableChecks = databaseManager.getAvailableChecks(Activity_Sorting.mode.equals(Check_Cooking.Mode.COOK_TO_COOL) ? Fragment_Thermometer.ThermalType.COOK_TO_COOL.id : Fragment_Thermometer.ThermalType.HOT_HOLD_TO_COOL.id);
                if (availableChecks != null && availableChecks.size() > 0) {
                    checkId = availableChecks.get(0).getCheckId();
                }
                // Completed when the reading is at or below the limit; with a limit of 5.0, a
                // reading of 4.8 completes and 5.2 does not.
                measuredItem.setCompleted(measuredItem.getTemperature() <= maxCoolEndTemp);
                if(measuredItem.getCompleted()) {
                    measuredItem.setCoolEndTime( ISO8601DateFormat.format(0L));
                }
                measuredItem.setCheckId(checkId);
                // Passed to SendServerAsyn as the table name for the server record.
                String key = Activity_Sorting.mode.equals(Check_Cooking.Mode.COOK_TO_COOL) ? "COOK_TO_COOL" : "HOT_HOLD_TO_COOL";
                new SendServerAsyn(key, measuredItem, getActivity(), measuredItem.getUuid()).execute();
            }
        });
    }

    @Override
    public void refreshViews() {
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }

    /**
     * Shows a non-cancelable progress dialog, builds and sends the server record off the main
     * thread, then updates the list, stored chiller data and dialogs on the main thread.
     */
    private class SendServerAsyn extends AsyncTask<Void, Void, Map<String, Object>> {
        private ProgressDialog mProgressDialog;
        private String mTableName;
        private MeasureableItem mMeasurableItem;
        private Context mContext;
        private String mUuid;

        public SendServerAsyn(String tableName, MeasureableItem measurableItem, Context context, String uuid) {
            mTableName = tableName;
            mMeasurableItem = measurableItem;
            mContext = context;
            mUuid = uuid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task instance starts with no dialog, so one dialog is created and shown per
            // upload.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setMessage("Processing...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            // The result map has a single entry keyed by the item name; its value is whatever
            // createServerRecordToSend returns.
            Object response = Activity_Provision.createServerRecordToSend(mTableName, mMeasurableItem, mContext, mUuid);
            Map<String, Object> result = new HashMap<>();
            result.put(mMeasurableItem.getName(), response);
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // Casting to Check_Cooking requires the measured item to be of that type, otherwise
            // this throws ClassCastException.
            AlarmReceiver.cancelNotification(getActivity(), ((Check_Cooking) mMeasurableItem).getNotificatonId());
            // Stays null when the response was null or not an UploadResult; a null response also
            // shows the "will be synced" toast.
            UploadResult f = null;
            for (Map.Entry<String, Object> entry : result.entrySet()) {
                if (entry.getValue() == null) {
                    Toast.makeText(mContext, "Checks saved and will be synced.", Toast.LENGTH_LONG).show();
                } else if (entry.getValue() instanceof UploadResult) {
                    f = (UploadResult) entry.getValue();
                }
            }

            // Same test as the completed flag set in measureTemp, so completed items leave the
            // chiller.
            if (mMeasurableItem.getTemperature() <= maxCoolEndTemp) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String msg = "Cooling completed for " + mMeasurableItem.getName() + ". Remove it from Chiller.";
                // A report containing the licence phrase means the session needs reprovisioning.
                // No UploadResult means the check was stored locally.
                if (f != null && f.getReport() != null && f.getReport().contains("device license is required")) {
                    msg += "\n" + "App session has expired. Reprovision is required";
                } else if (f == null) {
                    msg += "\n" + "Check saved locally and will be synced.";
                }
                builder.setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                Utils.setDialogButtons(getActivity(), alert, true, false, false);

                // Removes the item from the backing list and from storage before refreshing, and
                // hides the button once the list is empty.
                getItemsInFrige().remove(mMeasurableItem);
                db.deleteItemsFromChiller(Activity_Sorting.mode, mMeasurableItem);
                refreshViews();
                if (getItemsInFrige().size() == 0) {
                    hideButtons();
                }
            } else {
                // When the reading is over the limit and no corrective action is set, the item
                // stays in the list and storage unchanged.
                if (mMeasurableItem.getCorrectiveAction() == null || mMeasurableItem.getCorrectiveAction().isEmpty()) {
                    return;
                }
                // With a positive timeout, the deadline is moved to now plus getTimeoutMinutes()
                // only when more than that is left. Otherwise the existing deadline is kept and
                // only the list and stored order change. No removal time counts as more time left.
                if (mMeasurableItem.getTimeoutMinutes() > 0) {
                    long remainingTime = ((mMeasurableItem.getRemovalTimeChiller() != null ? mMeasurableItem.getRemovalTimeChiller() : Long.MAX_VALUE) - System.currentTimeMillis());
                    if (remainingTime > mMeasurableItem.getTimeoutMinutes()) {
                        long time = System.currentTimeMillis() + mMeasurableItem.getTimeoutMinutes();
                        mMeasurableItem.setRemovalTimeChiller(time);
                        // Removing and re-adding moves the item to the end; storage gets that
                        // order, and then only the in-memory list is sorted by placed time.
                        getItemsInFrige().remove(mMeasurableItem);
                        getItemsInFrige().add(mMeasurableItem);
                        db.insertItemsIntoChiller(Activity_Sorting.mode, getItemsInFrige());
                        Collections.sort(getItemsInFrige(), new MeasureableItem.ComparatorPlacedTime());
                        refreshViews();
                        // Recomputed from the new deadline so the dialog shows the time left after
                        // the change, formatted like the row countdown.
                        long timeLeft = mMeasurableItem.getRemovalTimeChiller() - System.currentTimeMillis();
                        String formattedTime = String.format(Locale.UK,"%d min, %d sec",
                                TimeUnit.MILLISECONDS.toMinutes(timeLeft),
                                TimeUnit.MILLISECONDS.toSeconds(timeLeft) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft))
                        );
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Corrective action " + mMeasurableItem.getCorrectiveAction().toUpperCase() + " is applied on " + mMeasurableItem.getName() + ".\nItem has " + formattedTime + " left.")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        AlertDialog alert = builder.create();
                        Utils.setDialogButtons(getActivity(), alert, true, false, false);
                    } else {
                        // Same reordering and storage as above with the deadline unchanged; no
                        // refreshViews call here, so rows redraw on the next broadcast.
                        getItemsInFrige().remove(mMeasurableItem);
                        getItemsInFrige().add(mMeasurableItem);
                        db.insertItemsIntoChiller(Activity_Sorting.mode, getItemsInFrige());
                        Collections.sort(getItemsInFrige(), new MeasureableItem.ComparatorPlacedTime());
                        ToastClass.showToastAtBottom(getContext(), "Corrective action " + mMeasurableItem.getCorrectiveAction() + " applied on " + mMeasurableItem.getName());
                    }
                } else {
                    // A corrective action with no positive timeout discards the item: it is
                    // removed from the list and storage and a dialog reports it.
                    getItemsInFrige().remove(mMeasurableItem);
                    db.deleteItemsFromChiller(Activity_Sorting.mode, mMeasurableItem);
                    refreshViews();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    String msg = mMeasurableItem.getName() + " discarded with corrective action " + mMeasurableItem.getCorrectiveAction().toUpperCase();
                    // Same upload-status suffix rules as the completed dialog.
                    if (f != null && f.getReport() != null && f.getReport().contains("device license is required")) {
                        msg += "\n" + "App session has expired. Reprovision is required";
                    } else if (f == null) {
                        msg += "\n" + "Check saved locally and will be synced.";
                    }
                    builder.setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    Utils.setDialogButtons(getActivity(), alert, true, false, false);
                }
            }
        }
    }
}
