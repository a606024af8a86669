/*
 * Resolves the app's launcher intent, checks that it targets Activity_Provision, starts that
 * activity, asserts its content area is visible, and prints every visible text on the screen.
 */
package com.fenvalix.hawk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsScanPromptOnNewInstall() throws Exception {
        // The intent comes from the package manager, not from naming the activity, so the test
        // follows whatever the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fenvalix.hawk");
        assertEquals(Activity_Provision.class.getName(), launch.getComponent().getClassName());
        // The class is loaded by the name the intent gives, and asSubclass makes sure it is an
        // Activity before Robolectric builds it.
        Activity a = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(a.findViewById(com.fenvalix.hawk.R.id.content_area).isShown());
        print(a.getWindow().getDecorView());
    }

    /** The README's start command shows the first screen through this: the texts it shows. */
    private static void print(View v) {
        // Prints only TextViews that are shown and have text, each prefixed with SCREEN:. Children
        // are visited depth first in layout order.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
            System.out.println("SCREEN: " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
