/*
 * Robolectric tests for Activity_Measuring in its cooking, reheat, cold hold and hot hold modes,
 * opened with section 10 and a Mode extra. Each test logs in user 1, and the helpers chain: pick()
 * opens the item list, choose() filters it to one item and taps it with touch events, and enter()
 * types a reading into the thermometer dialog and presses OK. Outcomes are checked in three
 * places: the Check_Cooking row read through the DAO, the icon on the item's row in the recent or
 * current list, and the payload the server stored. AsyncTasks run inline and the main looper is
 * drained after each step, so every action has settled before the next.
 */
package com.fenvalix.hawk.measuring;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.CheckConfig_Cooking;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.model.Check_Cooking.Mode;
import com.fenvalix.hawk.database.model.Product;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

/** Cooking, reheat, hot and cold hold: Activity_Measuring opened as Fragment_Checks opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MeasuringTest {
    private final DatabaseManager dm = new DatabaseManager(RuntimeEnvironment.getApplication());

    @Before
    @After
    public void freshHelper() {
        // Clears the static ORMLite helper and closes leftover screens before and after each test,
        // so no database or activity carries over.
        OpenHelperManager.setHelper(null);
        Site.closeScreens();
    }

    @Before
    public void loggedIn() {
        Site.logIn(1);
        // AsyncTask work runs on the calling thread, so saves and uploads finish within the test's
        // own steps.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void cooking() throws Exception {
        // Each reading sits exactly on its mode's limit; limitsPerMode shows that 0.1 past it
        // fails, for example 75 passes for reheat while 74.9 asks for an action.
        checkInRange(Mode.COOKING, "Cooking", "Check_Cooking", "75");
    }

    @Test
    public void reheat() throws Exception {
        checkInRange(Mode.REHEAT, "Reheat", "ReHeat", "75");
    }

    @Test
    public void coldHold() throws Exception {
        checkInRange(Mode.COLD_HOLD, "Cold Hold & Display", "Cold_Hold", "8");
    }

    @Test
    public void hotHold() throws Exception {
        checkInRange(Mode.HOT_HOLD, "Hot Hold & Display", "Hot_Hold", "63");
    }

    /** A reading on the limit passes: saved as completed, ticked in the list, uploaded. */
    private void checkInRange(Mode mode, String title, String table, String reading) throws Exception {
        Activity_Measuring a = open(mode);
        assertEquals(title, ((TextView) a.getSupportFragmentManager().findFragmentByTag("fragment_info")
                .getView().findViewById(R.id.upper)).getText());
        // The uppercase search "CHI" still finds Chicken, while the other tests search in
        // lowercase.
        pick(a, "CHI");
        enter(a, reading);
        Check_Cooking row = row("Chicken");
        assertEquals(mode, row.getMode());
        assertEquals(Double.valueOf(reading), row.getTemperature(), 0);
        assertTrue(row.getCompleted());
        // Cooking and reheat rows are read from the recently cooked list, while the hold modes are
        // read from the current list.
        assertEquals(getString(R.string.ic_tick), icon(a, mode == Mode.COOKING || mode == Mode.REHEAT, "Chicken"));
        JSONObject sent = record(table, row.getUuid());
        // Each mode uploads to its own table, and the payload carries the mode's enum name.
        assertEquals(mode.name(), sent.getString("mode"));
        assertEquals(10, sent.getInt("departmentId"));
    }

    /** Out of range: the chosen action is saved; a timed item is measured again until it runs out. */
    @Test
    public void cookingCorrectiveActionAndTimeOut() throws Exception {
        CheckConfig_Cooking config = dm.getAllCheckConfig_Cooking().get(0);
        // The first action has a 5 minute timeout, which the list shows as "Cook longer (5 mins)";
        // the second has none.
        config.setCorrectiveActions("[{\"id\":1,\"text\":\"Cook longer\",\"timeoutMinutes\":5},"
                + "{\"id\":2,\"text\":\"Discard\"}]");
        dm.updateCheckConfig_Cooking(config);
        Activity_Measuring a = open(Mode.COOKING);
        pick(a, "chi");
        enter(a, "60");
        chooseAction("Cook longer (5 mins)");
        Check_Cooking chicken = row("Chicken");
        assertEquals("Cook longer", chicken.getCorrectiveAction());
        // timeoutMinutes holds 300000, which is 5 × 60 × 1000 milliseconds.
        assertEquals(300000, chicken.getTimeoutMinutes());
        assertEquals("Cook longer", record("Check_Cooking", chicken.getUuid()).getString("correctiveAction"));
        // A timed item stays in the current list with a clock icon.
        assertEquals(getString(R.string.ic_clock), icon(a, false, "Chicken"));

        pick(a, "pea");
        enter(a, "60");
        chooseAction("Cook longer (5 mins)");
        Check_Cooking peas = row("Peas");
        long end = System.currentTimeMillis() + 10000;  // as if cooked 5 minutes less 10 seconds ago
        // With lastChecked set to end minus 300000, the 5 minute window closes exactly at end, 10
        // seconds from now.
        peas.setLastChecked(end - 300000);
        // Written straight through the DAO, so the screen only sees the new time when it reads the
        // row again.
        dm.getHelper().getCheckCookingDao().update(peas);

        tapListed(a, "Chicken");  // within its time: measured again
        enter(a, "80");
        assertTrue(row("Chicken").getCompleted());
        // Measuring again updates the same UUID, and record() returns the latest payload, 80.
        assertEquals(80, record("Check_Cooking", chicken.getUuid()).getDouble("temperature"), 0);

        // Switches to the current tab so the Peas row can be read there.
        a.findViewById(R.id.ll_currentTab).performClick();
        idle();
        assertEquals(getString(R.string.ic_clock), icon(a, false, "Peas"));
        // Sleeps until 200 ms past end, so the Peas window has certainly closed.
        Thread.sleep(Math.max(0, end - System.currentTimeMillis()) + 200);
        tapListed(a, "Peas");     // ran out
        assertEquals("Peas has timed out and can't be cooked", ShadowToast.getTextOfLatestToast());
        // A timed-out item shows a toast and opens no thermometer dialog.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /** Each mode's limit (the item's own cooking minimum first): a reading past it asks for an action. */
    @Test
    public void limitsPerMode() throws Exception {
        Product chicken = dm.getAllProducts().get(0);
        // Raising Chicken's cooking minimum to 80 makes 79.9 fail in cooking mode, so the item's
        // own minimum is used before the mode's.
        chicken.setCookinMinTemp(80);
        dm.addProducts(chicken);
        // Each case gives the mode name, a reading 0.1 past that mode's limit, and the first
        // corrective action expected.
        String[][] cases = {{"COOKING", "79.9", "Cook longer"}, {"REHEAT", "74.9", "Reheat longer"},
                {"COLD_HOLD", "8.1", "Chill and re-check"}, {"HOT_HOLD", "62.9", "Reheat and re-check"}};
        for (String[] c : cases) {
            Activity_Measuring a = open(Mode.valueOf(c[0]));
            pick(a, "chi");
            enter(a, c[1]);
            AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(c[2], actions.getListView().getAdapter().getItem(0).toString());
        }
    }

    /** No temperature: the dialog says so and nothing is saved. */
    @Test
    public void rejectedReadingShowsItsMessage() throws Exception {
        Activity_Measuring a = open(Mode.HOT_HOLD);
        pick(a, "chi");
        // An empty reading puts "required" on the field and keeps the dialog open.
        enter(a, "");
        assertEquals("required", ((EditText) dialog(a, "dialog").findViewById(R.id.current_temp)).getError());
        enter(a, "-150");
        // -150 is refused with a popup; its OK closes both the popup and the thermometer dialog,
        // and no row is saved.
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please type in a temperature", shadowOf(popup).getMessage());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals(0, dm.getHelper().getCheckCookingDao().queryForAll().size());
    }

    /** Turned while the item list is open: its search and pick still work; the list's receivers are registered once. */
    @Test
    public void itemListAcrossRotation() throws Exception {
        Activity_Measuring a = open(Mode.COOKING);
        // The item list is left open so the rotation happens with it on screen.
        a.findViewById(R.id.button_add_item).performClick();
        idle();
        Activity_Measuring turned = Site.controller(a).recreate().get();
        idle();
        // choose() instead of pick(), because the item list is already open after recreation.
        choose(turned, "chi");
        enter(turned, "80");
        assertTrue(row("Chicken").getCompleted());
        List<BroadcastReceiver> registered = Site.receivers(Fragment_Measuring.class);
        assertEquals(new HashSet<>(registered).size(), registered.size());
    }

    /** Brought back after the system ended the app with the item list open: the add button opens a working list. */
    @Test
    public void itemListAfterRestore() throws Exception {
        Activity_Measuring a = open(Mode.COOKING);
        a.findViewById(R.id.button_add_item).performClick();
        idle();
        // Site.restore brings the activity back as after process death; pick() then opens a new
        // list with the add button.
        Activity_Measuring back = Site.restore(a);
        pick(back, "chi");
        enter(back, "80");
        assertTrue(row("Chicken").getCompleted());
    }

    private Activity_Measuring open(Mode mode) {
        // The Mode enum travels as a serializable extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_Measuring.class)
                .putExtra("section_id", 10).putExtra("mode", mode);
        return Site.open(Activity_Measuring.class, i);
    }

    /** The add button, a search that leaves one item, and a tap on it. */
    private void pick(Activity_Measuring a, String search) throws Exception {
        a.findViewById(R.id.button_add_item).performClick();
        idle();
        choose(a, search);
    }

    /** In the open item list, a search that leaves one item, and a tap on it. */
    private void choose(Activity_Measuring a, String search) throws Exception {
        View d = dialog(a, "ItemSelectionDialog");
        ((EditText) d.findViewById(R.id.view_item_search)).setText(search);
        RecyclerView list = d.findViewById(R.id.list_items);
        // Waits up to 100 × 20 ms, about 2 seconds, for the filter to leave exactly one row.
        for (int n = 0; n < 100 && list.getChildCount() != 1; n++) {
            Thread.sleep(20);  // the filter runs on its own thread
            idle();
        }
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        // RecyclerView has no performItemClick, so a down and an up event are sent 1 pixel inside
        // the row's top-left corner, both with the same time.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getX() + 1, row.getY() + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, row.getX() + 1, row.getY() + 1, 0));
        idle();
    }

    private void enter(Activity_Measuring a, String reading) {
        View d = dialog(a, "dialog");
        ((EditText) d.findViewById(R.id.current_temp)).setText(reading);
        d.findViewById(R.id.button_ok).performClick();
        idle();
    }

    private void chooseAction(String text) {
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first action's label is checked before it is tapped, which also confirms the timeout
        // text.
        assertEquals(text, actions.getAdapter().getItem(0).toString());
        actions.performItemClick(actions.getChildAt(0), 0, 0);
        idle();
    }

    private void tapListed(Activity_Measuring a, String name) {
        ListView list = a.findViewById(R.id.list_currently_cooking);
        View row = listed(list, name);
        // The row's adapter position comes from the list, because child index and position differ
        // once the list is scrolled.
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle();
    }

    /** The icon of the item's row in the recent or the current list, which must be showing. */
    private String icon(Activity_Measuring a, boolean recent, String name) {
        ListView list = a.findViewById(recent ? R.id.list_recently_cooked : R.id.list_currently_cooking);
        // Only a showing list is checked, since the tab that is not selected may be hidden.
        assertTrue(list.isShown());
        return ((TextView) listed(list, name).findViewById(R.id.iv_clock)).getText().toString();
    }

    /**
     * Searches only the rows currently attached as children, and fails the test if the name is not
     * among them.
     */
    private static View listed(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name))
                return list.getChildAt(i);
        throw new AssertionError(name + " not listed");
    }

    private View dialog(Activity_Measuring a, String tag) {
        // The dialog's decor view lets findViewById search the whole dialog window.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .getWindow().getDecorView();
    }

    private Check_Cooking row(String name) throws Exception {
        // The first stored row with that name; a missing row throws from get(0).
        return dm.getHelper().getCheckCookingDao().queryForEq("name", name).get(0);
    }

    /** The last record the server stored under the table for this check's UUID. */
    private static JSONObject record(String table, String uuid) {
        // Keeps the last match, so after a second measurement the newest payload for the UUID is
        // returned.
        JSONObject found = null;
        for (JSONObject r : Site.records())
            if (r.optString("tableName").equals(table) && uuid.equals(r.optJSONObject("payload").optString("uuid")))
                found = r.optJSONObject("payload");
        assertTrue("no " + table + " record " + uuid, found != null);
        return found;
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
