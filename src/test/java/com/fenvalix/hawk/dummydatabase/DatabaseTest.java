/*
 * Checks the Database class against rows written through DatabaseManager: which checks a
 * department sees today and in what order, which users count as recent, and whether a saved
 * cooking check reads back. The fields give each test one application, one manager and one
 * Database instance, and OpenHelperManager's helper is cleared around each test so they use that
 * application's database. The days helper builds the daysIncluded JSON keyed by the current
 * weekday, so a config can include or exclude the day the test runs.
 */
package com.fenvalix.hawk.dummydatabase;

import android.content.Context;

import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.AvailableChecks;
import com.fenvalix.hawk.database.model.CheckConfig_Cleaning;
import com.fenvalix.hawk.database.model.CheckConfig_Cooking;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.model.Users;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DatabaseManager dm = new DatabaseManager(ctx);
    private final Database db = Database.getInstance(ctx);

    // OpenHelperManager keeps one helper for the JVM; each test's application needs its own.
    @Before
    @After
    public void freshHelper() {
        OpenHelperManager.setHelper(null);
    }

    private static String days(boolean today) {
        // The weekday is formatted in English and lowercased, so the key does not depend on the
        // default locale; the value is the JSON literal true or false.
        String day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date()).toLowerCase();
        return "{\"" + day + "\":" + today + "}";
    }

    private void check(int id, int type, Integer subSite, int menu) {
        AvailableChecks a = new AvailableChecks();
        a.setCheckId(id);
        a.setCheckTypeId(type);
        a.setMenuPosition(menu);
        // subSite is left unset when null; the tests use this for a check offered to every
        // department.
        if (subSite != null) a.setSubSiteId(subSite);
        dm.addAvailableChecks(a);
    }

    private void cleaning(String type, boolean today) {
        CheckConfig_Cleaning c = new CheckConfig_Cleaning();
        c.setCheckTypeName(type);
        c.setDaysIncluded(days(today));
        dm.addCheck_ConfigCleaning(c);
    }

    @Test
    public void departmentSeesTodaysChecksInMenuOrder() {
        // Of the four checks, the one on sub-site 99 and the cooking check whose config excludes
        // today drop out. The two that remain come back sorted by menu position, 1 before 5.
        check(1, Check.Type.EAUDIT.id, null, 5);
        check(2, Check.Type.CLEANING.id, null, 1);  // every department, today
        cleaning("Cleaning", true);
        check(3, Check.Type.FOOD_STORAGE.id, 99, 0);  // another department
        cleaning("FoodStorage", true);
        check(4, Check.Type.COOKING.id, 5, 3);  // not today
        CheckConfig_Cooking cooking = new CheckConfig_Cooking();
        cooking.setDaysIncluded(days(false));
        dm.addCheckConfig_Cooking(cooking);

        // Department 5 is the sub-site given to the cooking check, so that check would be listed
        // if its day rule did not exclude it.
        List<Check> checks = db.getAvailableChecksForSection(5);
        assertEquals(2, checks.size());
        assertEquals(Check.Type.CLEANING, checks.get(0).getType());
        assertEquals(Check.Type.EAUDIT, checks.get(1).getType());
        // Cleaning configs are looked up by type name, so the FoodStorage config is not counted
        // here.
        assertEquals(1, dm.getAllCheckConfigCleaning("Cleaning").size());
    }

    @Test
    public void recentUsersAreThoseSeenInTheLast14Days() {
        String[] names = {"Ann Smith", "Bob Jones"};
        for (int i = 0; i < 2; i++) {
            Users u = new Users();
            u.setId(i + 1);
            u.setName(names[i]);
            u.setPIN("1234");
            dm.addUsers(u);
        }
        assertEquals(2, db.getRecentUsers().size());  // nobody seen yet: everyone

        long now = System.currentTimeMillis();
        // The first user is seen now and the second 20 days ago, outside the 14-day window, so
        // only id 1 remains.
        db.insertUser(new User("Ann", "1", now, "Smith", "1234"));
        db.insertUser(new User("Bob", "2", now - 20 * Database.One_Day_Millis, "Jones", "1234"));
        List<User> recent = db.getRecentUsers();
        assertEquals(1, recent.size());
        assertEquals("1", recent.get(0).getId());
    }

    @Test
    public void cookingCheckIsSavedAndReadBack() {
        Check_Cooking item = new Check_Cooking();
        item.setName("Chicken");
        item.setItemId(7);
        item.setDepartmentId(5);
        item.setTemperature(80.0);
        item.setLastChecked(System.currentTimeMillis() - 1000);
        ArrayList<MeasureableItem> list = new ArrayList<>();
        list.add(item);
        // Saved as a new cooking item for department 5, then read back using the same mode and
        // department.
        db.updateRecents(list, Check_Cooking.Mode.COOKING, DatabaseManager.type_new);

        List<MeasureableItem> back = new ArrayList<>(db.getRecentItemsForCookingOrReheat(Check_Cooking.Mode.COOKING, 5));
        assertEquals(1, back.size());
        assertEquals("Chicken", back.get(0).getName());
        assertEquals(80.0, back.get(0).getTemperature(), 0);
    }
}
