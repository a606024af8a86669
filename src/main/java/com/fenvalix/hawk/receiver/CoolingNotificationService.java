/*
 * Turns an alarm intent into a cooling alert. It picks the screen to open (provisioning unless the
 * "log_off_check" preference is true, otherwise the sorting screen) and copies mode, stage and
 * department id onto it. It then posts a notification under a random id. Title and text depend on
 * whether the stage is "Ambient", on the "us" country selection and on the mode, with the minute
 * count taken from CommonUtilities. Finally it opens AlertActivity with the same text unless that
 * popup is flagged active.
 */
package com.fenvalix.hawk.receiver;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fenvalix.hawk.AppProcess;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.login.Activity_Provision;
import com.fenvalix.hawk.sorting.Activity_Sorting;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.jalnevio.comark.AlertActivity;

import obvato.wrapper.helper.BluetoothController;

import java.util.Random;

public class CoolingNotificationService extends IntentService {
    private NotificationManager mManager;

    public CoolingNotificationService() {
        super("CoolingNotificationService");
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.e("CoolingNotificationService", "Reached---------------");
        if (intent != null) {
            mManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Intent toLaunch;
            // The preference defaults to false, so until it has been set to true, tapping the
            // alert opens the provisioning screen.
            if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("log_off_check", false)) {
                toLaunch = new Intent(getApplicationContext(), Activity_Provision.class);
            } else {
                toLaunch = new Intent(getApplicationContext(), Activity_Sorting.class);
            }

            NotificationCompat.Builder mBuilder = null;
            long when = System.currentTimeMillis();
            Bundle bundle = intent.getExtras();
            String stage = bundle.getString("cooling_stage");
            String mode = intent.getStringExtra("mode");
            String name = intent.getStringExtra("name");
            // The mode string is turned back into the enum for the target screen: only the exact
            // HOT_HOLD_TO_COOL string maps to it, and any other string falls back to COOK_TO_COOL.
            toLaunch.putExtra("mode", mode.equals(Check_Cooking.Mode.HOT_HOLD_TO_COOL.toString()) ?
                    Check_Cooking.Mode.HOT_HOLD_TO_COOL : Check_Cooking.Mode.COOK_TO_COOL);
            toLaunch.putExtra("cooling_stage", stage);
            toLaunch.putExtra("deptid", bundle.getInt("deptid"));
            // HawkActivity takes the screen's department from "section_id".
            toLaunch.putExtra("section_id", bundle.getInt("deptid"));
            // If the target activity is already in the task, the activities above it are cleared
            // and the existing instance receives this intent instead of a new instance being
            // created.
            toLaunch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // The back stack is built from the manifest parents of the sorting screen, so Back
            // from the launched screen goes through them.
            stackBuilder.addParentStack(Activity_Sorting.class);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(toLaunch);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for these stacks
            // and updates its extras to this alert's values.
            PendingIntent resultPending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder = new NotificationCompat.Builder(this);
            Notification notification = null;
            String contentTitle = "";
            String content = "";
            try {
                // "Ambient" is matched case-insensitively and selects stage one; any other stage
                // string selects stage two. For example, stage "ambient" with country "us" gives
                // "1st Period Cooling Alert!".
                if (stage.equalsIgnoreCase("Ambient")) {
                    contentTitle = AppProcess.getCountrySelection(this).equals("us") ? "1st Period Cooling Alert!" : "Ambient Cooling Alert!";
                } else {
                    contentTitle = AppProcess.getCountrySelection(this).equals("us") ? "2nd Period Cooling Alert!" : "Chiller Cooling Alert!";
                }
                // For example, HOT_HOLD_TO_COOL mode, Ambient stage and name "Rice" give "Rice in
                // the next N minute(s)", with N from the hot-hold stage-one time, and the shown
                // text becomes "Cool down Rice in the next N minute(s)".
                if (mode.equals(Check_Cooking.Mode.HOT_HOLD_TO_COOL.toString())) {
                    content = name + " in the next " + ((stage.equalsIgnoreCase("Ambient") ? CommonUtilities.getHotHoldStageOneNotificationTime(getApplicationContext()) : CommonUtilities.getHotHoldStageTwoNotificationTime(getApplicationContext()))) + " minute(s)";
                } else {
                    content = name + " in the next " + ((stage.equalsIgnoreCase("Ambient") ? CommonUtilities.getStageOneNotificationTime(getApplicationContext()) : CommonUtilities.getStageTwoNotificationTime(getApplicationContext()))) + " minute(s)";
                }

                notification = mBuilder.setContentIntent(resultPending).setSmallIcon(R.drawable.app_logo).setWhen(when)
                        .setAutoCancel(true).setContentTitle(contentTitle).setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle()
                                .bigText("Cool down " + content))
                        .setContentText("Cool down " + content).build();
                // These flags are applied to the built Notification, adding auto-cancel plus the
                // default sound and vibration.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            } catch (Exception e) {
                // If building fails, notification stays null, so the notify below fails and is
                // logged too, while the popup still gets whatever title and text were set before
                // the failure.
                BluetoothController.log("exception in intent: " + e.getMessage());
            }
            try {
                //Random Request Code For NotificationID
                Random r = new Random();
                // nextInt(8999) + 1000 gives ids from 1000 to 9998, so two alerts that draw the
                // same id replace each other in the shade.
                int no = r.nextInt(8999) + 1000;
                mManager.notify(no, notification);
            } catch (Exception e) {
                BluetoothController.log("notification error:" + e.getMessage());
            }
            // The same alert pops up over any screen, once until the cooling screen resumes.
            if (!AlertActivity.popUpActive) {
                // Title and text travel as one "message" extra joined by "$". NEW_TASK is needed
                // because a service has no task to start an activity into.
                startActivity(new Intent(getApplicationContext(), AlertActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("message", contentTitle + "$Cool down " + content));
            }


        }
    }
}
