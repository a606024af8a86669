/*
 * Shows a non-cancelable dialog where a temperature for a Thermal item is typed in or received
 * from a probe, checks it against an acceptable range from the local database, and returns the
 * updated item through ThermometerCallbacks. call() puts the item and its ThermalType in the
 * fragment arguments, and onCreate reads them back. onCreateView builds the entry field, guidance
 * text and buttons. getDefaults fills the shared minTemp, maxTemp and correctActionsString fields,
 * which the text watcher, temperatureOk and the OK button all read. When a reading is out of range
 * and corrective actions are configured, dialogTempOptions lists them, and the chosen one is
 * written onto the item before the callback. In Bluetooth mode readings arrive by broadcast to
 * DataReceiver, which is registered in onResume and unregistered in onPause.
 */
package com.fenvalix.hawk.thermometer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvalix.hawk.AppProcess;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.AvailableChecks;
import com.fenvalix.hawk.database.model.CheckConfig_Cleaning;
import com.fenvalix.hawk.database.model.CheckConfig_Cooking;
import com.fenvalix.hawk.database.model.CheckConfig_Table_Checks;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.superclasses.Thermal;
import com.fenvalix.hawk.delivery.Fragment_Delivery_Entry;
import com.fenvalix.hawk.dummydatabase.Check;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.updated.MeasurementMode;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.fenvalix.hawk.utils.Utils;

import obvato.wrapper.ToastClass;
import obvato.wrapper.helper.BluetoothController;
import obvato.wrapper.model.Data;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment Dialog modal to log temperature details.
 */
public class Fragment_Thermometer extends DialogFragment {

    /**
     * Bundle key for the Thermal item; the ThermalType goes under the literal key "type".
     */
    public static final String THERMAL = "thermal";
    /**
     * Set only by call() and never put in the arguments, so a fragment rebuilt from its arguments
     * has no callback; every use checks for null, and setRetainInstance keeps this field across
     * configuration changes.
     */
    private ThermometerCallbacks callback;
    private ThermalType type;
    /**
     * JSON array text of corrective actions for the current check. getDefaults resets it to "" and
     * never leaves it null, and the OK button only offers actions when it is longer than five
     * characters.
     */
    private String correctActionsString = "";
    /**
     * Filled by dialogTempOptions in the same order as the listed actions, with -1 for an entry
     * that has no "id".
     */
    private int[] correctActionsIds = null;
    private Button recordTemp;
    /**
     * Bounds compared against readings that have been converted to Celsius; null means no bound.
     * Once getTemperatureRangeText has run, a missing bound is usually replaced by a wide sentinel
     * (-10000 or 10000) that stays in these fields.
     */
    private Double maxTemp, minTemp;
    private EditText temperatureView;
    private TextView guidanceText;
    private Thermal thermal;
    /**
     * Set for each type by getDefaults and used by the OK button to look up AvailableChecks; it
     * stays -1 until getDefaults runs.
     */
    private Integer checkId = -1;
    int count = -1;
    /**
     * Rows last read by getDefaults for the Cold Hold, Hot Hold, Reheat, Delivery or cooling
     * configs.
     */
    List<CheckConfig_Table_Checks> config = null;
    /**
     * Last reading. The watcher and the OK button store it in Celsius, while DataReceiver stores
     * the value as parsed from the device text.
     */
    private Double currentTemperature = null;
    /**
     * Created anew on each resume in Bluetooth mode; onPause unregisters it.
     */
    private DataReceiver dataReceiver;
    /**
     * CELSIUS shows Celsius labels; any other value shows Fahrenheit.
     */
    int tempUnit = CommonUtilities.CELSIUS;
    /**
     * The corrective action list, kept so that a second copy is not opened while one is showing.
     */
    private AlertDialog alert;

    /**
     * Removes any fragment tagged "dialog" in its own back-stack transaction, then shows a new
     * instance under the same tag, so only one thermometer dialog is meant to be present at a
     * time.
     */
    public static void call(FragmentActivity activity, ThermalType type, Thermal thermal, ThermometerCallbacks callback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(prev);
            ft.addToBackStack(null);
            ft.commit();
        }

        // Create and show the dialog.
        Fragment_Thermometer newFragment = new Fragment_Thermometer();

