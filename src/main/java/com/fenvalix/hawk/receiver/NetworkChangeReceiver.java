/*
 * On every broadcast it receives, it starts SyncPacketService, which then uploads cached records
 * if the network is available; the receiver itself does no checks.
 */
package com.fenvalix.hawk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {

    Context context;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.e("Internet connectivity", "Received in Network Changet Receiver");
        this.context = context;
        context.startService(new Intent(context, SyncPacketService.class));
    }

}
