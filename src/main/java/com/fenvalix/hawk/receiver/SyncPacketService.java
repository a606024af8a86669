/*
 * Uploads records cached while offline to the server, one HTTP POST each. A record is deleted from
 * the local cache only when the server's reply carries status 1. The work runs on the
 * IntentService worker thread, and the network is checked once before opening the database and
 * again before reading the cache. Each request reads the license token from the first system table
 * row and sends it both as an Authorization cookie and as an argument to the JSON post.
 */
package com.fenvalix.hawk.receiver;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Server_Cache;
import com.fenvalix.hawk.database.model.SystemTable;
import com.fenvalix.hawk.database.server.HttpRequest;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.fenvalix.hawk.utils.Utils;

import obvato.wrapper.helper.BluetoothController;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

public class SyncPacketService extends IntentService {
    private String TAG = SyncPacketService.class.getSimpleName();
    private List<Server_Cache> oldStuff;
    private DatabaseManager db;

    public SyncPacketService() {
        super(SyncPacketService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            db = new DatabaseManager(this);
            sendOfflineData();
        }
    }

    private void sendOfflineData() {
        Log.e("sendOfflineData", "trying to sync saved records");
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            oldStuff = db.getAllServerCache();
            // The cache is sorted newest first by insert time, and the loop below walks from the
            // last index down, so the oldest record is sent first; for example, insert times 3, 1,
            // 2 sort to 3, 2, 1 and are sent as 1, 2, 3.
            Collections.sort(oldStuff, new Comparator<Server_Cache>() {

                @Override
                public int compare(Server_Cache o1, Server_Cache o2) {
                    return o2.getInsertTime().compareTo(o1.getInsertTime());
                }
            });
            if (oldStuff != null && oldStuff.size() > 0) {
                Log.e("offline records", "cached = " + oldStuff.size());
                // Walking indexes downward lets remove(i) drop the current entry without shifting
                // any entry not yet visited.
                for (int i = oldStuff.size() - 1; i >= 0; i--) {
                    Log.e("Offline payload", " = " + oldStuff.get(i).getServerPayload());
                    int resp = sendDataServer(oldStuff.get(i).getServerPayload(), oldStuff.get(i));
                    // Any other result keeps the record both in the database and in the list, so
                    // it is retried on the next run.
                    if (resp == 1) {

                        Log.e("Offline response", "response: " + resp + ", uploaded: " + oldStuff.get(i));
                        db.deleteServerCache(oldStuff.get(i));
                        oldStuff.remove(i);
                    }
                }
            }
        }
    }

    public int sendDataServer(String payload, Server_Cache serverCache) {
        int resp = 0;
        try {
            HttpRequest mHttpRequest = new HttpRequest();
            String token = "";
            // If the system table is empty, the token stays "" and is still sent.
            List<SystemTable> data = db.getAllSystemTable();
            if (data.size() > 0) {
                token = data.get(0).getLicenseToken();
            }
            BasicClientCookie cookie = new BasicClientCookie("Authorization", token);
            cookie.setDomain(CommonUtilities.getServerDomain(this));
            cookie.setAttribute("Authorization", token);
            mHttpRequest.clearCookies();
            mHttpRequest.setCookie(cookie);
            String upload_response = mHttpRequest.sendJSONPost(CommonUtilities.getServerUrl(this), payload, token);
            BluetoothController.log("sendDataServer Result of send record=" + upload_response);
            // A null or empty reply leaves the result at 0.
            if (upload_response != null && !upload_response.isEmpty()) {
                JSONObject success_res = new JSONObject(upload_response);
                if (success_res.has("f")) {
                    JSONObject obj = success_res.getJSONObject("f");
                    // getInt throws when "Status" is absent or not numeric, and the catch below
                    // turns that into a result of 0.
                    if (obj.getInt("Status") == 1) {
                        resp = 1;
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, whether network, HTTP or parsing, returns 0, so the caller keeps the
            // record cached.
            ex.printStackTrace();
            Log.e(TAG, "error uploading cache: " + ex.getMessage());
        }
        return resp;
    }


}
