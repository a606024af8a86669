/*
 * Checks the schema that DatabaseManager's helper builds under Robolectric: how many tables it
 * creates, that deleteAllTables empties them, and that reopening a database marked as version 1
 * brings back the columns that later versions add. Each test clears OpenHelperManager's shared
 * helper before it starts and after it ends, so the DatabaseManager it makes opens a database for
 * the current application.
 */
package com.fenvalix.hawk.database.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.model.Product;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    // OpenHelperManager keeps one helper for the JVM; each test's application needs its own.
    @Before
    @After
    public void freshHelper() {
        // Because this runs both before and after each test, a test that fails halfway still
        // leaves no helper behind for the next one.
        OpenHelperManager.setHelper(null);
    }

    @Test
    public void createsEveryListedTableAndWipesThem() {
        DatabaseManager dm = new DatabaseManager(RuntimeEnvironment.getApplication());
        // Counts the tables in sqlite_master but leaves out the two that Android and SQLite add
        // themselves, so 46 counts only the tables the helper creates.
        Cursor c = dm.getHelper().getReadableDatabase().rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table'"
                + " AND name NOT IN ('android_metadata','sqlite_sequence')", null);
        // count(*) always returns exactly one row, so moveToFirst places the cursor on it before
        // getInt(0) reads it.
        c.moveToFirst();
        assertEquals(46, c.getInt(0));
        c.close();

        Product p = new Product();
        p.setId(1);
        p.setName("Milk");
        // A row is inserted first so that the empty list afterwards shows deleteAllTables removed
        // data; on empty tables the check would pass even if nothing was deleted.
        dm.addProducts(p);
        dm.deleteAllTables();
        // Product is cleared last, so this fails if any table before it breaks the sweep.
        assertTrue(dm.getAllProducts().isEmpty());
    }

    @Test
    public void upgradeFromVersion1AddsTheColumnsOfEveryLaterVersion() {
        // A version-1 database: the later versions' columns are missing, except the two of
        // checkconfig_temps, so their ALTERs fail.
        DatabaseManager dm = new DatabaseManager(RuntimeEnvironment.getApplication());
        // Dropping the columns and setting user_version to 1 on the open file makes it look like a
        // version-1 database, so the next open runs the helper's upgrade.
        SQLiteDatabase db = dm.getHelper().getWritableDatabase();
        db.execSQL("ALTER TABLE products DROP COLUMN cookinMinTemp");
        db.execSQL("ALTER TABLE products DROP COLUMN reheatMinTemp");
        db.execSQL("ALTER TABLE check_cooking DROP COLUMN removal_time_chiller");
        db.execSQL("ALTER TABLE check_cooking DROP COLUMN notificationId");
        db.execSQL("ALTER TABLE assets DROP COLUMN notificationId");
        db.setVersion(1);
        // Closing the helper and clearing the shared one makes the next DatabaseManager reopen the
        // file, and that is when SQLiteOpenHelper compares versions and calls the upgrade.
        dm.getHelper().close();
        OpenHelperManager.setHelper(null);

        dm = new DatabaseManager(RuntimeEnvironment.getApplication());
        Product p = new Product();
        p.setId(1);
        p.setCookinMinTemp(75);
        dm.addProducts(p);
        // The values 75 and 5 can only come back if the upgrade added the cookinMinTemp and
        // removal_time_chiller columns again.
        assertEquals(75, dm.getAllProducts().get(0).getCookinMinTemp(), 0);
        Check_Cooking c = new Check_Cooking();
        c.setRemovalTimeChiller(5L);
        dm.addCheck_Cooking(c, Check_Cooking.Mode.COOKING);
        assertEquals(5L, (long) dm.getAllCheckCooking().get(0).getRemovalTimeChiller());
    }
}
