/*
 * Sends push messages along the path the system uses, a RECEIVE broadcast followed by the intent
 * service the receiver starts, and checks what each behaviourId does to users, products,
 * preferences and notifications. The service's writes can finish later, so several tests poll the
 * database every 50 ms for up to about five seconds before asserting. The last test follows
 * registration from Activity_Provision to the server notification service, then reads the stub
 * server's gcm.jsonl to find the stored registration id.
 */
package com.fenvalix.hawk.gcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.login.Activity_Provision;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.jalnevio.comark.HandleNotifcationClickService;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseManager db = new DatabaseManager(app);

    @Before
    @After
    public void freshHelper() {
        OpenHelperManager.setHelper(null);
    }

    /** The push as the system delivers it: GcmBroadcastReceiver, then the service it starts. */
    private void push(String... extras) {
        // The category is the app's package name, so the broadcast is delivered to the app's own
        // receiver.
        Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        // extras must come as key, value pairs, which is why k moves forward by two each time.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        app.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver only starts the service. Here the service is built from that started intent
        // and onHandleIntent is called directly, so its work begins on the test thread.
        Intent started = started(GcmIntentService.class);
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
    }

    private Intent started(Class<?> service) {
        Intent i;
        while (!(i = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(service.getName())) ;
        return i;
    }

    @Test
    public void behaviour3UpdatesUserAndShowsNotification() throws Exception {
        Site.license();
        push("behaviourId", "3", "targetTypeId", "1", "behaviourName", "update",
                "Payload", "{\"id\":1,\"name\":\"Anna Smith\",\"PIN\":\"4321\"}",
                "displayAlert", "true", "notificationRecordId", "7", "title", "Users", "message", "Updated");
        // Polls at most 100 times, 50 ms apart, until the name has changed; the PIN is asserted
        // afterwards, so a timeout fails there.
        for (int t = 0; t < 100 && !"Anna Smith".equals(db.getUsersWithId(1).getName()); t++) Thread.sleep(50);
        assertEquals("4321", db.getUsersWithId(1).getPIN());

        // notificationRecordId 7 becomes the notification's id, which is why the alert is looked
        // up under 7.
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("Users", shadowOf(n).getContentTitle());
        // The content intent must lead to HandleNotifcationClickService, so tapping the
        // notification goes through that service.
        assertEquals(HandleNotifcationClickService.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** An alert without a record id is shown under the default id; a behaviour without a target is skipped. */
    @Test
    public void alertWithoutRecordIdAndBehaviourWithoutTarget() {
        Site.license();
        // With no notificationRecordId, the alert must appear under
        // GcmIntentService.NOTIFICATION_ID. With no targetTypeId, no data change is expected.
        push("behaviourId", "2", "displayAlert", "true", "title", "Hello", "message", "Hi");
        Notification n = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class))
                .getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals("Hello", shadowOf(n).getContentTitle());
    }

    /** Behaviour 5 inserts a product and a user from the payload, behaviour 4 deletes them by id. */
    @Test
    public void behaviour5InsertsAndBehaviour4DeletesProductsAndUsers() throws Exception {
        Site.license();
        // The product and the user come from separate pushes told apart by targetTypeId. Each
        // payload carries an id, which the later deletes reuse.
        push("behaviourId", "5", "targetTypeId", "17", "Payload", "{\"id\":90,\"name\":\"Lamb\",\"cookingMinTemp\":70}");
        push("behaviourId", "5", "targetTypeId", "1", "Payload", "{\"id\":9,\"name\":\"Cara Dunn\",\"PIN\":\"9999\"}");
        for (int t = 0; t < 100 && (products("Lamb") == 0 || db.getUsersWithId(9) == null); t++) Thread.sleep(50);
        assertEquals(1, products("Lamb"));
        assertEquals("9999", db.getUsersWithId(9).getPIN());

        push("behaviourId", "4", "targetTypeId", "17", "Payload", "{\"id\":90}");
        push("behaviourId", "4", "targetTypeId", "1", "Payload", "{\"id\":9}");
        // Waits until both rows are gone, polling on the same terms as the inserts.
        for (int t = 0; t < 100 && (products("Lamb") == 1 || db.getUsersWithId(9) != null); t++) Thread.sleep(50);
        assertEquals(0, products("Lamb"));
        assertNull(db.getUsersWithId(9));
        // User 1 was not targeted by either delete, so it must still exist.
        assertNotNull(db.getUsersWithId(1));
    }

    private long products(String name) {
        return db.getAllProducts().stream().filter(p -> name.equals(p.getName())).count();
    }

    @Test
    public void behaviour1WipesPrefsAndTables() {
        Site.license();
        // No polling follows, so behaviour 1 must have cleared the preferences and users and
        // started Activity_Provision by the time push returns.
        push("behaviourId", "1");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getAll().isEmpty());
        assertTrue(db.getAllUsers().isEmpty());
        assertEquals(Activity_Provision.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationIdReachesServer() throws Exception {
        Site.license();
        Robolectric.buildActivity(Activity_Provision.class).setup();
        String id = "";
        // Each pass idles the main looper so provisioning can move on, then reads the stored
        // registration id, stopping once it is non-empty.
        for (int t = 0; t < 100 && id.isEmpty(); t++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            id = PreferenceManager.getDefaultSharedPreferences(app).getString(GcmManager.PROPERTY_REG_ID, "");
        }
        Intent started = started(GcmServerNotifcationService.class);
        Robolectric.buildService(GcmServerNotifcationService.class, started).create().get().onHandleIntent(started);
        // The system property stub.server.dir names the stub server's folder; its gcm.jsonl must
        // contain the id as the gcmRegistrationId field.
        String gcm = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.server.dir"), "gcm.jsonl")));
        assertTrue(gcm.contains("\"gcmRegistrationId\":\"" + id + "\""));
    }
}
