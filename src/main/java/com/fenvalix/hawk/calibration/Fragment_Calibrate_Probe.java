/*
 * Shows one probe's calibration screen and decides whether a reading passes. Readings arrive
 * through the "RECEIVED_DATA" broadcast in DataReceiver, which updates currentTemperature and the
 * display, and clicks the calibrate button when a reading is marked as recorded. The click handler
 * checks the reading against the range for the current mode and unit. An in-range reading goes
 * straight to probeCalibrated; an out-of-range one first asks for a corrective action from the
 * stored "Calibration" config. probeCalibrated fills in the Probe and starts SendServerAsyn, which
 * shows the outcome and finishes the host activity.
 */
package com.fenvalix.hawk.calibration;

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
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevio.comark.HawkActivity;
import com.fenvalix.hawk.utils.ISO8601DateFormat;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.AvailableChecks;
import com.fenvalix.hawk.database.model.CheckConfig_Table_Checks;
import com.fenvalix.hawk.dummydatabase.Check;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.dummydatabase.Probe;
import com.fenvalix.hawk.login.Activity_Provision;
import com.fenvalix.hawk.login.Fragment_Login_Progress;
import com.fenvalix.hawk.model.UploadResult;
import com.fenvalix.hawk.updated.MeasurementMode;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.fenvalix.hawk.utils.Utils;

