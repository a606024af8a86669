/*
 * Tests how AlertActivity handles a cooling alert message that holds a title, text, item uuid and
 * location, split by "$". Each test first saves a Check_Cooking row with that uuid. When the saved
 * item is in ambient, as the message says, a dialog with the text is shown, a beep plays, and the
 * screen finishes after OK. When the item is already in the chiller, no dialog or tone appears and
 * the screen finishes at once. The helper is reset before and after each test.
 */
package com.jalnevio.comark;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.ToneGenerator;
import android.os.Looper;
import android.widget.TextView;

import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {

    @Before
    @After
    public void freshHelper() {
        OpenHelperManager.setHelper(null);
    }

    private AlertActivity alert(Check_Cooking.Location now) {
        Check_Cooking rice = new Check_Cooking();
        rice.setName("Rice");
        rice.setUuid("uuid-rice-1");
        rice.setLocation(now);
        // The saved row shares the message's uuid, so the activity can look up where the item now
        // is.
        new DatabaseManager(RuntimeEnvironment.getApplication()).addCheck_Cooking(rice, Check_Cooking.Mode.COOK_TO_COOL);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AlertActivity.class)
                .putExtra("message", "Ambient Cooling Alert!$Cool down Rice$uuid-rice-1$AMBIENT");
        return Robolectric.buildActivity(AlertActivity.class, i).setup().get();
    }

    @Test
    public void showsAlertWithBeepForItemStillInAmbient() {
        AlertActivity a = alert(Check_Cooking.Location.AMBIENT);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("Cool down Rice", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // The first tone played must be the beep.
        assertEquals(ToneGenerator.TONE_PROP_BEEP, (int) ShadowToneGenerator.getPlayedTones().get(0).type());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void quietForItemAlreadyInChiller() {
        AlertActivity a = alert(Check_Cooking.Location.CHILLER);
        // No dialog was shown at all, because the saved item is no longer in ambient.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertTrue(a.isFinishing());
    }
}
