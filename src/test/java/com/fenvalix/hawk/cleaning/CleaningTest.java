package com.fenvalix.hawk.cleaning;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Assets;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CleaningTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        OpenHelperManager.setHelper(null);
    }

    /**
     * Done uploads a task marked complete, then (same day, no reset) the task not complete with a
     * comment; a Bar task goes with the Bar's cleaning check.
     */
    @Test
    public void completeAndNotCompleteWithCommentReachServer() throws Exception {
        Site.logIn(1);
        Activity_Cleaning a = open(10, "Surfaces");
        assertEquals("Cleaning", ((TextView) a.findViewById(R.id.upper)).getText().toString());
        // Turning the toggle on marks Worktop complete, and its reason row stays hidden.
        toggle(a).performClick();
        assertEquals(View.GONE, row(a).findViewById(R.id.ll_reason).getVisibility());
        JSONObject p = done(a, "Worktop");
        assertTrue(p.getBoolean("isComplete"));
        assertEquals(10, p.getInt("departmentId"));
        // 102 is the cleaning check of Kitchen (department 10); 202 below is that of Bar (11).
        assertEquals(102, p.getInt("checkId"));

        Activity_Cleaning b = open(10, "Surfaces");
        // The second opening is on the same day, so the saved complete state is shown rather than
        // reset.
        assertTrue(toggle(b).isChecked());
        toggle(b).performClick();
        ((EditText) row(b).findViewById(R.id.reason)).setText("No cloth");
        // The same Worktop task is uploaded again, now with isComplete false and the typed reason
        // as its comment.
        p = done(b, "Worktop");
        assertFalse(p.getBoolean("isComplete"));
        assertEquals("No cloth", p.getString("comment"));

        Activity_Cleaning bar = open(11, "Bar Surfaces");
        toggle(bar).performClick();
        p = done(bar, "Bar Counter");
        assertEquals(11, p.getInt("departmentId"));
        assertEquals(202, p.getInt("checkId"));
    }

    /** The first opening of a day clears yesterday's state once; a later reload keeps what the user saved. */
    @Test
    public void firstOpeningOfTheDayResetsOnce() throws Exception {
        Site.logIn(1);
        Assets w = asset("Worktop");
        w.setIsComplete(true);
        new DatabaseManager(app).updateAsset(w);
        // A last-cleaning date exactly one day (86 400 000 ms) back makes the next opening the
        // first of a new day.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("cleaning_last_date", System.currentTimeMillis() - 86400000L).commit();
        Activity_Cleaning a = open(10, "Surfaces");
        // That opening clears the task both on screen and in the stored asset.
        assertFalse(toggle(a).isChecked());
        assertFalse(asset("Worktop").getIsComplete());

        toggle(a).performClick();
        // With no active network, Done keeps the task locally and shows the "saved locally" toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.done_button).performClick();
        waitFor(a, "Checks saved locally and will be synced");
        // The temperature-change broadcast makes the screen reload its list; because the day was
        // already reset once, the saved complete state survives the reload.
        a.sendBroadcast(new Intent(CommonUtilities.ACTION_TEMP_CHANGE));
        shadowOf(getMainLooper()).idle();
        assertTrue(toggle(a).isChecked());
        assertTrue(asset("Worktop").getIsComplete());
    }

    /** Two tasks are done and the network drops after the first is sent: the other is kept to sync. */
    @Test
    public void networkLostDuringTheSend() throws Exception {
        Site.logIn(1);
        // The asset read back is renamed and added as a second task, Floor, so the Surfaces group
        // lists two rows.
        Assets floor = asset("Worktop");
        floor.setName("Floor");
        new DatabaseManager(app).addAsset(floor);
        Activity_Cleaning a = open(10, "Surfaces");
        ViewGroup list = a.findViewById(R.id.psudo_list);
        assertEquals(2, list.getChildCount());
        for (int k = 0; k < 2; k++) list.getChildAt(k).findViewById(R.id.toggle).performClick();
        // The first connectivity check sees the network and later ones do not, so the send is cut
        // partway and the unsent task falls back to local storage.
        Site.networkUpFor(1);
        a.findViewById(R.id.done_button).performClick();
        waitFor(a, "Checks saved locally and will be synced");
        assertEquals("Checks saved locally and will be synced", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the department's screen as the menu does and picks the group. */
    private Activity_Cleaning open(int department, String group) {
        // The "title" extra is the text that the header's upper line shows.
        Intent i = new Intent(app, Activity_Cleaning.class).putExtra("section_id", department).putExtra("title", "Cleaning");
        Activity_Cleaning a = Robolectric.buildActivity(Activity_Cleaning.class, i).setup().get();
        shadowOf(getMainLooper()).idle();
        Spinner s = a.findViewById(R.id.filter);
        // Every item equal to the group name is selected, so the last match wins; an absent group
        // leaves the spinner as it was.
        for (int k = 0; k < s.getCount(); k++) if (s.getItemAtPosition(k).equals(group)) s.setSelection(k);
        // Idling again lets the list rebuild for the chosen group before the test reads rows.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private View row(Activity_Cleaning a) {
        return ((ViewGroup) a.findViewById(R.id.psudo_list)).getChildAt(0);
    }

    private Switch toggle(Activity_Cleaning a) {
        return row(a).findViewById(R.id.toggle);
    }

    private Assets asset(String name) {
        for (Assets x : new DatabaseManager(app).getAllAssets()) if (x.getName().equals(name)) return x;
        // Null when no asset has that name.
        return null;
    }

    /** Presses Done, waits for the screen to close and returns the server's record of the task. */
    private JSONObject done(Activity_Cleaning a, String task) throws Exception {
        // Clearing toasts first keeps an earlier "Checks submitted successfully" from ending the
        // wait at once.
        ShadowToast.reset();
        a.findViewById(R.id.done_button).performClick();
        waitFor(a, "Checks submitted successfully");
        assertTrue(a.isFinishing());
        for (JSONObject r : Site.records()) {
            JSONObject p = r.getJSONObject("payload");
            // The server holds every test's records, so the record is matched by the asset's uuid
            // within the "Cleaning" table.
            if (asset(task).getUuid().equals(p.optString("uuid")) && r.getString("tableName").equals("Cleaning")) return p;
        }
        return null;
    }

    private void waitFor(Activity_Cleaning a, String toast) throws InterruptedException {
        // Waits up to 900 × 100 ms (90 seconds), idling the main looper each time; on timeout it
        // returns without failing, and the caller's assertions report the missing toast.
        for (int k = 0; k < 900 && !toast.equals(ShadowToast.getTextOfLatestToast()); k++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
    }
}
