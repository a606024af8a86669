/*
 * Registers this device as a Bluetooth thermometer, in the local database and on the server, on a
 * background IntentService thread. The static registerProbeOnServer(Context, int) starts the
 * service with a department id. onHandleIntent stores that id and calls saveThermoterDb, which
 * finds or inserts the local row. The private registerProbeOnServer posts the form built by
 * createPostProbeParams, and updateDBTherm copies the server's probe fields back into the row.
 * createPostProbeParams reads deptid, so it depends on onHandleIntent having set it first.
 */
package com.fenvalix.hawk.thermometer;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.SystemTable;
import com.fenvalix.hawk.database.model.Thermometers;
import com.fenvalix.hawk.database.server.HttpRequest;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.login.Fragment_Login_Progress;
import com.fenvalix.hawk.utils.CommonUtilities;

import obvato.wrapper.model.Device;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterProbeService extends IntentService {


    public static final String Action_RegistrationCompleted="com.comark.checks.registration_completed";
    public static final String Action_RegistrationError="com.comark.checks.registration_error";
    public static final String Action_NoInternet="com.comark.checks.registration_no_internet";
    private DatabaseManager databaseManager;
    private  int deptid;

    public RegisterProbeService() {
        super("RegisterProbeService");
    }

    public static void registerProbeOnServer(Context context, int department) {
        Intent intent = new Intent(context, RegisterProbeService.class);
        intent.putExtra("department", department);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        databaseManager=new DatabaseManager(this);

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A missing extra gives department 0, which is then stored as the subsite and sent as
        // departmentId.
        deptid = intent.getIntExtra("department", 0);
        saveThermoterDb();
    }


    private void saveThermoterDb() {
        Device device = new Device(this);
        List<Thermometers> probes = new DatabaseManager(this).getAllThermometers();
        Boolean found = false;
        Thermometers dbModel = null;
        // The loop does not stop at a match, so if several rows share the device address, the last
        // one wins.
        for (Thermometers thermometers : probes) {
            if (thermometers.getThermometerSerial().equalsIgnoreCase(device.getDeviceAddress())) {
                found = true;
                dbModel = thermometers;
            }
        }

        String user_id = Fragment_Login_Progress.getUserId(this);
        // The local row is inserted before the server call. The server response later fills in its
        // id. If the request fails, the row stays without one until a later run registers it again.
        if (!found) {
            Log.e("probe", "not found");
            Thermometers thermometers = new Thermometers();
            thermometers.setName(device.getDeviceName());
            thermometers.setThermometerSerial(device.getDeviceAddress());
            thermometers.setSubsite(String.valueOf(deptid));
            thermometers.setIsEnabled(true);
            thermometers.setAddByUser(Integer.valueOf(user_id));
            thermometers.setThermometerType("BLUETOOTH");

            databaseManager.addThermometers(thermometers);
            registerProbeOnServer(createPostProbeParams(device.getDeviceAddress(), 2, device.getDeviceName()), thermometers);

        } else if (dbModel.getThermometerId() == 0) {
            registerProbeOnServer(createPostProbeParams(device.getDeviceAddress(), 2, device.getDeviceName()), dbModel);
        } else {
            Log.e("Probe", "Already registered");

            // The server id of an already registered row is saved in the default shared
            // preferences under "thermometerId".
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("thermometerId", dbModel.getThermometerId()).commit();
        }

    }

    private void registerProbeOnServer(List<NameValuePair> params, Thermometers thermometers) {
        try {
            HttpRequest http = new HttpRequest();
            // With no system table row, the token stays empty but is still sent, both as the
            // Authorization cookie and as an argument.
            String authToken = "";
            DatabaseManager databaseManager = new DatabaseManager(this);
            List<SystemTable> systemTableList = databaseManager.getAllSystemTable();
            if (systemTableList.size() > 0) {
                authToken = systemTableList.get(0).getLicenseToken();
            }
            BasicClientCookie cookie = new BasicClientCookie("Authorization", authToken);
            cookie.setDomain(CommonUtilities.getServerDomain(this));
            http.clearCookies();
            http.setCookie(cookie);


            // send to the server
            String savejson = http.sendPostForm(CommonUtilities.getServerUrl(this) + "/probe-profile", params, authToken);
            Log.e("probe", "registered: " + savejson);
            updateDBTherm(savejson, thermometers);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Extract the payload from a server response
     *
     * @param response The JSON encoded response string
     * @return A JSONObject as defined by the Payload in the JSON response
     * or null if the JSON is invalid, has no payload or the status is above 1
     */
    private static JSONObject extractPayLoad(String response) {
        // For {"f":{"Status":1,"Payload":{...}}}, the inner Payload is returned; with Status 2,
        // with no "f" key, or with no Payload, the result is null.
        if (response == null) {
            return null;
        }
        try {
            JSONObject response_obj = new JSONObject(response);
            if (response_obj.has("f")) {
                response_obj = response_obj.getJSONObject("f");
                if (response_obj.has("Status")) {
                    if (response_obj.getInt("Status") > 1)
                        return null;
                }
                if (response_obj.has("Payload")) {
                    return response_obj.getJSONObject("Payload");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("HYGIENE", e.getMessage());
        }
        return null;
    }

    private void updateDBTherm(String savejson, Thermometers thermometers) {
        if (savejson != null) {
            // Only a raw response containing the text Status":1 updates the row; any other status
            // is just logged.
            if (savejson.contains("Status\":1")) {

                try {
                    JSONObject json = extractPayLoad(savejson);

                    // If extractPayLoad returns null or there is no "probe" object, a
                    // NullPointerException escapes this JSONException catch and reaches the
                    // caller's catch, so the row is not updated.
                    JSONObject payload = json.optJSONObject("probe");

                    if (payload.has("id")) {
                        thermometers.setThermometerId(payload.getInt("id"));
                        Log.e("HYGIENE", "registered probe id =" + payload.getInt("id"));
                    }

                    if (payload.has("dateCreated"))
                        thermometers.setDateCreated(payload.getString("dateCreated"));

                    if (payload.has("isEnabled"))
                        thermometers.setIsEnabled(payload.getBoolean("isEnabled"));


                    if (payload.has("isCalibrated"))
                        thermometers.setIsCalibrated(payload.optBoolean("isCalibrated"));

                } catch (JSONException e) {

                    e.printStackTrace();
                }

                // This runs even after a JSONException, saving whatever fields were copied before
                // it.
                databaseManager.updateThermometers(thermometers);
            } else {
                Log.e("probe", "status = 0, " + savejson);
            }
        } else
            Log.e("probe", "res = null");
    }


    /**
     * Create NameValuePair of all param to be supplied for server registration of
     * probe.
     *
     * @return NameValuePair of params.
     */
    private List<NameValuePair> createPostProbeParams(String probeUDIDS, int probeTypeId, String probeName) {
        // Builds four form fields: the device address, the given type id, deptid and the name.
        List<NameValuePair> params = new ArrayList<>();
        try {
            params.add(new BasicNameValuePair("probeUDID", probeUDIDS));
            params.add(new BasicNameValuePair("probeTypeId", String.valueOf(probeTypeId)));
            params.add(new BasicNameValuePair("departmentId", String.valueOf(deptid)));
            params.add(new BasicNameValuePair("probeName", probeName));
        } catch (Exception e) {
            e.printStackTrace();
            Database.log("Error building params - " + e.getMessage());
        }
        Log.e("probe", "returning params=" + params);
        return params;
    }


}
