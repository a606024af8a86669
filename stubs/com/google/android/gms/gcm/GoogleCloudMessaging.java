// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (the Google Cloud Messaging push
// service, which is not rebuilt here and whose library no reachable registry serves). Only the
// members the app calls: getInstance, register, send, getMessageType and the MESSAGE_TYPE_*
// constants.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String TAG = "GoogleCloudMessaging";
    private static final String PREFS = "gcm_stand_in";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /**
     * Gives this installation's registration id for the senders: made once per sender list and
     * kept, so later calls give the same id. It does not throw.
     */
    public synchronized String register(String... senderIds) throws IOException {
        String key = "regid_" + Arrays.toString(senderIds);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString(key, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            prefs.edit().putString(key, regId).apply();
        }
        return regId;
    }

    /**
     * An upstream message; with no push service behind this stand-in it is logged.
     */
    public void send(String to, String msgId, Bundle data) throws IOException {
        Log.i(TAG, "send to=" + to + " msgId=" + msgId + " data=" + data);
    }

    /**
     * The type of a pushed intent: its "message_type" extra, or MESSAGE_TYPE_MESSAGE when absent.
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
