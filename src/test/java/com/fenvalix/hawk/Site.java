package com.fenvalix.hawk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.dummydatabase.User;
import com.fenvalix.hawk.login.Activity_Provision;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the state a licensed device has after provisioning. Activity_Provision's own save
 * code stores the server's replies of site.json (next to this class in the test resources), as
 * ProvisionTask does once a licence is granted: users 1 "Anna Baker" PIN 1234 and 2 "Ben Cook"
 * PIN 5678, departments 10 "Kitchen" and 11 "Bar", the check types 2-13 with their configurations
 * for 10 and Cleaning for 11, assets, the thermometer "Probe 1", products and suppliers.
 */
public final class Site {
    public static final String BARCODE = "SITE-CODE-1";

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private Site() {}

    /** Starts a screen as the app does (created, started, resumed, looper idle); see closeScreens. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The controller of a screen that open started, to pause and resume it or turn the device (recreate). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(T screen) {
        for (ActivityController<?> controller : screens) if (controller.get() == screen) return (ActivityController<T>) controller;
        throw new IllegalArgumentException("not opened by Site.open");
    }

    /** The screen brought back from its saved state, as after the system ended the app behind it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T restore(T screen) {
        Bundle state = new Bundle();
        ActivityController<T> old = controller(screen);
        old.pause().saveInstanceState(state).stop().destroy();
        ActivityController<T> back = Robolectric.buildActivity((Class<T>) screen.getClass(), screen.getIntent()).setup(state);
        screens.set(screens.indexOf(old), back);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return back.get();
    }

    /** The receivers registered now whose class is declared in owner, e.g. a fragment's anonymous receivers. */
    public static List<BroadcastReceiver> receivers(Class<?> owner) {
        List<BroadcastReceiver> list = new ArrayList<>();
        for (ShadowApplication.Wrapper w : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.getBroadcastReceiver().getClass().getEnclosingClass() == owner) list.add(w.getBroadcastReceiver());
        return list;
    }

    /** Closes the screens that open started, so their tick timers stop as when a user leaves them. */
    public static void closeScreens() {
        for (ActivityController<?> controller : screens) controller.pause().stop().destroy();
        screens.clear();
    }

    /** Licensed, no user logged in; app_type_check "gb". */
    public static void license() {
        license("gb");
    }

    /** Licensed, no user logged in; app_type_check as given ("gb" or "us"). */
    public static void license(String country) {
        try {
            Application app = RuntimeEnvironment.getApplication();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
            prefs.edit().putString("barcode", BARCODE).commit();
            // onCreate sets the static context and database that the save code and the uploads use.
            Activity_Provision p = Robolectric.buildActivity(Activity_Provision.class).create().get();
            JSONObject site = new JSONObject(new String(Files.readAllBytes(new File(
                    Site.class.getResource("site.json").toURI()).toPath()), StandardCharsets.UTF_8));
            call(p, "saveLicenseKey", reply(site, "provision"));
            call(p, "saveUsersDB", call(p, "extractJSON", reply(site, "users"), "Users"));
            call(p, "extractSuppliers", reply(site, "suppliers"));
            call(p, "saveSubsites", call(p, "extractJSON", reply(site, "subsites"), "SubSites"));
            call(p, "saveMenusInfo", call(p, "extractJSON", reply(site, "checks"), "CheckConfigurationSchedules"));
            call(p, "saveAssetInfo", reply(site, "assets"));
            call(p, "saveAccessories", call(p, "extractJSON", reply(site, "accessories"), "Accessories"));
            call(p, "saveProducts", call(p, "extractJSON", reply(site, "products"), "Products"));
            String token = new DatabaseManager(app).getAllSystemTable().get(0).getLicenseToken();
            prefs.edit().putString("app_type_check", country)
                    .putString(Activity_Provision.PREF_LICENSED, token).commit();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Licensed (if not yet) and the user logged in as a right PIN on Fragment_Login_Pin leaves it. */
    public static User logIn(int userId) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        if (prefs.getString(Activity_Provision.PREF_LICENSED, "").isEmpty()) license();
        User user = Database.getInstance(app).getUser(String.valueOf(userId));
        prefs.edit().putString("user_id", user.getId()).putBoolean("log_off_check", true).commit();
        user.setLastLogin(System.currentTimeMillis());
        Database.getInstance(app).insertUser(user);
        return user;
    }

    /** The network is up for the first n uploads that check it, then drops (the wifi goes mid-send). */
    public static void networkUpFor(int n) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(new NetworkInfo(cm.getActiveNetworkInfo()) {
            private int checks;
            @Override public boolean isAvailable() { return true; }
            @Override public boolean isConnected() { return checks++ < n; }
        });
    }

    /** The records the stand-in server has stored (all tests' records: find yours by content). */
    public static List<JSONObject> records() {
        List<JSONObject> list = new ArrayList<>();
        try {
            File file = new File(System.getProperty("stub.server.dir"), "records.jsonl");
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty()) list.add(new JSONObject(line));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static String reply(JSONObject site, String call) throws Exception {
        return site.getJSONObject(call).toString();
    }

    private static Object call(Activity_Provision p, String name, Object... args) throws Exception {
        for (Method m : Activity_Provision.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(p, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
