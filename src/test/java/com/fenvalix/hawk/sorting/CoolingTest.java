/*
 * Robolectric tests that drive Activity_Sorting through cook-to-cool and hot-hold-to-cool. cook
 * saves an item the way the cooking check does, and open starts the screen. pick clicks a tab,
 * items by name and a button, and measure types a reading into the thermometer dialog. alarm fires
 * the next AlarmManager alarm and runs CoolingNotificationService; fire also opens the screen from
 * the notification. Results are read from the sent records through records(name). The alarm helper
 * leaves the fired alarm's time in trigger for the caller to compare. fresh runs around every
 * test.
 */
package com.fenvalix.hawk.sorting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.CheckConfig_Table_Checks;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.model.Check_Cooking.Mode;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.receiver.CoolingNotificationService;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.jalnevio.comark.AlertActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CoolingTest {
    /**
     * One minute in milliseconds, used for the 90-, 20-, 30- and 15-minute gaps checked below.
     */
    private static final long MIN = 60000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Written by alarm() each time it fires an alarm, so it always holds the most recent one;
     * callers that need an earlier value copy it first.
     */
    private long trigger;

    @Before
    @After
    public void fresh() {
        OpenHelperManager.setHelper(null);
        Site.closeScreens();
        // Running AsyncTask work inline makes background saves finish before the next click or
        // assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void cookToCoolEu() throws Exception {
        // Under a "gb" licence the two alert titles name the locations, ambient then chiller.
        cool(Mode.COOK_TO_COOL, Mode.COOKING, "gb", "Ambient Cooling Alert!", "Chiller Cooling Alert!");
    }

    @Test
    public void hotHoldToCoolUs() throws Exception {
        // Under a "us" licence the titles name the first and second cooling periods instead.
        cool(Mode.HOT_HOLD_TO_COOL, Mode.HOT_HOLD, "us", "1st Period Cooling Alert!", "2nd Period Cooling Alert!");
    }

    /**
     * An item cooked (or hot held) is placed in ambient; its alarm's notification opens the ambient
     * tab, where it goes into the chiller at 15; the chiller alarm's notification opens the chiller
     * tab, where 4 (at or below the end temperature 5) completes it.
     */
    private void cool(Mode mode, Mode cooked, String country, String alert1, String alert2) throws Exception {
        Site.license(country);
        Site.logIn(1);
        // The item's cooking or hot-hold save is its first record, so the three sorting steps
        // below produce records 1 to 3.
        String name = cook(cooked);
        // Section 10 and the mode pick the department and flow whose recently cooked items the
        // screen lists.
        Activity_Sorting a = open(new Intent(app, Activity_Sorting.class).putExtra("section_id", 10).putExtra("mode", mode));
        pick(a, 0, R.id.place_in_ambient, name);
        a = fire(alert1, 1);
        // Copied now because firing the chiller alarm later overwrites trigger.
        long ambientAlarm = trigger;
        pick(a, 1, R.id.place_in_chiller, name);
        measure(a, "15");
        a = fire(alert2, 2);
        pick(a, 2, R.id.measure_temp, name);
        measure(a, "4");
        // Completion must clear the item from the screen's chiller list, from the stored chiller
        // rows and from the scheduled alarms.
        assertTrue(a.getItemsInFrige().isEmpty());
        assertTrue(Database.getInstance(app).getItemsInChiller(mode, 10, 5).isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        List<JSONObject> r = records(name);
        assertEquals(4, r.size());
        // Record 0 is the cooking save; the ambient placement, chiller placement and final reading
        // all go to the mode's own table.
        for (int i = 1; i < 4; i++) assertEquals(mode.toString(), r.get(i).getString("tableName"));
        JSONObject amb = r.get(1).getJSONObject("payload"), ch = r.get(2).getJSONObject("payload"),
                end = r.get(3).getJSONObject("payload");
        assertEquals("AMBIENT", amb.getString("location"));
        // Ambient removal is due 90 minutes after the last measurement. For example, measured at
        // T, removal is T+90 min and the ambient alarm fires 20 minutes earlier, at T+70 min.
        assertEquals(90 * MIN, amb.getLong("removalTime") - amb.getLong("measureUpdateTime"));
        assertEquals(amb.getLong("removalTime") - 20 * MIN, ambientAlarm);
        assertEquals("CHILLER", ch.getString("location"));
        assertEquals(15, ch.getDouble("coolStartTemp"), 0);
        // The chiller removal time is another 90 minutes after the ambient one, allowed to differ
        // by one second.
        assertEquals(amb.getLong("removalTime") + 90 * MIN, ch.getLong("removalTimeChiller"), 1000);
        // Here trigger is the chiller alarm's time, and it too leads removal by 20 minutes.
        assertEquals(ch.getLong("removalTimeChiller") - 20 * MIN, trigger);
        assertEquals(4, end.getDouble("coolEndTemp"), 0);
        assertTrue(end.getBoolean("completed"));
    }

    /** US ambient readings: at or below the end temperature completes, above stage one asks for a corrective action. */
    @Test
    public void usStageRules() throws Exception {
        Site.license("us");
        Site.logIn(1);
        String cold = cook(Mode.COOKING), hot = cook(Mode.COOKING);
        Activity_Sorting a = open(new Intent(app, Activity_Sorting.class).putExtra("section_id", 10).putExtra("mode", Mode.COOK_TO_COOL));
        pick(a, 0, R.id.place_in_ambient, cold, hot);
        // Each placed item gets its own alarm.
        assertEquals(2, alarms.getScheduledAlarms().size());

        pick(a, 1, R.id.place_in_chiller, cold);
        // A US reading of 4 in ambient, at or below the end temperature, completes the item
        // without a chiller stage.
        measure(a, "4");
        pick(a, 1, R.id.place_in_chiller, hot);
        // A reading of 30 is above stage one and opens the corrective action list; choosing item 1
        // is recorded as "Discard" below.
        measure(a, "30");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(a.getItemsInAmbient().isEmpty() && a.getItemsInFrige().isEmpty());
        assertTrue(Database.getInstance(app).getItemsInAmbientStorage(Mode.COOK_TO_COOL, 10).isEmpty());
        // Completing one item and discarding the other must cancel both alarms.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Index 2 is each item's reading, after its cooking save and its ambient placement.
        JSONObject done = records(cold).get(2).getJSONObject("payload"), gone = records(hot).get(2).getJSONObject("payload");
        assertTrue(done.getBoolean("completed"));
        assertEquals(4, done.getDouble("coolEndTemp"), 0);
        assertFalse(gone.getBoolean("completed"));
        assertEquals("Discard", gone.getString("correctiveAction"));
    }

    /** Turned, then a dialog-style screen over it and gone: a placed item leaves the selection; one scan receiver. */
    @Test
    public void placedItemLeavesTheSelectionAfterRotation() throws Exception {
        Site.logIn(1);
        String rice = cook(Mode.COOKING), peas = cook(Mode.COOKING);
        Activity_Sorting a = open(new Intent(app, Activity_Sorting.class).putExtra("section_id", 10).putExtra("mode", Mode.COOK_TO_COOL));
        // Recreating the screen stands for a rotation; the pause and resume stand for a
        // dialog-style screen opening over it and closing.
        a = Site.controller(a).recreate().get();
        Site.controller(a).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        pick(a, 0, R.id.place_in_ambient, rice);
        pick(a, 0, R.id.place_in_ambient, peas);
        // Had rice stayed selected, placing peas would place rice again and give it a third
        // record; two means it left the selection.
        assertEquals(2, records(rice).size());
        // Recreating and resuming must not leave more than one scan receiver registered for the
        // screen.
        assertEquals(1, Site.receivers(Activity_Sorting.class).size());
    }

    /** A chiller item with no removal time stored (a row from before that column) is chosen, given a timed action, then cooled. */
    @Test
    public void chillerItemWithoutRemovalTime() throws Exception {
        Site.logIn(1);
        DatabaseManager dm = new DatabaseManager(app);
        CheckConfig_Table_Checks config = dm.getConfigRecord("CookCool").get(0);
        // Action 1 carries a 30-minute timeout and action 2 none; clicking item 0 below chooses
        // the timed one.
        config.setCorrectiveActions("[{\"id\":1,\"text\":\"Chill faster\",\"timeoutMinutes\":30},{\"id\":2,\"text\":\"Discard\"}]");
        dm.addConfigItem(config);
        Check_Cooking soup = new Check_Cooking();
        soup.setName("Soup " + UUID.randomUUID());
        soup.setTemperature(15.0);
        soup.setDepartmentId(10);
        soup.setUuid(UUID.randomUUID().toString());
        soup.setMeasureUpdateTime(System.currentTimeMillis());
        soup.setLastChecked(System.currentTimeMillis());
        soup.setPlacedTime(System.currentTimeMillis());
        soup.setLocation(Check_Cooking.Location.CHILLER);
        // The soup goes straight into the chiller rows with no chiller removal time, and without a
        // cooking save.
        Database.getInstance(app).insertItemsIntoChiller(Mode.COOK_TO_COOL, new ArrayList<>(Collections.singletonList(soup)));
        Activity_Sorting a = open(new Intent(app, Activity_Sorting.class).putExtra("section_id", 10).putExtra("mode", Mode.COOK_TO_COOL));
        pick(a, 2, R.id.measure_temp, soup.getName());
        // A reading of 8 does not complete the soup and brings up the corrective action list.
        measure(a, "8");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The timed action sets the chiller removal time to now plus 30 minutes, within five
        // seconds.
        assertEquals(System.currentTimeMillis() + 30 * MIN, a.getItemsInFrige().get(0).getRemovalTimeChiller(), 5000);
        pick(a, 2, R.id.measure_temp, soup.getName());
        measure(a, "4");
        assertTrue(a.getItemsInFrige().isEmpty());
        // With no cooking save for the soup, its second record is already the completing reading.
        JSONObject end = records(soup.getName()).get(1).getJSONObject("payload");
        assertTrue(end.getBoolean("completed"));
        assertEquals(4, end.getDouble("coolEndTemp"), 0);
    }

    /** Many items placed in ambient at once (120 reminders, 999 request codes): each has its own reminder. */
    @Test
    public void eachPlacedItemHasItsOwnReminder() throws Exception {
        Site.logIn(1);
        String[] names = new String[120];
        for (int i = 0; i < names.length; i++) names[i] = cook(Mode.COOKING);
        Activity_Sorting a = open(new Intent(app, Activity_Sorting.class).putExtra("section_id", 10).putExtra("mode", Mode.COOK_TO_COOL));
        pick(a, 0, R.id.place_in_ambient, names);
        Set<String> reminded = new HashSet<>();
        // Each alarm's saved intent carries the item name; 120 distinct names means no item's
        // alarm replaced another's.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            reminded.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("name"));
        assertEquals(names.length, reminded.size());
    }

    /** Saved by the cooking (or hot-hold) check's own save code. */
    private String cook(Mode mode) {
        Check_Cooking c = new Check_Cooking();
        c.setName("Rice " + UUID.randomUUID());
        c.setTemperature(80.0);
        c.setDepartmentId(10);
        c.setUuid(UUID.randomUUID().toString());
        c.setMeasureUpdateTime(System.currentTimeMillis());
        c.setLastChecked(System.currentTimeMillis());
        // updateRecents with "NEW" is the path the cooking check's save takes, which also produces
        // the item's first sent record.
        Database.getInstance(app).updateRecents(new ArrayList<>(Collections.singletonList(c)), mode, "NEW");
        return c.getName();
    }

    private Activity_Sorting open(Intent i) {
        Activity_Sorting a = Site.open(Activity_Sorting.class, i);
        return a;
    }

    /** With 15 stored for stage one, the ambient alarm and its text; one popup until the screen resumes. */
    @Test
    public void siteNotificationTimeAndOnePopupUntilTheScreenResumes() throws Exception {
        Site.logIn(1);
        // Storing 15 for stage one shortens the 20-minute lead seen in cool to 15 minutes.
        CommonUtilities.setStageOneNotificationTime(app, 15);
        String rice = cook(Mode.COOKING), peas = cook(Mode.COOKING);
        Activity_Sorting a = open(new Intent(app, Activity_Sorting.class).putExtra("section_id", 10).putExtra("mode", Mode.COOK_TO_COOL));
        pick(a, 0, R.id.place_in_ambient, rice, peas);
        // The first alarm both posts the notification and pops up AlertActivity, and its text
        // names the 15-minute lead.
        Notification n = alarm("Ambient Cooling Alert!", true);
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).endsWith(" in the next 15 minute(s)"));
        // With the lead set to 15, the ambient alarm fires 15 minutes before rice's removal time,
        // within one second.
        assertEquals(records(rice).get(1).getJSONObject("payload").getLong("removalTime") - 15 * MIN, trigger, 1000);
        // The second item's alarm still posts its notification, but no popup opens because one is
        // already up and the screen has not resumed since.
        alarm("Ambient Cooling Alert!", false);
    }

    /**
     * The next alarm fires its service: it posts the notification and, unless a popup is up since
     * the screen last resumed, starts AlertActivity, which shows the same title and text.
     */
    private Notification alarm(String title, boolean popup) {
        // peekNextScheduledAlarm gives the earliest alarm without removing it; fireAlarm below
        // sends its operation.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        trigger = alarm.triggerAtTime;
        // Clearing earlier services and activities means whatever is started next comes from this
        // alarm alone.
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearNextStartedActivities();
        alarms.fireAlarm(alarm);
        Intent service = shadowOf(app).getNextStartedService();
        // The alarm's service intent carries the department of the section the item was placed
        // from.
        assertEquals(10, service.getIntExtra("deptid", -1));
        // Cancelling older notifications makes index 0 below the one this service run posts.
        nm.cancelAll();
        // handleIntent runs the service on this thread, so its notification and any popup exist
        // before the checks.
        Robolectric.buildIntentService(CoolingNotificationService.class, service).create().handleIntent();
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(popup, started != null);
        if (popup) {
            Robolectric.buildActivity(AlertActivity.class, started).setup();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(title, shadowOf(d).getTitle().toString());
            assertEquals(n.extras.getString(Notification.EXTRA_TEXT), shadowOf(d).getMessage().toString());
        }
        return n;
    }

    /** The next alarm (with its popup); the notification it posts opens the screen on the given tab. */
    private Activity_Sorting fire(String title, int tab) {
        Notification n = alarm(title, true);
        // The notification opens a stack of intents; the last one is the sorting screen, opened
        // here to check which tab it selects.
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        Activity_Sorting a = open(stack[stack.length - 1]);
        assertEquals(tab, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        return a;
    }

    /** Clicks the tab, the items by name, then the button. */
    private void pick(Activity_Sorting a, int tab, int button, String... names) {
        // Tab buttons 0 to 2 match the recently cooked, ambient and chiller fragments listed next.
        a.findViewById(new int[]{R.id.tab_one, R.id.tab_two, R.id.tab_three}[tab]).performClick();
        Class<?> page = new Class<?>[]{Fragment_Sorting_RecentlyCooked.class, Fragment_Sorting_Ambient.class,
                Fragment_Sorting_InChiller.class}[tab];
        // Only the fragment for the chosen tab is clicked; the other pages are skipped.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!page.isInstance(f)) continue;
            ListView l = f.getView().findViewById(android.R.id.list);
            for (String name : names)
                for (int i = 0; i < l.getAdapter().getCount(); i++)
                    if (((MeasureableItem) l.getAdapter().getItem(i)).getName().equals(name))
                        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
            f.getView().findViewById(button).performClick();
            // Idling lets the button's work and any dialog it opens finish before the caller
            // continues.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Types the reading into the thermometer dialog and records it. */
    private void measure(Activity_Sorting a, String temp) {
        // The thermometer dialog is the fragment tagged "dialog", so a reading must have been
        // asked for beforehand.
        Dialog d = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((EditText) d.findViewById(R.id.current_temp)).setText(temp);
        d.findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<JSONObject> records(String name) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : Site.records())
            if (name.equals(r.getJSONObject("payload").optString("name"))) list.add(r);
        return list;
    }
}
