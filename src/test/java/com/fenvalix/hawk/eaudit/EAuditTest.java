/*
 * Opens the checks menu as user 2 and taps the eAudit entry on the department 10 page, then checks
 * where the tap leads. With a network, it starts an activity whose user-id extra Activity_eAudit
 * puts into the address its WebView loads. Without a network, a Network Error dialog appears and
 * no activity starts. The main looper is idled after setup so the menu's fragments are in place
 * before the tap.
 */
package com.fenvalix.hawk.eaudit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.GridView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.checks.Activity_Checks;
import com.fenvalix.hawk.checks.Fragment_Checks;
import com.fenvalix.hawk.dummydatabase.Check;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EAuditTest {
    private Activity_Checks menu;

    @Before
    public void loggedIn() {
        OpenHelperManager.setHelper(null);
        Site.logIn(2);
        menu = Robolectric.buildActivity(Activity_Checks.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void release() {
        OpenHelperManager.setHelper(null);
    }

    /** Taps "Other Checks" on the Kitchen (10) page of the menu. */
    private void tapOtherChecks() {
        // Every fragment is searched, because the menu holds one Fragment_Checks per department;
        // only the one whose arguments name department 10 is used.
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof Fragment_Checks) || f.getArguments().getInt(Fragment_Checks.DEPARTMENT_ID) != 10) continue;
            GridView grid = f.getView().findViewById(R.id.listView);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (((Check) grid.getAdapter().getItem(i)).getType() == Check.Type.EAUDIT) {
                    // performItemClick with a null view still runs the grid's item-click listener
                    // for that position, just as a tap does.
                    grid.performItemClick(null, i, i);
                    shadowOf(getMainLooper()).idle();
                    return;
                }
            }
        }
        // Reached only when no department 10 page lists an eAudit check, so a missing entry fails
        // with a clear message.
        throw new AssertionError("no Other Checks in the menu");
    }

    @Test
    public void opensTheConfiguredPageForTheUser() {
        tapOtherChecks();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // The user id travels as a string extra and matches the 2 passed to Site.logIn.
        assertEquals("2", next.getStringExtra("user-id"));
        Activity_eAudit a = Robolectric.buildActivity(Activity_eAudit.class, next).setup().get();
        WebView web = a.findViewById(R.id.webview_eaudit);
        // The loaded address is expected to be the configured page with the user id added as a
        // user-id query parameter.
        assertEquals("https://platform-a.example/audit?user-id=2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void noNetworkShowsTheNetworkErrorDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network to null makes the app see no connection at the moment of the
        // tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapOtherChecks();
        assertNull(shadowOf(menu).getNextStartedActivity());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Network Error", shadowOf(d).getTitle().toString());
        // The positive button is clicked so that its handler also runs without error.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
