/*
 * Runs the cooling screen that moves measured food items through three tabs: recently cooked,
 * cooling at ambient, and in the chiller. On create it reads the passed mode, loads that mode's
 * time and temperature limits, fills three in-memory lists from the local database and builds the
 * pager; the fragments read those lists through the callback getters and redraw when
 * broadcastRefresh calls them. Placing items in ambient runs a background task that stamps
 * deadlines, schedules alerts, saves and uploads each record. Placing in the chiller first takes a
 * reading from the thermometer dialog, then branches by regional process type into US or EU
 * handling, each ending in its own upload task that updates the lists and shows a dialog. While
 * started, the screen runs a timer thread whose ticks become broadcasts, and it listens for scan
 * broadcasts.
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
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevio.comark.AlertActivity;
import com.jalnevio.comark.HawkActivity;
import com.fenvalix.hawk.utils.ISO8601DateFormat;
import com.fenvalix.hawk.AppProcess;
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
import com.fenvalix.hawk.timer.CoolingTimer;
import com.fenvalix.hawk.updated.MeasurementMode;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.fenvalix.hawk.utils.DateUtil;
import com.fenvalix.hawk.utils.Utils;

import obvato.wrapper.ToastClass;
import obvato.wrapper.helper.BluetoothController;
import obvato.wrapper.model.Data;
import obvato.wrapper.model.Device;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

///////////////////Sorting screen have Tab Views///////////////////////////////////

public class Activity_Sorting extends HawkActivity implements AdapterView.OnItemSelectedListener,
        CookToCoolFragment.CookToCoolFragmentCallbacks {

    /**
     * Local database singleton; the background tasks and placement callbacks save and delete
     * ambient and chiller records through it.
     */
    Database mDb;
    /**
     * Replaced each time gotMeasureableItems runs; the send tasks call getFragment(0) on it to
     * clear the recently cooked page's selection.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /*
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    /**
     * Non-null only between the first onResume after a start and the next onStop, so it also
     * serves as the registered flag.
     */
    private ScanReceiver scanReceiver;
    /**
     * Values passed as comingFrom to the chiller methods and send tasks: 2 for an item taken from
     * the recently cooked list, 1 for one taken from ambient storage; any other value skips every
     * source-specific step.
     */
    public static final int Incoming_Recent = 2;
    public static final int Incoming_Ambient = 1;
    /**
     * Tab to open, from the 'cooling_stage' extra; when it is set, the department id is also read
     * from the 'deptid' extra instead of getDepartmentId().
     */
    private String mCoolingStage;
    /**
     * Fragments registered through the callbacks; being a set, a fragment registered twice is
     * still refreshed once per broadcastRefresh.
     */
    private Set<CookToCoolFragment> updateListeners = new HashSet<>();
    /**
     * Static, so every instance of this screen shares it and the latest onCreate replaces it; the
     * tasks, the callbacks and the section names all read it.
     */
    public static Check_Cooking.Mode mode;
    // Passed in mode
    public static final String MODE = "mode";
    /**
     * The single running timer thread, or null when stopped.
     */
    private CoolingTimer coolingTimer;
    /**
     * The three lists are replaced on each database reload and edited in place by the send tasks;
     * fragments get these same objects through the callbacks, so they see the edits after
     * refreshViews.
     */
    private ArrayList<MeasureableItem> recentlyCooked;
    private ArrayList<MeasureableItem> ambient;
    private ArrayList<MeasureableItem> inChiller;
    /**
     * Ambient and chiller limits in milliseconds, set in onCreate: the default 30 and 90 minutes
     * give 1,800,000 and 5,400,000.
     */
    private int ambienttime;
    private int stagetwochilller;
    /**
     * Defaults kept when no config row exists for the mode or the mode is neither of the two read
     * in onCreate; the times are in minutes, the temperatures in the unit of the item readings.
     */
    private int maximumCoolAtAmbientTime = 30;
    private int maximumCoolInChillerTime = 90;
    private double maximumCoolEndTemp = 10.0;
    /**
     * In the US flow, readings above maximumCoolEndTemp but at or below this value send the item
     * to the chiller with stage deadlines.
     */
    private double stageOneMaxTemp = 0.0;

    /**
     * Written by the pager adapter's getItem, which returns it, so it holds only the page built
     * most recently.
     */
    Fragment fragment = null;

    /**
     * Milliseconds left of the ambient stage, set in a chiller placement callback and read again
     * by the send task for its message, so it holds the value of the latest placement; negative
     * once the ambient deadline has passed.
     */
    private long stageoneTimeAmbient = 0;

    /**
     * Stops any running timer first, so at most one tick thread runs; ticks are posted to the
     * given handler. Called from onResume with a fresh TimeHandler.
     */
    public void startTimer(Handler handler) {
        stopTimer();
        Log.e("tick", "startTimer()");
        coolingTimer = new CoolingTimer("CoolingTimer", 10);
        coolingTimer.setHandler(handler);
        coolingTimer.start();
    }

    /**
     * Clearing the running flag lets the thread's loop end and the interrupt wakes it if it is
     * waiting; dropping the reference makes a second call a no-op.
     */
    public void stopTimer() {
        Log.e("tick", "stopTimer()");
        if (coolingTimer != null) {
            coolingTimer.setRunning(false);
            coolingTimer.interrupt();
            coolingTimer = null;
        }
    }

    /**
     * Created in onResume on the main thread, so its messages are handled there; each tick becomes
     * a broadcast other components can listen for.
     */
    private final class TimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with arg1 TICK become a tick broadcast; all others are ignored.
            if (msg.arg1 == CoolingTimer.TICK) {
                sendBroadcast(new Intent("com.comark.checks.action_ticking_seconds"));
            }
        }
    }

    /**
     * Rebroadcasts each thermometer data packet, after the parent has handled it, as a
     * 'RECEIVED_DATA' intent carrying the packet under 'data'.
     */
    @Override
    public void onDataReceived(Data data) {
        super.onDataReceived(data);
        Intent intent = new Intent("RECEIVED_DATA");
        intent.putExtra("data", data);
        sendBroadcast(intent);
    }

    /**
     * @return - section names of the screen based on mode
     */
    private String[] getSectionNames() {
        // The length of this array sets the pager's page count and each entry a tab title, so the
        // tab wiring depends on it.
        return AppProcess.coolingStageName(Activity_Sorting.this,mode);
    }

    /**
     * @param savedInstanceState - savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMainMenu();
        mDb = Database.getInstance(Activity_Sorting.this);
        // The MODE extra must be present: switching on a null enum below throws.
        mode = (Check_Cooking.Mode) getIntent().getSerializableExtra(MODE);
        mCoolingStage = getIntent().getStringExtra("cooling_stage");

        List<CheckConfig_Table_Checks> configRecord;
        DatabaseManager databaseManager = new DatabaseManager(Activity_Sorting.this);
        // Only the first config row is used; a null or empty result keeps the field defaults. Both
        // modes read the same four values from differently named records.
        switch (mode) {
            case COOK_TO_COOL:
                configRecord = databaseManager.getConfigRecord("CookCool");

                if (configRecord != null && configRecord.size() > 0) {

                    maximumCoolAtAmbientTime = configRecord.get(0).getMaximumCoolAtAmbientTime();
                    maximumCoolInChillerTime = configRecord.get(0).getMaximumCoolInChillerTime();
                    maximumCoolEndTemp = configRecord.get(0).getMaximumCoolEndTemp();
                    stageOneMaxTemp = configRecord.get(0).getStageOneMaximumCoolEndTemp();
                    Database.log("COOK_TO_COOL CONFIG=" + configRecord.get(0).toString() + " SIZE=" + configRecord.size());
                }
                break;
            case HOT_HOLD_TO_COOL:
                configRecord = databaseManager.getConfigRecord("HotHoldToCool");

                if (configRecord != null && configRecord.size() > 0) {
                    maximumCoolAtAmbientTime = configRecord.get(0).getMaximumCoolAtAmbientTime();
                    maximumCoolInChillerTime = configRecord.get(0).getMaximumCoolInChillerTime();
                    maximumCoolEndTemp = configRecord.get(0).getMaximumCoolEndTemp();
                    stageOneMaxTemp = configRecord.get(0).getStageOneMaximumCoolEndTemp();
                    Database.log("HOT_HOLD_TO_COOL CONFIG=" + configRecord.get(0).toString() + " SIZE=" + configRecord.size());
                }
                break;
            default:
                break;
        }

        // Minutes to milliseconds, e.g. a configured 45-minute ambient limit gives 2,700,000 ms;
        // the chiller placement code uses both values as they are.
        ambienttime = maximumCoolAtAmbientTime * 60000;
        stagetwochilller = maximumCoolInChillerTime * 60000;
        // Loads the lists and then builds the layout and pager, so it must follow the config read:
        // the chiller query uses maximumCoolEndTemp.
        getMeasureableItems();
    }

    /**
     * Loads recently cooked, chiller and ambient items for the department
     */
    private void getMeasureableItems() {
        Database db = Database.getInstance(this);
        int departmentId;
        // A cooling stage extra means the screen was opened for one tab, and that intent also
        // carries the department id.
        if (mCoolingStage != null)
            departmentId = getIntent().getExtras().getInt("deptid");
        else
            departmentId = getDepartmentId();
        // The casts need the database to return ArrayList instances, because the lists are later
        // changed in place.
        recentlyCooked = (ArrayList<MeasureableItem>) db.getRecentlyCookedItems(mode, departmentId);

        // Each recently cooked item starts unplaced and incomplete, with its current reading kept
        // as the cook end temperature.
        for (MeasureableItem m : recentlyCooked) {
            m.setCookEndTemp(m.getTemperature());
            m.setCompleted(false);
            m.setLocation(Check_Cooking.Location.UNPLACED);
            BluetoothController.log(m.toString());
        }

        // Chiller items are fetched with the end temperature limit, so a change to
        // maximumCoolEndTemp changes which items load here.
        inChiller = (ArrayList<MeasureableItem>) db.getItemsInChiller(mode, departmentId, maximumCoolEndTemp);

        ambient = (ArrayList<MeasureableItem>) db
                .getItemsInAmbientStorage(mode, departmentId);
        // Rebuilds the whole layout on every load, including after onDatabaseUpdate.
        gotMeasureableItems();
    }

    /**
     * Calls when activity come into focus
     */
    @Override
    protected void onResume() {
        super.onResume();
        AlertActivity.popUpActive = false;
        // Registered on the first resume after a start only, as onStop releases it.
        if (scanReceiver == null) {
            scanReceiver = new ScanReceiver();
            registerReceiver(scanReceiver, new IntentFilter("Broadcast_Scan"));
        }
        // A new timer on each resume; onStop ends it, so ticks are broadcast only while the screen
        // is started.
        startTimer(new TimeHandler());
    }

    /**
     * Calls when activity go idle state
     */
    @Override
    public void onStop() {
        super.onStop();
        // Released here rather than in onPause, so the timer and receiver stay active while the
        // screen is only partly covered.
        stopTimer();
        if (scanReceiver != null) {
            unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
    }

    /**
     * Reloads the items when the database is updated
     */
    @Override
    public void onDatabaseUpdate() {
        // Replaces all three lists from the database and rebuilds the pager, so list edits not yet
        // saved are lost.
        getMeasureableItems();
    }

    /**
     * Broadcast receiver to receiver Scan Result
     */
    private class ScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to MODE_MANUAL, so a scan broadcast without a mode also
            // dismisses the dialog.
            int mode = intent.getIntExtra("mode", MeasurementMode.MODE_MANUAL);
            if (mode == MeasurementMode.MODE_MANUAL) {
                // A manual-mode scan closes the open thermometer dialog found by the 'dialog' tag;
                // the cast expects that tag to hold a Fragment_Thermometer.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialog");
                if (fragment != null) {
                    ((Fragment_Thermometer) fragment).dismiss();
                }
            }
        }
    }

    /**
     * Sets the content view and wires the tabs and pager to the current lists; runs on create and
     * on every database update, each time with a new adapter.
     */
    private void gotMeasureableItems() {
        setContentView(R.layout.activity_sorting);
        // Modes other than these two leave the title unchanged.
        switch (mode) {
            case COOK_TO_COOL:
                setInfoTitle("Cook to Cooling");
                break;
            case HOT_HOLD_TO_COOL:
                setInfoTitle("Hot Hold to Cooling");
                break;
            default:
                break;
        }

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.pager);

        // Keep all views in memory to maintain data selections etc
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        final TextView[] views = {(TextView) findViewById(R.id.tab_one), (TextView) findViewById(R.id.tab_two), (TextView) findViewById(R.id.tab_three)};
        final View[] tabBottom = {findViewById(R.id.view_bottom_line_1), findViewById(R.id.view_bottom_line_2), findViewById(R.id.view_bottom_line_3)};

        // Only the first getCount() tab labels are filled, so there must be at most three section
        // names; the position stored as the tag lets one listener body serve every tab.
        for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
            final TextView view = views[i];
            view.setText(mSectionsPagerAdapter.getPageTitle(i));
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    mViewPager.setCurrentItem(position);
                }
            });
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected tab's underline gets the primary color; every other one is
                // reset to the neutral color.
                for (int i=0;i<tabBottom.length;i++){
                    tabBottom[i].setBackgroundColor(i==position? ContextCompat.getColor(Activity_Sorting.this,R.color.app_primary):ContextCompat.getColor(Activity_Sorting.this,R.color.cloud));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Open the tab of the requested cooling stage
        if (mCoolingStage != null) {
            // 'Ambient', ignoring case, opens tab 1; any other non-null stage opens the chiller
            // tab 2.
            if (mCoolingStage.equalsIgnoreCase("Ambient")) {
                mViewPager.setCurrentItem(1);
            } else {
                mViewPager.setCurrentItem(2);
            }
        }
    }

    /**
     * @param mMeasurableItems - list of ambient items
     */
    public void placeInAmbient(final ArrayList<MeasureableItem> mMeasurableItems) {
        // A new task per call; the task keeps the passed list and adds it to the ambient list when
        // it finishes.
        new SendServerAsynAmbient(Activity_Sorting.this, mMeasurableItems).execute();
    }

    /**
     * Async Task for Ambient
     */
    private class SendServerAsynAmbient extends AsyncTask<Void, Void, Map<String, Object>> {
        private Activity mActivity;
        private ProgressDialog mProgressDialog;
        private ArrayList<MeasureableItem> mMeasurableItems;

        public SendServerAsynAmbient(Activity mActivity, ArrayList<MeasureableItem> mMeasurableItems) {
            this.mActivity = mActivity;
            this.mMeasurableItems = mMeasurableItems;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancellable, so the user cannot act on the lists until onPostExecute dismisses
            // it.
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
            Map<String, Object> payloadMap = new HashMap<>();
            // One timestamp for the whole batch, so every item gets the same placed time.
            long time = System.currentTimeMillis();
            // Ambient deadline offset: a 30-minute limit gives 1,800,000 ms, added to each item's
            // measure update time to make its removal time.
            int ambientmax = maximumCoolAtAmbientTime * 60000;
            // A copy: the screen's lists are changed on the main thread only, in onPostExecute.
            ArrayList<MeasureableItem> placed = new ArrayList<>(getItemsInAmbient());
            for (final MeasureableItem m : mMeasurableItems) {

                String userId = Fragment_Login_Progress.getUserId(Activity_Sorting.this);
                m.setPlacedTime(time);
                // Removal is counted from the item's last measurement, not from now: measured 10
                // minutes ago with a 30-minute limit, it has 20 minutes left.
                m.setRemovalTime(ambientmax + m.getMeasureUpdateTime());
                m.setLocation(Check_Cooking.Location.AMBIENT);
                // Ambient placement clears all cool end data and the cool start reading and
                // thermometer, keeping only the start user.
                m.setCoolEndTime(null);
                m.setCoolEndTemp(null);
                m.setCoolEndThermometerId(null);
                m.setCoolEndUserId(null);
                m.setCoolStartTime(ISO8601DateFormat.format(0));
                m.setCoolStartTemp(null);
                m.setCoolStartUserId(userId);
                m.setCoolStartThermometerId(null);
                // A fresh key per item, used both as its uuid and as the server record key below.
                String pk = UUID.randomUUID().toString();
                m.setUuid(pk);
                int notificationMinutes = 0;
                Fragment_Thermometer.ThermalType thermalType = null;
                // The mode picks both the stage-one notification lead and the check type; other
                // modes leave thermalType null, and the next line needs it set.
                switch (mode) {
                    case COOK_TO_COOL:
                        notificationMinutes = CommonUtilities.getStageOneNotificationTime(Activity_Sorting.this);
                        thermalType = Fragment_Thermometer.ThermalType.COOK_TO_COOL;
                        break;
                    case HOT_HOLD_TO_COOL:
                        notificationMinutes = CommonUtilities.getHotHoldStageOneNotificationTime(Activity_Sorting.this);
                        thermalType = Fragment_Thermometer.ThermalType.HOT_HOLD_TO_COOL;
                        break;
                    default:
                        break;
                }
                int checkTypeId = thermalType.id;
                List<AvailableChecks> availableChecks = new DatabaseManager(mActivity).getAvailableChecks(checkTypeId);
                // The first available check of the type is used, or -1 when none is configured.
                int checkId = -1;
                if (availableChecks != null && availableChecks.size() > 0) {
                    checkId = availableChecks.get(0).getCheckId();
                }
                m.setCheckId(checkId);
                m.setCompleted(true);
                // Alert offset from the measure update: a 30-minute limit with a 5-minute lead
                // gives 1,500,000 ms, i.e. 25 minutes after the measurement.
                long from_time = ambientmax - ((notificationMinutes * 1000) * 60);
                // Schedules the alert only while that moment is still ahead; otherwise
                // notification id 0 marks that none exists, which the chiller tasks test with > 0
                // before cancelling.
                if (m.getMeasureUpdateTime() + from_time > System.currentTimeMillis()) {

                    int alarmId = AlarmReceiver.startAlert(Activity_Sorting.this, m.getName(),
                            from_time + m.getMeasureUpdateTime(), "Ambient", getDepartmentId());
                    Log.e("ambient notificaiton", "at " + DateUtil.prettyDate(Activity_Sorting.this, from_time + m.getMeasureUpdateTime(), true));
                    m.setNotificationId(alarmId);
                } else {
                    m.setNotificationId(0);
                }
                placed.add(m);
                // The whole ambient list is saved after each item.
                mDb.insertItemsIntoAmbientStorage(mode, placed);
                // Results are keyed by item name, so items sharing a name leave one entry and
                // responses.size() counts distinct names.
                payloadMap.put(m.getName(), Activity_Provision.createServerRecordToSend(mode.name(), m, Activity_Sorting.this, pk));
            }
            return payloadMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> responses) {
            super.onPostExecute(responses);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // The placed items move from the recently cooked list to the ambient list, resorted by
            // placed time.
            getItemsInAmbient().addAll(mMeasurableItems);
            getUnplacedItems().removeAll(mMeasurableItems);
            Collections.sort(getItemsInAmbient(), new MeasureableItem.ComparatorPlacedTime());
            // Encodes the outcome: -1 when a report asks for a device license (ending the loop),
            // -2 when a record was saved locally or a result is null, otherwise the number of
            // successful uploads; a Boolean false only logs.
            int successCount = 0;
            for (Map.Entry<String, Object> entry : responses.entrySet()) {
                if (entry.getValue() != null) {
                    if (entry.getValue() instanceof UploadResult) {
                        UploadResult resp = (UploadResult) entry.getValue();
                        if (resp.getReport().contains("device license is required")) {
                            successCount = -1;
                            break;
                        }
                        if (resp.getPayload() != null) {
                            // An upload after a locally saved entry keeps the -2.
                            if (resp.getPayload().isUploadSuccess() && successCount >= 0) {
                                successCount++;
                            }
                        }
                    } else if (entry.getValue() instanceof Boolean) {
                        if ((Boolean) entry.getValue()) {
                            successCount = -2;
                        } else {
                            Log.e("checks cache error", "error saving record locally");
                        }
                    }
                } else {
                    successCount = -2;
                }
            }
            // Fragments redraw from the updated lists before the ambient tab is shown.
            broadcastRefresh();
            mViewPager.setCurrentItem(1, true);
            // All uploaded gives the submitted toast; an empty item list gives an empty map, so 0
            // == 0 shows it too. Three items with two uploads reach the last branch and its
            // partial message.
            if (successCount == responses.size()) {
                Toast.makeText(mActivity, "Check submitted", Toast.LENGTH_LONG).show();
            } else if (successCount == -1) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                // The dialog can only be left through Refresh, which starts login again and closes
                // this screen.
                alertDialog.setTitle("Session expired!")
                        .setMessage(getResources().getString(R.string.error_processing_checks))
                        .setCancelable(false)
                        .setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Utils.startLoginForRefresh(Activity_Sorting.this);
                                Activity_Sorting.this.finish();
                            }
                        });
                AlertDialog alert = alertDialog.create();
                Utils.setDialogButtons(Activity_Sorting.this, alert, true, true, false);
            } else if (successCount == -2) {
                Toast.makeText(mActivity, "Checks saved locally and will be synced", Toast.LENGTH_LONG).show();
            } else if (successCount >= 0 && successCount < responses.size()) {
                Toast.makeText(Activity_Sorting.this, "Few checks saved locally and will be synced", Toast.LENGTH_LONG).show();
            }
            // Null while page 0 has not been instantiated.
            Fragment_Sorting_RecentlyCooked fragmentRecentlyCooked = (Fragment_Sorting_RecentlyCooked) mSectionsPagerAdapter
                    .getFragment(0);
            if (fragmentRecentlyCooked != null) {
                fragmentRecentlyCooked.clearSelection();
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions map directly to pager positions.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /*************
     * CookToCoolFragmentCallbacks
     *************/
    @Override
    public ArrayList<MeasureableItem> getItemsInFrige() {
        // Each getter returns the live list, not a copy, so callers' edits change this screen's
        // state.
        return inChiller;
    }

    @Override
    public ArrayList<MeasureableItem> getItemsInAmbient() {
        return ambient;
    }

    @Override
    public ArrayList<MeasureableItem> getUnplacedItems() {
        return recentlyCooked;
    }

    @Override
    public void registerListUpdateListener(CookToCoolFragment fragment) {
        updateListeners.add(fragment);
    }

    @Override
    public void unregisterListUpdateListener(CookToCoolFragment fragment) {
        updateListeners.remove(fragment);
    }

    /**
     * Called after each list change the tasks make; only registered fragments are redrawn.
     */
    private void broadcastRefresh() {
        for (CookToCoolFragment fragment : updateListeners) {
            fragment.refreshViews();
        }
    }

    /**
     * Retained only in source, so it is dropped at compile time; it marks the comingFrom fields of
     * the send tasks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface IncomingType {
    }

    /**
     * @param mMeasurableItems - list of Chiller items
     * @param comingFrom       - place in Ambient or from Recently Cooked
     */
    public void placeInChiller(final ArrayList<MeasureableItem> mMeasurableItems, int comingFrom) {
        // Process type strings other than these two do nothing.
        switch (AppProcess.getProcessType(Activity_Sorting.this)) {
            case "type_eu":
                placeInChiller_EU(mMeasurableItems, comingFrom);
                break;
            case "type_us":
                placeInChiller_US(mMeasurableItems, comingFrom);
                break;
        }
    }

    /**
     * Only the first item of the list is measured and placed, so the list must not be empty; the
     * thermometer dialog delivers the reading and all work happens in its callback.
     */
    public void placeInChiller_US(final ArrayList<MeasureableItem> mMeasurableItems, int comingFrom) {
        MeasureableItem m = mMeasurableItems.get(0);
        Fragment_Thermometer.ThermalType thermalType = null;
        // The table name stays COOK_TO_COOL unless the mode is HOT_HOLD_TO_COOL.
        String mTableName = "COOK_TO_COOL";
        switch (mode) {
            case COOK_TO_COOL:
                thermalType = Fragment_Thermometer.ThermalType.COOK_TO_COOL;
                break;
            case HOT_HOLD_TO_COOL:
                mTableName = "HOT_HOLD_TO_COOL";
                thermalType = Fragment_Thermometer.ThermalType.HOT_HOLD_TO_COOL;
                break;
            default:
                break;
        }
        // thermalType must be set by now, so the mode must be one of the two cases above.
        final int checkTypeId = thermalType.id;
        final String finalMTableName = mTableName;
        Fragment_Thermometer.call(Activity_Sorting.this, thermalType, m, new Fragment_Thermometer.ThermometerCallbacks() {
            @Override
            public void temperatureSet(Object tempObject) {
                // Results that are not Thermal are ignored; a Thermal result is cast to
                // MeasureableItem.
                if (tempObject instanceof Thermal) {
                    MeasureableItem item = (MeasureableItem) tempObject;
                    long time = System.currentTimeMillis();
                    item.setPlacedTime(time);

                    item.setCoolStartTime(ISO8601DateFormat.format(0));
                    item.setCoolStartTemp(item.getTemperature());
                    // An existing uuid is kept, so a re-measured item keeps its server key;
                    // getUuid must not return null here.
                    if (item.getUuid().isEmpty()) {
                        item.setUuid(UUID.randomUUID().toString());
                    }

                    String userId = Fragment_Login_Progress.getUserId(Activity_Sorting.this);
                    int measurementMode = MeasurementMode.getMeasurementMode(Activity_Sorting.this);
                    int thermometerId = findThermometerId(measurementMode);
                    item.setCoolStartUserId(userId);
                    // MODE_BLUETOOTH stores the paired device address as the serial number, with
                    // type id 2. MODE_MANUAL stores thermometer id -1, type 0 and no serial. Any
                    // other mode leaves the start thermometer fields unchanged.
                    switch (measurementMode) {
                        case MeasurementMode.MODE_BLUETOOTH:
                            Device device = new Device(Activity_Sorting.this);
                            item.setCoolStartThermometerId(thermometerId);
                            item.setCoolStartThermometerSerialNumber(device.getDeviceAddress());
                            item.setCoolStartThermometerTypeId(2);
                            break;
                        case MeasurementMode.MODE_MANUAL:
                            item.setCoolStartThermometerId(-1);
                            item.setCoolStartThermometerTypeId(0);
                            item.setCoolStartThermometerSerialNumber(null);
                            break;
                    }

                    List<AvailableChecks> availableChecks = new DatabaseManager(Activity_Sorting.this).getAvailableChecks(checkTypeId);
                    int checkId = -1;
                    if (availableChecks != null && availableChecks.size() > 0) {
                        checkId = availableChecks.get(0).getCheckId();
                    }
                    item.setCheckId(checkId);
                    // Three outcomes by reading, e.g. with an end limit of 5 and a stage-one limit
                    // of 21: 3 completes cooling, 15 goes to the chiller with deadlines, 30 stays
                    // put with its cool start cleared. The send task repeats both tests.
                    if (item.getTemperature() <= maximumCoolEndTemp) {
                        item.setCompleted(true);
                        item.setCoolEndTime(ISO8601DateFormat.format(0));
                        item.setCoolEndTemp(item.getTemperature());
                        item.setCoolEndUserId(userId);
                        // An item taken from ambient keeps its location.
                        if (comingFrom == Incoming_Recent) {
                            item.setLocation(Check_Cooking.Location.CHILLER);
                        }
                    } else if (item.getTemperature() <= stageOneMaxTemp) {
                        item.setCompleted(true);
                        item.setLocation(Check_Cooking.Location.CHILLER);
                        item.setCoolEndTime(null);
                        item.setCoolEndTemp(null);
                        item.setCoolEndThermometerId(null);
                        item.setCoolEndUserId(null);
                        switch (comingFrom) {
                            case Incoming_Ambient:
                                // From ambient, the time left is the stored removal time minus
                                // now.
                                stageoneTimeAmbient = item.getRemovalTime() - System.currentTimeMillis();
                                break;
                            case Incoming_Recent:
                                // From recent, the ambient deadline is computed as in
                                // placeInAmbient: measured 10 minutes ago with a 30-minute limit
                                // leaves 1,200,000 ms, and that removal time is stored.
                                stageoneTimeAmbient = ambienttime + item.getMeasureUpdateTime() - System.currentTimeMillis();
                                item.setRemovalTime(ambienttime + item.getMeasureUpdateTime());
                                break;
                        }

                        // The chiller deadline adds the chiller stage to the ambient time left: 20
                        // minutes left and 90 minutes of chiller gives now plus 110 minutes; a
                        // negative leftover shortens it.
                        item.setRemovalTimeChiller(stageoneTimeAmbient + stagetwochilller + System.currentTimeMillis());
                    } else {
                        // Too warm: the start reading is cleared, and the send task acts further
                        // only if a corrective action was recorded.
                        item.setCompleted(false);
                        item.setCoolStartTime(null);
                        item.setCoolStartTemp(null);
                    }
                    // Upload, list changes and dialogs all happen in the task; nothing is saved
                    // here.
                    new SendToServer_US(finalMTableName, item, Activity_Sorting.this, item.getUuid(), comingFrom).execute();
                }
            }
        });
    }

    /**
     * EU flow: every reading moves the item to the chiller with stage deadlines, with no
     * temperature test; as in the US flow only the first item is used.
     */
    public void placeInChiller_EU(final ArrayList<MeasureableItem> mMeasurableItems, int comingFrom) {
        MeasureableItem m = mMeasurableItems.get(0);
        Fragment_Thermometer.ThermalType thermalType = null;
        String mTableName = "COOK_TO_COOL";

        switch (mode) {
            case COOK_TO_COOL:
                thermalType = Fragment_Thermometer.ThermalType.COOK_TO_COOL;
                break;
            case HOT_HOLD_TO_COOL:
                mTableName = "HOT_HOLD_TO_COOL";
                thermalType = Fragment_Thermometer.ThermalType.HOT_HOLD_TO_COOL;
                break;
            default:
                break;
        }

        final int checkTypeId = thermalType.id;
        final String finalMTableName = mTableName;
        Fragment_Thermometer.call(Activity_Sorting.this, thermalType, m, new Fragment_Thermometer.ThermometerCallbacks() {
            @Override
            public void temperatureSet(Object tempObject) {
                if (tempObject instanceof Thermal) {
                    MeasureableItem item = (MeasureableItem) tempObject;
                    long time = System.currentTimeMillis();
                    item.setPlacedTime(time);

                    item.setCoolStartTime(ISO8601DateFormat.format(0));
                    item.setCoolStartTemp(item.getTemperature());
                    if (item.getUuid().isEmpty()) {
                        item.setUuid(UUID.randomUUID().toString());
                    }

                    String userId = Fragment_Login_Progress.getUserId(Activity_Sorting.this);
                    int measurementMode = MeasurementMode.getMeasurementMode(Activity_Sorting.this);
                    int thermometerId = findThermometerId(measurementMode);

                    item.setCoolStartUserId(userId);
                    switch (measurementMode) {
                        case MeasurementMode.MODE_BLUETOOTH:
                            Device device = new Device(Activity_Sorting.this);
                            item.setCoolStartThermometerId(thermometerId);
                            item.setCoolStartThermometerSerialNumber(device.getDeviceAddress());
                            item.setCoolStartThermometerTypeId(2);
                            break;
                        case MeasurementMode.MODE_MANUAL:
                            item.setCoolStartThermometerId(-1);
                            item.setCoolStartThermometerTypeId(0);
                            item.setCoolStartThermometerSerialNumber(null);
                            break;
                    }
                    List<AvailableChecks> availableChecks = new DatabaseManager(Activity_Sorting.this).getAvailableChecks(checkTypeId);
                    int checkId = -1;
                    if (availableChecks != null && availableChecks.size() > 0) {
                        checkId = availableChecks.get(0).getCheckId();
                    }
                    item.setCheckId(checkId);

                    item.setCompleted(true);
                    item.setLocation(Check_Cooking.Location.CHILLER);
                    item.setCoolEndTime(null);
                    item.setCoolEndTemp(null);
                    item.setCoolEndThermometerId(null);
                    item.setCoolEndUserId(null);
                    switch (comingFrom) {
                        case Incoming_Ambient:
                            stageoneTimeAmbient = item.getRemovalTime() - System.currentTimeMillis();
                            break;
                        case Incoming_Recent:
                            stageoneTimeAmbient = ambienttime + item.getMeasureUpdateTime() - System.currentTimeMillis();
                            item.setRemovalTime(ambienttime + item.getMeasureUpdateTime());
                            break;
                    }

                    item.setRemovalTimeChiller(stageoneTimeAmbient + stagetwochilller + System.currentTimeMillis());

                    // An item from recent is written through the ambient storage call with its new
                    // removal time before the upload.
                    if (comingFrom == Incoming_Recent){
                        mDb.insertItemsIntoAmbientStorage(mode, item);
                    }

                    new SendToServer_EU(finalMTableName, item, Activity_Sorting.this, item.getUuid(), comingFrom).execute();
                }
            }
        });
    }


    /**
     * US upload task: sends one item's record, then applies the same temperature outcomes to the
     * lists, alerts and storage, showing a dialog for each.
     */
    private class SendToServer_US extends AsyncTask<Void, Void, Map<String, Object>> {
        private ProgressDialog mProgressDialog;
        private Context mContext;
        private String mTableName;
        private String mUuid;
        private MeasureableItem mMeasurableItem;

        @IncomingType
        private int comingFrom;

        public SendToServer_US(String mTableName, MeasureableItem mMeasurableItem, Context mContext, String mUuid, int comingFrom) {
            this.mTableName = mTableName;
            this.mMeasurableItem = mMeasurableItem;
            this.mContext = mContext;
            this.mUuid = mUuid;
            this.comingFrom = comingFrom;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
            Map<String, Object> payloadMap = new HashMap<>();
            // A single entry keyed by item name, so responses.size() is 1 in onPostExecute.
            payloadMap.put(mMeasurableItem.getName(), Activity_Provision.createServerRecordToSend(mTableName, mMeasurableItem, mContext, mUuid));
            return payloadMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> responses) {
            super.onPostExecute(responses);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            // Same codes as the ambient task; with one entry only a successful upload gives 1,
            // while 0, -1 and -2 are all below responses.size().
            int successCount = 0;
            for (Map.Entry<String, Object> entry : responses.entrySet()) {
                if (entry.getValue() != null) {
                    if (entry.getValue() instanceof UploadResult) {
                        UploadResult resp = (UploadResult) entry.getValue();
                        if (resp.getReport().contains("device license is required")) {
                            successCount = -1;
                            break;
                        }
                        if (resp.getPayload() != null) {
                            if (resp.getPayload().isUploadSuccess()) {
                                successCount++;
                            }
                        }
                    } else if (entry.getValue() instanceof Boolean) {
                        if ((Boolean) entry.getValue()) {
                            successCount = -2;
                        } else {
                            Log.e("checks cache error", "error saving record locally");
                        }
                    }
                } else {
                    successCount = -2;
                }
            }
            // Cooling done: the stage alert is cancelled and the item leaves its source list, and
            // ambient storage when it came from there; it is not added to the chiller.
            if (mMeasurableItem.getTemperature() <= maximumCoolEndTemp) {

                // The cast needs the item to be a Check_Cooking.
                AlarmReceiver.cancelNotification(Activity_Sorting.this, ((Check_Cooking) mMeasurableItem).getNotificatonId());

                switch (comingFrom) {
                    case Incoming_Recent:
                        getUnplacedItems().remove(mMeasurableItem);
                        break;
                    case Incoming_Ambient:
                        getItemsInAmbient().remove(mMeasurableItem);
                        mDb.deleteItemsFromAmbientStorage(mode, mMeasurableItem);
                        break;
                }
                broadcastRefresh();
                Log.e("Cooling", "stage: " + mMeasurableItem.getLocation().name() + ", completed");

                // cooling end temperature reached, the item can directly be removed from the list
                alertDialog
                        .setMessage("Cooling of " + mMeasurableItem.getName() + " is complete and it can be removed from Chiller." +
                                (successCount == -1 ? "Session expired" :
                                        (successCount < responses.size() ? "Check saved locally and will be synced" : "")))
                        .setCancelable(false)
                        .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = alertDialog.create();
                Utils.setDialogButtons(Activity_Sorting.this, alert, true, false, false);
            } else if (mMeasurableItem.getTemperature() <= stageOneMaxTemp) {

                // Stage-two lead in minutes by mode; other modes keep 0, putting the alert at the
                // chiller deadline itself.
                int chillerTime = 0;
                switch (mode) {
                    case COOK_TO_COOL:
                        chillerTime = CommonUtilities.getStageTwoNotificationTime(Activity_Sorting.this);
                        break;
                    case HOT_HOLD_TO_COOL:
                        chillerTime = CommonUtilities.getHotHoldStageTwoNotificationTime(Activity_Sorting.this);
                        break;
                }

                String messageString = "";
                int notificatonId = ((Check_Cooking) mMeasurableItem).getNotificatonId();
                // 0 means no alert was set, so only positive ids are cancelled.
                if (notificatonId > 0) {
                    AlarmReceiver.cancelNotification(Activity_Sorting.this, notificatonId);
                }
                // A 10-minute lead gives 600,000 ms: with the chiller deadline 110 minutes away,
                // the alert is set 100 minutes from now; with under 10 minutes left none is set
                // and the id becomes 0.
                long fromTime = chillerTime * 1000 * 60;
                if (mMeasurableItem.getRemovalTimeChiller() - (fromTime) - System.currentTimeMillis() > 0) {
                    int alarmId = AlarmReceiver.startAlert(Activity_Sorting.this, mMeasurableItem.getName(),
                            mMeasurableItem.getRemovalTimeChiller() - fromTime, "Chiller", getDepartmentId());
                    mMeasurableItem.setNotificationId(alarmId);
                } else {
                    mMeasurableItem.setNotificationId(0);
                }

                // Removes from the ambient list whatever the source, then saves the whole chiller
                // list before sorting it by placed time.
                getItemsInAmbient().remove(mMeasurableItem);
                getItemsInFrige().add(mMeasurableItem);
                mDb.insertItemsIntoChiller(mode, getItemsInFrige());
                Collections.sort(getItemsInFrige(), new MeasureableItem.ComparatorPlacedTime());
                // Formats the ambient leftover plus the chiller stage as minutes and leftover
                // seconds: 6,630,000 ms gives '110 min, 30 sec'; -65,000 gives '-1 min, -5 sec'
                // and -30,000 gives '0 min, -30 sec'.
                messageString =
                        String.format(Locale.UK, "%d min, %d sec",
                                TimeUnit.MILLISECONDS.toMinutes(stageoneTimeAmbient + stagetwochilller),
                                TimeUnit.MILLISECONDS.toSeconds(stageoneTimeAmbient + stagetwochilller) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(stageoneTimeAmbient + stagetwochilller)));

                // The formatted time only drives this minus-sign test; the message shown never
                // contains it.
                if (!messageString.contains("-")) {
                    messageString = mMeasurableItem.getName() + " has been uploaded and placed in Chiller." +
                            (successCount == -1 ? "Session expired" :
                                    (successCount < responses.size() ? "Check saved locally and will be synced" : ""));
                } else {
                    messageString = ("Cooling for " + mMeasurableItem.getName() + " ran out of time!.");
                }

                Log.e("Cooling", "stage: " + mMeasurableItem.getLocation().name() + ", shift to chiller");
                alertDialog.setMessage(messageString).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                broadcastRefresh();
                mViewPager.setCurrentItem(2, true);
                AlertDialog alert = alertDialog.create();
                Utils.setDialogButtons(Activity_Sorting.this, alert, true, false, false);
            } else if (!mMeasurableItem.getCorrectiveAction().isEmpty()) {
                // A positive timeout keeps the item in ambient; otherwise the item is discarded.
                if (mMeasurableItem.getTimeoutMinutes() > 0) {
                    // When the time still left exceeds getTimeoutMinutes(), the removal time
                    // becomes now plus that value; otherwise the deadline is kept.
                    if (mMeasurableItem.getRemovalTime() - System.currentTimeMillis() > mMeasurableItem.getTimeoutMinutes()) {
                        // recalculate removal time
                        long removalTime = System.currentTimeMillis() + mMeasurableItem.getTimeoutMinutes();
                        mMeasurableItem.setRemovalTime(removalTime);

                        // Removing and re-adding puts the item last for the save; the sort
                        // afterwards orders the in-memory list by placed time.
                        getItemsInAmbient().remove(mMeasurableItem);
                        getItemsInAmbient().add(mMeasurableItem);
                        mDb.insertItemsIntoAmbientStorage(mode, getItemsInAmbient());
                        Collections.sort(getItemsInAmbient(), new MeasureableItem.ComparatorPlacedTime());
                        broadcastRefresh();

                        // For example 150,000 ms left shows '2 min, 30 sec'.
                        long diff = mMeasurableItem.getRemovalTime() - System.currentTimeMillis();
                        String timeString =
                                String.format(Locale.UK, "%d min, %d sec",
                                        TimeUnit.MILLISECONDS.toMinutes(diff),
                                        TimeUnit.MILLISECONDS.toSeconds(diff) -
                                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff)));

                        alertDialog
                                .setMessage("Corrective action " + mMeasurableItem.getCorrectiveAction().toUpperCase() + " is applied on " + mMeasurableItem.getName() + ".\n" +
                                        "Item has " + timeString + " left.")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        AlertDialog alert = alertDialog.create();
                        Utils.setDialogButtons(Activity_Sorting.this, alert, true, false, false);
                    } else {
                        // Same list move and save, without touching the deadline or showing a
                        // dialog.
                        getItemsInAmbient().remove(mMeasurableItem);
                        getItemsInAmbient().add(mMeasurableItem);
                        mDb.insertItemsIntoAmbientStorage(mode, getItemsInAmbient());
                        Collections.sort(getItemsInAmbient(), new MeasureableItem.ComparatorPlacedTime());
                        ToastClass.showToastAtBottom(Activity_Sorting.this,
                                "Corrective action " + mMeasurableItem.getCorrectiveAction() + " applied on " + mMeasurableItem.getName());
                    }
                    // Cancels the item's alert in both timeout cases.
                    AlarmReceiver.cancelNotification(Activity_Sorting.this, ((Check_Cooking) mMeasurableItem).getNotificatonId());
                } else {
                    // Discard: alert cancelled, item dropped from the ambient list and its storage
                    // row deleted.
                    AlarmReceiver.cancelNotification(Activity_Sorting.this, ((Check_Cooking) mMeasurableItem).getNotificatonId());
                    getItemsInAmbient().remove(mMeasurableItem);
                    mDb.deleteItemsFromAmbientStorage(mode, mMeasurableItem);
                    broadcastRefresh();

                    String messageString = mMeasurableItem.getName() + " discarded with corrective action " + mMeasurableItem.getCorrectiveAction().toUpperCase();
                    // Any outcome other than a successful upload adds the locally-saved note.
                    alertDialog
                            .setMessage(successCount < responses.size() ? messageString + "\nCheck saved locally and will be synced." : messageString)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = alertDialog.create();
                    Utils.setDialogButtons(Activity_Sorting.this, alert, true, false, false);
                }
            }

            // Clears the recently cooked selection in every outcome, including when no branch
            // above ran.
            Fragment_Sorting_RecentlyCooked fragmentRecentlyCooked = (Fragment_Sorting_RecentlyCooked) mSectionsPagerAdapter
                    .getFragment(0);
            if (fragmentRecentlyCooked != null) {
                fragmentRecentlyCooked.clearSelection();
            }
        }
    }

    /*****
     * Async Task to update status to server
     */
    private class SendToServer_EU extends AsyncTask<Void, Void, Map<String, Object>> {
        private ProgressDialog mProgressDialog;
        private Context mContext;
        private String mTableName;
        private String mUuid;
        private MeasureableItem mMeasurableItem;

        @IncomingType
        private int comingFrom;

        public SendToServer_EU(String mTableName, MeasureableItem mMeasurableItem, Context mContext, String mUuid, int comingFrom) {
            this.mTableName = mTableName;
            this.mMeasurableItem = mMeasurableItem;
            this.mContext = mContext;
            this.mUuid = mUuid;
            this.comingFrom = comingFrom;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
            Map<String, Object> payloadMap = new HashMap<>();
            payloadMap.put(mMeasurableItem.getName(), Activity_Provision.createServerRecordToSend(mTableName, mMeasurableItem, mContext, mUuid));
            return payloadMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> responses) {
            super.onPostExecute(responses);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            int successCount = 0;
            for (Map.Entry<String, Object> entry : responses.entrySet()) {
                if (entry.getValue() != null) {
                    if (entry.getValue() instanceof UploadResult) {
                        UploadResult resp = (UploadResult) entry.getValue();
                        if (resp.getReport().contains("device license is required")) {
                            successCount = -1;
                            break;
                        }
                        if (resp.getPayload() != null) {
                            if (resp.getPayload().isUploadSuccess()) {
                                successCount++;
                            }
                        }
                    } else if (entry.getValue() instanceof Boolean) {
                        if ((Boolean) entry.getValue()) {
                            successCount = -2;
                        } else {
                            Log.e("checks cache error", "error saving record locally");
                        }
                    }
                } else {
                    successCount = -2;
                }
            }
            // Unlike the US task, no temperature test: every item ends in the chiller with a
            // stage-two alert.
            int chillerTime = 0;
            switch (mode) {
                case COOK_TO_COOL:
                    chillerTime = CommonUtilities.getStageTwoNotificationTime(Activity_Sorting.this);
                    break;
                case HOT_HOLD_TO_COOL:
                    chillerTime = CommonUtilities.getHotHoldStageTwoNotificationTime(Activity_Sorting.this);
                    break;
            }
            String messageString = "";
            int notificatonId = ((Check_Cooking) mMeasurableItem).getNotificatonId();
            // Positive ids only; 0 marks that no alert exists.
            if (notificatonId > 0) {
                AlarmReceiver.cancelNotification(Activity_Sorting.this, notificatonId);
            }
            // The alert goes at the chiller deadline minus the lead, only while that moment is
            // still ahead.
            long fromTime = chillerTime * 1000 * 60;
            if (mMeasurableItem.getRemovalTimeChiller() - (fromTime) - System.currentTimeMillis() > 0) {
                int alarmId = AlarmReceiver.startAlert(Activity_Sorting.this, mMeasurableItem.getName(),
                        mMeasurableItem.getRemovalTimeChiller() - fromTime, "Chiller", getDepartmentId());
                mMeasurableItem.setNotificationId(alarmId);
            } else {
                mMeasurableItem.setNotificationId(0);
            }
            // Drops the item from the in-memory list it came from.
            switch (comingFrom) {
                case Incoming_Recent:
                    getUnplacedItems().remove(mMeasurableItem);
                    break;
                case Incoming_Ambient:
                    getItemsInAmbient().remove(mMeasurableItem);
                    break;
            }

            getItemsInFrige().add(mMeasurableItem);
            // The whole chiller list is saved before it is sorted by placed time.
            mDb.insertItemsIntoChiller(mode, getItemsInFrige());
            Collections.sort(getItemsInFrige(), new MeasureableItem.ComparatorPlacedTime());
            // Same minus-sign test on the ambient leftover plus chiller stage as in the US task.
            messageString =
                    String.format(Locale.UK, "%d min, %d sec",
                            TimeUnit.MILLISECONDS.toMinutes(stageoneTimeAmbient + stagetwochilller),
                            TimeUnit.MILLISECONDS.toSeconds(stageoneTimeAmbient + stagetwochilller) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(stageoneTimeAmbient + stagetwochilller)));

            if (!messageString.contains("-")) {
                messageString = mMeasurableItem.getName() + " has been uploaded and placed in Chiller." +
                        (successCount == -1 ? "Session expired" :
                                (successCount < responses.size() ? "Check saved locally and will be synced" : ""));
            } else {
                messageString = ("Cooling for " + mMeasurableItem.getName() + " ran out of time!.");
            }

            Log.e("Cooling", "stage: " + mMeasurableItem.getLocation().name() + ", shift to chiller");
            alertDialog.setMessage(messageString).setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            broadcastRefresh();
            mViewPager.setCurrentItem(2, true);
            AlertDialog alert = alertDialog.create();
            Utils.setDialogButtons(Activity_Sorting.this, alert, true, false, false);

            Fragment_Sorting_RecentlyCooked fragmentRecentlyCooked = (Fragment_Sorting_RecentlyCooked) mSectionsPagerAdapter
                    .getFragment(0);
            if (fragmentRecentlyCooked != null) {
                fragmentRecentlyCooked.clearSelection();
            }
        }
    }

    /****
     * Pager Adapter for tab view
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Maps positions to the live pages, so getFragment can return them.
         */
        SparseArray<Fragment> fragmentList = new SparseArray<Fragment>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Runs only when the fragment manager holds no page for the position; each new page is
         * recorded for getFragment and also kept in the activity's fragment field.
         */
        @Override
        public Fragment getItem(int position) {

            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    fragment = new Fragment_Sorting_RecentlyCooked();
                    fragmentList.put(position, fragment);
                    break;
                case 1:
                    fragment = new Fragment_Sorting_Ambient();
                    fragmentList.put(position, fragment);
                    break;
                case 2:
                    fragment = new Fragment_Sorting_InChiller();
                    fragmentList.put(position, fragment);
                    break;
            }
            // A position beyond 2 returns the page built last.
            return fragment;
        }

        @Override
        public int getCount() {
            // Asks AppProcess for the names on each call, so mode must be set before the pager is
            // built.
            return getSectionNames().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getSectionNames()[position];
        }

        /**
         * Returns null until that position's page is instantiated; callers check for null.
         */
        public Fragment getFragment(int position) {
            return fragmentList.get(position);
        }

        /**
         * Also records pages the fragment manager already holds (after a configuration change or a
         * new adapter), for which getItem is not called.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Recording here as well as in getItem keeps getFragment pointing at the page actually
            // shown.
            Fragment page = (Fragment) super.instantiateItem(container, position);
            fragmentList.put(position, page);
            return page;
        }

    }


}
