/*
 * Static helpers for checking connectivity, logging and sending analytics hits, colouring dialog
 * buttons and reopening the provisioning screen. The only state they share is a cached
 * ConnectivityManager.
 */
package com.fenvalix.hawk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.login.Activity_Provision;

public class Utils {


    /**
     * Taken from the first context passed to isNetworkAvailable and reused on every later call.
     */
    private static ConnectivityManager connectivity = null;

    public static boolean isNetworkAvailable(Context context) {
        if (connectivity == null) {
            connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (connectivity != null) {
            // Returns true as soon as any network reports CONNECTED; a null array or no connected
            // network gives false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void log(Context context, String message) {
        GoogleAnalytics.getInstance(context).getLogger().info(message);
    }

    /**
     * Sends a screen view under the given name, then a fixed login event. Clearing the screen name
     * afterwards stops later hits on the same tracker from carrying it.
     */
    public static void sendEvent(Tracker tracker, String screenName) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        tracker.send(new HitBuilders.EventBuilder().setCategory("login").setAction("login").setLabel("login").build());
        tracker.setScreenName(null);
    }

    public static void setDialogButtons(Context CONTEXT, AlertDialog DIALOG, boolean POSTIVE, boolean NEGATIVE, boolean NEUTRAL) {
        // show() has to come first, because an AlertDialog creates its buttons when shown and
        // getButton returns null before then. Each true flag colours its button green.
        DIALOG.show();
        if (POSTIVE) {
            DIALOG.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(CONTEXT, R.color.green));
        }
        if (NEGATIVE) {
            DIALOG.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(CONTEXT, R.color.green));

        }
        if (NEUTRAL) {
            DIALOG.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(CONTEXT, R.color.green));

        }
    }

    public static void startLoginForRefresh(Context context) {

        // CLEAR_TOP finishes any activities above an existing Activity_Provision in the task and
        // brings that instance forward; the extra key_refresh is set to true.
        Intent intent = new Intent(context, Activity_Provision.class);
        intent.putExtra("key_refresh", true).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }
    public static void logData(String message){
        // Error-level log under the bug_tracking tag
        Log.e("bug_tracking",message);
    }
}
