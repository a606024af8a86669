/*
 * Robolectric test of the offline upload queue. Two records are created while the connectivity
 * shadow reports no active network, so they stay in the server cache. Activity_Login is then set
 * up, the network restored and a connectivity broadcast sent. The test checks that this starts
 * SyncPacketService, and that running its intent sends the records in creation order and empties
 * the cache. The helper hook runs before and after the test so each run opens its own OrmLite
 * helper.
 */
package com.fenvalix.hawk.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.login.Activity_Login;
import com.fenvalix.hawk.login.Activity_Provision;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncPacketServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void freshHelper() {
        // Clearing the OrmLite helper keeps one test application's database helper from being
        // reused by the next.
        OpenHelperManager.setHelper(null);
    }

    @Test
    public void queuedRecordsUploadOldestFirstAfterConnectivityChange() throws Exception {
        Site.license();
        DatabaseManager db = new DatabaseManager(app);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The real network info is kept so it can be put back after the records are queued.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the records must be cached rather than sent, which the size check
        // of two below relies on.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The nanoTime tag makes the names unique, so they can be found among everything
        // Site.records returns.
        String tag = "queued-" + System.nanoTime();
        for (int i = 1; i <= 2; i++) {
            Check_Cooking p = new Check_Cooking();
            p.setName(tag + "-" + i);
            assertEquals(Boolean.TRUE, Activity_Provision.createServerRecordToSend("Check_Cooking", p, app, "x"));
            // The short pause keeps the two records from sharing a millisecond, so that
            // oldest-first has an order to check.
            Thread.sleep(5);
        }
        assertEquals(2, db.getAllServerCache().size());

        Robolectric.buildActivity(Activity_Login.class).setup();
        shadowOf(cm).setActiveNetworkInfo(online);
        // Clearing started services means the next started service can only come from the
        // broadcast below.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to its receivers.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SyncPacketService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent is called directly, so the upload finishes on this thread before the
        // records are read.
        Robolectric.buildService(SyncPacketService.class, started).create().get().onHandleIntent(started);

        String records = Site.records().toString();
        // Record 2 must appear after record 1 in the sent output; for example, offsets 40 and 10
        // pass. The next check also fails when record 1 is missing (indexOf gives -1).
        assertTrue(records.indexOf(tag + "-2") > records.indexOf(tag + "-1"));
        assertTrue(records.indexOf(tag + "-1") > 0);
        assertTrue(db.getAllServerCache().isEmpty());
    }
}
