/*
 * Exercises the checks menu Activity_Checks on a licensed site. home licenses for a country, logs
 * in user 1 and starts the menu with that user and PIN as the login flow does. page reaches a
 * department's check grid through the pager's fragment tag. The tests check the header text, the
 * department spinner moving the pager, the tiles and the screen a tile starts. They also cover the
 * page for a department added while the menu was paused, and the country-dependent check names.
 */
package com.fenvalix.hawk.checks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvalix.hawk.AppProcess;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.model.Departments;
import com.fenvalix.hawk.dummydatabase.Check;
import com.fenvalix.hawk.login.Fragment_Login_Progress;
import com.fenvalix.hawk.measuring.Activity_Measuring;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChecksMenuTest {
    // OpenHelperManager keeps one helper for the JVM; each test's application needs its own.
    @Before
    @After
    public void freshHelper() {
        OpenHelperManager.setHelper(null);
    }


    /** Licensed for the country, user 1 logged in, and the menu opened as a right PIN opens it. */
    public static Activity_Checks home(String country) {
        Site.license(country);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_Checks.class)
                .putExtra(Fragment_Login_Progress.PERSON, Site.logIn(1))
                .putExtra(Fragment_Login_Progress.PIN, "1234");
        // setup runs create, start and resume; idling the looper afterwards lets work the menu
        // posted run before the caller reads its views.
        Activity_Checks a = Robolectric.buildActivity(Activity_Checks.class, i).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /** The check grid of a department page (0 Bar, 1 Kitchen: sorted by name). */
    public static GridView page(Activity_Checks a, int position) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so the
        // tag finds a page without access to the adapter; the page's root view is the grid.
        return (GridView) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void kitchenShowsTodaysChecksInUsWordingAndOpensOne() {
        Activity_Checks a = home("us");
        // The upper line ends with the first name only, " Anna" for user 1 "Anna Baker".
        assertTrue(text(a.findViewById(R.id.fragment_info), R.id.upper).endsWith(" Anna"));

        ((Spinner) a.findViewById(R.id.departments)).setSelection(1);
        shadowOf(getMainLooper()).idle();
        // Spinner position 1 is Kitchen, and the pager moves to the same index because departments
        // and pages share the name order.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Logged in as Anna Baker, Kitchen", text(a.findViewById(R.id.fragment_info), R.id.lower));

        GridView grid = page(a, 1);
        StringBuilder tiles = new StringBuilder();
        // Each tile view is built fresh from the adapter and its first line joined with '|', so
        // order and wording are checked in one comparison.
        for (int i = 0; i < grid.getCount(); i++)
            tiles.append(text(grid.getAdapter().getView(i, null, grid), R.id.line_one)).append('|');
        assertEquals("Sanitation Checks|Cooking Temperatures|Receiving|Equipment Temp Check|Cold Holding|"
                + "Hot Holding|Reheat|Cook to Cooling|Hot Hold to Cooling|Wastage|Calibration|Other Checks|", tiles.toString());

        // Position 5 is "Hot Holding"; the click starts Activity_Measuring for Kitchen (section
        // 10) in HOT_HOLD mode.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_Measuring.class.getName(), open.getComponent().getClassName());
        assertEquals(10, open.getIntExtra("section_id", 0));
        assertEquals(Check_Cooking.Mode.HOT_HOLD, open.getSerializableExtra("mode"));
    }

    /** A department added while the menu was paused gets its page on resume; one update receiver stays. */
    @Test
    public void resumedMenuPagesADepartmentAddedMeanwhile() {
        Site.license("gb");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_Checks.class)
                .putExtra(Fragment_Login_Progress.PERSON, Site.logIn(1));
        ActivityController<Activity_Checks> c = Robolectric.buildActivity(Activity_Checks.class, i).setup();
        // Department 12 "Restaurant" is written straight to the database after setup, so only the
        // pause and resume below can bring it into the menu.
        new DatabaseManager(c.get()).addDepartments(new Gson().fromJson("{\"id\":12,\"name\":\"Restaurant\"}", Departments.class));
        // Sorted by name, Restaurant follows Bar and Kitchen at position 2.
        c.pause().resume();
        ((Spinner) c.get().findViewById(R.id.departments)).setSelection(2);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, ((ViewPager) c.get().findViewById(R.id.pager)).getCurrentItem());
        // Exactly one receiver for "database_update" must remain, so resuming does not register a
        // second one beside the first.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("database_update")).size());
    }

    @Test
    public void ukDeviceNamesChecksInEuWording() {
        Context c = RuntimeEnvironment.getApplication();
        Site.license("gb");
        // With app_type_check "gb" these types take UK names in place of the US wording shown in
        // the kitchen test.
        assertEquals("Delivery", AppProcess.getName(c, Check.Type.DELIVERY));
        assertEquals("Food Storage", AppProcess.getName(c, Check.Type.FOOD_STORAGE));
        assertEquals("Hot Hold & Display", AppProcess.getName(c, Check.Type.HOT_HOLD));
    }
}
