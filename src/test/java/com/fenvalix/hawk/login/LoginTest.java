/*
 * Robolectric tests for the login screen on a licensed device: choosing a user and typing a PIN, a
 * wrong PIN and going back, a refresh that fails, and exiting back to provisioning. Each test
 * reaches login through start(), which lets Activity_Provision launch Activity_Login and feeds
 * that launch intent into a fresh login activity. Results are read from the started intents, the
 * default shared preferences, the dialogs and the views. Clicks post work to the main looper, so
 * each step drains it before anything is asserted.
 */
package com.fenvalix.hawk.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.checks.Activity_Checks;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Check_Cooking;

import obvato.wrapper.model.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Application context for the shared preferences, the database and the Device object used in
     * the assertions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so Activity_Provision finds a licence and forwards straight to login
     * instead of showing the scan prompt.
     */
    @Before
    public void licensed() {
        Site.license();
    }

    /** From the launcher of a licensed device to the login screen. */
    private Activity_Login start() {
        // The provision screen starts login by itself when licensed; reusing its next started
        // intent gives the login activity the same extras a real launch would.
        Activity_Provision p = Robolectric.buildActivity(Activity_Provision.class).setup().get();
        Activity_Login a = Robolectric.buildActivity(Activity_Login.class,
                shadowOf(p).getNextStartedActivity()).setup().get();
        // Drains work posted during setup, such as filling the user list, before the caller
        // inspects views.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /**
     * Clicks each key in the given order and drains the looper once at the end, so the PIN
     * handling has run before the caller asserts.
     */
    private static void keys(Activity_Login a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void rightPinOpensChecksWithGreetingAndMakesTheUserRecent() {
        Activity_Login a = start();
        ListView tiles = a.findViewById(R.id.list_users);
        assertEquals(2, tiles.getAdapter().getCount()); // nobody logged in within 14 days: everyone
        // A tap on the first tile selects that user and switches to the PIN pad, whose header
        // shows the full name.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals("Anna Baker", ((TextView) a.findViewById(R.id.name)).getText().toString());
        // key_back between 9 and 2 is expected to drop the 9, so the digits entered are 1 2 3 4;
        // the same four digits are refused for the other user in the next test, so the PIN is
        // checked per user.
        keys(a, R.id.key_1, R.id.key_9, R.id.key_back, R.id.key_2, R.id.key_3, R.id.key_4);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Checks.class.getName(), next.getComponent().getClassName());
        // A correct PIN stores the user's id as the string "1" and sets log_off_check.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("user_id", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("log_off_check", false));
        // The checks screen is built from the real intent so its header greeting comes from the
        // stored login.
        Activity_Checks checks = Robolectric.buildActivity(Activity_Checks.class, next).setup().get();
        assertTrue(((TextView) checks.findViewById(R.id.upper)).getText().toString().endsWith(" Anna"));

        // A second start() after this login lists only the user who just logged in: 1 tile instead
        // of the 2 shown at first.
        ListView recent = start().findViewById(R.id.list_users);
        assertEquals(1, recent.getAdapter().getCount());
        assertEquals("Anna Baker", recent.getAdapter().getItem(0).toString());
    }

    @Test
    public void wrongPinShakesAndStaysThenBackReturnsToUsers() {
        Activity_Login a = start();
        AutoCompleteTextView name = a.findViewById(R.id.firstname);
        // The name field needs focus and text before showDropDown can show the matching users.
        name.requestFocus();
        name.setText("Be");
        shadowOf(getMainLooper()).idle();
        name.showDropDown();
        shadowOf(getMainLooper()).idle();
        // Picks the first suggestion for "Be", which should select the second user, as the header
        // check below confirms.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        shadowOf(getMainLooper()).idle();
        assertEquals("Ben Cook", ((TextView) a.findViewById(R.id.name)).getText().toString());

        // A wrong PIN starts no activity and turns the PIN text red.
        keys(a, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4);
        assertNull(shadowOf(a).getNextStartedActivity());
        TextView pin = a.findViewById(R.id.pin_view);
        assertEquals(a.getColor(R.color.red), pin.getCurrentTextColor());
        // clearAll removes the rejected digits, so only the three new ones are shown, masked as
        // stars with spaces between them.
        keys(a, R.id.key_clearAll, R.id.key_5, R.id.key_6, R.id.key_7);
        assertEquals("* * *", pin.getText().toString());

        // The back icon leaves the PIN pad. pin_view is removed from the layout, not just hidden,
        // so findViewById returns null.
        a.findViewById(R.id.icon_back).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.list_users).isShown());
        assertNull(a.findViewById(R.id.pin_view));
    }

    @Test
    public void refreshWithCoolingItemsAsksThenEndsInFailureDialogAndRetries() throws Exception {
        // An item still cooling (COOK_TO_COOL, placed now) is added before login opens, so the
        // refresh must warn that checks would be lost.
        Check_Cooking soup = new Check_Cooking();
        soup.setName("Soup");
        soup.setLocation(Check_Cooking.Location.AMBIENT);
        soup.setInsertTime(System.currentTimeMillis());
        soup.setPlacedTime(System.currentTimeMillis());
        new DatabaseManager(app).addCheck_Cooking(soup, Check_Cooking.Mode.COOK_TO_COOL);
        Activity_Login a = start();

        // The click handler is called directly with a null view; the handler does not read its
        // argument in this path.
        a.onRefreshClick(null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView question = ask.findViewById(R.id.title);
        assertEquals(a.getString(R.string.refresh_checks_loss), question.getText().toString());
        // Confirming starts the refresh in the background, so the failure dialog is waited for by
        // polling instead of a single idle.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog failed = waitForFailure(ask);
        failed.findViewById(R.id.btn_retry).performClick(); // /provision is refused again
        // Retry closes the failure dialog at once. The second failure must be a new dialog, so the
        // old one is passed to waitForFailure to be skipped.
        assertFalse(failed.isShowing());
        Dialog again = waitForFailure(failed);
        // Exit on the failure dialog finishes the login activity.
        again.findViewById(R.id.btn_exit).performClick();
        assertTrue(a.isFinishing());
    }

    /** The refresh posts /provision to the licence stand-in, which refuses: Exit / Retry. */
    private static Dialog waitForFailure(Dialog before) throws InterruptedException {
        // Polls up to 300 times with 100 ms sleeps, about 30 seconds, draining the main looper
        // each time so the background result can be delivered. It matches only a dialog other than
        // before that is showing and has a retry button, so neither the confirmation nor the
        // previous failure counts.
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != before && d.isShowing() && d.findViewById(R.id.btn_retry) != null) return d;
            Thread.sleep(100);
        }
        throw new AssertionError("no refresh failure dialog");
    }

    @Test
    public void exitClearsPrefsAndProbeAndReturnsToProvisioning() {
        // A probe address is stored first so the test can show that exit clears it, leaving
        // getDeviceAddress returning "".
        new Device(app).setDeviceAddress("00:11:22:33:44:55");
        Activity_Login a = start();
        a.onExitClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the looper after the positive button so the exit work and the launch of
        // provisioning have run.
        shadowOf(getMainLooper()).idle();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Provision.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Exit empties all default preferences, not only the login keys, so the licence is gone as
        // well.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
        assertEquals("", new Device(app).getDeviceAddress());
        // Because the licence was cleared, the provision screen opened with the exit intent shows
        // its scan prompt instead of forwarding to login.
        Activity_Provision p = Robolectric.buildActivity(Activity_Provision.class, next).setup().get();
        assertTrue(p.findViewById(R.id.content_area).isShown()); // the scan prompt again
    }
}
