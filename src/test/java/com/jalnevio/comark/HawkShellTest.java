/*
 * Drives the app's shell screens under Robolectric: the checks menu and the cooking measuring
 * screen, covering the mode label overlay, the temperature unit spinner, logout, the thirty-minute
 * idle log-off, spinner row sizes and the info, help, log-off and exit controls. Each test builds
 * its screen through ChecksMenuTest.home or cookingScreen, acts on views with clicks or dispatched
 * touches, and drains the main looper so that posted work and dialogs settle before it asserts.
 * The reset before and after each test clears the static ORMLite helper and calls
 * Site.closeScreens, so that no test sees another test's application.
 */
package com.jalnevio.comark;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.checks.Activity_Checks;
import com.fenvalix.hawk.checks.ChecksMenuTest;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.login.Activity_Provision;
import com.fenvalix.hawk.measuring.Activity_Measuring;
import com.fenvalix.hawk.updated.MeasurementMode;
import com.fenvalix.hawk.utils.CommonUtilities;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HawkShellTest {
    // OpenHelperManager keeps one helper for the JVM; each test's application needs its own.
    @Before
    @After
    public void freshHelper() {
        OpenHelperManager.setHelper(null);
        Site.closeScreens();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences of the test application; tests read the stored hardware serial and
     * the log_off_check flag here to compare them with what the screens show or write.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** The Kitchen cooking screen, opened from its menu tile, with soup cooked at 80 °C. */
    private Activity_Measuring cookingScreen() {
        Activity_Checks menu = ChecksMenuTest.home("gb");
        Check_Cooking soup = new Check_Cooking();
        soup.setName("Soup");
        soup.setDepartmentId(10);
        soup.setTemperature(80.0);
        soup.setLastChecked(System.currentTimeMillis() - 1000);
        ArrayList<MeasureableItem> list = new ArrayList<>();
        list.add(soup);
        // Stores the soup as a recent cooking check so the measuring screen has a row for it; its
        // 80.0 is what the unit test expects to see as "temperature: 80.0°C".
        Database.getInstance(app).updateRecents(list, Check_Cooking.Mode.COOKING, DatabaseManager.type_new);
        GridView grid = ChecksMenuTest.page(menu, 1);
        // Clicking the tile at position 1 of page 1 only records a start intent, so the intent is
        // read back from the menu's shadow and the screen is opened from it with Site.open.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        return Site.open(Activity_Measuring.class, shadowOf(menu).getNextStartedActivity());
    }

    /**
     * Walks the view tree depth first and stops at the first TextView whose text equals the given
     * text exactly; isShown also needs every ancestor to be visible, so text inside a hidden
     * section does not match.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static String status(HawkActivity a) {
        return ((TextView) a.findViewById(R.id.fragment_status).findViewById(R.id.upper)).getText().toString();
    }

    /**
     * Presses the positive button of the most recently shown alert dialog, then drains the main
     * looper so that whatever the button posts has run before the caller asserts.
     */
    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void modeLabelOverlaySetsManualMode() {
        // Starting in Bluetooth mode makes the manual choice a real change of label, stored mode
        // and status.
        MeasurementMode.setMeasurementMode(app, MeasurementMode.MODE_BLUETOOTH);
        Activity_Checks a = ChecksMenuTest.home("gb");
        TextView label = a.findViewById(R.id.spinner_probe);
        assertEquals("Bluetooth mode", label.getText().toString());

        // Clicking the label opens an overlay with manual, Bluetooth and change-Bluetooth choices,
        // and all three must be visible; choosing manual then hides the overlay.
        label.performClick();
        View manual = a.findViewById(R.id.mode_manual);
        assertTrue(manual.isShown() && a.findViewById(R.id.mode_ble).isShown() && a.findViewById(R.id.mode_change_bt).isShown());
        manual.performClick();
        assertFalse(manual.isShown());
        assertEquals(MeasurementMode.MODE_MANUAL, MeasurementMode.getMeasurementMode(a));
        assertEquals("Manual mode", label.getText().toString());
        assertEquals("Manual mode active", status(a));
    }

    @Test
    public void unitSpinnerSwitchesToFahrenheitAndTemperaturesFollow() {
        Activity_Measuring a = cookingScreen();
        View root = a.getWindow().getDecorView();
        assertTrue(shows(root, "temperature: 80.0°C"));
        // Clears earlier broadcasts so that the check below can only match the one sent by the
        // unit change.
        shadowOf(app).clearBroadcastIntents();

        ((Spinner) a.findViewById(R.id.spn_temp_unit)).setSelection(1);
        // Selection callbacks are posted, so the looper is drained before the stored unit is read
        // as 2 and the ACTION_TEMP_CHANGE broadcast is looked for.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, CommonUtilities.getTempunit(a));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> CommonUtilities.ACTION_TEMP_CHANGE.equals(i.getAction())));
        // The soup's 80 °C converted: 80 × 9 / 5 + 32 = 176, shown with one decimal.
        assertTrue(shows(root, "temperature: 176.0°F"));
    }

    @Test
    public void logoutFromCheckScreenReachesProvision() {
        Activity_Measuring a = cookingScreen();
        // Logout asks for confirmation first; once yes() accepts it, the screen finishes and
        // Activity_Provision is the next started activity.
        a.findViewById(R.id.logout).performClick();
        yes();
        assertTrue(a.isFinishing());
        assertEquals(Activity_Provision.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thirtyMinutesWithoutATouchLogOff() {
        Activity_Checks a = ChecksMenuTest.home("gb");
        // Each 29-minute wait stays under the thirty-minute limit and each touch restarts it, so
        // after 87 minutes in all nothing has been started yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(29));
        touch(a, a.findViewById(R.id.fragment_info));
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(29));
        touch(a, ChecksMenuTest.page(a, 0)); // the check grid takes this touch itself
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertNull(shadowOf(a).getNextStartedActivity());

        // Two more minutes make 31 since the last touch, so log-off fires: Activity_Provision
        // starts with FLAG_ACTIVITY_CLEAR_TASK, the user name is blanked, and log_off_check reads
        // false even though its default here is true, which proves the value was written.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        Intent launcher = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Provision.class.getName(), launcher.getComponent().getClassName());
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", Activity_Checks.currentUserName);
        assertFalse(prefs.getBoolean("log_off_check", true));
    }

    /**
     * Sends only an ACTION_DOWN, 5 px inside the view's top-left corner in window coordinates,
     * through the activity's dispatchTouchEvent; no UP follows, so no click is performed.
     */
    private static void touch(Activity_Checks a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
    }

    /** The unit spinner's rows are half the size of a plain row, also on a screen of density 3. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void unitSpinnerRowsAreHalfSizeOnDenseScreens() {
        Activity_Checks a = ChecksMenuTest.home("gb");
        Spinner units = a.findViewById(R.id.spn_temp_unit);
        // A plain one-line dropdown row inflated on the xxhdpi screen gives the full text size;
        // the selected view and dropdown row 1 must each be half of it, within half a pixel.
        float full = ((TextView) a.getLayoutInflater().inflate(android.R.layout.simple_dropdown_item_1line, units, false)).getTextSize();
        assertEquals(full / 2, ((TextView) units.getSelectedView()).getTextSize(), 0.5f);
        assertEquals(full / 2, ((TextView) units.getAdapter().getDropDownView(1, null, units)).getTextSize(), 0.5f);
    }

    @Test
    public void infoShowsDeviceIdsLogOffClearsUserExitCloses() {
        // A fixed ANDROID_ID makes the UUID line of the info dialog predictable.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Activity_Checks a = ChecksMenuTest.home("gb");
        a.findViewById(R.id.info).performClick();
        // The message joins version, the serial from preferences, license and device id, each
        // followed by a blank line.
        assertEquals("Version: 1.0.1(2)\n\nSerial: " + prefs.getString("hardware_serial_number", null)
                        + "\n\nLicense: SITE-CODE-1\n\nUUID: a1b2c3\n\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        a.findViewById(R.id.help).performClick();
        assertEquals(a.getString(R.string.help), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Unlike logout on the check screen, log off starts Activity_Provision and blanks the user
        // name with no confirmation step.
        a.findViewById(R.id.logoff).performClick();
        Intent launcher = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Provision.class.getName(), launcher.getComponent().getClassName());
        assertEquals("", Activity_Checks.currentUserName);

        // Back asks "Exit Application?" and only finishes the menu once that is confirmed.
        a.onBackPressed();
        assertEquals("Exit Application?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        yes();
        assertTrue(a.isFinishing());
    }
}