        // Item and type travel as Serializable arguments for onCreate. The callback cannot go in a
        // bundle, so it is set directly on the instance.
        Bundle bundle = new Bundle();
        bundle.putSerializable(THERMAL, thermal);
        bundle.putSerializable("type", type);
        newFragment.setArguments(bundle);
        newFragment.setCallback(callback);
        newFragment.show(fm, "dialog");
        newFragment.setCancelable(false);
    }

    private void setCallback(ThermometerCallbacks callback) {
        this.callback = callback;
    }

    /**
     * Blocks both the back key and outside touches, so the dialog closes only through its buttons,
     * the no-temperature popup or a corrective action choice.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // No title bar takes space above the layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * Requires arguments built by call(); getArguments() would be null for an instance made any
     * other way. The bounds are cleared here and loaded during onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        maxTemp = null;
        minTemp = null;

        Bundle bundle = this.getArguments();
        type = (ThermalType) bundle.getSerializable("type");
        thermal = (Thermal) bundle.getSerializable(THERMAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gives the content a minimum of two thirds of the screen width in both directions. For
        // example, a width of 1080 px gives 1080 / 3 * 2 = 720 px; the integer division runs
        // before the multiply.
        View view = inflater.inflate(R.layout.fragment_temp_measure, null);
        setRetainInstance(true);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        view.setMinimumHeight(size.x / 3 * 2);
        view.setMinimumWidth(size.x / 3 * 2);

        // Guards the length test in the OK handler.
        if (correctActionsString == null)
            correctActionsString = "";

        temperatureView = (EditText) view.findViewById(R.id.current_temp);

        // Recolours the entry red or green as its text changes; only afterTextChanged does any
        // work.
        temperatureView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves the colour as it is. Text such as "--" set by DataReceiver
                // fails to parse and is only logged.
                if (s.length() > 0) {
                    try {

                        // In the EU process, a cooling check taken anywhere other than the chiller
                        // is for reference only, so it is always green; this matches the range
                        // text shown for that case.
                        if (AppProcess.getProcessType(getContext()).equals("type_eu")) {
                            if (type == ThermalType.COOK_TO_COOL || type == ThermalType.HOT_HOLD_TO_COOL) {
                                if (!thermal.getLocation().equals(Check_Cooking.Location.CHILLER)) {

                                    temperatureView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                                    return;
                                }
                            }
                        }

                        currentTemperature = Double.valueOf(s.toString());

                        // A Fahrenheit entry is converted so that it compares against the Celsius
                        // bounds. In Celsius, a reading that getDoubleValue treats as equal to
                        // minTemp takes minTemp's exact value, so the < test below cannot flag it
                        // as under the minimum.
                        if (CommonUtilities.getTempunit(getContext()) != CommonUtilities.CELSIUS) {
                            currentTemperature = CommonUtilities.getCelsiusFromFahrenheit(currentTemperature);
                        } else {
                            if (minTemp != null && CommonUtilities.getDoubleValue(currentTemperature) == CommonUtilities.getDoubleValue(minTemp)) {
                                currentTemperature = minTemp;
                            }
                        }
                        // No range, or both bounds zero, counts as acceptable.
                        if ((maxTemp == null && minTemp == null) || (maxTemp == 0 && minTemp == 0)) {
                            temperatureView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                            return;
                        }
                        // Failing the minimum returns red before the maximum is checked; passing
                        // it sets green for now, and the maximum test may still turn it red. For
                        // example, with min 63 and the 10000 sentinel as max, 60 shows red and 70
                        // shows green.
                        if (minTemp != null) {
                            if (currentTemperature < minTemp) {
                                temperatureView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                                return;
                            }
                            temperatureView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                        }

                        if (maxTemp != null) {
                            if (currentTemperature > maxTemp) {
                                temperatureView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                            } else {
                                temperatureView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                            }
                        }
                    } catch (NumberFormatException ex) {
                        // Unparsable text is only logged, so the colour from the previous valid
                        // text stays.
                        Log.e("numberExpection", ex.getMessage());
                    }
                }
            }
        });


        TextView title = (TextView) view.findViewById(R.id.name);
        title.setText(getString(R.string.check_temperature_for) + " " + thermal.getName());
        guidanceText = (TextView) view.findViewById(R.id.guidance_text_one);
        // Read once for the labels and range text. The watcher and the OK button ask for the unit
        // again each time they run.
        tempUnit = CommonUtilities.getTempunit(getActivity());

        TextView currentTempUnit = (TextView) view.findViewById(R.id.current_temp_unit);
        if (tempUnit == CommonUtilities.CELSIUS) {
            currentTempUnit.setText(getActivity().getResources().getString(R.string.temp_in_celsius));
        } else {
            currentTempUnit.setText(getActivity().getResources().getString(R.string.temp_in_fahrenheit));
        }
        // getTemperatureRangeText calls getDefaults again before building its text, so the bounds
        // left in the fields are the ones from that second call, with sentinels applied.
        getDefaults();
        // For cooling checks at the chiller, the probe instruction replaces the layout's guidance
        // text, and the range text is appended after it.
        if ((type == ThermalType.COOK_TO_COOL || type == ThermalType.HOT_HOLD_TO_COOL) && thermal.getLocation().name() == "CHILLER") {
            guidanceText.setText("Insert disinfected probe into food or simulant.");
        }

        guidanceText.append(getTemperatureRangeText());
        // Cancel reports Integer 1 rather than the item, so the receiver must tell outcomes apart
        // by the runtime type of the Object.
        view.findViewById(R.id.button_cancel).setOnClickListener((View v) -> {

            if (callback != null) {
                callback.temperatureSet(1);
            }
            dismiss();

        });


        recordTemp = (Button) view.findViewById(R.id.button_ok);
        recordTemp.setOnClickListener((View view1) -> {
            // Empty text, or the "--" placeholder from a probe with no reading, sets a "required"
            // error and saves nothing.
            if (!temperatureView.getText().toString().isEmpty() && !temperatureView.getText().toString().equals("--")) {
                try {
                    currentTemperature = Double.valueOf(temperatureView.getText().toString());
                    // A value of -100 or below counts as no temperature and opens the popup; for
                    // example, "-150" is rejected this way.
                    if (currentTemperature > -100) {
                        // The first AvailableChecks row for this check id, if any, supplies the
                        // check id stored on the item.
                        DatabaseManager db = new DatabaseManager(getActivity());
                        List<AvailableChecks> checkList = db.getAvailableChecks(checkId);
                        if (checkList != null && checkList.size() > 0) {
                            //set the checkid to current
                            thermal.setCheckId(checkList.get(0).getCheckId());
                        }

                        // Same Celsius conversion and minimum snapping as the text watcher, so the
                        // colour and the save decision agree.
                        if (CommonUtilities.getTempunit(getContext()) != CommonUtilities.CELSIUS) {
                            // convert to celcius
                            currentTemperature = CommonUtilities.getCelsiusFromFahrenheit(currentTemperature);
                        } else {
                            if (minTemp != null && CommonUtilities.getDoubleValue(currentTemperature) == CommonUtilities.getDoubleValue(minTemp))
                                currentTemperature = minTemp;
                        }

                        // False only in the EU process for cooling checks away from the chiller,
                        // where the reading is saved without any range test.
                        boolean rangeChecked = !(AppProcess.getProcessType(getContext()).equals("type_eu") && (type == ThermalType.COOK_TO_COOL || type == ThermalType.HOT_HOLD_TO_COOL) && thermal.getLocation().name() != "CHILLER");

                        // check to ensure the acceptable temperatures are set for the item
                        if (rangeChecked && (maxTemp != null || minTemp != null) && (maxTemp != 0 || minTemp != 0)) {
                            // An out-of-range reading goes to the action list only when there is
                            // action text to offer, and the item is returned later from that list.
                            // Otherwise the reading is saved with the timeout and action cleared.
                            // For example, "[]" is only two characters, so an out-of-range reading
                            // is saved directly.
                            if (!temperatureOk(currentTemperature) && correctActionsString.length() > 5) {
                                dialogTempOptions();
                            } else {
                                thermal.setTimeoutMinutes(0);
                                thermal.setCorrectiveAction("");
                                thermal.setCorrectiveActionId(-1);
                                thermal.setTemperature(currentTemperature);
                                if (callback != null) {
                                    callback.temperatureSet(thermal);
                                }
                                dismiss();
                            }
                        } else {
                            // Path with no range test: the reading is saved with no corrective
                            // action (id -1) and no timeout.
                            thermal.setTemperature(currentTemperature);
                            thermal.setTimeoutMinutes(0);
                            thermal.setCorrectiveAction("");
                            thermal.setCorrectiveActionId(-1);
                            if (callback != null) {
                                callback.temperatureSet(thermal);
                            }
                            dismiss();
                        }

                    } else {
                        {
                            popUpMessageError();
                        }
                    }
                } catch (NumberFormatException e) {
                    // Reached when the text does not parse as a number.
                    temperatureView.setError("invalid");
                }
            } else {

                temperatureView.setError("required");

            }

        });
        // Manual mode is typed entry. In any other mode the field cannot be focused and values
        // arrive by broadcast, registered in onResume for Bluetooth mode.
        if (MeasurementMode.getMeasurementMode(getContext()) == MeasurementMode.MODE_MANUAL) {
            // In manual mode, pressing Done stores the parsed value as the view's tag, or -1000 if
            // the text does not parse. Returning false lets the default Done handling go on.
            temperatureView.setOnEditorActionListener((textView, i, keyEvent) -> {
                Double temp = -1000.0;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    try {
                        temp = Double.valueOf(textView.getText().toString());
                    } catch (NumberFormatException e) {
                        temperatureView.setError("invalid");
                    }
                    textView.setTag(temp);
                }
                return false;
            });
        } else {
            // Readings in the other modes come from the device, so the field takes no focus.
            temperatureView.setFocusable(false);
        }

        return view;
    }

    /**
     * Shown for readings at or below -100. The hint depends on whether entry is manual or from the
     * probe.
     */
    private void popUpMessageError() {

        // The popup is only created here and is then passed to Utils.setDialogButtons. Its OK
        // button closes the popup and this fragment and reports Boolean false to the callback.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        String strMsg = "Please type in a temperature";
        if (MeasurementMode.getMeasurementMode(getContext()) != MeasurementMode.MODE_MANUAL){
            strMsg = "Please check your thermometer, or select MANUAL mode";
        }

        alertDialogBuilder.setTitle("No temperature set")
                .setMessage(strMsg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.temperatureSet(false);
                        }
                        dismiss();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();

        Utils.setDialogButtons(getActivity(), alert, true, false, false);
    }

    /**
     * Handles "RECEIVED_DATA" broadcasts carrying a Data extra whose value is either "--" for no
     * reading or a number followed by two characters, which are cut off before parsing.
     */
    private class DataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Data data = (Data) intent.getSerializableExtra("data");


            BluetoothController.log("data: " + data.getValue());
            // Empty values are ignored, and so are broadcasts arriving after the fragment has lost
            // its context.
            if (!data.getValue().isEmpty() && getContext() != null) {
                // "--" is stored as 0 while the field shows "--", which the OK button treats as
                // missing.
                currentTemperature = data.getValue().equals("--") ? 0 : Double.valueOf(data.getValue().substring(0, data.getValue().length() - 2));
                if ("comark".equals("hawk") && CommonUtilities.getTempunit(getContext()) != CommonUtilities.CELSIUS) {

                    currentTemperature = (CommonUtilities.getFahrenheitFromCelsius(currentTemperature));
                }
                // Formats to one decimal place. Setting the text fires the TextWatcher, so the
                // colour updates with each reading.
                temperatureView.setText(data.getValue().equals("--") ? "--" : String.format("%.1f", currentTemperature));
                // When the device marks a reading as recorded, the OK click is simulated so it
                // takes the same save path as a tap. A recorded "--" only shows a toast.
                if (data.isRecorded() && !data.getValue().equals("--")) {
                    recordTemp.performClick();
                } else if (data.isRecorded() && data.getValue().equals("--")) {
                    ToastClass.showToastInMiddle(getContext(), "Temperature should be measured before recording.");
                }

            }
        }
    }

    /**
     * Parses correctActionsString as an array of objects with optional text, id, redoMinutes,
     * description, timeoutMinutes and, for cooling checks, isChillFaster and isOperatorError. It
     * shows them as a single-choice list; picking one writes the action, its id and its timeout
     * onto the item, then reports the item and closes both dialogs.
     */
    public void dialogTempOptions() {

        // Prevents stacking a second list, for example when a probe record and a tap both reach
        // the OK handler.
        if (alert != null && alert.isShowing()) {
            return;
        }

        String[] descriptionsList = null;
        Integer[] redoList = null;
        Boolean[] isOperatorError = null;
        Boolean[] isChillFaster = null;
        Integer[] timeoutMinutes = null;

        try {

            JSONArray jsonArray = new JSONArray(correctActionsString);
            descriptionsList = new String[jsonArray.length()];
            correctActionsIds = new int[jsonArray.length()];
            redoList = new Integer[jsonArray.length()];
            timeoutMinutes = new Integer[jsonArray.length()];
            String[] descriptions = new String[jsonArray.length()];
            if (type == ThermalType.COOK_TO_COOL || type == ThermalType.HOT_HOLD_TO_COOL) {
                isChillFaster = new Boolean[jsonArray.length()];
                isOperatorError = new Boolean[jsonArray.length()];
            }

            BluetoothController.log("descriptions: " + jsonArray.toString());
            // Each entry starts from defaults ("empty" text, id -1, no redo, no timeout), which
            // stay in place for any key the object lacks.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject correctiveActionObject = jsonArray.getJSONObject(i);
                descriptionsList[i] = "empty";
                correctActionsIds[i] = -1;
                redoList[i] = null;
                descriptions[i] = "";
                if (correctiveActionObject.has("text")) {
                    descriptionsList[i] = correctiveActionObject.getString("text");
                }
                if (correctiveActionObject.has("id")) {
                    correctActionsIds[i] = correctiveActionObject.getInt("id");
                }
                if (correctiveActionObject.has("redoMinutes")) {
                    // optInt gives -1 when the key exists but holds no integer; timeoutMinutes
                    // falls back to 0 the same way.
                    redoList[i] = correctiveActionObject.optInt("redoMinutes", -1);
                }
                if (correctiveActionObject.has("description")) {
                    descriptions[i] = correctiveActionObject.getString("description");
                }
                if (correctiveActionObject.has("timeoutMinutes")) {
                    timeoutMinutes[i] = correctiveActionObject.optInt("timeoutMinutes", 0);
                }
                // The chill flags are read only for the two cooling types; for other types these
                // arrays stay null.
                if (type == ThermalType.COOK_TO_COOL || type == ThermalType.HOT_HOLD_TO_COOL) {
                    if (correctiveActionObject.has("isChillFaster")) {
                        isChillFaster[i] = correctiveActionObject.optBoolean("isChillFaster");
                    }
                    if (correctiveActionObject.has("isOperatorError")) {
                        isOperatorError[i] = correctiveActionObject.optBoolean("isOperatorError");
                    }
                }
            }

            // end of loop
        } catch (JSONException e) {
            // Parse errors are only printed, and the list is built from whatever was filled in.
            e.printStackTrace();
        }
        String[] descriptions = new String[descriptionsList.length];
        for (int i = 0; i < descriptionsList.length; i++) {
            Log.e("corrective action", "name = " + descriptionsList[i]);
            // Adds the timeout to the label when it is present and non-zero. For example, text
            // "Discard" with timeoutMinutes 30 shows "Discard (30 mins)", while a missing or zero
            // timeout shows "Discard".
            descriptions[i] = descriptionsList[i] + (timeoutMinutes[i] == null || timeoutMinutes[i] == 0 ? "" : " (" + timeoutMinutes[i] + " mins)");
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // Effectively final copies that the click listener can capture.
        String[] finalDescriptionsList = descriptionsList;
        Integer[] timeOutFinal = timeoutMinutes;

        alertDialogBuilder.setTitle("Corrective Actions")
                .setCancelable(true)
                .setSingleChoiceItems(descriptions, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        // Gets executed when you select an option

                        if (type != ThermalType.COOKING && type != ThermalType.REHEAT && type != ThermalType.HOT_HOLD && type != ThermalType.COLD_HOLD && type != ThermalType.COOK_TO_COOL && type != ThermalType.HOT_HOLD_TO_COOL) {

                            if (which < finalDescriptionsList.length) {
                                thermal.setCorrectiveAction(finalDescriptionsList[which]);
                                thermal.setCorrectiveActionId(correctActionsIds[which]);
                                if (timeOutFinal[which] != null && timeOutFinal[which] > 0) {
                                    // Minutes are stored as milliseconds: 30 minutes becomes 60000
                                    // * 30 = 1,800,000.
                                    thermal.setTimeoutMinutes(60000 * timeOutFinal[which]);
                                } else {
                                    // reset it to zero
                                    thermal.setTimeoutMinutes(0);
                                }
                            }
                            // The temperature set here is the Celsius value left by the OK
                            // handler.
                            thermal.setTemperature(currentTemperature);
                            if (callback != null) {
                                callback.temperatureSet(thermal);
                            }
                            // Closes the list first, then the thermometer dialog.
                            dialogInterface.dismiss();
                            dismiss();
                            return;
                        }

                        if (which < finalDescriptionsList.length) {
                            thermal.setCorrectiveAction(finalDescriptionsList[which]);
                            thermal.setCorrectiveActionId(correctActionsIds[which]);
                            if (timeOutFinal[which] != null && timeOutFinal[which] > 0) {
                                thermal.setTimeoutMinutes(60000 * timeOutFinal[which]);
                            } else {
                                // reset it to zero
                                thermal.setTimeoutMinutes(0);
                            }
                        }

                        thermal.setTemperature(currentTemperature);
                        if (callback != null) {
                            callback.temperatureSet(thermal);
                        }
                        dialogInterface.dismiss();
                        dismiss();

                    }
                });

        alert = alertDialogBuilder.create();
        // The blur flag dims the thermometer dialog behind the list.
        alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        alert.show();
    }

    /**
     * For each check type, sets checkId, the bounds and the corrective action text from the
     * database config or from the item's own limits, with null meaning no bound. It clears all
     * three fields first so that sentinels or values from an earlier call do not carry over.
     */
    private void getDefaults() {
        minTemp = null;
        maxTemp = null;
        correctActionsString = "";
        DatabaseManager db = new DatabaseManager(getActivity());
        switch (type) {
            case COOKING:
                checkId = Check.Type.COOKING.id;
                List<CheckConfig_Cooking> cookingList = db.getAllCheckConfig_Cooking();
                // Goes through the cooking configs until one yields a non-null minimum and keeps
                // that config's actions. A non-zero minimum on the item itself wins and ends the
                // loop on the first pass; an empty list leaves no bounds.
                for (CheckConfig_Cooking conf : cookingList) {
                    // use the item's own minimum temperature if it is set
                    if (thermal.getCookingMinTemp() != 0) {
                        minTemp = thermal.getCookingMinTemp();
                    } else {
                        minTemp = conf.getMinimumAcceptableTemperature();
                    }
                    correctActionsString = conf.getCorrectiveActions();
                    if (minTemp != null)
                        break;
                }
                break;
            // Cold hold has only a maximum, taken from the first ColdHold row.
            case COLD_HOLD:
                checkId = Check.Type.COLD_HOLD.id;
                config = db.getConfigRecord("ColdHold");
                if (config != null && config.size() > 0) {
                    maxTemp = config.get(0).getMaximumTemperature();
                    correctActionsString = config.get(0).getCorrectiveActions();
                }
                minTemp = null;

                break;
            // Hot hold has only a minimum, taken from the first HotHold row.
            case HOT_HOLD:
                checkId = Check.Type.HOT_HOLD.id;
                config = db.getConfigRecord("HotHold");
                maxTemp = null;
                if (config != null && config.size() > 0) {
                    minTemp = config.get(0).getMinimumTemperature();
                    correctActionsString = config.get(0).getCorrectiveActions();
                }
                break;

            // Reheat uses the item's own minimum when it is non-zero, otherwise the first Reheat
            // row's minimum, and never has a maximum.
            case REHEAT:
                checkId = Check.Type.REHEAT.id;
                config = db.getConfigRecord("Reheat");
                if (config != null && config.size() > 0) {
                    // use the item's own minimum temperature if it is set
                    if (thermal.getReheatMinTemp() != 0) {
                        minTemp = thermal.getReheatMinTemp();

                    } else {
                        minTemp = config.get(0).getMinimumAcceptableTemp();
                    }

                    correctActionsString = config.get(0).getCorrectiveActions();
                }
                maxTemp = null;
                break;

            // The bounds depend on the food type of the shared delivery item in
            // Fragment_Delivery_Entry. With no config or no delivery item, no bounds or actions
            // are loaded.
            case DELIVERY:
                checkId = Check.Type.DELIVERY.id;
                config = db.getConfigRecord("Delivery");
                if (config != null && Fragment_Delivery_Entry.deliveryItem != null) {
                    Database.log("delivery config=" + config.toString());
                    switch (Fragment_Delivery_Entry.deliveryItem.getFoodType()) {
                        // Each food type reads its own minimum and maximum pair, together with the
                        // corrective actions from the first Delivery row.
                        case AMBIENT:
                            if (config != null && config.size() > 0) {
                                minTemp = config.get(0).getMinimumAmbientTemp();
                                maxTemp = config.get(0).getMaximumAmbientTemp();
                                correctActionsString = config.get(0).getCorrectiveActions();
                                if (minTemp == maxTemp) {
                                    minTemp = null;
                                    maxTemp = null;
                                }
                                Database.log("AMBIENT minTemp=" + minTemp + " maxTemp=" + maxTemp + "   REC=" + config.toString());
                            }
                            break;
                        case CHILLED:
                            if (config != null && config.size() > 0) {
                                minTemp = config.get(0).getMinimumChilledTemp();
                                maxTemp = config.get(0).getMaximumChilledTemp();
                                correctActionsString = config.get(0).getCorrectiveActions();
                                if (minTemp == maxTemp) {
                                    minTemp = null;
                                    maxTemp = null;
                                }
                                Database.log("CHILLED minTemp=" + minTemp + " maxTemp=" + maxTemp + "   REC=" + config.toString());
                            }
                            break;
                        case FROZEN:
                            if (config != null && config.size() > 0) {
                                minTemp = config.get(0).getMinimumFrozenTemp();
                                maxTemp = config.get(0).getMaximumFrozenTemp();
                                correctActionsString = config.get(0).getCorrectiveActions();
                                if (minTemp == maxTemp) {
                                    minTemp = null;
                                    maxTemp = null;
                                }
                            }
                            break;
                    } // end of switch food type
                }
                break;

            // Starts with a maximum of 5. When a FoodStorage config entry matches the item's
            // sub-category id, the item's own normal range and that entry's actions replace it.
            // Without a match there is no action text, so a reading of 7 is saved directly even
            // though it is above 5.
            case FOOD_STORAGE:
                checkId = Check.Type.FOOD_STORAGE.id;
                maxTemp = 5d;
                minTemp = null;
                List<CheckConfig_Cleaning> cclist = db.getAllCheckConfigCleaning("FoodStorage");
                for (CheckConfig_Cleaning item : cclist) {
                    if (item.getItemId() == thermal.getSubCategoryId().intValue()) {
                        correctActionsString = item.getCorrectiveActions();
                        maxTemp = thermal.getMaximumNormalTemperature();
                        minTemp = thermal.getMinimumNormalTemperature();
                        break;
                    }
                }
                break;

            // Same lookup as FOOD_STORAGE, under the same check id, with a default maximum of 5.
            case FRIDGE:
                checkId = Check.Type.FOOD_STORAGE.id;
                maxTemp = 5d;
                minTemp = null;
                List<CheckConfig_Cleaning> fc = db.getAllCheckConfigCleaning("FoodStorage");
                for (CheckConfig_Cleaning item : fc) {
                    if (item.getItemId() == thermal.getSubCategoryId().intValue()) {
                        correctActionsString = item.getCorrectiveActions();
                        maxTemp = thermal.getMaximumNormalTemperature();
                        minTemp = thermal.getMinimumNormalTemperature();
                        break;
                    }
                }
                break;

            // Same lookup as FOOD_STORAGE with a default maximum of -18.
            case FREEZER:
                checkId = Check.Type.FOOD_STORAGE.id;
                maxTemp = -18d;
                minTemp = null;
                List<CheckConfig_Cleaning> fz = db.getAllCheckConfigCleaning("FoodStorage");
                for (CheckConfig_Cleaning item : fz) {
                    if (item.getItemId() == thermal.getSubCategoryId().intValue()) {
                        correctActionsString = item.getCorrectiveActions();
                        maxTemp = thermal.getMaximumNormalTemperature();
                        minTemp = thermal.getMinimumNormalTemperature();
                        break;
                    }
                }
                break;

            // CHILLER and MEASURING set only a check id. No actions are loaded, so every reading
            // is saved without the action list.
            case CHILLER:
                checkId = Check.Type.COOK_TO_COOL.id;
                break;

            case MEASURING:
                checkId = Check.Type.COOKING.id;
                break;


            // At the chiller, the bound is the final cool maximum. For AMBIENT or UNPLACED it is
            // the stage-one maximum, or 0 when that is absent. Any other location has no bounds.
            case COOK_TO_COOL:
                checkId = Check.Type.COOK_TO_COOL.id;

                if (thermal.getLocation().name() == "CHILLER") {
                    config = db.getConfigRecord("CookCool");
                    maxTemp = null;
                    if (config != null && config.size() > 0) {

                        maxTemp = config.get(0).getMaximumCoolEndTemp();
                        correctActionsString = config.get(0).getCorrectiveActions();
                    }
                    minTemp = null;
                } else if (thermal.getLocation().name().equals("AMBIENT") || thermal.getLocation().name().equals("UNPLACED")) {
                    config = db.getConfigRecord("CookCool");
                    maxTemp = null;
                    if (config != null && config.size() > 0) {
                        if (config.get(0).getStageOneMaximumCoolEndTemp() != null) {
                            maxTemp = config.get(0).getStageOneMaximumCoolEndTemp();
                        } else {
                            maxTemp = 0d;
                        }
                        correctActionsString = config.get(0).getCorrectiveActions();

                    }
                    minTemp = null;
                } else {
                    maxTemp = null;
                    minTemp = null;
                }
                break;

            // Same location rules as COOK_TO_COOL, using HotHoldToCool rows; the stage-one value
            // is taken as it is.
            case HOT_HOLD_TO_COOL:
                checkId = Check.Type.HOT_HOLD_TO_COOL.id;
                if (thermal.getLocation().name() == "CHILLER") {
                    config = db.getConfigRecord("HotHoldToCool");
                    maxTemp = null;
                    if (config != null && config.size() > 0) {

                        maxTemp = config.get(0).getMaximumCoolEndTemp();
                        correctActionsString = config.get(0).getCorrectiveActions();
                    }
                    minTemp = null;
                } else if (thermal.getLocation().name() == "AMBIENT" || thermal.getLocation().name() == "UNPLACED") {
                    config = db.getConfigRecord("HotHoldToCool");
                    maxTemp = null;
                    if (config != null && config.size() > 0) {
                        maxTemp = config.get(0).getStageOneMaximumCoolEndTemp();
                        correctActionsString = config.get(0).getCorrectiveActions();
                    }
                    minTemp = null;
                } else {
                    maxTemp = null;
                    minTemp = null;
                }
                break;

        }

        // Config rows can return null actions; this keeps the length checks elsewhere working.
        if (correctActionsString == null) {
            correctActionsString = "";
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The receiver is registered only in Bluetooth mode, so it is unregistered only in that
        // mode.
        if (MeasurementMode.getMeasurementMode(getActivity()) == MeasurementMode.MODE_BLUETOOTH) {
            if (dataReceiver != null) {
                BluetoothController.log("datareceiver unregistered");
                getActivity().unregisterReceiver(dataReceiver);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only Bluetooth mode takes probe readings by broadcast. A new receiver is registered on
        // each resume and unregistered in onPause.
        if (MeasurementMode.getMeasurementMode(getActivity()) == MeasurementMode.MODE_BLUETOOTH) {
            dataReceiver = new DataReceiver();
            BluetoothController.log("registering datareceiver");
            // On API 33 and later the receiver is registered as not exported, so only broadcasts
            // from within the app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(dataReceiver, new IntentFilter("RECEIVED_DATA"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(dataReceiver, new IntentFilter("RECEIVED_DATA"));
            }
        } else {
            // Posted so that focus and the keyboard request run once the field is attached and
            // laid out.
            temperatureView.post(() -> {
                temperatureView.requestFocus();
                InputMethodManager imm = (InputMethodManager) temperatureView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(temperatureView, InputMethodManager.SHOW_IMPLICIT);
                }

            });
        }
    }

    /**
     * Reloads the defaults and then builds the guidance sentence. A missing maximum becomes 10000
     * and a missing minimum becomes -10000, and these sentinels stay in the fields. Both real
     * bounds within ±1000 give "between" wording, a real minimum alone gives "above" wording, and
     * a real maximum alone gives "below". For example, HOT_HOLD with min 63 and no max turns max
     * into 10000, so the "or above" form is used.
     */
    private String getTemperatureRangeText() {
        getDefaults();

        // The EU cooling case away from the chiller returns before the sentinel step, so its
        // bounds stay as getDefaults left them.
        if (AppProcess.getProcessType(getContext()).equals("type_eu")) {
            if ((type == ThermalType.HOT_HOLD_TO_COOL || type == ThermalType.COOK_TO_COOL) && thermal.getLocation().name() != "CHILLER") {

                return "This temperature is for reference only";
            }
        }
        String txt = "";
        BluetoothController.log("minTemp = " + minTemp + " maxTemp = " + maxTemp);
        if (maxTemp == null) {
            maxTemp = 10000d;
        }
        if (minTemp == null) {
            minTemp = -10000d;
        }

        // A minimum above the maximum is dropped, leaving only the maximum. For example, min 8 and
        // max 5 give min -10000 and the text "below 5".
        if (minTemp > maxTemp) {
            minTemp = -10000d;
        }
        if (maxTemp < minTemp) {
            minTemp = 10000d;
        }

        // Zero width happens only when both bounds are equal, and then no text is shown.
        double rangeWidth = Math.abs(maxTemp - minTemp);
        if (rangeWidth > 0) {
            txt = "Temperature should be ";
            if (maxTemp < 1000 && minTemp > -1000) {
                if (tempUnit == CommonUtilities.CELSIUS)
                    txt = "Temperature should be  between " + CommonUtilities.getDoubleValue(minTemp) + "\u00b0C" + " and " + CommonUtilities.getDoubleValue(maxTemp) + "\u00b0C";
                else
                    txt = "Temperature should be  between " + CommonUtilities.getFahrenheitFromCelsius(minTemp) + "\u00b0F" + " and " + CommonUtilities.getFahrenheitFromCelsius(maxTemp) + "\u00b0F";
            } else if (minTemp > -1000) {
                // These types use the inclusive "or above" wording; the others say "above".
                if (type == ThermalType.COOKING || type == ThermalType.REHEAT || type == ThermalType.HOT_HOLD_TO_COOL || type == ThermalType.HOT_HOLD || type == ThermalType.COLD_HOLD) {
                    if (tempUnit == CommonUtilities.CELSIUS) {
                        txt = "Temperature should be  " + CommonUtilities.getDoubleValue(minTemp) + "\u00b0C or above";
                    } else {
                        txt = "Temperature should be  " + CommonUtilities.getDoubleValue(CommonUtilities.getFahrenheitFromCelsius(minTemp)) + "\u00b0F or above";
                    }
                } else {
                    if (tempUnit == CommonUtilities.CELSIUS) {
                        txt = "Temperature should be  above " + CommonUtilities.getDoubleValue(minTemp) + "\u00b0C";
                    } else {
                        txt = "Temperature should be  above " +
                                CommonUtilities.getDoubleValue(CommonUtilities.getFahrenheitFromCelsius(minTemp)) + "\u00b0F";
                    }
                }
            } else if (maxTemp < 1000) {
                if ((type == ThermalType.COOKING || type == ThermalType.REHEAT) || type == ThermalType.HOT_HOLD || type == ThermalType.HOT_HOLD_TO_COOL || type == ThermalType.COLD_HOLD || type == ThermalType.COOK_TO_COOL) {
                    if (tempUnit == CommonUtilities.CELSIUS)
                        txt = "Temperature should be  below " + CommonUtilities.getDoubleValue(maxTemp) + "\u00b0C";
                    else
                        txt = "Temperature should be  below " + CommonUtilities.getDoubleValue(CommonUtilities.getFahrenheitFromCelsius(maxTemp)) + "\u00b0F";
                } else {
                    if (tempUnit == CommonUtilities.CELSIUS)
                        txt = "Temperature should be  below " + CommonUtilities.getDoubleValue(maxTemp) + "\u00b0C";
                    else
                        txt = "Temperature should be  below " + CommonUtilities.getDoubleValue(CommonUtilities.getFahrenheitFromCelsius(maxTemp)) + "\u00b0F";
                }
            }

            boolean serverCelsius = CommonUtilities.getTempunitServer(getActivity()) == CommonUtilities.CELSIUS;
            boolean deviceCelsius = CommonUtilities.getTempunit(getActivity()) == CommonUtilities.CELSIUS;

            // The note is added whenever the server unit or the device unit is not Celsius.
            if (!serverCelsius || !deviceCelsius) {
                txt += " (round off conversion) ";
            }
        } else {
            txt = "";
        }
        return txt;
    }

    /**
     * Returns false when the reading is above maxTemp or below minTemp; a reading exactly on a
     * bound passes. For example, with max 5, a reading of 5.0 passes and 5.1 fails. For DELIVERY
     * it first copies the current bounds onto the item, sentinels included.
     */
    private Boolean temperatureOk(Double temp) {
        if (type == ThermalType.DELIVERY) {
            thermal.setMaximumNormalTemperature(maxTemp);
            thermal.setMinimumNormalTemperature(minTemp);
        }

        boolean ok = true;
        if (maxTemp != null) {
            // In Celsius, maxTemp itself is overwritten with its getDoubleValue result, so later
            // comparisons in the text watcher also use that value.
            if (CommonUtilities.getTempunit(getContext()) == CommonUtilities.CELSIUS)
                maxTemp = CommonUtilities.getDoubleValue(maxTemp);

            if (temp > maxTemp) {
                return !ok;
            }
        }
        if (minTemp != null) {
            if (temp < minTemp) {
                return !ok;
            }
        }

        return ok;
    }

    /**
     * Each constant carries an int that getCheckId returns. Several share a value: COOK_TO_COOL
     * and CHILLER, and also FOOD_STORAGE, FRIDGE and FREEZER. getDefaults takes its check ids from
     * Check.Type instead.
     */
    public enum ThermalType {
        COOKING(7),
        REHEAT(10),
        DELIVERY(8),
        FOOD_STORAGE(9),
        MEASURING(0),
        COOK_TO_COOL(11),
        COLD_HOLD(5),
        CHILLER(11),
        HOT_HOLD(6),
        HOT_HOLD_TO_COOL(12),
        FRIDGE(9),
        FREEZER(9);

        public final int id;

        ThermalType(int id) {
            this.id = id;
        }

        public int getCheckId() {
            return id;
        }
    }

    /**
     * Your Activity's container should implement this listener to handle action taken on the
     * dialog.
     */
    public interface ThermometerCallbacks {

        /**
         * Receives the updated Thermal when a reading is accepted, Integer 1 on cancel, and
         * Boolean false after the no-temperature popup.
         */
        void temperatureSet(Object thermal);
    }
}
