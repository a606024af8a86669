/*
 * Schedules and cancels exact wake-up alarms that start CoolingNotificationService at a given
 * time. Each alarm is keyed by a random request code that the caller keeps so it can cancel the
 * alarm later. startAlert packs the item name, cooling stage, department id and current sorting
 * mode into the service intent. cancelNotification rebuilds a matching PendingIntent from the same
 * service class and code, and the broadcast handler only logs the received name.
 */
package com.fenvalix.hawk.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.sorting.Activity_Sorting;
import com.fenvalix.hawk.utils.DateUtil;

import java.util.Calendar;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This expects the intent to carry extras; if an intent has none, getExtras returns null
        // and the next line throws.
        Log.e("AlarmReceiver", "alarm received");
        Log.e("received from", " + " + intent.getExtras().getString("name"));
    }

    public static void cancelNotification(Context context, int notificationId) {
        Log.e("cancel notification id", " = " + notificationId);
        // PendingIntent matching ignores extras, so a bare intent for the same service class
        // together with the same request code finds the alarm that startAlert set.
        Intent intent = new Intent(context, CoolingNotificationService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmProcess = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The alarm is removed first and then the PendingIntent itself is cancelled, so a later
        // FLAG_NO_CREATE lookup with this code in startAlert returns null and the code can be
        // drawn again.
        alarmProcess.cancel(pendingIntent);

        pendingIntent.cancel();
    }


    public static int startAlert(Context context, String name, long scheduledTime, String coolingstage,
                                 int deptid) {
        Log.e("name", " + " + name);
        Log.e("department id", " + " + deptid);
        Intent notIntent = new Intent(context, CoolingNotificationService.class);
        notIntent.putExtra("name", name);
        notIntent.putExtra("cooling_stage", coolingstage);
        notIntent.putExtra("deptid", deptid);
        // Only these two values of the shared sorting mode set the "mode" extra; any other value
        // leaves it unset.
        switch (Activity_Sorting.mode) {
            case COOK_TO_COOL:
                notIntent.putExtra("mode", Check_Cooking.Mode.COOK_TO_COOL.toString());
                Log.e("Mode selected", "CTC");
                break;
            case HOT_HOLD_TO_COOL:
                notIntent.putExtra("mode", Check_Cooking.Mode.HOT_HOLD_TO_COOL.toString());
                Log.e("Mode selected", "HHTC");
                break;
            default:
                break;
        }
        //Random request code for the pending intent, so that separate alarms don't replace each other.
        Random r = new Random();
        // The request code is in the range 1 to 999 (callers read 0 as no alarm); a code that a
        // pending alarm still holds is drawn again.
        int notRequestCode;
        do {
            notRequestCode = 1 + r.nextInt(999);
        } while (PendingIntent.getService(context, notRequestCode, notIntent, PendingIntent.FLAG_NO_CREATE) != null);
        Log.e("Notification Id", " = " + notRequestCode);
        AlarmManager alarmProcess = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Flags 0 creates the PendingIntent under the free code, carrying this call's extras.
        PendingIntent pendingIntent = PendingIntent.getService(context, notRequestCode, notIntent, 0);

        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(scheduledTime);
        Log.e("notification_alarm", "calendar " + DateUtil.prettyDate(context, calendar.getTimeInMillis(), true));
        // RTC_WAKEUP fires at the wall-clock time in scheduledTime and wakes the device; the
        // Calendar round trip leaves the millisecond value unchanged.
        alarmProcess.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        return notRequestCode;
    }

}