import obvato.wrapper.ToastClass;
import obvato.wrapper.connectionstates.StateCodes;
import obvato.wrapper.helper.BluetoothController;
import obvato.wrapper.model.Data;
import obvato.wrapper.model.Device;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Calibrate_Probe extends Fragment {

    private TextView probeName;
    private TextView probeAddress;
    private TextView probeTemperature;
    private TextView calibrationMode;
    private TextView calibrationGuidanceText;
    private TextView calibrateProbeButton;
    private TextView calibrationSubHead;
    private ProgressDialog mProgressDialog;
    /**
     * Null until the first numeric reading, and reset to null when the view is created.
     * DataReceiver sets it, and probeCalibrated may convert it in place to Celsius.
     */
    private Double currentTemperature = null;
    /**
     * Shown when there is no reading. The click handler treats this exact text as "nothing to
     * calibrate".
     */
    private final String HintText = "Probe Reading";
    private Probe.Mode mode;
    /**
     * Assigned in onAttach, so a host activity of any other type fails the cast there.
     * onCreateView already relies on it.
     */
    protected Activity_Calibrate parent;
    private DataReceiver dataReceiver;
    private ConnectionReceiver connectionReceiver;
    private ModeChangeReceiver modeChangeReceiver;
    private Probe probe;
    /**
     * Set in onPreExecute and cleared in onPostExecute, so probeCalibrated will not start a second
     * task while one is running.
     */
    private boolean isServiceStarted;
    private SendServerAsyn task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calibrate_probe, null);
        parent.setInfoTitle("Calibrate Probe ");

        probeName = (TextView) view.findViewById(R.id.calibrate_probe_name);
        probeAddress = (TextView) view.findViewById(R.id.calibrate_probe_address);
        probeTemperature = (TextView) view.findViewById(R.id.calibration_temperature);
        calibrationMode = (TextView) view.findViewById(R.id.calibrate_mode);
        calibrationSubHead = (TextView) view.findViewById(R.id.calibrate_mode_sub_heading);
        calibrationGuidanceText = (TextView) view.findViewById(R.id.calibrate_mode_guidance);
        calibrateProbeButton = (TextView) view.findViewById(R.id.calibrate_button);

        // Device reads the stored probe details; an empty address means no probe is remembered, so
        // placeholder text is shown.
        Device device = new Device(getActivity());
        if (!device.getDeviceAddress().isEmpty()) {
            probeName.setText(device.getDeviceName());
            probeAddress.setText(device.getDeviceAddress());
        } else {
            probeName.setText("No probe connected");
            probeAddress.setText("");
        }

        calibrationMode.setOnClickListener(ModeChangeClickListener);
        calibrationGuidanceText.setOnClickListener(ModeChangeClickListener);
        calibrationSubHead.setOnClickListener(ModeChangeClickListener);
        calibrateProbeButton.setOnClickListener(CalibrateClickListener);

        // The screen starts in icy mode with no reading, which sets the guidance text before the
        // first broadcast arrives.
        setMode(Probe.Mode.ICY);
        temperatureChanged(null);
        return view;
    }

    private View.OnClickListener CalibrateClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (probeTemperature.getText().toString() != null) {

                // The displayed text is the gate: HintText or "--" means there is no valid
                // reading, and the click does nothing.
                if (!probeTemperature.getText().toString().equals(HintText) && !probeTemperature.getText().toString().equals("--")) {
                    Device device = new Device(getContext());
                    // Ranges use the device's unit, while the displayed suffix in DataReceiver
                    // follows the server unit setting.
                    int tempUnit = device.getDeviceUnit();
                    switch (mode) {
                        case BOILING:
                            // Inclusive bounds: 99 to 101 in Celsius or 210 to 214 otherwise. For
                            // example, 100.4 with Celsius passes, and 98.9 opens the out-of-range
                            // dialog.
                            int boilingLow = tempUnit == CommonUtilities.CELSIUS ? 99 : 210;
                            int boilingHigh = tempUnit == CommonUtilities.CELSIUS ? 101 : 214;

                            if (currentTemperature >= boilingLow && currentTemperature <= boilingHigh) {
                                probeCalibrated();
                            } else {
                                dialogOutOfRange();
                            }

                            break;
                        case ICY:
                            // Inclusive bounds: -1 to 1 in Celsius or 30 to 34 otherwise. For
                            // example, 33.5 in Fahrenheit passes, and 35 does not.
                            int icyLow = tempUnit == CommonUtilities.CELSIUS ? -1 : 30;
                            int icyHigh = tempUnit == CommonUtilities.CELSIUS ? 1 : 34;

                            if (currentTemperature >= icyLow && currentTemperature <= icyHigh) {
                                probeCalibrated();
                            } else {
                                dialogOutOfRange();
                            }
                            break;
                    }
                }
            } else {
                popUpMessageError();
            }
        }
    };

    private View.OnClickListener ModeChangeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switchMode();
        }
    };

    private void popUpMessageError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("No temperature set").setMessage("Please check your thermometer")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        Utils.setDialogButtons(getActivity(), dialog, true, false, false);
    }

    private AlertDialog alert;

    private void dialogOutOfRange() {

        // Returns early while an earlier options dialog is still on screen, so repeated recorded
        // readings do not stack dialogs.
        if (alert != null)
            if (alert.isShowing())
                return;
        Database.log("Out of range");

        int count = 0;
        String[] descriptionsList = null;
        int[] actionIds = null;
        Integer[] redoList;
        String correctiveActions = "";

        DatabaseManager mDatabaseManager = new DatabaseManager(getActivity());
        // The corrective actions are a JSON array string held on the first "Calibration" config
        // record. With no record the string stays empty, and a parse failure is only printed.
        List<CheckConfig_Table_Checks> list = mDatabaseManager.getConfigRecord("Calibration");
        if (list.size() > 0) {
            correctiveActions = list.get(0).getCorrectiveActions();
        }

        try {
            JSONArray jsonArray = new JSONArray(correctiveActions);
            descriptionsList = new String[jsonArray.length()];
            actionIds = new int[jsonArray.length()];
            redoList = new Integer[jsonArray.length()];

            while (count < jsonArray.length()) {
                JSONObject jsonObject = jsonArray.getJSONObject(count);

                // Defaults come before the optional keys. An object without "text" or "id" still
                // yields a row labelled "empty" with id -1. For example,
                // [{"id":3,"text":"Re-dip"}] gives the labels ["Re-dip"] and the ids [3].
                descriptionsList[count] = "empty";
                actionIds[count] = -1;

                if (jsonObject.has("text"))
                    descriptionsList[count] = jsonObject.getString("text");

                if (jsonObject.has("id"))
                    actionIds[count] = jsonObject.getInt("id");

                if (jsonObject.has("redoMinutes"))
                    redoList[count] = jsonObject.optInt("redoMinutes", -1);

                count++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        final String[] finalDescriptionsList = descriptionsList;
        final int[] finalActionIds = actionIds;
        // Nothing is preselected. Picking a row copies its label and id onto the probe and then
        // runs probeCalibrated as though the reading had passed.
        builder.setTitle("Temperature Options").setCancelable(true).setSingleChoiceItems(finalDescriptionsList, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which < finalDescriptionsList.length) {
                    // With no probe yet, this asks the activity to look one up; the activity hands
                    // it back through changeProbe.
                    if (probe == null) {
                        parent.calibrateProbe();
                    }
                    probe.setCorrectiveAction(finalDescriptionsList[which]);
                    probe.setCorrectiveActionId(finalActionIds[which]);
                    probeCalibrated();
                }
                dialog.dismiss();
            }
        });
        alert = builder.create();
        alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        alert.show();
    }

    protected void probeCalibrated() {

        // The dialog is modal and cannot be cancelled; only SendServerAsyn.onPostExecute dismisses
        // it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Processing...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // When the server unit setting returns 2, the reading is converted from Fahrenheit to
        // Celsius in place before it is stored on the probe; the displayed text keeps the old
        // value.
        if (CommonUtilities.getTempunitServer(getActivity()) == 2) {
            currentTemperature = CommonUtilities.getCelsiusFromFahrenheit(currentTemperature);

        }

        // Same fallback as in the options dialog: the activity refills the probe through
        // changeProbe.
        if (probe == null) {
            parent.calibrateProbe();
        }

        probe.setWaterTemp(mode);
        probe.setCalibrationReading(currentTemperature);
        probe.setDateTime(ISO8601DateFormat.format(0L));
        if (this.currentTemperature != null) {

            DatabaseManager mDatabaseManager = new DatabaseManager(getActivity());
            List<AvailableChecks> list =
                    mDatabaseManager.getAvailableChecks(Check.Type.CALIBRATE.id);

            // Stays -1 when no available check of the CALIBRATE type exists.
            int checkId = -1;
            if (list != null && list.size() > 0) {
                checkId = list.get(0).getCheckId();
            }
            // The thermometer is looked up by the host for the current measurement mode, so the
            // host must be a HawkActivity.
            int thermometerId = ((HawkActivity) getActivity()).findThermometerId(MeasurementMode.getMeasurementMode(getContext()));
            probe.setCheckId(checkId);
            probe.setThermometerId(thermometerId);

            int departmentId = ((HawkActivity) getActivity()).getDepartmentId();
            probe.setDepartmentId(departmentId);
            probe.setTemperature(currentTemperature);
            String userId = Fragment_Login_Progress.getUserId(getActivity());
            probe.setUserId(userId);
            // Each call makes a fresh local record id, and the task below gets a second, separate
            // UUID.
            probe.setLocalRecordId(UUID.randomUUID().toString());

            // Calibration type 1 marks boiling and 0 marks icy.
            if (mode.equals(Probe.Mode.BOILING)) {
                probe.setCalibrationType(1);
            } else {
                probe.setCalibrationType(0);
            }

            // Skipped while an earlier task is still in flight, although the progress dialog above
            // has already been shown again.
            if (!isServiceStarted) {
                task = new SendServerAsyn(getActivity(), probe, "check_calibration", UUID.randomUUID().toString());
                task.execute();
            }
        }
    }

    private void temperatureChanged(Double value) {

        currentTemperature = value;

    }

    protected void switchMode() {
        // Toggles between the two modes; setMode refreshes the guidance text.
        switch (mode) {
            case BOILING:
                setMode(Probe.Mode.ICY);
                break;
            case ICY:
                setMode(Probe.Mode.BOILING);
                break;
        }
    }

    private void setMode(Probe.Mode mod) {
        this.mode = mod;
        switch (mod) {
            case BOILING:
                // Guidance follows the local unit setting from getTempunit, not the server setting
                // used elsewhere.
                if (CommonUtilities.getTempunit(getActivity()) == CommonUtilities.CELSIUS) {
                    calibrationGuidanceText.setText(getString(R.string.calibration_hot_celsius));
                } else {
                    calibrationGuidanceText.setText(getString(R.string.calibration_hot_fahrenheit));
                }
                calibrationMode.setText("Mode: Boiling Water");
                break;

            case ICY:
                if (CommonUtilities.getTempunit(getActivity()) == CommonUtilities.CELSIUS) {
                    calibrationGuidanceText.setText(getString(R.string.calibration_icy_celsius));
                } else {
                    calibrationGuidanceText.setText(getString(R.string.calibration_icy_fahrenheit));
                }
                calibrationMode.setText("Mode: Icy Water");
                break;
        }
        // The same fade-in animation is started on the temperature and guidance views.
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);

        probeTemperature.startAnimation(fadeIn);
        probeTemperature.startAnimation(fadeIn);
        calibrationGuidanceText.startAnimation(fadeIn);
    }

    /**
     * Called by the activity; a null probe is accepted and handled later by the fallback lookups.
     */
    public void changeProbe(Probe probe) {
        this.probe = probe;
    }

    public Probe getProbe() {
        return this.probe;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting here ties the fragment to Activity_Calibrate.
        parent = (Activity_Calibrate) activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (dataReceiver == null) {
            dataReceiver = new DataReceiver();
        }
        // Receivers are registered on each resume and unregistered in onPause, so each is
        // registered at most once at a time.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataReceiver, new IntentFilter("RECEIVED_DATA"));

        if (connectionReceiver == null) {
            connectionReceiver = new ConnectionReceiver();
        }
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(connectionReceiver, new IntentFilter("DeviceConnection"));

        if (modeChangeReceiver == null) {
            modeChangeReceiver = new ModeChangeReceiver();
        }
        // This receiver goes on the activity context, not LocalBroadcastManager, so it hears
        // "ModeBroadcast" sent as a normal broadcast.
        getActivity().registerReceiver(modeChangeReceiver, new IntentFilter("ModeBroadcast"));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dataReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataReceiver);
        }

        if (connectionReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(connectionReceiver);
        }

        if (modeChangeReceiver != null) {
            // Must mirror the registration in onResume; the mode receiver is removed through the
            // activity, the other two through LocalBroadcastManager.
            getActivity().unregisterReceiver(modeChangeReceiver);
        }
    }

    private class DataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Data data = (Data) intent.getSerializableExtra("data");
            BluetoothController.log("data: " + data.getValue());
            String value;
            // "--" means no reading. Otherwise the last two characters are dropped before parsing,
            // so "100.2" followed by two suffix characters parses as 100.2, and then the unit text
            // from the server setting is appended for display.
            if (data.getValue().equals("--")) {
                value = HintText;
            } else {
                currentTemperature = CommonUtilities.getDoubleValue(Double.valueOf(data.getValue().substring(0, data.getValue().length() - 2)));
                value = currentTemperature + (CommonUtilities.getTempunitServer(getActivity()) == CommonUtilities.CELSIUS ? getResources().getString(R.string.temp_in_celsius) : getResources().getString(R.string.temp_in_fahrenheit));
            }
            probeTemperature.setText(value);
            // A recorded numeric reading clicks the button, so the probe's own record action goes
            // through the same range check. A recorded "--" only shows a toast.
            if (data.isRecorded() && !data.getValue().equals("--")) {
                calibrateProbeButton.performClick();
            } else if (data.isRecorded() && data.getValue().equals("--")) {
                ToastClass.showToastInMiddle(getContext(), "Temperature should be measured before recording.");
            }
        }
    }

    private class ModeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing mode is treated as manual, which greys the probe and disables the button.
            switch (intent.getIntExtra("mode", MeasurementMode.MODE_MANUAL)) {
                case MeasurementMode.MODE_BLUETOOTH:
                    // Bluetooth mode re-enables the button but leaves the name and address colours
                    // as they are; ConnectionReceiver restores those.
                    calibrateProbeButton.setBackgroundResource(R.drawable.bg_round_corner_fill);
                    calibrateProbeButton.setOnClickListener(CalibrateClickListener);
                    break;
                case MeasurementMode.MODE_MANUAL:
                    // Manual mode clears the reading text, which also makes the click gate ignore
                    // any stale currentTemperature.
                    probeTemperature.setText(HintText);
                    probeName.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                    probeAddress.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
                    calibrateProbeButton.setBackgroundResource(R.drawable.bg_round_corner_fill_gray);
                    calibrateProbeButton.setOnClickListener(null);
                    break;

            }
        }
    }

    private class ConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state is treated as disconnected.
            switch (intent.getIntExtra("state", StateCodes.DEVICE_DISCONNECTED)) {
                case StateCodes.DEVICE_CONNECTED:
                    //Device is connected
                    Device device = new Device(getActivity());
                    if (!device.getDeviceAddress().isEmpty()) {
                        probeName.setText(device.getDeviceName());
                        probeAddress.setText(device.getDeviceAddress());
                    }
                    probeName.setTextColor(ContextCompat.getColor(getContext(), R.color.graphite));
                    probeAddress.setTextColor(ContextCompat.getColor(getContext(), R.color.graphite));
                    calibrateProbeButton.setBackgroundResource(R.drawable.bg_round_corner_fill);
                    calibrateProbeButton.setOnClickListener(CalibrateClickListener);
                    break;

                case StateCodes.DEVICE_DISCONNECTED:
                    //Device is disconnected
                    probeTemperature.setText(HintText);
                    calibrateProbeButton.setBackgroundResource(R.drawable.bg_round_corner_fill_gray);
                    calibrateProbeButton.setOnClickListener(null);
                    break;
            }
        }
    }

    /**
     * Builds the server record off the main thread. The result map is keyed by probe name. A null
     * value means saved for later sync, UploadResult is a server response, and Boolean is the local
     * cache outcome.
     */
    private class SendServerAsyn extends AsyncTask<Void, Void, Map<String, Object>> {

        /**
         * Activity for toasts and finish().
         */
        private Activity mActivity;
        private Probe mProbe;
        /**
         * Table name passed to Activity_Provision when the record is built.
         */
        private String mTableName;
        /**
         * Identifier passed through to the server record, separate from the probe's local record
         * id.
         */
        private String mUuid;

        public SendServerAsyn(Activity mActivity, Probe mProbe, String tableName, String uuid) {
            this.mActivity = mActivity;
            this.mProbe = mProbe;
            this.mTableName = tableName;
            this.mUuid = uuid;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the calling thread before doInBackground, so the flag is set before
            // probeCalibrated can be called again.
            isServiceStarted = true;
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            // The map always holds exactly one entry, keyed by mProbe's name.
            Map<String, Object> map = new HashMap<>();

            // The record is built from the fragment's probe field and getActivity(), not from
            // mProbe and mActivity; these are the same objects unless changeProbe runs in the
            // meantime.
            Object record = Activity_Provision.createServerRecordToSend(mTableName, probe, getActivity(), mUuid);
            if (record == null) {
                map.put(mProbe.getName(), null);
            } else {
                map.put(mProbe.getName(), record);
            }

            return map;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {

            // Closes the dialog opened in probeCalibrated before any toast appears.
            mProgressDialog.dismiss();

            for (Map.Entry<String, Object> entry : result.entrySet()) {
                if (entry.getValue() == null) {
                    Toast.makeText(mActivity, "Checks saved and will be synced.", Toast.LENGTH_LONG).show();
                } else if (entry.getValue() instanceof UploadResult) {
                    UploadResult record = (UploadResult) entry.getValue();

                    if (record.getPayload() != null && record.getPayload().isUploadSuccess()) {
                        Toast.makeText(mActivity, "Checks uploaded successfully.", Toast.LENGTH_LONG).show();
                    } else if (record.getReport().contains("device license is required")) {
                        Toast.makeText(mActivity, "Checks saved successfully but session expired.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, "Checks saved successfully and will be synced.", Toast.LENGTH_LONG).show();
                    }
                } else if (entry.getValue() instanceof Boolean) {
                    // A Boolean is the local cache result: true shows a toast, and false is only
                    // logged.
                    if ((Boolean) entry.getValue())
                        Toast.makeText(mActivity, "Checks saved locally and will be synced.", Toast.LENGTH_LONG).show();
                    else
                        Log.e("checks cache error", "error saving record locally");
                }
            }
            // The host activity is finished whatever the outcome, which ends the calibration flow.
            // The flag is then cleared.
            mActivity.finish();
            isServiceStarted = false;
            super.onPostExecute(result);
        }
    }
}
