/*
 * Collects one delivery check (reference, supplier, product, product type, quantity, condition,
 * expiry date and temperature) into the shared static deliveryItem and reveals each form row only
 * once the rows before it are complete. onAttach must run first: it builds every listener and
 * suggestion adapter from the host activity's supplier and item lists. onCreateView then inflates
 * the rows and reads the "Delivery" config record, and onViewCreated copies deliveryItem into the
 * widgets through prefillForm and attaches the listeners. Each listener writes one field into
 * deliveryItem and calls refreshView, which decides row visibility from the item's state. The
 * review and add-another buttons validate the item and pass it to the activity's saveItem.
 */
package com.fenvalix.hawk.delivery;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevio.comark.DateUtil;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.CheckConfig_Table_Checks;
import com.fenvalix.hawk.dummydatabase.DeliveryCheck;
import com.fenvalix.hawk.dummydatabase.NameTypeId;
import com.fenvalix.hawk.thermometer.Fragment_Thermometer;
import com.fenvalix.hawk.updated.MeasurementMode;
import com.fenvalix.hawk.utils.CommonUtilities;

import obvato.wrapper.ToastClass;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Fragment_Delivery_Entry extends Fragment {

    private EditText refText, quantityText;
    private AutoCompleteTextView supplierText, productText;
    private RadioGroup productType, expiryType, conditionType;
    private Button reviewButton, addAnotherButton;
    /**
     * Rows shown and hidden by refreshView, by index: 0 supplier, 1 product, 2 quantity, 3
     * condition, 4 date, 5 temperature, 6 temperature error, 7 bottom bar.
     */
    private View[] viewsICanHide;
    private TextView.OnEditorActionListener refTextListener, supplierTextListener, productTextListener;
    private ArrayAdapter<NameTypeId> supplierListAdapter, productListAdapter;
    private AdapterView.OnItemClickListener supplierListListener, productListListener;
    private RadioGroup.OnCheckedChangeListener productRadioListener, expiryRadioListener, conditionRadioListener;
    private TextView expiryText, temperatureText, temperatureErrorText, temperatureMeasureButton;
    protected TextView conditionText;
    private View.OnClickListener expiryOnClickListener, temperatureOnClickListener, reviewListener, addListener;

    /**
     * The check being edited, shared by all listeners, dialogs and receivers. It is reset to null
     * in onCreate and after review, replaced in prefillForm, and replaced with a fresh item after
     * add-another.
     */
    public static DeliveryCheck deliveryItem;
    private Activity_Delivery parent;


    /**
     * When true the reference is mandatory, and the product row stays hidden until some reference
     * text is typed.
     */
    private Boolean collectDeliveryreference = false;
    private Boolean requireQuantity = true;
    /**
     * Expiry offsets in days, kept as strings from the config record; refreshView converts them to
     * milliseconds.
     */
    private String mUseByDateOffset, mBestBeforeDateOffset;

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getApplicationContext().registerReceiver(broadcastReceiver, new IntentFilter(CommonUtilities.ACTION_TEMP_CHANGE));
        setRetainInstance(true);
        deliveryItem = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_entry, null);
        viewsICanHide = new View[8];
        viewsICanHide[0] = view.findViewById(R.id.delivery_view_supplier);
        viewsICanHide[1] = view.findViewById(R.id.delivery_view_product);
        viewsICanHide[2] = view.findViewById(R.id.delivery_view_quantity);
        viewsICanHide[3] = view.findViewById(R.id.delivery_view_condition);
        viewsICanHide[4] = view.findViewById(R.id.delivery_view_date);
        viewsICanHide[5] = view.findViewById(R.id.delivery_view_temperature);
        viewsICanHide[6] = view.findViewById(R.id.delivery_view_temperature_error);
        viewsICanHide[7] = view.findViewById(R.id.delivery_view_bottom_bar);
        refText = (EditText) view.findViewById(R.id.ref);
        DatabaseManager checksDbManager = new DatabaseManager(getActivity());
        List<CheckConfig_Table_Checks> configRecord = checksDbManager.getConfigRecord("Delivery");
        if (configRecord != null && configRecord.size() > 0) {
            collectDeliveryreference = configRecord.get(0).getCollectDeliveryReference();
            requireQuantity = configRecord.get(0).getRequireQuantity();
            mUseByDateOffset = configRecord.get(0).getUseByDateOffset();
            mBestBeforeDateOffset = configRecord.get(0).getBestBeforeDateOffset();
        }
        // With an optional reference the product row shows at once. The condition row is hidden
        // here either way and is revealed later by refreshView.
        if (!collectDeliveryreference) {
            refText.setVisibility(View.VISIBLE);
            refText.setHint(getResources().getString(R.string.ref_hint));
            viewsICanHide[1].setVisibility(View.VISIBLE);
            viewsICanHide[3].setVisibility(View.INVISIBLE);
        } else {
            refText.setVisibility(View.VISIBLE);
            refText.setHint(getResources().getString(R.string.ref_hint_mandatory));
            viewsICanHide[1].setVisibility(View.INVISIBLE);
            viewsICanHide[3].setVisibility(View.INVISIBLE);
            // Only attached when the reference is mandatory. enableListeners does not detach it,
            // so prefillForm's setText on refText also runs it, after deliveryItem has been set.
            refText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Emptying the reference hides the product and condition rows and wipes the
                    // product text and radio choices. If the radio listeners are attached,
                    // clearCheck fires them and resets the food type to null.
                    if (s == null || s.length() < 1) {
                        viewsICanHide[1].setVisibility(View.INVISIBLE);
                        viewsICanHide[3].setVisibility(View.INVISIBLE);
                        productText.setText("");
                        conditionType.clearCheck();
                        productType.clearCheck();
                    } else {
                        viewsICanHide[1].setVisibility(View.VISIBLE);
                    }
                    // Keeps deliveryItem's reference in step with every edit, so deliveryItem must
                    // already be non-null whenever this text changes.
                    deliveryItem.setRef(s.toString());

                }

            });
        }
        supplierText = (AutoCompleteTextView) view.findViewById(R.id.supplier_text);
        productText = (AutoCompleteTextView) view.findViewById(R.id.item_text);
        productType = (RadioGroup) view.findViewById(R.id.item_radiogroup);
        productText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        expiryType = (RadioGroup) view.findViewById(R.id.date_radiogroup);
        conditionType = (RadioGroup) view.findViewById(R.id.condition_radiogroup);
        quantityText = (EditText) view.findViewById(R.id.quantity_text);
        expiryText = (TextView) view.findViewById(R.id.date_text);
        conditionText = (TextView) view.findViewById(R.id.condition_text);
        temperatureText = (TextView) view.findViewById(R.id.temperature_text);
        temperatureErrorText = (TextView) view.findViewById(R.id.temperature_error_text);
        temperatureMeasureButton = (TextView) view.findViewById(R.id.temperature_button);
        reviewButton = (Button) view.findViewById(R.id.review);
        addAnotherButton = (Button) view.findViewById(R.id.next);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.supplierText, InputMethodManager.SHOW_FORCED);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefillForm(parent);
        enableListeners(true);

    }


    /**
     * Called when a product suggestion is picked; the chosen NameTypeId, with its id, becomes the
     * item's product.
     */
    public void setProductName(NameTypeId foodItem) {
        deliveryItem.setFoodItem(foodItem);
        this.refreshView();
    }
    /**
     * Shows a long toast centred on screen.
     */
    private void showToast(String msg) {
        Toast t = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    public void setSupplier(NameTypeId supplier) {
        deliveryItem.setSupplier(supplier);
        this.refreshView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parent = (Activity_Delivery) activity;

        // Copies the reference when Next is pressed. Returning false leaves the event unconsumed,
        // so the keyboard's default Next handling still runs.
        refTextListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    String newRef = v.getText().toString();
                    deliveryItem.setRef(newRef);
                }
                return false;
            }


        };
        supplierListAdapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_item, parent.getSupplierList());
        supplierListListener = (parent, view, position, id) -> {
            setSupplier(supplierListAdapter.getItem(position));
        };
        // A typed supplier replaces the stored one only if a supplier is already set with a
        // different name, ignoring case. For example, with stored "Alpha", typing "alpha" changes
        // nothing, while typing "Beta" stores a new supplier with id "-1". With no supplier set,
        // typed text is not stored, so isValidated rejects it.
        supplierTextListener = (v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                String newSupplier = v.getText().toString();
                if (newSupplier != null && !newSupplier.isEmpty() &&  deliveryItem.getSupplier() != null && deliveryItem.getSupplier().name != null && !deliveryItem.getSupplier().name.equalsIgnoreCase(newSupplier)) {
                    setSupplier(new NameTypeId(newSupplier, "supplier", "-1"));
                }
            }
            return false;
        };
        productListAdapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_item, parent.getItemList());
        productListListener = (parent, view, position, id) -> {
            setProductName(productListAdapter.getItem(position));
        };
        // Typed text replaces the product only when the current product is itself free-typed (id
        // null or "-1"). A product picked from the list, which has a real id, is not overwritten
        // this way. Its name then no longer matches the field, and isValidated fails.
        productTextListener = (v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT && deliveryItem.getFoodItem() != null &&
                    (deliveryItem.getFoodItem().id == null || deliveryItem.getFoodItem().id.equalsIgnoreCase("-1"))) {
                String newProduct = v.getText().toString();
                NameTypeId product = new NameTypeId(newProduct, "product", "-1");
                deliveryItem.setFoodItem(product);
                refreshView();

            }
            return false;
        };
        // Any id other than the three buttons, including the -1 that clearCheck reports, sets the
        // type to null.
        productRadioListener = (rg, id) -> {
            switch (id) {
                case R.id.ambient:
                    deliveryItem.setFoodType(DeliveryCheck.FoodType.AMBIENT);
                    break;

                case R.id.chilled:
                    deliveryItem.setFoodType(DeliveryCheck.FoodType.CHILLED);
                    break;

                case R.id.frozen:
                    deliveryItem.setFoodType(DeliveryCheck.FoodType.FROZEN);
                    break;

                default:
                    deliveryItem.setFoodType(null);
                    break;

            }

            // Changing the product type discards the recorded temperature and corrective action,
            // so the temperature has to be measured again for the new type.
            deliveryItem.setTemperature(null);
            deliveryItem.setCorrectiveAction("");
            deliveryItem.setCorrectiveActionId(-1);
            this.closeKeyboard();
            refreshView();
        };


        // There is no default branch, so clearCheck leaves the previous condition stored on the
        // item.
        conditionRadioListener = (rg, id) -> {
            switch (id) {
                case R.id.condition_accept:
                    deliveryItem.setCondition(DeliveryCheck.Condition.ACCEPT);
                    break;

                case R.id.condition_reject:
                    deliveryItem.setCondition(DeliveryCheck.Condition.REJECT);
                    break;
            }
            this.closeKeyboard();
            refreshView();
        };

        // Picking a date type opens the date picker straight away. Its title comes from whichever
        // date-type button is checked.
        expiryRadioListener = (rg, id) -> {
            this.closeKeyboard();
            switch (id) {
                case R.id.date_best_before:
                    deliveryItem.setDateType(DeliveryCheck.DeliveryDateType.BEST_BEFORE);
                    break;

                case R.id.date_use_by:
                    deliveryItem.setDateType(DeliveryCheck.DeliveryDateType.USE_BY);
                    break;

                default:
                    deliveryItem.setDateType(null);
                    break;
            }

            refreshView();
            expiryDateDialog();
        };
        // Tapping the expiry text reopens the picker only once a date is shown there; the first
        // date always comes through the date-type radio.
        expiryOnClickListener = v -> {
            this.closeKeyboard();
            if (((TextView) v).getText().toString().length() > 0) {
                expiryDateDialog();
            }
        };

        // The thermometer dialog receives deliveryItem and records the reading on it; the callback
        // reads the reading back. The stored value is treated as Celsius and converted when the
        // unit setting is not Celsius, and the "-- " placeholder shows when no reading exists.
        temperatureOnClickListener = v -> {
            Fragment_Thermometer.call(parent, Fragment_Thermometer.ThermalType.DELIVERY, deliveryItem, (result) -> {
                this.closeKeyboard();
                String temp = "-- ";
                if (deliveryItem.getTemperature() != null) {
                    temp = String.valueOf(deliveryItem.getTemperature());
                }
                deliveryItem.setTempMode(MeasurementMode.getMeasurementMode(getContext()));
                if (!temp.contains("--") && CommonUtilities.getTempunit(getContext()) != CommonUtilities.CELSIUS) {
                    temp = String.valueOf(CommonUtilities.getFahrenheitFromCelsius(deliveryItem.getTemperature()));
                }
                String unitString = CommonUtilities.CELSIUS == CommonUtilities.getTempunit(getActivity()) ? getActivity().getResources().getString(R.string.temp_in_celsius) : getActivity().getResources().getString(R.string.temp_in_fahrenheit);
                temperatureText.setText(temp + unitString);
                refreshView();
            });
        };

        // Checks run in order: mandatory reference, then required quantity, then isValidated. On
        // success the trimmed reference and parsed quantity are copied in, the item is saved, the
        // review is shown, and deliveryItem is nulled so the next prefillForm starts a new item.
        reviewListener = v -> {
            closeKeyboard();
            if(collectDeliveryreference && (refText.getText().toString().trim()).length() == 0){
                this.showToast("Please enter a Delivery reference to continue");
                return;
            }
            // The ternary only restates the condition: it is true when the quantity text is empty.
            if (requireQuantity && ((quantityText.getText().toString()==null || quantityText.getText().toString().isEmpty())?true:false) ) {
                quantityText.setError("required");
                return;
            }

            if (isValidated(deliveryItem)) {
                doubleCheckItem();
                parent.saveItem(deliveryItem);
                parent.showReview();
                deliveryItem = null;
            }
        };
        // Same checks as review, but isValidated runs before the quantity check. After saving, a
        // new item keeps the supplier and reference, so several products can be entered for one
        // delivery; prefillForm then resets the rest of the form.
        addListener = v -> {
            closeKeyboard();
            if(collectDeliveryreference && (refText.getText().toString().trim()).length() == 0){
                this.showToast("Please enter a Delivery reference to continue");
                return;
            }
            if (isValidated(deliveryItem)) {
                if (requireQuantity && ((quantityText.getText().toString()==null || quantityText.getText().toString().isEmpty())?true:false) ) {
                    quantityText.setError("required");
                } else {
                    doubleCheckItem();
                    parent.saveItem(deliveryItem);
                    NameTypeId supplier = deliveryItem.getSupplier();
                    String ref = deliveryItem.getRef();
                    deliveryItem = new DeliveryCheck(getActivity());
                    deliveryItem.setSupplier(supplier);
                    deliveryItem.setRef(ref);
                    prefillForm(parent);
                }
            }
        };
    }

    /**
     * The supplier and product must be set and their stored names must equal the trimmed field
     * text, case-sensitively. Text typed but never committed by a suggestion pick or Next
     * therefore fails. Checks stop at the first failure, which is flagged on its field; a missing
     * product type gets a toast instead.
     */
    private boolean isValidated(DeliveryCheck deliveryItem) {
        if (!(deliveryItem.getSupplier() != null && supplierText.getText().toString().trim().equals(deliveryItem.getSupplier().getName().trim()))) {
            supplierText.setError("required");
            return false;
        }
        if (!(deliveryItem.getFoodItem() != null && productText.getText().toString().trim().equals(deliveryItem.getFoodItem().getName().trim()))) {
            productText.setError("required");
            return false;
        }
        if (!(deliveryItem.getFoodType() != null)) {
            Toast.makeText(getActivity(), "Please choose type of the product!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Clears focus and hides the keyboard for whichever of the four text fields holds focus.
     */
    public void closeKeyboard() {

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (supplierText.hasFocus()) {
            supplierText.clearFocus();
            imm.hideSoftInputFromWindow(supplierText.getWindowToken(), 0);
        }
        if (refText.hasFocus()) {
            refText.clearFocus();
            imm.hideSoftInputFromWindow(refText.getWindowToken(), 0);
        }
        if (productText.hasFocus()) {
            productText.clearFocus();
            imm.hideSoftInputFromWindow(productText.getWindowToken(), 0);
        }
        if (quantityText.hasFocus()) {
            quantityText.clearFocus();
            imm.hideSoftInputFromWindow(quantityText.getWindowToken(), 0);
        }

    }

    /**
     * Copies the trimmed reference and quantity from the fields just before saving; an empty
     * quantity becomes 0, and "12" becomes 12.
     */
    protected void doubleCheckItem() {
        deliveryItem.setRef(refText.getText().toString().trim());
        deliveryItem.setQuantity(quantityText.getText().toString().isEmpty() ? 0 : Integer.parseInt(quantityText.getText().toString().trim()));
    }

    /**
     * The picker opens on today. Its minimum date is one second before now, so today can be picked
     * in the calendar, but onDateSet applies a stricter rule.
     */
    protected void expiryDateDialog() {
        int typeName = -1;
        switch (expiryType.getCheckedRadioButtonId()) {
            case R.id.date_best_before:
                typeName = R.string.best_before;
                break;

            case R.id.date_use_by:
                typeName = R.string.use_by;
                break;
        }

        final Context c = getActivity();
        final Locale locale = c.getResources().getConfiguration().locale;
        Calendar cal = Calendar.getInstance(locale);
        DatePickerDialog picker = new DatePickerDialog(c, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // today is now pushed forward by the hours left in the day, and the chosen date
                // keeps the current time of day. At 14:30, today becomes 00:30 tomorrow. Picking
                // today gives 14:30 today, which is rejected; picking tomorrow gives 14:30
                // tomorrow, which is accepted. So the expiry must fall on a later day.
                Calendar temp = Calendar.getInstance(locale);
                long today = temp.getTimeInMillis() + (24 - temp.get(Calendar.HOUR_OF_DAY)) * 60 * 60 * 1000 ;
                temp.set(Calendar.YEAR, year);
                temp.set(Calendar.MONTH, month);
                temp.set(Calendar.DATE, dayOfMonth);
                long expiry = temp.getTimeInMillis();
                if(today >= expiry)
                {
                    ToastClass.showToastAtBottom(getContext(),"Selected date is invalid");
                    return;
                }

                // The stored expiry is in epoch milliseconds and keeps the current time of day.
                deliveryItem.setExpiryDate(expiry);
                expiryText.setText(DateUtil.prettyDate(getActivity(), temp.getTime(), false));
                refreshView();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        picker.setTitle(typeName);
        picker.getDatePicker().setMinDate(cal.getTimeInMillis() - 1000);
        picker.show();

        // The dialog's buttons exist only once it has been shown, so they are recoloured after
        // show().
        Button okButton = picker.getButton(DatePickerDialog.BUTTON_POSITIVE);
        Button negButton = picker.getButton(DatePickerDialog.BUTTON_NEGATIVE);
        okButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
        negButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
    }

    /**
     * Passing false detaches every listener and both suggestion adapters, so that programmatic
     * setText, check and clearCheck calls do not write back into deliveryItem or query the
     * suggestion lists.
     */
    private void enableListeners(boolean enable) {
        refText.setOnEditorActionListener(enable ? refTextListener : null);
        supplierText.setAdapter(enable ? supplierListAdapter : null);
        supplierText.setOnItemClickListener(enable ? supplierListListener : null);
        supplierText.setOnEditorActionListener(enable ? supplierTextListener : null);
        productText.setAdapter(enable ? productListAdapter : null);
        productText.setOnItemClickListener(enable ? productListListener : null);
        productText.setOnEditorActionListener(enable ? productTextListener : null);
        productType.setOnCheckedChangeListener(enable ? productRadioListener : null);
        conditionType.setOnCheckedChangeListener(enable ? conditionRadioListener : null);
        expiryType.setOnCheckedChangeListener(enable ? expiryRadioListener : null);
        expiryText.setOnClickListener(enable ? expiryOnClickListener : null);
        temperatureMeasureButton.setOnClickListener(enable ? temperatureOnClickListener : null);
        reviewButton.setOnClickListener(enable ? reviewListener : null);
        addAnotherButton.setOnClickListener(enable ? addListener : null);

    }

    /**
     * Set by prefillWith and consumed once by the next prefillForm, which then swaps
     * tempDeliveryItem into deliveryItem.
     */
    public boolean isPrefillRequired = false;
    DeliveryCheck tempDeliveryItem;

    /**
     * Order matters here: take the staged item if there is one, else keep or create deliveryItem,
     * then detach the listeners, copy every field into the widgets, refresh, and reattach.
     */
    private void prefillForm(Context c) {

        if (isPrefillRequired) {
            isPrefillRequired = false;
            deliveryItem = tempDeliveryItem;
            tempDeliveryItem = null;
        }

        if (deliveryItem == null) {
            deliveryItem = new DeliveryCheck(getActivity());
        }
        Log.e("prefilLForm", deliveryItem.toString());

        enableListeners(false);
        if (deliveryItem.getRef() != null) {
            refText.setText(deliveryItem.getRef());
        } else {
            refText.setText(null);
        }
        if (deliveryItem.getSupplier() != null) {
            supplierText.setText(deliveryItem.getSupplier().getName());
        } else {
            supplierText.setText(null);
        }

        if (deliveryItem.getFoodItem() != null) {
            productText.setText(deliveryItem.getFoodItem().getName());
        } else {
            productText.setText(null);
        }
        if (deliveryItem.getFoodType() == null) {
            productType.clearCheck();
        } else {
            switch (deliveryItem.getFoodType()) {
                case AMBIENT:
                    productType.check(R.id.ambient);
                    break;
                case CHILLED:
                    productType.check(R.id.chilled);
                    break;
                case FROZEN:
                    productType.check(R.id.frozen);
                    break;
            }
        }

        // Quantity is never carried over. Both the item and the field reset to 0 and blank, even
        // for a prefilled item.
        deliveryItem.setQuantity(0);
        quantityText.setText("");

        if (deliveryItem.getExpiryType() == null) {
            expiryType.clearCheck();
        } else {
            switch (deliveryItem.getExpiryType()) {
                case BEST_BEFORE:
                    expiryType.check(R.id.date_best_before);
                    break;

                case USE_BY:
                    expiryType.check(R.id.date_use_by);
                    break;
            }
        }


        if (deliveryItem.getExpiry() != null) {
            expiryText.setText(DateUtil.prettyDate(c, new Date(deliveryItem.getExpiry()), false));
        } else {
            expiryText.setText(null);
        }


        if (deliveryItem.getCondition() == null) {
            conditionType.clearCheck();
        } else {
            switch (deliveryItem.getCondition()) {
                case ACCEPT:
                    conditionType.check(R.id.condition_accept);
                    break;

                case REJECT:
                    conditionType.check(R.id.condition_reject);
                    break;
            }
        }

        setTemperature();
        refreshView();

        enableListeners(true);
    }

    /**
     * Derives every row's visibility from deliveryItem, step by step. The quantity and condition
     * rows need supplier, product and type. The date row needs a condition of ACCEPT. The
     * temperature row needs a complete date that passes the offset check and type limits.
     */
    private void refreshView() {
        // index counts the visible rows; its parity picks the row background colour
        int index = 3, error = 0;
        boolean condEnabled = false, dateEnabled = false;
        if (deliveryItem.getFoodItem() == null || deliveryItem.getSupplier() == null || deliveryItem.getFoodType() == null) {
            error = 1;
        }
        viewsICanHide[2].setVisibility(error != 0 ? View.GONE : View.VISIBLE);

        if (error == 0) {
            ++index;
        }
        viewsICanHide[3].setVisibility(error != 0 ? View.GONE : View.VISIBLE);

        // From here error stays 0 only while a condition has also been chosen.
        if (error == 0 && deliveryItem.getCondition() != null) {
            error = 0;
        } else {
            error = 1;
        }

        if (error == 0) {
            ++index;
        }

        // condEnabled marks a REJECT condition. It hides the date row and temperature row, while
        // still letting the bottom bar show.
        if (deliveryItem.getCondition() != null && deliveryItem.getCondition() == DeliveryCheck.Condition.REJECT) {
            condEnabled = true;
        } else {
            condEnabled = false;
        }

        if (error == 0 && !condEnabled) {
            error = 0;
        } else {
            error = 1;
        }

        if (error == 0) {
            ++index;
        }

        // INVISIBLE rather than GONE keeps the date row's space in the layout.
        viewsICanHide[4].setVisibility(error != 0 ? View.INVISIBLE : View.VISIBLE);

        if (error == 0 && deliveryItem.getExpiry() != null && deliveryItem.getExpiryType() != null) {
            error = 0;
        } else {
            error = 1;
        }

        if (error == 0) {
            dateEnabled = true;
            ++index;
        }
        // The config record is read again on every refresh to get the ambient temperature limits.
        DatabaseManager checksDbManager = new DatabaseManager(getActivity());
        List<CheckConfig_Table_Checks> configRecord = checksDbManager.getConfigRecord("Delivery");
        boolean ambientNoLimit = false;
        if (configRecord != null && deliveryItem.getFoodType() == DeliveryCheck.FoodType.AMBIENT) {
            if (configRecord != null && configRecord.size() > 0) {
                // An ambient product with no limits, or with exactly -1000 and 1000, needs no
                // temperature reading, so ambientNoLimit later hides the temperature row.
                if ((configRecord.get(0).getMinimumAmbientTemp() == null && configRecord.get(0).getMaximumAmbientTemp() == null) || (Double.valueOf(-1000).equals(configRecord.get(0).getMinimumAmbientTemp()) && Double.valueOf(1000).equals(configRecord.get(0).getMaximumAmbientTemp()))) {
                    ambientNoLimit = true;
                }
            }
        }

        long expiryOffset = 0;
        // Minimum distance from today that the expiry date must have
        if (expiryType.getCheckedRadioButtonId() == R.id.date_best_before) {
            if (mBestBeforeDateOffset != null && !mBestBeforeDateOffset.isEmpty() && !"null".equals(mBestBeforeDateOffset)) {
                // DB has given us "days" but we want to calculate "milliseconds"
                expiryOffset = (Integer.parseInt(mBestBeforeDateOffset) * 1000L * 60 * 60 * 24) - 1000;
            }
        } else if (expiryType.getCheckedRadioButtonId() == R.id.date_use_by) {
            if (mUseByDateOffset != null && !mUseByDateOffset.isEmpty() && !"null".equals(mUseByDateOffset)) {
                // DB has given us "days" but we want to calculate "milliseconds"
                expiryOffset = (Integer.parseInt(mUseByDateOffset) * 1000L * 60 * 60 * 24) - 1000;
            }
        }

        // With no expiry set, timeNow stays 0, so the difference is negative and rejectDate
        // becomes true; dateEnabled is already false in that case.
        boolean rejectDate = false;
        if(deliveryItem != null){
            long timeNow = 0;
            if(deliveryItem.getExpiry() != null){
                timeNow = deliveryItem.getExpiry().longValue();
            }
            // The reference time has its hour, minute and second fields zeroed; milliseconds are
            // left as they are. For example, with an offset of "3" days, an expiry 2 days after
            // the reference gives about 172,800,000 ms, which is below 259,199,000, so the date is
            // rejected.
            Calendar currentDate = Calendar.getInstance(Locale.UK);
            currentDate.set(Calendar.HOUR, 0);
            currentDate.set(Calendar.MINUTE, 0);
            currentDate.set(Calendar.SECOND, 0);

            // Reject when the expiry date is closer to today than the offset
            if ((timeNow - currentDate.getTimeInMillis()) < expiryOffset) {
                rejectDate = true;
            }
        }
        else {
            Log.e("delivery", "delivery item is null");
        }

        // The temperature row shows only for a non-rejected condition with a complete, accepted
        // date and a product that has temperature limits.
        if (condEnabled || !dateEnabled || ambientNoLimit || rejectDate) {
            error = 1;
        } else {
            error = 0;
        }

        viewsICanHide[5].setVisibility(error != 0 ? View.GONE : View.VISIBLE);
        if (error == 0) {
            setTemperature();
        }

        // temperatureError is false, so the row counts, when the date is complete and either the
        // temperature row is hidden or a temperature has been recorded.
        boolean temperatureError = !(dateEnabled && (error != 0 || deliveryItem.getTemperature() != null));
        if (!temperatureError) {
            ++index;
        }
        Log.d("Hawk LOOK AT ME", String.valueOf(condEnabled) + " " + String.valueOf(temperatureError));
        // The bottom bar appears when the condition is REJECT, or when temperatureError is false as
        // above.
        error = (condEnabled || !temperatureError) ? 0 : 1;
        viewsICanHide[7].setVisibility(error != 0 ? View.GONE : View.VISIBLE);
        // An even count gives white, an odd count gives blue_lighter. With every row counted, 3 +
        // 5 = 8, so the colour is white. The colour is then applied to the temperature error row,
        // which is always hidden just below.
        error = (index % 2 == 0) ? 1 : 0;
        index = (error != 0) ? R.color.white : R.color.blue_lighter;
        index = getActivity().getResources().getColor(index);

        viewsICanHide[6].setVisibility(View.GONE);
        viewsICanHide[6].setBackgroundColor(index);

        if (condEnabled) {
            viewsICanHide[6].setVisibility(View.GONE);
        }

        // A rejected condition's message overrides the rejected-date message; otherwise the text
        // is left empty.
        String errorMessage;
        if (rejectDate) {
            errorMessage = getActivity().getString(R.string.reject_date);
        }
        else {
            errorMessage = "";
        }
        if (condEnabled) {
            errorMessage = getActivity().getString(R.string.reject_condition);
        }
        temperatureErrorText.setText(errorMessage);
    }

    /**
     * Only stages the item; nothing changes on screen until the next prefillForm, run from
     * onViewCreated or after add-another.
     */
    public void prefillWith(DeliveryCheck deliveryItem) {
        isPrefillRequired = true;
        tempDeliveryItem = deliveryItem;
    }

    @Override
    public void onResume() {
        super.onResume();
        scanReceiver = new ScanReceiver();
        // A new receiver is registered on every resume and unregistered in onPause.
        getActivity().registerReceiver(scanReceiver, new IntentFilter("Broadcast_Scan"));

    }
    @Override
    public void onPause() {
        super.onPause();
        if (scanReceiver != null) {
            getActivity().unregisterReceiver(scanReceiver);
        }
    }

    private ScanReceiver scanReceiver;

    /**
     * A missing "mode" extra defaults to 2, so it is treated like a thermometer reading. Nothing
     * happens unless a thermometer dialog tagged "dialog" is showing. In that case the dialog is
     * dismissed and reopened on the same item, and refreshView runs once a temperature is set.
     */
    private class ScanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int scanType = intent.getIntExtra("mode",2);
            // Reopen the thermometer dialog when a thermometer reading arrives
            if (scanType == 2) {
                Fragment_Thermometer fragment = (Fragment_Thermometer) getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                if(fragment!=null){
                    fragment.dismiss();
                    Fragment_Thermometer.call(parent, Fragment_Thermometer.ThermalType.DELIVERY, deliveryItem, new Fragment_Thermometer.ThermometerCallbacks() {
                        @Override
                        public void temperatureSet(Object result) {
                          refreshView();
                        }
                    });
                }
            }
        }
    }

    /**
     * Redraws the temperature text when ACTION_TEMP_CHANGE arrives. It stays registered from
     * onCreate to onDestroy, including while the fragment is paused.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(CommonUtilities.ACTION_TEMP_CHANGE)) {
                setTemperature();
            }
        }
    };

    /**
     * Formats the stored Celsius reading in the current unit. Without a reading it shows the "-- "
     * placeholder followed by the unit string.
     */
    private void setTemperature() {
        String temp = "-- ";
        if (deliveryItem.getTemperature() != null) {
            temp = String.valueOf(deliveryItem.getTemperature());
        }
        if (!temp.contains("--") && !temp.isEmpty()) {
            if (CommonUtilities.getTempunit(getContext()) != CommonUtilities.CELSIUS) {
                temp = String.valueOf(CommonUtilities.getFahrenheitFromCelsius(deliveryItem.getTemperature()));
            }
        }

        String unitString = CommonUtilities.CELSIUS == CommonUtilities.getTempunit(getActivity()) ? getActivity().getResources().getString(R.string.temp_in_celsius) : getActivity().getResources().getString(R.string.temp_in_fahrenheit);
        temperatureText.setText(temp + unitString);
    }
}
