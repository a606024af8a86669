/*
 * Runs a delivery-recording flow by swapping four fragments in one container: a supplier chooser,
 * a product chooser, an entry form and a review list. The choosers call back addSupplier or
 * addDeliveryItem, which bring the entry form back and hand it the selection. saveItem appends a
 * finished check to the review, whose buttons call showItemEntry for another check or saveAndExit
 * to submit them all. saveAndExit starts a background task that stores the checks through the
 * Database singleton and turns the per-entry results into a toast or a session-expired dialog. The
 * review fragment is passed to the next instance on configuration changes, so its items survive a
 * rotation.
 */
package com.fenvalix.hawk.delivery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jalnevio.comark.HawkActivity;
import com.fenvalix.hawk.AppProcess;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.dummydatabase.DeliveryCheck;
import com.fenvalix.hawk.dummydatabase.NameTypeId;
import com.fenvalix.hawk.model.UploadResult;
import com.fenvalix.hawk.utils.Utils;

import obvato.wrapper.model.Data;

import java.util.ArrayList;
import java.util.List;

public class Activity_Delivery extends HawkActivity {
    /**
     * The fragments are built once per activity and reused across replace calls, except the entry
     * form, which showItemEntry replaces with a fresh instance.
     */
    private Fragment_Delivery_Chooser pickSupplierFragment;
    private Fragment_Delivery_Chooser pickItemFragment;
    private Fragment_Delivery_Entry registerDeliveryFragment;
    private Fragment_Delivery_Review reviewFragment;
    /**
     * Each tag is used both when committing and in findFragmentByTag, so after recreation the
     * restored fragments are picked up instead of being added twice.
     */
    private static final String FRAGMENT_CHOOSE_SUPPLIER = "pick_supplier";
    private static final String FRAGMENT_CHOOSE_ITEM = "pick_item";
    private static final String FRAGMENT_REGISTER_DELIVERY = "delivery";
    private static final String FRAGMENT_REVIEW = "review";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMainMenu();
        setContentView(R.layout.ac_measure);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // New choosers get their "type" argument here; restored ones already carry theirs.
        pickSupplierFragment = (Fragment_Delivery_Chooser) fragmentManager.findFragmentByTag(FRAGMENT_CHOOSE_SUPPLIER);
        if (pickSupplierFragment == null) {
            pickSupplierFragment = new Fragment_Delivery_Chooser();
            Bundle data = new Bundle();
            // The chooser reads this key to pick the Database list it shows and which callback a
            // tap triggers.
            data.putSerializable("type", Fragment_Delivery_Chooser.Type.SUPPLIER);
            pickSupplierFragment.setArguments(data);
        }
        registerDeliveryFragment = (Fragment_Delivery_Entry) fragmentManager.findFragmentByTag(FRAGMENT_REGISTER_DELIVERY);
        if (registerDeliveryFragment == null) {
            registerDeliveryFragment = new Fragment_Delivery_Entry();
        }
        pickItemFragment = (Fragment_Delivery_Chooser) fragmentManager.findFragmentByTag(FRAGMENT_CHOOSE_ITEM);
        if (pickItemFragment == null) {
            pickItemFragment = new Fragment_Delivery_Chooser();
            Bundle data = new Bundle();
            data.putSerializable("type", Fragment_Delivery_Chooser.Type.ITEM);
            pickItemFragment.setArguments(data);
        }
        reviewFragment = (Fragment_Delivery_Review) fragmentManager.findFragmentByTag(FRAGMENT_REVIEW);
        if (reviewFragment == null) {
            // A review that was off screen is not restored by the FragmentManager, so the one the
            // last instance held is taken over with its items.
            reviewFragment = (Fragment_Delivery_Review) getLastCustomNonConfigurationInstance();
        }
        if (reviewFragment == null) {
            reviewFragment = new Fragment_Delivery_Review();
        }
        // The flow starts on an empty entry form. After a recreation the restored fragment stays on
        // screen, under its title again.
        if (savedInstanceState == null) {
            showItemEntry();
        } else if (reviewFragment.isAdded()) {
            setReviewTitle();
        } else {
            setMeasureTitle();
        }

    }

    /**
     * Called by the product chooser. It re-shows the same entry instance rather than a new one, so
     * fields already filled in, such as the supplier, are kept.
     */
    public void addDeliveryItem(NameTypeId name) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        setMeasureTitle();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, registerDeliveryFragment, FRAGMENT_REGISTER_DELIVERY).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

        // commit() only schedules the transaction, so the product name reaches the fragment before
        // it is reattached.
        registerDeliveryFragment.setProductName(name);
    }

    /**
     * hideSoftInputFromWindow needs a window token, which comes from the focused view; with
     * nothing focused there is no keyboard to close.
     */
    public void closeKeyboard(){
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Switches the container to the product chooser. Back is ignored while it is shown, so leaving
     * it takes a selection.
     */
    public void showItemPicker() {
        showItemChooserTitle();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, pickItemFragment, FRAGMENT_CHOOSE_ITEM).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    private void showItemChooserTitle() {
        setInfoTitle("Choose Product");
    }

    public void showSupplierPicker() {
        setPickerTitle();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, pickSupplierFragment, FRAGMENT_CHOOSE_SUPPLIER).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    public void setPickerTitle() {
        setInfoTitle("Choose the supplier");
    }


    /**
     * Called by the supplier chooser; it follows the same steps as addDeliveryItem but passes a
     * supplier.
     */
    public void addSupplier(NameTypeId name) {
        //hide softkeyboard
        if (getCurrentFocus() != null) {
        /*
        * this works even when the keyboard is already hidden.
        * it will make sure it's closed.
        **/
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        setMeasureTitle();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, registerDeliveryFragment, FRAGMENT_REGISTER_DELIVERY).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

        registerDeliveryFragment.setSupplier(name);
    }

    /**
     * Only "gb" and "us" set a title; any other country value leaves the current title unchanged.
     */
    private void setMeasureTitle() {
        switch (AppProcess.getCountrySelection(this)) {
            case "gb":
                setInfoTitle("Food Delivery");
                break;
            case "us":
                setInfoTitle("Receiving");
                break;
        }
    }

    /**
     * There are three outcomes. If a chooser is visible, nothing happens. If the entry form is
     * visible and the review holds at least one check, the review is shown. Otherwise the activity
     * finishes, and this includes leaving the review screen, which drops the unsent checks.
     */
    @Override
    public void onBackPressed() {
        // back is ignored while a picker is shown
        if (!pickItemFragment.isVisible() && !pickSupplierFragment.isVisible()) {
            if (registerDeliveryFragment.isVisible() && reviewFragment.isShowingItems()) {
                showReview();
            } else {
                finish();
            }
        }
    }

    /**
     * A new fragment gives an empty form. Reassigning the field makes later addSupplier and
     * addDeliveryItem calls reach this instance.
     */
    public void showItemEntry() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        setMeasureTitle();
        registerDeliveryFragment = new Fragment_Delivery_Entry();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, registerDeliveryFragment, FRAGMENT_REGISTER_DELIVERY).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * Only the supplier and reference carry over. For example, after a check from supplier S with
     * ref "A1", the next form starts with S and "A1" but no product, quantity or temperature.
     */
    public void showItemEntry(DeliveryCheck item) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        setMeasureTitle();
        registerDeliveryFragment = new Fragment_Delivery_Entry();
        //prefill with same supplier and reference
        NameTypeId supplier = item.getSupplier();
        String ref = item.getRef();
        // A new check is built because the passed one is still in the review list; changing it
        // would change the row already saved.
        item = new DeliveryCheck(this);
        item.setSupplier(supplier);
        item.setRef(ref);
        registerDeliveryFragment.prefillWith(item);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, registerDeliveryFragment, FRAGMENT_REGISTER_DELIVERY).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

    }

    /**
     * Locks the check, stamps the activity's department on it and appends it to the review. It
     * does not change screens.
     */
    public void saveItem(DeliveryCheck item) {
        item.setEditable(false);
        item.setDepartmentId(departmentId);
        reviewFragment.add(item);
    }

    /**
     * Shows the same retained review instance, so every check added since the flow started is
     * listed.
     */
    public void showReview() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        setReviewTitle();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, reviewFragment, FRAGMENT_REVIEW).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    public void setReviewTitle() {
        switch (AppProcess.getCountrySelection(this)) {
            case "gb":
                setInfoTitle("Review Delivery");
                break;
            case "us":
                setInfoTitle("Review Receiving");
                break;
        }
    }

    /**
     * The department is set again on every check just before sending. The activity finishes only
     * from the task's result handling, not here.
     */
    public void saveAndExit(ArrayList<DeliveryCheck> items) {
        for (DeliveryCheck item : items) {
            item.setDepartmentId(getDepartmentId());
            com.fenvalix.hawk.dummydatabase.Database.log("+++++++++++++++++++++++++++++++++");
            com.fenvalix.hawk.dummydatabase.Database.log("Delivery item=" + item.toString());
            com.fenvalix.hawk.dummydatabase.Database.log("+++++++++++++++++++++++++++++++++");
        }
        // Passing this activity gives the progress dialog, toasts and alert a window to attach to.
        new SendServerAsyn(this, items, getDepartmentId()).execute();
    }

    // Read from the Database, as the choosers do: a restored entry fragment asks for these while
    // super.onCreate runs, before the choosers are set.
    public List<NameTypeId> getSupplierList() {
        return Database.getInstance(this).getAllSuppliers();
    }

    /**
     * Like getSupplierList, the returned list comes from Database, so it matches what the product
     * chooser shows.
     */
    public List<NameTypeId> getItemList() {
        DatabaseManager databaseManager = new DatabaseManager(this);
        databaseManager.getCheckConfig_ItemReceipt_SpecificItemsWithId(3);
        return Database.getInstance(this).getAllDeliveryProducts();
    }

    /**
     * onCreate picks this up through getLastCustomNonConfigurationInstance when the
     * FragmentManager has not restored a review.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return reviewFragment;
    }

    /**
     * Forwards each Data object as a "RECEIVED_DATA" broadcast after the base class has handled
     * it, so receivers outside this activity get it too.
     */
    @Override
    public void onDataReceived(Data data) {
        super.onDataReceived(data);
        Intent intent = new Intent("RECEIVED_DATA");
        intent.putExtra("data", data);
        sendBroadcast(intent);
    }

    /**
     * A one-shot upload of the collected checks: a blocking progress dialog, the database insert
     * off the main thread, then the outcome on the main thread.
     */
    private class SendServerAsyn extends AsyncTask<Void, Void, java.util.Map<String, Object>> {

        private Activity mActivity;
        private ArrayList<DeliveryCheck> mItems;
        private int mDepartment;
        private ProgressDialog mProgressDialog;
        /**
         * The database instance is fetched in the constructor, on the main thread, before
         * execute() is called.
         */
        Database db;

        public SendServerAsyn(Activity activity, ArrayList<DeliveryCheck> items,
                              int department) {
            mActivity = activity;
            mItems = items;
            mDepartment = department;
            db = Database.getInstance(mActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setMessage("Processing...");
                // The dialog cannot be cancelled by back or by touch, so the user stays on this
                // screen until onPostExecute dismisses it.
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected java.util.Map<String, Object> doInBackground(Void... voids) {
            // The map holds one result per entry: an UploadResult from the server, a Boolean from
            // local caching, or null.
            return db.insertDeliveryNote(mItems, mDepartment);
        }

        @Override
        protected void onPostExecute(java.util.Map<String, Object> fResult) {
            super.onPostExecute(fResult);

            if (mProgressDialog != null)
                mProgressDialog.dismiss();

            // result counts UploadResult entries whose payload reports a successful upload, until an
            // entry sets -2. A report containing "device license is required" sets -1 and stops the
            // loop. A null value or a Boolean true, meaning the record was cached locally, sets -2.
            // A Boolean false is only logged.
            int result = 0;
            // The outcome depends on iteration order. For example, with two successful uploads and
            // then a cached Boolean true, result goes 1, 2, then -2. If the Boolean came first,
            // result would stay at -2.
            for (java.util.Map.Entry<String, Object> entry : fResult.entrySet()) {
                if (entry.getValue() != null) {
                    if (entry.getValue() instanceof UploadResult) {
                        UploadResult f = (UploadResult) entry.getValue();
                        if ((f != null && ((f.getPayload() != null
                                && f.getPayload().isUploadSuccess())))) {
                            // The guard keeps -2 fixed. Without it, a success after a cached entry
                            // would raise -2 to -1 and look like the license case.
                            if (result >= 0) ++result;
                        } else {
                            if (f.getReport().contains(
                                    "device license is required")) {
                                result = -1;
                                break;
                            }
                        }
                    } else if (entry.getValue() instanceof Boolean) {
                        // The value is unboxed from the map's Object.
                        boolean val = (boolean) entry.getValue();
                        if (!val) {
                            Log.e("checks cache error",
                                    "error saving record locally");
                        } else {
                            result = -2;
                        }
                    }
                } else {
                    result = -2;
                }
            }

            // For example, with 3 entries that all uploaded, result is 3 and the check succeeds.
            // An empty map gives 0 == 0, which also counts as success.
            if (result == fResult.size()) {
                Toast.makeText(mActivity, "Check submitted successfully",
                        Toast.LENGTH_LONG).show();
                // This finishes Activity_Delivery, the same instance as mActivity.
                finish();
            } else if (result == -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("Session expired!")
                        .setMessage(
                                getResources().getString(
                                        R.string.error_processing_checks))
                        .setCancelable(false)
                        .setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Refresh is the only way out of this dialog, because it cannot be
                                // cancelled. It starts the login refresh and closes the delivery
                                // screen, so the unsent checks are dropped.
                                Utils.startLoginForRefresh(mActivity);
                                mActivity.finish();
                            }
                        });
                Utils.setDialogButtons(mActivity, builder.create(), true, true,
                        false);
            } else if (result == -2) {
                Toast.makeText(mActivity,
                        "Checks saved locally and will be synced",
                        Toast.LENGTH_LONG).show();
                finish();
            } else if (result >= 0 && result < fResult.size()) {
                Toast.makeText(mActivity,
                        "Few checks saved locally and will be synced",
                        Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

}
