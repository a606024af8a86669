package com.fenvalix.hawk.database.database;

import android.database.Cursor;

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
        OpenHelperManager.setHelper(null);
    }

    @Test
    public void createsEveryListedTableAndWipesThem() {
        DatabaseManager dm = new DatabaseManager(RuntimeEnvironment.getApplication());
        Cursor c = dm.getHelper().getReadableDatabase().rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table'"
                + " AND name NOT IN ('android_metadata','sqlite_sequence')", null);
        c.moveToFirst();
        assertEquals(46, c.getInt(0));
        c.close();

        Product p = new Product();
        p.setId(1);
        p.setName("Milk");
        dm.addProducts(p);
        dm.deleteAllTables();
        // Product is cleared last, so this fails if any table before it breaks the sweep.
        assertTrue(dm.getAllProducts().isEmpty());
    }
}
