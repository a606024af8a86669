/*
 * Runs the food storage temperature check screen, where a spinner and a swipeable pager both
 * choose among storage assets built from the FoodStorage check configuration. Both views read one
 * list, spinnerSectionNames, which is refilled in place, so an index means the same asset in the
 * spinner, the pager and the thermal type lookup. Picking an item in a page calls showMeasure,
 * which opens the thermometer dialog; the reading returns through temperatureSet, which saves it
 * on a background task and reports the outcome. onResume reloads the list, restores the per-user
 * saved section, registers the scan receiver and starts a tick timer; onStop releases the receiver
 * and timer.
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
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevio.comark.HawkActivity;
import com.jalnevio.comark.ICallbackListRefresh;
import com.fenvalix.hawk.AppProcess;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.CheckConfig_Cleaning;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.fenvalix.hawk.database.superclasses.Thermal;
import com.fenvalix.hawk.dummydatabase.Asset;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.dummydatabase.User;
import com.fenvalix.hawk.model.UploadResult;
import com.fenvalix.hawk.thermometer.Fragment_Thermometer;
import com.fenvalix.hawk.timer.CoolingTimer;
import com.fenvalix.hawk.updated.MeasurementMode;
import com.fenvalix.hawk.utils.Utils;

import obvato.wrapper.model.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Activity_FoodStorage extends HawkActivity implements
        AdapterView.OnItemSelectedListener,
        Fragment_FoodStorage.MeasuringCallbacks,
        Fragment_Thermometer.ThermometerCallbacks,
        Fragment_FoodStorage.FoodStorageCallback
{
    /**
     * The {@link PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Set in onCreate and used by the spinner adapter to inflate its rows.
     */
    protected LayoutInflater mInflater;
    /**
     * Shown in place of the spinner when no asset section is found.
     */
    public TextView mTvEmpty;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * Non-null exactly while registered: onResume registers it only when it is null, and onStop
     * unregisters and clears it.
     */
    private ScanReceiver scanReceiver;
    /**
     * Static, so it outlives this instance; set to the chosen section's group title each time the
     * spinner listener in onCreate fires.
     */
    public static String currentAssetName;
    /**
     * Item given to the last showMeasure call; temperatureSet saves it and the scan receiver
     * reopens the thermometer with it. Static, so all instances share it.
     */
    private static MeasureableItem currentMeasureItem;
    /**
     * Told to refresh its list after each save; stays null until setCallback is called.
     */
    public ICallbackListRefresh mICallbackListRefresh;
    /**
     * The running tick timer, or null; startTimer and stopTimer keep at most one alive.
     */
    private CoolingTimer coolingTimer;

    /**
     * Stops any earlier timer first, so repeated resumes never leave two timers posting ticks. The
     * new timer posts to the given handler.
     */
    public void startTimer(Handler timeHandler) {
        stopTimer();
        Log.e("tick", "startTimer()");
        coolingTimer = new CoolingTimer("CoolingTimer", 10);
        coolingTimer.setHandler(timeHandler);
        coolingTimer.start();
    }

    /**
     * Does nothing when no timer exists; otherwise clears the running flag, interrupts the thread
     * and drops the reference so the next startTimer begins fresh.
     */
    public void stopTimer() {
        Log.e("tick", "stopTimer()");
        if (coolingTimer != null) {
            coolingTimer.setRunning(false);
            coolingTimer.interrupt();
            coolingTimer = null;
        }
    }

    public void setCallback(ICallbackListRefresh activity) {
        mICallbackListRefresh = activity;
    }

    /**
     * Builds one Asset per configuration group: only the first FoodStorage entry seen for each
     * group id is used, and its item id plus the department id look up the asset. For example
     * entries (group 1, item A), (group 1, item B), (group 2, item C) give assets A and C. The
     * group id is recorded before the lookup, so if A is not found, group 1 yields nothing even
     * though B exists. Returns an empty list when nothing matches, and null only when the
     * configuration query returns null.
     */
    public List<Asset> getSpinnerSectionNames() {
        DatabaseManager dbHelper = new DatabaseManager(this);
        List<CheckConfig_Cleaning> checkConfigCleaningList = dbHelper.getAllCheckConfigCleaning("FoodStorage");
        List<Asset> spinnerSectionNames = new ArrayList<>();
        List<Integer> groupIdList = new ArrayList<>();
        if( checkConfigCleaningList != null ){
            for(CheckConfig_Cleaning checkConfigCleaning : checkConfigCleaningList){
                if( (checkConfigCleaning.getCheckTypeName().equalsIgnoreCase("FoodStorage") )	&& !groupIdList.contains(checkConfigCleaning.getGroupId()) ){
                    groupIdList.add(checkConfigCleaning.getGroupId());
                    Asset asset = Database.getInstance(this).getAssets(checkConfigCleaning.getItemId(), getDepartmentId());
                    if( asset != null ){
                        // The group title is the page key that getUniqueStorageUnits matches.
                        asset.categoryName = checkConfigCleaning.getGroupTitle();
                        spinnerSectionNames.add(asset);
                    }
                }
            }

            return spinnerSectionNames;
        }

        return null;
    }

    /**
     * Returns the spinner position saved for the current user, or 0, the first section, when none
     * was saved.
     */
    private int getPersistedAsset()
    {
        String key = makePersistedAssetKeyName();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getInt(key, 0);
    }

    /**
     * commit writes synchronously, so the position is stored before this returns.
     */
    protected void setPersistedAsset(int position)
    {
        String key = makePersistedAssetKeyName();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putInt(key, position).commit();
    }

    /**
     * Keys the position by the user's full name, so each user on the device keeps a separate saved
     * section. If no user was found, currentUserName keeps its earlier static value, and a null
     * value is joined by Java as null_current_asset.
     */
    private String makePersistedAssetKeyName()
    {
        return currentUserName + "_current_asset";
    }

    private Spinner sectionNameSpinner;
    private ArrayAdapter<Asset> spinnerAdapter;
    private List<Asset> spinnerSectionNames;
    /**
     * Static; set in onCreate from the first and last name of the user stored under user_id, and
     * left unchanged when that user is not found.
     */
    public static String currentUserName;


    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = getLayoutInflater();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing user_id falls back to 0, which is then looked up like any other id.
        String id = prefs.getString("user_id", "0");
        User currentUser = Database.getInstance(this).getUser(id);

        if( currentUser != null ){
            currentUserName = currentUser.getFirstName()+" "+currentUser.getLastName();
        }

        // Only the us and gb selections set a title; any other selection leaves the title as it
        // was.
        switch (AppProcess.getCountrySelection(Activity_FoodStorage.this)) {
            case "us":
                setInfoTitle("Equipment Temp Check");
                break;
            case "gb":
                setInfoTitle("Food Storage");
                break;
        }

        setContentView(R.layout.activity_foodstorage);
        mTvEmpty = (TextView)findViewById(R.id.emptytv);

        // Loaded before the spinner and pager are built, because both read this list.
        spinnerSectionNames = getSpinnerSectionNames();

        sectionNameSpinner = (Spinner) findViewById(R.id.assets);
        // An empty or missing list hides the spinner and shows the empty message instead.
        if( spinnerSectionNames != null && spinnerSectionNames.size() > 0){
            sectionNameSpinner.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
            // The layout resource passed as 0 is not used, since getView inflates its own rows.
            spinnerAdapter = new ArrayAdapter<Asset>(Activity_FoodStorage.this, 0, spinnerSectionNames) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView textView = (TextView) convertView;
                    // The text colour is set only on newly inflated rows; recycled rows keep the
                    // colour they already have.
                    if (textView == null) {
                        textView = (TextView) mInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
                        textView.setTextColor(ContextCompat.getColor(Activity_FoodStorage.this, R.color.black));
                    }
                    // Rows show categoryName, which getSpinnerSectionNames set to the group title.
                    textView.setText(getItem(position).getCategoryName());

                    return textView;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    // The open list reuses the same single-line rows as the closed spinner.
                    return getView(position, convertView, parent);
                }
            };
            sectionNameSpinner.setAdapter(spinnerAdapter);
            sectionNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Spinner and pager positions index the same list, so one position picks both
                    // the name and the page.
                    currentAssetName = spinnerSectionNames.get(position).getCategoryName();
                    mViewPager.setCurrentItem(position);
                    setInfoMessage();

                    // Saving here lets the next resume restore this section for the same user.
                    setPersistedAsset(position);
                }
            });
        } else {
            sectionNameSpinner.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        }

        showMainMenu();
        flattenInfoArea();

        // Create the adapter that will return a fragment for each asset section.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.pager);

        // Keeps every page but the current one loaded off screen: 4 sections give a limit of 3, so
        // all four pages stay alive and keep their state when swiped away.
        mViewPager.setOffscreenPageLimit(spinnerSectionNames.size() - 1);
        mViewPager.setAdapter(mSectionsPagerAdapter);

    }

    /**
     * Refills the shared list in place so both adapters, which hold that list, see the new
     * sections after their notify calls. Then it restores the saved section, which, when the
     * selection changes, also moves the pager through the spinner listener, and adds a page
     * listener that moves the spinner when the user swipes.
     */
    @Override
    public void onDatabaseUpdate() {
        // Need to refresh spinner data and the ViewPager contents too.

        if( spinnerSectionNames == null ){
            spinnerSectionNames = new ArrayList<>();
        }
        spinnerSectionNames.clear();
        spinnerSectionNames.addAll(getSpinnerSectionNames());
        if (spinnerAdapter != null) {
            spinnerAdapter.notifyDataSetChanged();
        }
        if (mSectionsPagerAdapter != null) {
            mSectionsPagerAdapter.notifyDataSetChanged();
        }


        sectionNameSpinner.setSelection(getPersistedAsset());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            	
                for (int index = 0; index < spinnerSectionNames.size(); index++) {
                	Log.i("calling...", "onPageSelected()");
                    sectionNameSpinner.setSelection(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    	 Log.i("calling...", "onItemSelected()");
         mViewPager.setCurrentItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void showMeasure(MeasureableItem item) {
    	Database.log("!!! showMeasure - " + item + " thermal type=" + getThermalType());
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        currentMeasureItem = item;
        Fragment_Thermometer.call(this,
                getThermalType(),
                currentMeasureItem,
                this);
    }

    /**
     * The pager's current index is also an index into spinnerSectionNames, since the pager adapter
     * reads that list.
     */
    private Fragment_Thermometer.ThermalType getThermalType() {
        return mSectionsPagerAdapter.getCurrentItemAsset(mViewPager.getCurrentItem()).getAssetThermalType();
    }

    @Override
    public void temperatureSet(Object measure) {
    	
        mSectionsPagerAdapter.notifyDataSetChanged();
        
        if (currentMeasureItem != null) {
            if (measure instanceof Thermal) {
                int department = getDepartmentId();
                new SendServerAsyn(this, currentMeasureItem, department).execute();
            }
        }
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up database changes made while the screen was hidden and restores
        // the saved section.
        onDatabaseUpdate();
        // A receiver is registered on the first resume after a start and released in onStop.
        if (scanReceiver == null) {
            scanReceiver = new ScanReceiver();
            registerReceiver(scanReceiver, new IntentFilter("Broadcast_Scan"));
        }
        // A new handler is made on each resume; startTimer stops the old timer first.
        startTimer(new TimeHandler());
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTimer();
        if (scanReceiver != null) {
            unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
    }

    /**
     * A missing "mode" extra counts as MODE_MANUAL. Only when the "dialog" thermometer fragment is
     * showing is it dismissed and reopened with the current item and thermal type.
     */
    private class ScanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int scanMode = intent.getIntExtra("mode", MeasurementMode.MODE_MANUAL);
            if (scanMode == MeasurementMode.MODE_MANUAL) {
                Fragment_Thermometer thermometerFragment = (Fragment_Thermometer) getSupportFragmentManager().findFragmentByTag("dialog");
                if (thermometerFragment != null) {
                    thermometerFragment.dismiss();
                    // The thermal type is read again from the current page, so the reopened dialog
                    // matches the section now on screen.
                    Fragment_Thermometer.call(Activity_FoodStorage.this,
                            getThermalType(),
                            currentMeasureItem,
                            Activity_FoodStorage.this);
                }
            }
        }
    }

    @Override
    public int getDepartmentId() {
        return departmentId;
    }

    /**
     * Relays timer messages whose arg1 is CoolingTimer.TICK as a broadcast. All other messages are ignored.
     */
    private final class TimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == CoolingTimer.TICK) {
                sendBroadcast(new Intent("com.comark.checks.action_ticking_seconds"));
            }
        }
    }

    @Override
    public void onDataReceived(Data data) {
        super.onDataReceived(data);
        Intent broadcastIntent = new Intent("RECEIVED_DATA");
        broadcastIntent.putExtra("data", data);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Saves one reading off the main thread behind a progress dialog that cannot be cancelled,
     * then reports on the main thread. A new task is made for each save, so mProgressDialog starts
     * null and the dialog is created every time.
     */
    private class SendServerAsyn extends AsyncTask<Void, Void, Map<String, Object>> {
        private int mDepartment;
        private MeasureableItem mCurrentMeasure;
        private Activity mActivity;
        private ProgressDialog mProgressDialog;

        public SendServerAsyn(Activity activity, MeasureableItem currentMeasure, int department) {
            mActivity = activity;
            mCurrentMeasure = currentMeasure;
            mDepartment = department;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setMessage("Processing...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            // Runs on a worker thread; the returned map drives the messages in onPostExecute.
            return Database.getInstance(mActivity).insertFoodStorageTemperature(mCurrentMeasure, mDepartment);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            // The list refresh is requested after every save, whatever the outcome.
            if(mICallbackListRefresh != null){
                mICallbackListRefresh.invalidateListRefresh(true);
            }

            // Each map entry is reported on its own, so several entries give several toasts. A
            // null value means saved and pending sync. An UploadResult carries the upload response. A
            // Boolean is the local save result.
            for (Map.Entry<String, Object> entry : result.entrySet()) {

                if (entry.getValue() == null) {
                    Toast.makeText(mActivity, "Checks saved and will be synced.", Toast.LENGTH_LONG).show();
                } else if (entry.getValue() instanceof UploadResult) {

                    UploadResult responseData = (UploadResult) entry.getValue();

                    // An upload counts as successful only when a payload exists and reports
                    // success.
                    if (responseData.getPayload() != null && responseData.getPayload().isUploadSuccess()) {
                        Toast.makeText(mActivity, "Checks uploaded successfully.", Toast.LENGTH_LONG).show();
                    } else if (responseData.getReport().contains("device license is required")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_FoodStorage.this);
                        AlertDialog dialog = builder.setTitle("Session expired!")
                                .setMessage(getResources().getString(R.string.error_processing_checks))
                                .setCancelable(false)
                                .setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Utils.startLoginForRefresh(Activity_FoodStorage.this);
                                        Activity_FoodStorage.this.finish();
                                    }
                                })
                                .create();
                        Utils.setDialogButtons(Activity_FoodStorage.this, dialog, true, true, false);
                    } else {
                        Toast.makeText(mActivity, "Checks saved successfully and will be synced.", Toast.LENGTH_LONG).show();
                    }

                } else if (entry.getValue() instanceof Boolean) {
                    // A false result is only logged; the user sees no message.
                    if ((Boolean) entry.getValue()) {
                        Toast.makeText(mActivity, "Checks saved locally and will be synced.", Toast.LENGTH_LONG).show();
                    } else {
                        Log.e("checks cache error", "error saving record locally");
                    }
                }
            }

        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Reloads the asset list into the outer field, in place, so the spinner's adapter keeps
         * the same list. getCount, getItem and getPageTitle all read that field.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            spinnerSectionNames.clear();
            spinnerSectionNames.addAll(getSpinnerSectionNames());
        }

        @Override
        public Fragment getItem(int position) {
        	
        	Log.i("inside...", "getItem()");
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = new Fragment_FoodStorage();
            Bundle args = new Bundle();
            Log.i("CategoryName "+position, ""+spinnerSectionNames.get(position).getCategoryName());
            args.putSerializable("mode", spinnerSectionNames.get(position).getCategoryName());
            fragment.setArguments(args);
            return fragment;
        }
        
        /**
         * Position maps straight into the shared list, the same index the spinner uses.
         */
        public Asset getCurrentItemAsset(int pos) {
        	return spinnerSectionNames.get(pos);
        }

        @Override
        public int getCount() {  
        	Log.i("inside getCount()", "spinnerSectionNames size: " + spinnerSectionNames.size());
            return spinnerSectionNames.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

        	Log.i("inside getPageTitle()", "CategoryName: "+spinnerSectionNames.get(position).getCategoryName());
            return spinnerSectionNames.get(position).getCategoryName();
        }
    }


}
