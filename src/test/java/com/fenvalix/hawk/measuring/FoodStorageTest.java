/*
 * Robolectric tests for the food storage screen, where a spinner of asset groups chooses a
 * ViewPager page, one Fragment_FoodStorage per group, that lists that group's units. Each test
 * logs in user 1 and opens the screen with section 10 through open(). measure() selects a group,
 * taps its first unit and types into the Fragment_Thermometer dialog tagged "dialog"; the caller
 * presses OK. saved() then waits for the upload toast and returns the server's Food_Storage
 * payload for Fridge 1. The tests cover an in-range and an out-of-range reading, US wording with a
 * remembered group, process death, row recycling, rotation, and a group renamed while the screen
 * was paused.
 */
package com.fenvalix.hawk.measuring;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Assets;
import com.fenvalix.hawk.database.model.CheckConfig_Cleaning;
import com.fenvalix.hawk.dummydatabase.Asset;
import com.fenvalix.hawk.thermometer.Fragment_Thermometer;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FoodStorageTest {
    @Before
    @After
    public void reset() {
        // Drops the ORMLite helper that OpenHelperManager keeps statically, so the next
        // DatabaseManager opens one for this test's application. Screens left open by Site are
        // closed too, and both run before and after each test.
        OpenHelperManager.setHelper(null);
        Site.closeScreens();
    }

    /** A reading in the fridge's range is saved on the asset, uploaded and shown; the page key is the group title. */
    @Test
    public void fridgeReadingSavedAndUploaded() throws Exception {
        Site.logIn(1);
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        // The Fridges group is renamed to "Cold Room" before the screen opens. The page is then
        // found by that title, which shows the page key follows the group title.
        for (CheckConfig_Cleaning c : db.getAllCheckConfigCleaning("FoodStorage")) {
            if (c.getGroupTitle().equals("Fridges")) {
                c.setGroupTitle("Cold Room");
                db.addCheck_ConfigCleaning(c);
            }
        }
        Activity_FoodStorage a = open();
        assertEquals("Food Storage", ((TextView) a.findViewById(R.id.upper)).getText().toString());
        Dialog d = measure(a, "Cold Room", "4.5");
        // A 4.5 reading falls inside the fridge range, which the dialog's guidance shows as 0.0°C
        // to 8.0°C.
        assertTrue(text(d, R.id.guidance_text_one).contains("between 0.0\u00b0C and 8.0\u00b0C"));
        d.findViewById(R.id.button_ok).performClick();

        JSONObject p = saved(a);
        // The unit's row shows the new reading with the degree sign and one decimal place.
        assertEquals("temperature: 4.5\u00b0C", text(list(a, "Cold Room").getChildAt(0), R.id.last_measured_temp));
        assertEquals(4.5, p.getDouble("temperature"), 0);
        // An in-range reading is uploaded with an empty correctiveAction.
        assertEquals("", p.getString("correctiveAction"));
        // departmentId matches the section_id 10 that open() puts in the intent.
        assertEquals(10, p.getInt("departmentId"));
        assertEquals(109, p.getInt("checkId"));
    }

    /** Above the fridge's maximum the configuration's corrective actions are offered and the pick is saved. */
    @Test
    public void outOfRangeReadingTakesCorrectiveAction() throws Exception {
        Site.logIn(1);
        Activity_FoodStorage a = open();
        // 12 is above the 8.0 maximum, so after OK the configuration's corrective actions are
        // listed in an alert dialog.
        measure(a, "Fridges", "12").findViewById(R.id.button_ok).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("Adjust thermostat", "Move food"), Arrays.asList(shadowOf(pick).getItems()));
        // Item 1 is "Move food", whose id 2 is uploaded along with its text.
        shadowOf(pick).clickOnItem(1);

        JSONObject p = saved(a);
        assertEquals("temperature: 12.0\u00b0C", text(list(a, "Fridges").getChildAt(0), R.id.last_measured_temp));
        assertEquals("action: Move food", text(list(a, "Fridges").getChildAt(0), R.id.view_corrective_action));
        assertEquals(12, p.getDouble("temperature"), 0);
        assertEquals("Move food", p.getString("correctiveAction"));
        assertEquals(2, p.getInt("correctiveActionId"));
    }

    /** US wording; the chosen group is kept for the next opening; the freezer's own limits apply. */
    @Test
    public void freezerGroupKeptWithFreezerLimits() throws Exception {
        // The US licence switches the screen title to "Equipment Temp Check".
        Site.license("us");
        Site.logIn(1);
        Activity_FoodStorage a = open();
        assertEquals("Equipment Temp Check", ((TextView) a.findViewById(R.id.upper)).getText().toString());
        Spinner s = a.findViewById(R.id.assets);
        // The group order is not assumed: Freezers is at index 0 if the first item is Freezers,
        // otherwise at 1, which relies on there being two groups.
        int freezers = ((Asset) s.getItemAtPosition(0)).getCategoryName().equals("Freezers") ? 0 : 1;
        s.setSelection(freezers);
        shadowOf(getMainLooper()).idle();
        // The choice is stored under the logged-in user's full name followed by "_current_asset".
        assertEquals(freezers, PreferenceManager.getDefaultSharedPreferences(a).getInt("Anna Baker_current_asset", -1));

        // A second opening reads that key back, so both the spinner and the pager start on the
        // freezer page.
        Activity_FoodStorage again = open();
        assertEquals(freezers, ((Spinner) again.findViewById(R.id.assets)).getSelectedItemPosition());
        assertEquals(freezers, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
        // -17 is above the freezer's -18.0 maximum, so the OK below leads to the two corrective
        // actions.
        Dialog d = measure(again, "Freezers", "-17");
        assertTrue(text(d, R.id.guidance_text_one).contains("between -25.0\u00b0C and -18.0\u00b0C"));
        d.findViewById(R.id.button_ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    /** The system ended the app behind the thermometer dialog and brings both back: cancel closes it. */
    @Test
    public void thermometerDialogBackAfterProcessDeathCancels() {
        Site.logIn(1);
        // The same intent is used before and after process death, so the recreated activity gets
        // section 10 again.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_FoodStorage.class).putExtra("section_id", 10);
        ActivityController<Activity_FoodStorage> before = Robolectric.buildActivity(Activity_FoodStorage.class, i).setup();
        measure(before.get(), "Fridges", "4");
        Bundle saved = new Bundle();
        // Saving state into a bundle while the thermometer dialog is showing, then restoring from
        // it with setup(saved), lets the fragment manager bring the dialog back under its "dialog"
        // tag.
        before.pause().stop().saveInstanceState(saved).destroy();
        ActivityController<Activity_FoodStorage> after = Robolectric.buildActivity(Activity_FoodStorage.class, i).setup(saved);
        shadowOf(getMainLooper()).idle();
        FragmentManager fm = after.get().getSupportFragmentManager();
        ((Fragment_Thermometer) fm.findFragmentByTag("dialog")).getDialog().findViewById(R.id.button_cancel).performClick();
        shadowOf(getMainLooper()).idle();
        // Cancel removes the restored dialog fragment, not only the dialog window.
        assertNull(fm.findFragmentByTag("dialog"));
        after.pause().stop().destroy();
    }

    /** Many fridges, one out of range: rows scrolled into view for the unmeasured ones show no status. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void unmeasuredRowsShowNoStatus() throws Exception {
        Site.logIn(1);
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        for (Assets x : db.getAllAssets()) {
            if (!x.getName().equals("Fridge 1")) continue;
            // The same Fridge 1 object is saved again under the names Fridge 2 to Fridge 20, each
            // with a fresh UUID, so they are stored as 19 more units alongside Fridge 1.
            for (int k = 2; k <= 20; k++) {
                x.setName("Fridge " + k);
                x.setUuid(UUID.randomUUID().toString());
                db.addAsset(x);
            }
        }
        Activity_FoodStorage a = open();
        // Only Fridge 1 gets a reading, 12, which is out of range, with "Move food" as its action.
        measure(a, "Fridges", "12").findViewById(R.id.button_ok).performClick();
        shadowOf(getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        saved(a);
        ListView units = list(a, "Fridges");
        assertEquals("Fridge 1", text(units.getChildAt(0), R.id.name));
        // Scrolling by the row height plus 1 pixel moves position 1 to the top, so the view that
        // showed Fridge 1 is reused for a row that has not been measured.
        units.scrollListBy(units.getChildAt(0).getHeight() + 1);  // its row leaves and is drawn again below
        shadowOf(getMainLooper()).idle();
        assertEquals(1, units.getFirstVisiblePosition());
        // Every visible row, including the reused one, must have an empty status, so no row keeps
        // Fridge 1's status.
        for (int k = 0; k < units.getChildCount(); k++) assertEquals("", text(units.getChildAt(k), R.id.iv_clock));
    }

    /** Turned: the units are listed and a tap measures; the pages' receivers are registered once. */
    @Test
    public void unitsAfterRotation() throws Exception {
        Site.logIn(1);
        // recreate() acts like a rotation, with the activity and its fragments rebuilt.
        Activity_FoodStorage a = Site.controller(open()).recreate().get();
        shadowOf(getMainLooper()).idle();
        measure(a, "Fridges", "4.5").findViewById(R.id.button_ok).performClick();
        assertEquals(4.5, saved(a).getDouble("temperature"), 0);
        List<BroadcastReceiver> registered = Site.receivers(Fragment_FoodStorage.class);
        // The set and the list are the same size only if no receiver was registered twice.
        assertEquals(new HashSet<>(registered).size(), registered.size());
    }

    /** A group renamed while another screen is over this one: on return the spinner names the pager's pages; one scan receiver. */
    @Test
    public void groupsFollowTheDatabaseOnResume() throws Exception {
        Site.logIn(1);
        Activity_FoodStorage a = open();
        // Pausing stands for another screen covering this one while the group is renamed
        // underneath.
        Site.controller(a).pause();
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        for (CheckConfig_Cleaning c : db.getAllCheckConfigCleaning("FoodStorage")) {
            if (c.getGroupTitle().equals("Fridges")) {
                c.setGroupTitle("Cold Room");
                db.addCheck_ConfigCleaning(c);
            }
        }
        // On resume, the spinner must have as many entries as the pager has pages, and each
        // entry's group name must equal that page's title.
        Site.controller(a).resume();
        shadowOf(getMainLooper()).idle();
        Spinner s = a.findViewById(R.id.assets);
        PagerAdapter pages = ((ViewPager) a.findViewById(R.id.pager)).getAdapter();
        assertEquals(pages.getCount(), s.getCount());
        for (int k = 0; k < s.getCount(); k++)
            assertEquals(pages.getPageTitle(k), ((Asset) s.getItemAtPosition(k)).getCategoryName());
        // Exactly one receiver is registered for the activity after the pause and resume.
        assertEquals(1, Site.receivers(Activity_FoodStorage.class).size());
    }

    private Activity_FoodStorage open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_FoodStorage.class).putExtra("section_id", 10);
        // Site.open builds and shows the activity for the intent.
        Activity_FoodStorage a = Site.open(Activity_FoodStorage.class, i);
        return a;
    }

    /** Chooses the group in the spinner, taps its first unit and types the reading. */
    private Dialog measure(Activity_FoodStorage a, String group, String reading) {
        Spinner s = a.findViewById(R.id.assets);
        // Selects the last entry whose group matches. If none matches, the selection is left as it
        // is and list() then returns null.
        for (int k = 0; k < s.getCount(); k++) {
            if (((Asset) s.getItemAtPosition(k)).getCategoryName().equals(group)) s.setSelection(k);
        }
        shadowOf(getMainLooper()).idle();
        ListView units = list(a, group);
        // Taps the first visible unit of that group's page, which opens the thermometer dialog.
        units.performItemClick(units.getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idle();
        Dialog d = ((Fragment_Thermometer) a.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((EditText) d.findViewById(R.id.current_temp)).setText(reading);
        // The reading is typed but not confirmed, so the caller decides whether to press OK or
        // cancel.
        return d;
    }

    private ListView list(Activity_FoodStorage a, String group) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A page is identified by its "mode" argument, which holds the group title. Its view
            // must exist, so the page must already be created by the pager.
            if (f instanceof Fragment_FoodStorage && group.equals(f.getArguments().getSerializable("mode"))) {
                return f.getView().findViewById(R.id.list_storage_asset);
            }
        }
        return null;
    }

    /** Waits for the upload's toast, then returns the server's record of the fridge. */
    private JSONObject saved(Activity_FoodStorage a) throws Exception {
        // Waits up to 900 × 100 ms, about 90 seconds, for the success toast, draining the looper
        // each time. If the toast never appears, the search below still runs.
        for (int k = 0; k < 900 && !"Checks uploaded successfully.".equals(ShadowToast.getTextOfLatestToast()); k++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        String uuid = null;
        // The last asset named Fridge 1 gives the UUID used to find the uploaded payload.
        for (Assets x : new DatabaseManager(a).getAllAssets()) if (x.getName().equals("Fridge 1")) uuid = x.getUuid();
        for (JSONObject r : Site.records()) {
            JSONObject p = r.getJSONObject("payload");
            // Returns the first Food_Storage record whose payload uuid matches, or null if there
            // is none.
            if (uuid.equals(p.optString("uuid")) && r.getString("tableName").equals("Food_Storage")) return p;
        }
        return null;
    }

    private static String text(Object v, int id) {
        // Dialog and View both have findViewById but no common type that declares it, hence the
        // two casts.
        return v instanceof Dialog ? ((TextView) ((Dialog) v).findViewById(id)).getText().toString()
                : ((TextView) ((android.view.View) v).findViewById(id)).getText().toString();
    }
}
