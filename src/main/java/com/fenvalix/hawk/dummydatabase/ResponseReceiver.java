/*
 * Each broadcast delivered to this receiver becomes one onDatabaseUpdate call on the callback
 * given at construction; the registering filter decides which broadcasts arrive.
 */
package com.fenvalix.hawk.dummydatabase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes a "database_update" broadcast on to the screen that registered it.
 */
public class ResponseReceiver extends BroadcastReceiver {

    public interface DatabaseCallback {
        void onDatabaseUpdate();
    }

    private final DatabaseCallback callback;

    public ResponseReceiver(DatabaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is never read, so its action and extras do not change the call.
        callback.onDatabaseUpdate();
    }
}
