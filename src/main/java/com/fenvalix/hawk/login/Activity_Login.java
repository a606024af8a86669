/*
 * Runs the login screen. It swaps a username fragment and a PIN fragment in one container, and it
 * replaces the device's local configuration with fresh data from the server. A refresh first
 * cancels the cooling-notification alarms of items in a chiller or in ambient storage. When any
 * cooling items exist it asks the user to confirm, then starts RefreshCode. RefreshCode calls the
 * provision endpoint and six GET endpoints in the background, and only when all succeed does it
 * clear tables and rewrite users, suppliers, subsites, check schedules, assets, accessories and
 * products on the UI thread. The static db and context fields are shared with static helpers that
 * send records to the server on new threads, or cache them when offline or when the reply has no
 * Status. onCreate has to run before those helpers because it sets both fields.
 */
package com.fenvalix.hawk.login;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevio.comark.Hawk;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Assets;
import com.fenvalix.hawk.database.model.AvailableChecks;
import com.fenvalix.hawk.database.model.CheckConfig_Cleaning;
import com.fenvalix.hawk.database.model.CheckConfig_Cooking;
import com.fenvalix.hawk.database.model.CheckConfig_Table_Checks;
import com.fenvalix.hawk.database.model.CheckConfigurationSchedules;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.model.Client;
import com.fenvalix.hawk.database.model.Departments;
import com.fenvalix.hawk.database.model.Exceptions;
import com.fenvalix.hawk.database.model.Product;
import com.fenvalix.hawk.database.model.Server_Cache;
import com.fenvalix.hawk.database.model.Supplier;
import com.fenvalix.hawk.database.model.SupplierStorageType;
import com.fenvalix.hawk.database.model.SystemTable;
import com.fenvalix.hawk.database.model.Thermometers;
import com.fenvalix.hawk.database.model.Users;
import com.fenvalix.hawk.database.server.HttpRequest;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.dummydatabase.User;
import com.fenvalix.hawk.gcm.GcmManager;
import com.fenvalix.hawk.receiver.CoolingNotificationService;
import com.fenvalix.hawk.receiver.SyncPacketService;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.fenvalix.hawk.utils.Utils;
import com.fenvalix.hawk.widgets.IconView;

import obvato.wrapper.model.Device;
import obvato.wrapper.model.PreferenceClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the username and PIN fragments under fixed tags, so after recreation onCreate and
 * onKeyClick find the instances the fragment manager restored instead of adding duplicates.
 */
public class Activity_Login extends AppCompatActivity {

    public static Boolean exitOnResume = true;
	/**
	 * Tag under which the username fragment replaces the container's content; findFragmentByTag
	 * relies on it to reuse a restored instance.
	 */
	private static final String FRAGMENT_USERNAME_TAG = "user";
	/**
	 * Tag of the PIN fragment; onKeyClick looks the fragment up by this tag on every key press.
	 */
	private static final String FRAGMENT_PIN_TAG = "pin";

	private Fragment_Login_Username usernameFragment;
	private Fragment_Login_Pin pinFragment;
    /**
     * Set in onCreate and read by the static helpers (initializeDatabase, sendDataServer,
     * cacheRecord), so it refers to the most recently created instance and is null before any
     * onCreate has run.
     */
    static Context context;
    /**
     * Registered with the local broadcast manager for REFRESH_BROADCAST in onCreate and removed in
     * onDestroy.
     */
    ConfigBroadCast receiver;
    /**
     * Registered for UPDATE_APP_BROADCAST in onCreate and removed in onDestroy, so update prompts
     * only arrive while this activity exists.
     */
    UpdateApp updateReceiver;
    /**
     * Action of the local broadcast that asks this screen to refresh its data; ConfigBroadCast
     * handles it.
     */
    public static String REFRESH_BROADCAST = "com.hawk.refreshbroadcast";
    /**
     * Action of the local broadcast carrying the localversion and liveversion extras read by
     * UpdateApp.
     */
    public static String UPDATE_APP_BROADCAST = "com.hawk.updateapp";

	// Views

	private ImageView logoView;
	private IconView backArrowView;
    /**
     * Created in onCreate but registered only between onResume and onPause, so connectivity
     * changes start the sync service only while this screen is in the foreground.
     */
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Static so the static send and cache helpers can reach it from background threads; onCreate
     * creates it through initializeDatabase, and cacheRecord creates it if it is still null.
     */
    private static DatabaseManager db;
    /**
     * Progress dialog shown by RefreshCode.onPreExecute; onPostExecute dismisses it and sets it
     * back to null, and onDestroy dismisses it if the activity closes while a refresh is running.
     */
    private ProgressDialog pd;
    /**
     * Latest refresh task. The retry button cancels it before replacing it, because a finished
     * AsyncTask instance cannot be executed again.
     */
    private RefreshCode provisionTask;
    //------------------------------------------------------------------------
	// Init
	//------------------------------------------------------------------------
	
	//On click the button the call the fragment
	public void onKeyClick(View view) {
		// The field is overwritten with the fragment the manager actually holds under the PIN tag,
		// so the key goes to the attached instance; when no PIN fragment is attached, the click
		// does nothing.
		pinFragment = (Fragment_Login_Pin) getSupportFragmentManager().findFragmentByTag(FRAGMENT_PIN_TAG);
		if (pinFragment != null) {
			pinFragment.onKeyClick(view);
		}
	}
	
	/**
	 * Handler for the back arrow icon; it goes through onBackPressed so it behaves exactly like
	 * the hardware back key.
	 */
	public void onBackClick(View view) {
		onBackPressed();
	}

    //Cancels the cooling notifications and refreshes the data, asking first if running checks would be lost
    public void onRefreshClick(View view) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().clear();

        // Uses the Database singleton rather than the DatabaseManager in db. The six lists cover
        // recently cooked items, items in the chiller and items in ambient storage, each for the
        // cook-to-cool and hot-hold-to-cool modes.
        Database db = Database.getInstance(context);
        List<MeasureableItem> recentlyCookedItemsCOOK_TO_COOL = db.getRecentlyCookedItemsRefresh(Check_Cooking.Mode.COOK_TO_COOL);
        List<MeasureableItem> recentlyCookedItemsHOT_HOLD_TO_COOL = db.getRecentlyCookedItemsRefresh(Check_Cooking.Mode.HOT_HOLD_TO_COOL);
        List<MeasureableItem> itemsInChillerCOOK_TO_COOL = db.getItemsInChillerRefresh(Check_Cooking.Mode.COOK_TO_COOL);
        List<MeasureableItem> itemsInChillerHOT_HOLD_TO_COOL = db.getItemsInChillerRefresh(Check_Cooking.Mode.HOT_HOLD_TO_COOL);
        List<MeasureableItem> itemsInAmbientStorageCOOK_TO_COOL = db.getItemsInAmbientStorageRefresh(Check_Cooking.Mode.COOK_TO_COOL);
        List<MeasureableItem> itemsInAmbientStorageHOT_HOLD_TO_COOL = db.getItemsInAmbientStorageRefresh(Check_Cooking.Mode.HOT_HOLD_TO_COOL);

        // A cooling alarm is found again by rebuilding a PendingIntent with the same target
        // service and the item id as request code; getService with flags 0 returns the matching
        // existing one. Only the chiller and ambient lists get cancel loops, while the recently
        // cooked lists are used only in the confirmation test below.
        for(MeasureableItem item : itemsInChillerCOOK_TO_COOL){
            //search for all items on cook to cool with scheduler
            Intent intent = new Intent(this, CoolingNotificationService.class);
            final PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), item.getItemId(), intent, 0);
            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            manager.cancel(pIntent);
            // Cancelling the PendingIntent as well as the alarm removes the token from the system,
            // so a later getService with the same item id creates a fresh one.
            pIntent.cancel();
        }
        for(MeasureableItem item : itemsInChillerHOT_HOLD_TO_COOL){
            //search for all items on hot hold to cool with scheduler
            Intent intent = new Intent(this, CoolingNotificationService.class);
            final PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), item.getItemId(), intent, 0);
            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            manager.cancel(pIntent);
            pIntent.cancel();
        }
        for(MeasureableItem item : itemsInAmbientStorageCOOK_TO_COOL){
            //search for all items on cook to cool with scheduler
            Intent intent = new Intent(this, CoolingNotificationService.class);
            final PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), item.getItemId(), intent, 0);
            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            manager.cancel(pIntent);
            pIntent.cancel();
        }
        for(MeasureableItem item : itemsInAmbientStorageHOT_HOLD_TO_COOL){
            //search for all items on hot hold to cool with scheduler
            Intent intent = new Intent(this, CoolingNotificationService.class);
            final PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), item.getItemId(), intent, 0);
            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            manager.cancel(pIntent);
            pIntent.cancel();
        }

        // A null list counts as empty. The dialog appears when any of the six lists has at least
        // one item; for example, two cook-to-cool items in the chiller show it, while six empty
        // lists go straight to refreshData. The alarms above are already cancelled before this
        // question is asked, whichever button is chosen.
        if((recentlyCookedItemsCOOK_TO_COOL!=null && recentlyCookedItemsCOOK_TO_COOL.size()>0) || (recentlyCookedItemsHOT_HOLD_TO_COOL!= null && recentlyCookedItemsHOT_HOLD_TO_COOL.size()>0) || (itemsInChillerCOOK_TO_COOL != null && itemsInChillerCOOK_TO_COOL.size()>0) || (itemsInChillerHOT_HOLD_TO_COOL != null && itemsInChillerHOT_HOLD_TO_COOL.size()>0) || (itemsInAmbientStorageCOOK_TO_COOL != null && itemsInAmbientStorageCOOK_TO_COOL.size()>0) || (itemsInAmbientStorageHOT_HOLD_TO_COOL != null && itemsInAmbientStorageHOT_HOLD_TO_COOL.size()>0)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            LayoutInflater inflater = getLayoutInflater();
            View dialog_title = inflater.inflate(R.layout.alertdailog_layout, null);
            TextView textView = (TextView)dialog_title.findViewById(R.id.title);
            textView.setText(context.getResources().getString(R.string.refresh_checks_loss));
            builder.setView(dialog_title);

            // Add the buttons
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // Yes starts the refresh with the static context, which is this activity once
                    // onCreate has run.
                    refreshData(context);
                }
            })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        // No closes the dialog without refreshing.
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });

            // Create the AlertDialog
            AlertDialog dialog_title_builder = builder.create();

            Utils.setDialogButtons(this, dialog_title_builder, true, true, false);
        }else{
            // No cooling items were found, so nothing can be lost and the refresh starts without
            // asking.
            refreshData(context);
        }
    }

    public void onExitClick(View view) {
        // logout shows its own YES/NO confirmation, so a single tap on the exit button clears
        // nothing by itself.
        logout(this);
    }


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout has to be set before findViewById below; it supplies R.id.container for the
		// fragments and the logo and back icon views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_layout);
        // context has to be assigned before initializeDatabase, which builds the DatabaseManager
        // from this static field.
        context = this;
		initializeDatabase();
        //Receives the refresh requests
        receiver = new ConfigBroadCast();
        // Refresh requests come as local broadcasts, so only code in this app process can trigger
        // ConfigBroadCast.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(REFRESH_BROADCAST));
        //Application updates are notified to the user
        updateReceiver = new UpdateApp();
        // Only created here; registration waits for onResume so it is paired with the unregister
        // in onPause.
        networkChangeReceiver = new NetworkChangeReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter(UPDATE_APP_BROADCAST));
		//-----------------------
		// Views
		backArrowView = (IconView) findViewById(R.id.icon_back);
		logoView = (ImageView) findViewById(R.id.imv_logo);
		//-----------------------		
		// Fragments
		FragmentManager fm = getSupportFragmentManager();
		// After a configuration change the fragment manager restores fragments by tag, and reusing
		// them keeps the container from getting a second copy.
		usernameFragment = (Fragment_Login_Username) fm.findFragmentByTag(FRAGMENT_USERNAME_TAG);
		if (usernameFragment == null) {
			usernameFragment = new Fragment_Login_Username();
		}
		pinFragment = (Fragment_Login_Pin) fm.findFragmentByTag(FRAGMENT_PIN_TAG);
		if (pinFragment == null) {
			pinFragment = new Fragment_Login_Pin();
		}

		//----------------------

		// Do Fragment logic here
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Stores this process id under APP_PROCESS_ID using commit, which writes synchronously
		// before the first screen is placed.
		pref.edit().putInt("APP_PROCESS_ID", android.os.Process.myPid()).commit();

		// Every onCreate, including one after recreation, starts on the username screen.
		showUsernameScreen();	
	}


    //This method will refresh data from server
    public void refreshData(Context context)
    {
        // Without a connection no task starts, and the dialog's OK button opens the system Wi-Fi
        // settings. With a connection a new RefreshCode is created on each call, because one
        // AsyncTask instance can run only once.
        if (checkInternetConnection(context)) {

            provisionTask = new Activity_Login.RefreshCode();
            provisionTask.execute();
        } else {
            popUpMessage(this, "No Internet Connection", "Please connect the tablet to the " +
                    "internet to continue and re-run.", false);
        }
    }


    @Override
	protected void onDestroy() {
        //Unregister broadcast on exiting app
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
		 if(pd != null)
        {
            pd.dismiss();
        }
		super.onDestroy();
	}
	
	//------------------------------------------------------------------------
	// Logic
	//------------------------------------------------------------------------
		
	public void showUsernameScreen() {
		// The username screen shows the logo and hides the back arrow; showPinScreen does the
		// reverse, so each screen switch sets both views.
		logoView.setVisibility(View.VISIBLE);
		backArrowView.setVisibility(View.GONE);
		
		// replace swaps whatever fragment the container holds, and no back stack entry is added,
		// so back navigation is handled by onBackPressed instead of the fragment back stack.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.container, usernameFragment, FRAGMENT_USERNAME_TAG)
		.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_FADE)
		.commit();
	}
	
	public void showPinScreen(User user) {
		logoView.setVisibility(View.GONE);
		backArrowView.setVisibility(View.VISIBLE);
		
		
		//Closing soft keyboard

        if (getCurrentFocus() != null) {
            // The keyboard can only be hidden through the window token of a focused view, so
            // nothing is done when no view has focus.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The PIN fragment replaces the username fragment in the same container with the same fade
        // transition.
        getSupportFragmentManager().beginTransaction()
		.replace(R.id.container, pinFragment, FRAGMENT_PIN_TAG)
		.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_FADE)
		.commit();
		
		// The selected user is handed to the PIN fragment instance that was just placed in the
		// container.
		pinFragment.changePerson(user);
	}
	
	
	
	public void loginFailed(){
		// The transactions in this class add no back stack entries, so this pops only entries
		// added elsewhere. It then sends a tracking event through the application's tracker.
		getSupportFragmentManager().popBackStack();
        Utils.sendEvent(((Hawk) getApplication()).getTracker(), "Activity_Provisioning");
    }




	@Override
	public void onBackPressed() {
		// Back on the PIN screen returns to the username screen; on the username screen it asks
		// whether to leave the app.
		if (pinFragment.isVisible()) {
			showUsernameScreen();
		}else {
            popUpMessageExit(this, null, "Exit application?");
        }
	}




	
	//------------------------------------------------------------------------
	// Helper
	//------------------------------------------------------------------------
	
	



	private int findDiv(String checkString, String regex) {

		// Returns the start index of the first match of regex in checkString, or 0 when nothing
		// matches, because the loop body returns on its first pass. For example, ("ab,cd", ",")
		// gives 2 and ("abcd", ",") gives 0, the same value as a match at index 0. The pattern is
		// compiled again on every call.
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(checkString);

		while (m.find()) {
			return m.start();
		}

		return 0;
	}

	/**
	 * Result of RefreshCode.doInBackground: bool tells whether every request succeeded, and string
	 * holds either "Success" or the internal-error text with a tag naming the endpoint that
	 * failed.
	 */
	private class BoolString{
		public String string;
		public Boolean bool;

		public BoolString(String Mystring, Boolean MyBool){
			string = Mystring;
			bool = MyBool;
		}
	}



	/**
	 * Downloads every configuration response in doInBackground and keeps each raw reply in a
	 * field, then parses and stores them in onPostExecute on the UI thread. Each field starts as
	 * "OOPS" and is overwritten in request order. The first null reply stops the chain, but on
	 * that path onPostExecute takes the failure branch and parses nothing.
	 */
	public class RefreshCode extends AsyncTask<String, Void, BoolString> {
		private String resultUsers = "OOPS";
		private String resultSuppliers = "OOPS";
		private String resultSubsites = "OOPS";
		private String resultChecks = "OOPS";
		private String resultAssets = "OOPS";
		private String resultAccessories = "OOPS";
		private String resultProducts = "OOPS";
		/**
		 * Access token from the first SystemTable row. It stays empty when the table has no rows
		 * and is passed to every GET request.
		 */
		String license = "";

        @Override
		protected void onPostExecute(BoolString success) {

			// The progress dialog is removed before either branch, so it does not cover the
			// failure dialog or the refreshed login screen.
			if(pd != null)
			{
				pd.dismiss();
				pd = null;
			}
			// The failure branch deletes no local data, because deleteTablesForRefresh runs only
			// in the success branch; the user keeps the previous configuration and chooses between
			// exiting and retrying.
			if(!success.bool) {

				AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Login.this);
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.dg_refresh_warning, null);
				builder.setView(view);
				TextView btnExit = (TextView)view.findViewById(R.id.btn_exit);
				TextView btnRetry = (TextView)view.findViewById(R.id.btn_retry);
				AlertDialog dialog = builder.create();
				btnExit.setOnClickListener((v) -> {

					// Exit closes this activity only; no data is changed.
					finish();
				});
				// Retry dismisses the dialog, clears the stored device address and name, and runs
				// a brand new task, since a finished AsyncTask instance cannot execute again.
				btnRetry.setOnClickListener((v) -> {
					dialog.dismiss();
					Device device = new Device(getBaseContext());
					device.setDeviceAddress("");
					device.setDeviceName("");

					if (provisionTask!=null){
						provisionTask.cancel(true);
					}
					provisionTask = new Activity_Login.RefreshCode();

					provisionTask.execute();
				});

				dialog.show();



			}
			else {

                // Tables are cleared only once all seven responses have arrived. The steps below
                // only add rows, so this delete must come first.
                db.deleteTablesForRefresh();

				JSONArray userArray = null;

				// extractJSON gives null when the reply's Status is above 1 or it has no Payload;
				// saveUsersDB then stores nothing.
				userArray = extractJSON(resultUsers, "Users");

				saveUsersDB(userArray);

				// The suppliers reply is passed raw, because extractSuppliers unwraps the payload
				// and finds the Suppliers array itself.
				extractSuppliers(resultSuppliers);

				JSONArray subsiteArray = null;

				subsiteArray = extractJSON(resultSubsites, "SubSites");

				// saveSubsites skips a null array, so a reply without SubSites leaves the
				// departments table empty after the delete above.
				saveSubsites(subsiteArray);
				
				//------------------------------------------------------------------
				// Save the CHECKS

				try {
					// Writes the raw checks reply to TestFolder/MyTest.txt under the app's private
					// files directory, replacing earlier content. Any failure is printed and
					// ignored, so parsing still runs.
					File file;
					String ch = resultChecks;

					file = new File(getFilesDir(), "TestFolder");
					if(!file.exists())
					{
						file.mkdir();
					}
					File mytest = new File(file, "MyTest.txt");
					mytest.createNewFile();
					FileOutputStream stream = new FileOutputStream(mytest);
					OutputStreamWriter outputStreamWriter = new OutputStreamWriter(stream);
					outputStreamWriter.append(ch);
					outputStreamWriter.close();
					stream.close();


				} catch (Exception e) {
					System.out.println("e: "+e.getMessage());
				}
				// Each element of CheckConfigurationSchedules is one schedule; an absent or empty
				// array stores no schedules, checks or exceptions.
				JSONArray menuInfosArray = extractJSON(resultChecks, "CheckConfigurationSchedules");
				if(menuInfosArray != null && menuInfosArray.length() > 0) {
					saveMenusInfo(menuInfosArray);
				}

				// Writes the raw assets reply to TestFolder/Assettest.txt in the same way; errors
				// are printed and ignored.
				try {
					File file;
					String ch = resultAssets;

					file = new File(getFilesDir(), "TestFolder");
					if(!file.exists())
					{
						file.mkdir();
					}
					File mytest = new File(file, "Assettest.txt");
					mytest.createNewFile();
					FileOutputStream stream = new FileOutputStream(mytest);
					OutputStreamWriter outputStreamWriter = new OutputStreamWriter(stream);
					outputStreamWriter.append(ch);
					outputStreamWriter.close();
					stream.close();


				} catch (Exception e) {
					System.out.println("e: "+e.getMessage());
				}
				log("Asset info ="+resultAssets);
				// saveAssetInfo receives the raw string because it extracts the Groups array
				// itself; this check skips only a null or empty reply.
				if(resultAssets != null && resultAssets.length() > 0) {
					saveAssetInfo(resultAssets);
				}


				//------------------------------------------------------------------
				// Save the ACCESSORIES

				JSONArray accInfosArray = extractJSON(resultAccessories, "Accessories");

				// saveAccessories does not test for null, so the guard here covers a missing
				// Accessories array or a reply rejected by extractPayLoad.
				if(accInfosArray != null && accInfosArray.length() > 0) {
					saveAccessories(accInfosArray);
				}

				//------------------------------------------------------------------
				// PRODUCTS

				JSONArray prodInfosArray = extractJSON(resultProducts, "Products");

				// saveProducts deletes supplier storage types before its loop, so skipping it on
				// an empty array leaves those rows as deleteTablesForRefresh left them.
				if(prodInfosArray != null && prodInfosArray.length() > 0) {
					saveProducts(prodInfosArray);
				}


                // Sets the stored device unit to -1 after the refresh.
                Device device = new Device(Activity_Login.this);
				device.setDeviceUnit(-1);
                if(pd != null)
                {
                    pd.dismiss();
                }
                // New fragment instances replace the old ones, so showUsernameScreen places
                // objects created after the refresh instead of ones built before it.
                usernameFragment = null;
                pinFragment = null;
                usernameFragment = new Fragment_Login_Username();
                pinFragment = new Fragment_Login_Pin();

                showUsernameScreen();

			}

		}

		@Override
		protected void onPreExecute() {

            // No dialog is created while the activity is finishing, so none is attached to a
            // closing window; pd stays null, which the null checks in onPostExecute allow for.
            if (!isFinishing()) {
                pd = new ProgressDialog(Activity_Login.this);
                pd.setCancelable(false);
                pd.setMessage(context.getResources().getString(R.string.refresh));
                pd.show();
            }
		}
		@Override
		protected BoolString doInBackground(String... params) {

			try {

				// provision


				HttpRequest req = new HttpRequest();
                // The token is read before any request. With no SystemTable rows, every GET below
                // is sent with an empty token.
                List<SystemTable> groups = db.getAllSystemTable();
                if(groups.size() > 0) {
                    license = groups.get(0).getLicenseToken();
                }
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Activity_Login.this);
				// The stored barcode, or an empty string when none is saved, is sent as the
				// license parameter of the provision form.
				String barcode = settings.getString("barcode", "");
                String prov = req.sendPostForProvision(CommonUtilities.getServerUrl(context) + "/provision", createPostParams(barcode));


				// Logs only whether a provision reply arrived, not its content.
				Log.e("HYGIENE", "Provision response received=" + (prov != null));

                JSONObject jObj = null;
                boolean provisionSuccess;
                try {
					// The provision reply must contain f.Payload.accessToken. A null reply, a
					// missing f or Payload, or invalid JSON throws into the catch below, and a
					// Payload without accessToken returns the failure result. For example,
					// {"f":{"Payload":{"accessToken":"t","Country":"Abc"}}} passes and stores
					// "abc" as app_type_check.
					JSONObject jsonObject = new JSONObject(prov);
					jObj = jsonObject.getJSONObject("f");

					JSONObject layer2Object = jObj.getJSONObject("Payload");
					provisionSuccess = layer2Object.has("accessToken");
					if (layer2Object.has("Country")) {
						PreferenceManager.getDefaultSharedPreferences(Activity_Login.this).edit().putString("app_type_check",layer2Object.getString("Country").toLowerCase()).apply();
					}


					if(!provisionSuccess){
						return new BoolString(getString(R.string.internal_error_please_contact_hawk_support),false);

					}
				} catch (Exception ex) {
					Log.e("HYGIENE", "Failed to provision", ex);
					return new BoolString(getString(R.string.internal_error_please_contact_hawk_support),false);
				}

                // The users reply may also carry Country inside f.Payload, which overwrites
                // app_type_check. A reply without f or Payload throws JSONException, which reaches
                // the outer catch and ends the task with the suffix 10.
                resultUsers = req.sendGet(CommonUtilities.getServerUrl(context) + "/users", license);
                if(resultUsers == null)
                {
                    return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + " Users - 03",false);
                }
				else{
					JSONObject object = new JSONObject(resultUsers);
					if (object.getJSONObject("f").getJSONObject("Payload").has("Country")) {
						PreferenceManager.getDefaultSharedPreferences(Activity_Login.this).edit().putString("app_type_check",object.getJSONObject("f").getJSONObject("Payload").getString("Country").toLowerCase()).apply();
					}
				}
				// The remaining endpoints are fetched one after another with the same token. Only
				// a null reply is rejected here, with the internal-error text and a tag naming the
				// endpoint; the content is checked later by extractPayLoad.
				resultSuppliers = req.sendGet(CommonUtilities.getServerUrl(context) + "/suppliers", license);
                if(resultSuppliers == null)
                {
                    return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + " Suppliers - 05",false);
                }
				resultSubsites = req.sendGet(CommonUtilities.getServerUrl(context) + "/subsites", license);
                if(resultSubsites == null)
                {
                    return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + " Subsites - 06",false);
                }
				
				//----------------------------------------------
				// Checks
				
				resultChecks = req.sendGet(CommonUtilities.getServerUrl(context) + "/checks", license);
                if(resultChecks == null)
                {
                    return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + " Checks - 09",false);
                }
				//----------------------------------------------
				// Assets

				resultAssets = req.sendGet(CommonUtilities.getServerUrl(context) + "/assets", license);
                if(resultAssets == null)
                {
                    return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + " Assets - 09",false);
                }
				//----------------------------------------------
				// Accessories

				resultAccessories = req.sendGet(CommonUtilities.getServerUrl(context) + "/accessories", license);
                if(resultAccessories == null)
                {
                    return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + " Accessories 08",false);
                }
				//----------------------------------------------
				// Products

				resultProducts = req.sendGet(CommonUtilities.getServerUrl(context) + "/products", license);
                if(resultProducts == null)
                {
                    return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + " Products - 07",false);
                }

				
			} catch (Exception ex) {
				// Any exception not handled above, including JSON errors in the users reply, fails
				// the whole refresh, so onPostExecute offers retry and deletes nothing.
				Log.e("HYGIENE", "Failed to provision", ex);
				return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + "10",false);
			}
			// Reached only when provision succeeded and all six GET replies were non-null.
			return new BoolString("Success",true);

		}
	}
	
	/**
	 * Returns the array under toEx inside the reply's f.Payload. It gives null when extractPayLoad
	 * finds no payload, and also when the key is absent or not an array, after printing the
	 * JSONException. For example, {"f":{"Status":1,"Payload":{"Users":[...]}}} with toEx "Users"
	 * returns that array, while Status 2 returns null.
	 */
	private JSONArray extractJSON(String result, String toEx){
		
		JSONObject jObj = null;
		JSONArray array = null;

		jObj = extractPayLoad(result);
		if (jObj == null) {
			return null;
		}

		try {
			array = jObj.getJSONArray(toEx);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return array;
	}

    /**
     * This method is used to save the suppliers in database. The response is parsed accordingly.
     */
    private void extractSuppliers(String result) {

        // Same unwrapping as extractJSON, but it stores the suppliers directly. A missing
        // Suppliers key is printed and ignored, so nothing is stored.
        JSONObject jObj = null;
        JSONArray suppliersArray = null;

        jObj = extractPayLoad(result);
        if (jObj == null) {
            return;
        }

        try {
            suppliersArray = jObj.getJSONArray("Suppliers");
            if (suppliersArray != null) {
                saveSuppliers(suppliersArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


	/**
	 * Unwraps the f envelope of a server reply. A Status above 1 is an error: its Report text,
	 * when present, is shown as a toast and null is returned. Otherwise the Payload object is
	 * returned, so a Status of 0 or 1, or no Status at all, counts as success. A null reply, a
	 * reply without f or Payload, or a parse error gives null.
	 */
	private JSONObject extractPayLoad(String result)
    {
		if(result == null)
        {
            return null;
        }

		JSONObject jObj = null;
		JSONObject jObj2 = null;

        try
        {
	
			JSONObject jsonObject = new JSONObject(result);

			if(jsonObject.has("f"))
            {
                jObj = jsonObject.getJSONObject("f");

                if(jObj.has("Status") && jObj.getInt("Status") > 1)
                {
                    if(jObj.has("Report")) {
                        final String serverMessage = jObj.getString("Report");
                        // The toast is posted through runOnUiThread so it works whichever thread
                        // calls this method; on the UI thread the runnable runs at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Activity_Login.this, serverMessage, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    return null;
                }
                else if(jObj.has("Payload"))
                {
                    jObj2 = jObj.getJSONObject("Payload");
                }


            }

		} catch (Exception e) {
			e.printStackTrace();
			Log.v("HYGIENE", e.getMessage());
		}

		return jObj2;

	}
	
	/**
	 * Each element goes through saveMenuElements, which writes the element's checks, typed
	 * configurations and exceptions before returning; the schedule row that refers to them by id
	 * is added afterwards.
	 */
	private void saveMenusInfo(JSONArray menuInfosArray) {

		JSONObject line = null;
		for(int i=0; i < menuInfosArray.length(); i++)
		{
			log("\n\nMenu Row i="+i);
			line = menuInfosArray.optJSONObject(i);
			CheckConfigurationSchedules checkConfSchedAct = saveMenuElements(line);

			db.addCheckConfigurationSchedulesActions(checkConfSchedAct);
		}
	}
	
	/**
	 * Parses one schedule: first its own fields, then its exceptions, then each check along with
	 * its type-specific configuration, which is written to its own table as soon as it is read. At
	 * the end the collected check and exception ids are stored and joined into JSON arrays on the
	 * schedule, so the caller saves a schedule that references them by id.
	 */
	private CheckConfigurationSchedules saveMenuElements(JSONObject line){

		CheckConfigurationSchedules checkConfSchedAct = new CheckConfigurationSchedules();

		List<AvailableChecks> checkList = new ArrayList<AvailableChecks>();
		List<Exceptions> exceptionList = new ArrayList<Exceptions>();
		Gson gson = new Gson();

		// A parsing error stops the parsing; whatever was collected so far is still stored below
		try {

			// Every field is copied only when its key is present; absent keys keep the defaults of
			// CheckConfigurationSchedules.
			if (line.has("id")) {
				checkConfSchedAct.setId(line.getInt("id"));
				log("id saved = " + checkConfSchedAct.getId());
			}

			if (line.has("startDate"))
				checkConfSchedAct.setStartDate(line.optString("startDate"));

			if (line.has("endDate"))
				checkConfSchedAct.setEndDate(line.optString("endDate"));

			if (line.has("isEnabled"))
				checkConfSchedAct.setIsEnabled(line.optBoolean("isEnabled"));

			if (line.has("queOverdue"))
				checkConfSchedAct.setQueOverdue(line.optBoolean("queOverdue"));

			if (line.has("periodLength"))
				checkConfSchedAct.setPeriodLength(line.optInt("periodLength"));

			if (line.has("checksPerPeriod"))
				checkConfSchedAct.setChecksPerPeriod(line.optInt("checksPerPeriod"));

			if (line.has("allowExtraChecks"))
				checkConfSchedAct.setAllowExtraChecks(line.optBoolean("allowExtraChecks"));

			if (line.has("enforceLimit"))
				checkConfSchedAct.setEnforceLimit(line.optBoolean("enforceLimit"));


			// The client's temperature unit sets both the local and the server unit: "C" in any
			// letter case gives 1, any other value gives 2, and a missing value gives 1. For
			// example, clientTemp "f" gives 2. These are app-wide settings, so the last schedule
			// parsed decides the unit.
			if (line.has("client")) {
				Client clientTemp = gson.fromJson(line.getString("client"), Client.class);
				if (clientTemp.getClientTemp()!=null){
					if (clientTemp.getClientTemp().equalsIgnoreCase("C")){
						CommonUtilities.setTempUnit(context, 1);
						CommonUtilities.setTempUnitServer(context,1);
					}else{
						CommonUtilities.setTempUnit(context, 2);
						CommonUtilities.setTempUnitServer(context,2);
					}

				}else{
					CommonUtilities.setTempUnit(context, 1);
					CommonUtilities.setTempUnitServer(context,1);
				}
				// The client is also kept on the schedule as its raw JSON text.
				checkConfSchedAct.setClient(line.getString("client"));
			}

			if (line.has("createdBy"))
				checkConfSchedAct.setCreatedBy(line.getString("createdBy"));

			if (line.has("updatedBy"))
				checkConfSchedAct.setUpdatedBy(line.optString("updatedBy"));

			// Has to be set before the checks loop below, which copies getDaysIncluded into every
			// configuration row it writes.
			if (line.has("daysIncluded"))
				checkConfSchedAct.setDaysIncluded(line.optString("daysIncluded", ""));

			if (line.has("exceptions")) {
				// Exceptions are only collected here and stored at the end of the method, so they
				// are stored only for the part of the schedule parsed before any JSONException.
				JSONArray array = line.getJSONArray("exceptions");
				for (int j = 0; j < array.length(); j++) {
					JSONObject jsonObject = array.getJSONObject(j);
					Exceptions exceptions = new Exceptions();


					if (jsonObject.has("id")) {
						exceptions.setId(jsonObject.optInt("id"));
					}


					if (jsonObject.has("dateCreated")) {
						exceptions.setDateCreated(jsonObject.optString("dateCreated"));
					}

					if (jsonObject.has("date")) {
						exceptions.setDate(jsonObject.optString("date"));
					}

					if (jsonObject.has("startTime")) {
						exceptions.setStartTime(jsonObject.optInt("startTime"));
					}

					if (jsonObject.has("endTime")) {
						exceptions.setEndTime(jsonObject.optInt("endTime"));
					}

					if (jsonObject.has("schedule")) {
						exceptions.setSchedule(jsonObject.optString("schedule"));
					}

					if (jsonObject.has("createdBy")) {
						exceptions.setCreatedBy(jsonObject.optString("createdBy"));
					}

					exceptionList.add(exceptions);
				}
			}

			if (line.has("checks")) {
				JSONArray array = line.getJSONArray("checks");

				// checkName and scheduleTitle are declared outside the loop, so a check without
				// checkTypeName or scheduleTitle carries over the previous check's value into its
				// cleaning rows.
				AvailableChecks checks;
				String checkName = "";
				String scheduleTitle = "";

				for (int j = 0; j < array.length(); j++) {
					JSONObject jsonObject = array.getJSONObject(j);
					checks = new AvailableChecks();
					// The check id is what the cleaning items store as their check type id
					Integer checkId = -1;


					// checkId stays -1 for a check without an id. Such a check's typed
					// configurations are still written below, but it is left out of checkList.
					if (jsonObject.has("id")){
						checks.setCheckId(jsonObject.getInt("id"));
						checkId = jsonObject.optInt("id");
					}


					if (jsonObject.has("menuPosition")){
						checks.setMenuPosition(jsonObject.getInt("menuPosition"));
					}

					if (jsonObject.has("checkTypeId")){
						checks.setCheckTypeId(jsonObject.optInt("checkTypeId"));
					}

					if (jsonObject.has("checkTypeName")){
						checkName = jsonObject.optString("checkTypeName");
						checks.setCheckName(jsonObject.optString("checkTypeName"));
					}

					if (jsonObject.has("subSiteId"))
						checks.setSubSiteId(jsonObject.optInt("subSiteId"));

					if (jsonObject.has("scheduleTitle")){
						scheduleTitle = jsonObject.optString("scheduleTitle");
					}


					//--------------------------------------------------------------
					//      Storage (stored as cleaning items)
					if (jsonObject.has("storageConfiguration")) {

						Database.log("*********************** storageConfiguration ************************ ");
						// Walks the groups and their items. Each item becomes its own
						// CheckConfig_Cleaning row carrying the group's id and title, the check's
						// id and name, the schedule title and days, and the configuration's whole
						// correctiveActions array as JSON text. For example, two groups with 3 and
						// 1 items add 4 rows.
						JSONObject cleaningConfigObject = jsonObject.optJSONObject("storageConfiguration");

						if(cleaningConfigObject != null)
						{
							if (cleaningConfigObject.has("groups")) {

								JSONArray groupsArray = cleaningConfigObject.getJSONArray("groups");

								for (int k = 0; k < groupsArray.length(); k++) {
									JSONObject groupObject = groupsArray.optJSONObject(k);

									String groupTitle = "", correctiveActions = "";
									// A group without an id keeps groupId 0, and one without a
									// title keeps an empty title; a non-object group element is
									// skipped.
									int groupId = 0;
									if (groupObject != null) {

										if (groupObject.has("id"))
											groupId = groupObject.getInt("id");

										if (groupObject.has("groupTitle"))
											groupTitle = groupObject.getString("groupTitle");

										// correctiveActions is read from the configuration level,
										// not from the group, so every group and item of this
										// configuration gets the same text.
										if (cleaningConfigObject.has("correctiveActions"))
											correctiveActions = cleaningConfigObject.getJSONArray("correctiveActions").toString();


										if (groupObject.has("items")) {
											JSONArray cleaningItemsArray = groupObject.optJSONArray("items");

											if (cleaningItemsArray != null) {
												for (int l = 0; l < cleaningItemsArray.length(); l++) {
													//------------------------------------------------------------------------------------------------
													// We store items as a separate line. We include the "parent" in each line that's inserted

													CheckConfig_Cleaning cleaning = new CheckConfig_Cleaning();
													cleaning.setGroupId(groupId);
													cleaning.setGroupTitle(groupTitle);
													cleaning.setCorrectiveActions(correctiveActions);
													cleaning.setScheduleTitle(scheduleTitle);
													cleaning.setCheckTypeId(checkId);
													cleaning.setCheckTypeName(checkName);
													cleaning.setDaysIncluded(checkConfSchedAct.getDaysIncluded());
													JSONObject lineObject = cleaningItemsArray.optJSONObject(l);

													if (lineObject.has("id"))
														cleaning.setItemId(lineObject.getInt("id"));

													if (lineObject.has("groupLinkId"))
														cleaning.setGroupLinkId(lineObject.getInt("groupLinkId"));


													if (lineObject.has("groupTitle"))
														cleaning.setItemGroupTitle(lineObject.getString("groupTitle"));


													// Rows are added one item at a time; a JSONException
													// later in the schedule stops parsing, but rows
													// already added stay in the table.
													db.addCheck_ConfigCleaning(cleaning);

													Database.log("Added storage_Cleaning=" + cleaning.toString());
												}
											}
										}
									}
								}
							}
						}

						Database.log("*********************** storageConfiguration ************************ ");
					}

					//--------------------------------------------------------------
					//      Cleaning
					if (jsonObject.has("cleaningConfiguration")) {

						Database.log("*********************** cleaningConfiguration ************************ ");
						// Handled exactly like the storage configuration and written to the same
						// cleaning table; only the log text differs.
						JSONObject cleaningConfigObject = jsonObject.optJSONObject("cleaningConfiguration");

						if(cleaningConfigObject != null)
						{
							if (cleaningConfigObject.has("groups")) {

								JSONArray groupsArray = cleaningConfigObject.getJSONArray("groups");

								for (int k = 0; k < groupsArray.length(); k++) {
									JSONObject groupObject = groupsArray.optJSONObject(k);

									String groupTitle = "", correctiveActions = "";
									int groupId = 0;
									if (groupObject != null) {

										if (groupObject.has("id"))
											groupId = groupObject.getInt("id");

										if (groupObject.has("groupTitle"))
											groupTitle = groupObject.getString("groupTitle");

										// As with storage, corrective actions come from the
										// configuration level and are shared by every group.
										if (cleaningConfigObject.has("correctiveActions"))
											correctiveActions = cleaningConfigObject.getJSONArray("correctiveActions").toString();


										if (groupObject.has("items")) {
											JSONArray cleaningItemsArray = groupObject.optJSONArray("items");

											if (cleaningItemsArray != null) {
												for (int l = 0; l < cleaningItemsArray.length(); l++) {
													//------------------------------------------------------------------------------------------------
													// We store items as a separate line. We include the "parent" in each line that's inserted

													CheckConfig_Cleaning cleaning = new CheckConfig_Cleaning();
													cleaning.setGroupId(groupId);
													cleaning.setGroupTitle(groupTitle);
													cleaning.setCorrectiveActions(correctiveActions);
													cleaning.setScheduleTitle(scheduleTitle);
													cleaning.setCheckTypeId(checkId);
													cleaning.setCheckTypeName(checkName);
													cleaning.setDaysIncluded(checkConfSchedAct.getDaysIncluded());
													JSONObject lineObject = cleaningItemsArray.optJSONObject(l);

													if (lineObject.has("id"))
														cleaning.setItemId(lineObject.getInt("id"));

													if (lineObject.has("groupLinkId"))
														cleaning.setGroupLinkId(lineObject.getInt("groupLinkId"));


													if (lineObject.has("groupTitle"))
														cleaning.setItemGroupTitle(lineObject.getString("groupTitle"));


													db.addCheck_ConfigCleaning(cleaning);

													Database.log("Added checkConfig_Cleaning=" + cleaning.toString());
												}
											}
										}
									}
								}
							}

							Database.log("*********************** END cleaningConfiguration ************************ ");
						}
					}


					//--------------------------------------------------------------
					//     Item receipt
					if(jsonObject.has("itemReceiptConfiguration"))
					{
						// Each typed configuration becomes one CheckConfig_Table_Checks row named
						// after the check type and carrying the schedule's days. Fields whose keys
						// are absent keep the object's defaults. Because has() is tested first,
						// the -1000 and 1000 fallbacks only apply when a key is present but not a
						// number; for example, "minimumAmbientTemp": null stores -1000.
						CheckConfig_Table_Checks configItem = new CheckConfig_Table_Checks();
						configItem.setCheckName(jsonObject.optString("checkTypeName"));
						configItem.setDaysIncluded(checkConfSchedAct.getDaysIncluded());

						JSONObject receiptObject = jsonObject.optJSONObject("itemReceiptConfiguration");
						// toString(4) pretty-prints with an indent of four and can throw
						// JSONException, which ends parsing of this schedule through the catch at
						// the end.
						Log.i("sandeep_hawk_json","Delivery json"+receiptObject.toString(4));

                        if (receiptObject.has("useByDateOffsetDays"))
                        {
                            configItem.setUseByDateOffset(receiptObject.optString("useByDateOffsetDays"));
                        }
                        if (receiptObject.has("bestBeforeDateOffsetDays"))
                        {
                            configItem.setBestBeforeDateOffset(receiptObject.optString("bestBeforeDateOffsetDays"));
                        }
                        if (receiptObject.has("collectDeliveryReference"))
                        {
                            configItem.setCollectDeliveryReference(receiptObject.optBoolean("collectDeliveryReference"));
                        }
                        if (receiptObject.has("requireQuantity"))
                        {
                            configItem.setRequireQuantity(receiptObject.optBoolean("requireQuantity"));
                        }
                        if (receiptObject.has("minimumAmbientTemp"))
                        {
                            configItem.setMinimumAmbientTemp(receiptObject.optDouble("minimumAmbientTemp", -1000));
                        }
                        if (receiptObject.has("maximumAmbientTemp"))
                        {
                            configItem.setMaximumAmbientTemp(receiptObject.optDouble("maximumAmbientTemp", 1000));
                        }
                        if (receiptObject.has("minimumChilledTemp"))
                        {
                            configItem.setMinimumChilledTemp(receiptObject.optDouble("minimumChilledTemp", -1000));
                        }
                        if (receiptObject.has("maximumChilledTemp"))
                        {
                            configItem.setMaximumChilledTemp(receiptObject.optDouble("maximumChilledTemp", 1000));
                        }


                        if (receiptObject.has("minimumFrozenTemp"))
                        {
                            configItem.setMinimumFrozenTemp(receiptObject.optDouble("minimumFrozenTemp", -1000));
                        }
                        if (receiptObject.has("maximumFrozenTemp"))
                        {
                            configItem.setMaximumFrozenTemp(receiptObject.optDouble("maximumFrozenTemp", 1000));
                        }
						// maximumFrozenTemp is read a second time with the same fallback, leaving
						// the value unchanged.
						if (receiptObject.has("maximumFrozenTemp"))
						{
							configItem.setMaximumFrozenTemp(receiptObject.optDouble("maximumFrozenTemp", 1000));
						}

						if (receiptObject.has("locations"))
                        {
                            // Locations are stored as the JSON text of the array, and getJSONArray
                            // throws when the value is not an array.
                            configItem.setLocations(receiptObject.getJSONArray("locations").toString());
                        }

                        if(receiptObject.has("correctiveActions") )
						{
							JSONArray correctiveActions = receiptObject.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    ITEM RECEIPT CORRECTIVE ACTIONS = " + correctiveActions.toString());
							// Corrective actions are kept as the JSON text of the array, in the
							// same form the cleaning rows use.
							configItem.setCorrectiveActions(correctiveActions.toString());
						}

						Database.log("ADDED CONFIG itemReceiptConfiguration =" + configItem.toString());
						db.addConfigItem(configItem);
					}

					//--------------------------------------------------------------
					//     Reheat
					if(jsonObject.has("reheatConfiguration"))
					{
						CheckConfig_Table_Checks configItem = new CheckConfig_Table_Checks();
						configItem.setCheckName(jsonObject.optString("checkTypeName"));
						configItem.setDaysIncluded(checkConfSchedAct.getDaysIncluded());

						// getJSONObject, unlike optJSONObject in the receipt branch, throws when
						// the value is not an object, which stops parsing the rest of the
						// schedule.
						JSONObject reheatObject = jsonObject.getJSONObject("reheatConfiguration");
						Database.log("!!!!!!!!!!!!    REHEAT ="+ reheatObject.toString());
						if(reheatObject.has("minimumAcceptableTemp"))
							configItem.setMinimumAcceptableTemp(reheatObject.optDouble("minimumAcceptableTemp", -1000));

						if(reheatObject.has("allowEntryOfNewItems"))
							configItem.setAllowEntryOfNewItems(reheatObject.optBoolean("allowEntryOfNewItems"));

						if (reheatObject.has("locations")) {
							configItem.setLocations(reheatObject.getJSONArray("locations").toString());
						}

						if(reheatObject.has("correctiveActions"))
						{
							JSONArray correctiveActions = reheatObject.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    REHEAT CORRECTIVE ACTIONS = " + correctiveActions.toString());
							configItem.setCorrectiveActions(correctiveActions.toString());
						}

						Database.log("ADDED CONFIG reheatConfiguration =" + configItem.toString());
						db.addConfigItem(configItem);
					}


					//--------------------------------------------------------------
					//     Cold Hold
					if(jsonObject.has("coldHoldConfiguration"))
					{
						CheckConfig_Table_Checks configItem = new CheckConfig_Table_Checks();

						configItem.setCheckName(jsonObject.optString("checkTypeName"));
						configItem.setDaysIncluded(checkConfSchedAct.getDaysIncluded());

						JSONObject coldObject = jsonObject.getJSONObject("coldHoldConfiguration");

						// A present but non-numeric maximum falls back to 1000.
						if(coldObject.has("maximumTemperature"))
							configItem.setMaximumTemperature(coldObject.optDouble("maximumTemperature", 1000));

						if (coldObject.has("locations")) {
							configItem.setLocations(coldObject.getJSONArray("locations").toString());
						}

						if(coldObject.has("correctiveActions"))
						{
							JSONArray correctiveActions = coldObject.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    COLDHOLD CORRECTIVE ACTIONS = " + correctiveActions.toString());
							configItem.setCorrectiveActions(correctiveActions.toString());
						}

						Database.log("ADDED CONFIG coldHoldConfiguration =" + configItem.toString());

						db.addConfigItem(configItem);
					}


					//--------------------------------------------------------------------
					//     Hot Hold
					if(jsonObject.has("hotHoldConfiguration"))
					{
						CheckConfig_Table_Checks configItem = new CheckConfig_Table_Checks();

						configItem.setCheckName(jsonObject.optString("checkTypeName"));
						configItem.setDaysIncluded(checkConfSchedAct.getDaysIncluded());

						JSONObject hotObject = jsonObject.getJSONObject("hotHoldConfiguration");

						if(hotObject.has("minimumTemperature"))
							configItem.setMinimumTemperature(hotObject.optDouble("minimumTemperature", -1000));

						if (hotObject.has("locations")) {
							configItem.setLocations(hotObject.getJSONArray("locations").toString());
						}

						if(hotObject.has("correctiveActions"))
						{
							JSONArray correctiveActions = hotObject.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    HOT HOLD CORRECTIVE ACTIONS = " + correctiveActions.toString());
							configItem.setCorrectiveActions(correctiveActions.toString());
						}

						Database.log("ADDED CONFIG hotHoldConfiguration =" + configItem.toString());
						db.addConfigItem(configItem);
					}

					//--------------------------------------------------------------
					//     Cook to Cool
					if(jsonObject.has("cookToCoolConfiguration"))
					{
						Database.log("***********************!!!!!!!!!! cookToCoolConfiguration ************************ ");
						CheckConfig_Table_Checks configItem = new CheckConfig_Table_Checks();

						configItem.setCheckName(jsonObject.optString("checkTypeName"));
						configItem.setDaysIncluded(checkConfSchedAct.getDaysIncluded());

						JSONObject ctcObject = jsonObject.getJSONObject("cookToCoolConfiguration");

						// The optInt fallbacks of 30, 90 and 120 apply only when a key is present
						// but not numeric; absent keys are skipped. For example,
						// "maximumCoolAtAmbientTime": "abc" stores 30.
						if (ctcObject.has("maximumCoolAtAmbientTime"))
							configItem.setMaximumCoolAtAmbientTime(ctcObject.optInt("maximumCoolAtAmbientTime", 30));

						if (ctcObject.has("maximumCoolInChillerTime"))
							configItem.setMaximumCoolInChillerTime(ctcObject.optInt("maximumCoolInChillerTime", 90));

						if (ctcObject.has("maximumCoolTime"))
							configItem.setMaximumCoolTime(ctcObject.optInt("maximumCoolTime", 120));

						if (ctcObject.has("maximumCoolEndTemp"))
							configItem.setMaximumCoolEndTemp(ctcObject.optDouble("maximumCoolEndTemp", -1000));

						if (ctcObject.has("stageOneMaximumCoolEndTemp"))
							configItem.setStageOneMaximumCoolEndTemp(ctcObject.optDouble("stageOneMaximumCoolEndTemp", -1000));

						if (ctcObject.has("stageOneNotificationTime"))
							CommonUtilities.setStageOneNotificationTime(Activity_Login.this,ctcObject.optInt("stageOneNotificationTime", 20));

						if (ctcObject.has("stageTwoNotificationTime"))
							CommonUtilities.setStageTwoNotificationTime(Activity_Login.this, ctcObject.optInt("stageTwoNotificationTime", 20));

						if (ctcObject.has("locations")) {
							configItem.setLocations(ctcObject.getJSONArray("locations").toString());
						}

						if(ctcObject.has("correctiveActions"))
						{
							JSONArray correctiveActions = ctcObject.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    COOK TO COOL CORRECTIVE ACTIONS = " + correctiveActions.toString());
							configItem.setCorrectiveActions(correctiveActions.toString());
						}

						Database.log("ADDED CONFIG cookToCoolConfiguration =" + configItem.toString());

						db.addConfigItem(configItem);

						Database.log("***********************!!!!!!!!!! END cookToCoolConfiguration ************************ ");
					}


					//--------------------------------------------------------------
					//     Hot Hold to Cool
					if(jsonObject.has("hotHoldToCoolConfiguration"))
					{
						CheckConfig_Table_Checks configItem = new CheckConfig_Table_Checks();

						configItem.setCheckName(jsonObject.optString("checkTypeName"));
						configItem.setDaysIncluded(checkConfSchedAct.getDaysIncluded());

						JSONObject ctcObject = jsonObject.getJSONObject("hotHoldToCoolConfiguration");

						if(ctcObject.has("maximumCoolAtAmbientTime"))
							configItem.setMaximumCoolAtAmbientTime(ctcObject.optInt("maximumCoolAtAmbientTime"));

						if(ctcObject.has("maximumCoolInChillerTime"))
							configItem.setMaximumCoolInChillerTime(ctcObject.optInt("maximumCoolInChillerTime"));

						if(ctcObject.has("maximumCoolTime"))
							configItem.setMaximumCoolTime(ctcObject.optInt("maximumCoolTime", 90));

						if(ctcObject.has("maximumCoolEndTemp"))
							configItem.setMaximumCoolEndTemp(ctcObject.optDouble("maximumCoolEndTemp"));

						if(ctcObject.has("stageOneMaximumCoolEndTemp"))
							configItem.setStageOneMaximumCoolEndTemp(ctcObject.optDouble("stageOneMaximumCoolEndTemp", -1000));

						if(ctcObject.has("stageOneNotificationTime"))
							CommonUtilities.setHotHoldStageOneNotificationTime(Activity_Login.this,ctcObject.optInt("stageOneNotificationTime", 20));

						if(ctcObject.has("stageTwoNotificationTime"))
							CommonUtilities.setHotHoldStageTwoNotificationTime(Activity_Login.this, ctcObject.optInt("stageTwoNotificationTime", 20));

						if (ctcObject.has("locations")) {
							configItem.setLocations(ctcObject.getJSONArray("locations").toString());
						}

						if(ctcObject.has("correctiveActions"))
						{
							JSONArray correctiveActions = ctcObject.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    HOT HOLD TO COOL CORRECTIVE ACTIONS = " + correctiveActions.toString());
							configItem.setCorrectiveActions(correctiveActions.toString());
						}

						Database.log("ADDED CONFIG hotHoldToCoolConfiguration =" + configItem.toString());

						db.addConfigItem(configItem);
					}


					//-------------------------------------------------------------------------------
					// Others
					if(jsonObject.has("otherCheckConfiguration"))
					{
						CheckConfig_Table_Checks configItem = new CheckConfig_Table_Checks();

						configItem.setCheckName(jsonObject.optString("checkTypeName"));
						configItem.setDaysIncluded(checkConfSchedAct.getDaysIncluded());

						JSONObject otherObject = jsonObject.getJSONObject("otherCheckConfiguration");

						// The url is copied as text when present.
						if (otherObject.has("url"))
							configItem.setUrl(otherObject.optString("url"));

						if (otherObject.has("locations")) {
							configItem.setLocations(otherObject.getJSONArray("locations").toString());
						}

						if(otherObject.has("correctiveActions"))
						{
							JSONArray correctiveActions = otherObject.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    COOK TO COOL CORRECTIVE ACTIONS = " + correctiveActions.toString());
							configItem.setCorrectiveActions(correctiveActions.toString());
						}

						Database.log("ADDED CONFIG otherCheckConfiguration =" + configItem.toString());
						db.addConfigItem(configItem);
					}


					//-------------------------------------------------------------------------------
					//      Calibration
					if(jsonObject.has("calibrationConfiguration"))
					{
						CheckConfig_Table_Checks configItem = new CheckConfig_Table_Checks();

						configItem.setCheckName(jsonObject.optString("checkTypeName"));
						configItem.setDaysIncluded(checkConfSchedAct.getDaysIncluded());

						JSONObject calibrationObject = jsonObject.getJSONObject("calibrationConfiguration");

						// correctiveActions is first stored by optString as text, then replaced by
						// the JSON text of the array in the block below.
						if (calibrationObject.has("correctiveActions"))
							configItem.setCorrectiveActions(calibrationObject.optString("correctiveActions"));

						if (calibrationObject.has("locations")) {
							configItem.setLocations(calibrationObject.getJSONArray("locations").toString());
						}

						if(calibrationObject.has("correctiveActions"))
						{
							JSONArray correctiveActions = calibrationObject.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    CALIBRATE CORRECTIVE ACTIONS = " + correctiveActions.toString());
							configItem.setCorrectiveActions(correctiveActions.toString());
						}

						Database.log("ADDED CONFIG calibrationConfiguration =" + configItem.toString());
						db.addConfigItem(configItem);
					}

					//-----------------------------------------------------------------
					// COOKING

					if (jsonObject.has("cookingConfiguration")) {
						// Cooking goes to its own CheckConfig_Cooking table, keyed by the
						// configuration's own id. The check records that id as a one-element JSON
						// array in its cookingConfiguration field; for example, id 42 gives
						// "[42]".
						JSONObject cookConfigObject = jsonObject.optJSONObject("cookingConfiguration");

						if(cookConfigObject != null)
						{
							log("checkObject.getString cookingConfiguration ="+ jsonObject.getString("cookingConfiguration"));
							log("!= null cookConfigObject=" + cookConfigObject);

							CheckConfig_Cooking cooking = new CheckConfig_Cooking();

							if(cookConfigObject.has("id"))
								cooking.setCheckId(cookConfigObject.getInt("id"));

							if(cookConfigObject.has("allowEntryOfNewItems"))
								cooking.setAllowNewFoodItems(cookConfigObject.optBoolean("allowEntryOfNewItems"));

							if(cookConfigObject.has("uploadFailedResults"))
								cooking.setUploadFailedResults(cookConfigObject.optBoolean("uploadFailedResults"));

							if(cookConfigObject.has("minimumAcceptableTemp"))
								cooking.setMinimumAcceptableTemperature(cookConfigObject.optDouble("minimumAcceptableTemp"));


							JSONArray parentArray = new JSONArray();
							parentArray.put(0, cooking.getCheckId());

							checks.setCookingConfiguration(parentArray.toString());

							//-----------------------------------------------------------
							// corrective actions

							if(cookConfigObject.has("correctiveActions"))
							{
								JSONArray correctiveActions = cookConfigObject.optJSONArray("correctiveActions");
								Database.log("!!!!!!!!!!!!    COOKING CORRECTIVE ACTIONS = " + correctiveActions.toString());
								cooking.setCorrectiveActions(correctiveActions.toString());

								// The cooking row, and the days copied onto it, are stored only
								// when correctiveActions is present. Without it the check still
								// holds the id array, but no cooking row is added.
								cooking.setDaysIncluded(checkConfSchedAct.getDaysIncluded());
								db.addCheckConfig_Cooking(cooking);

							}

						}
					}//END COOKING


					//-------------------------------------------------------------------------------
					//      Add the Available checks

					if(jsonObject.has("id"))
					{
						// Only checks with an id are listed. Checks without one still had their
						// typed configurations written above.
						checkList.add(checks);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		//-----------------------------------------------------------------------
		//   We store the available checks
		JSONArray jArray = new JSONArray();
		// Each collected check is stored, and its id is put at the same index of jArray. For
		// example, checks 5 and 7 give "[5,7]", which becomes the schedule's checks field.
		for(int i=0;i<checkList.size();i++)
		{
			db.addAvailableChecks(checkList.get(i));

			try {
				jArray.put(i, checkList.get(i).getCheckId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		log("saving check ids as=" + jArray.toString());
		checkConfSchedAct.setChecks(jArray.toString());

		//-----------------------------------------------------------------------
		//   We store the exceptions

		JSONArray exceptArray = new JSONArray();
		// Exceptions are stored the same way, and their ids become the schedule's exceptions
		// array; a missing id leaves whatever default Exceptions returns.
		for(int i=0;i<exceptionList.size();i++)
		{
			db.addExceptions(exceptionList.get(i));

			try {
				exceptArray.put(i, exceptionList.get(i).getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		checkConfSchedAct.setExceptions(exceptArray.toString());

		
		return checkConfSchedAct;
	}

	
	private void saveAccessories(JSONArray accessoriesArray) {
		
		// Each element becomes one Thermometers row. Any JSONException in an element is logged and
		// only that element is skipped, so the rest still load.
		Log.e("accessories array",""+accessoriesArray.toString());
		for(int i=0; i < accessoriesArray.length(); i++)
		{
			try {
			
				Thermometers therm = new Thermometers();
				JSONObject lineO = accessoriesArray.getJSONObject(i);
				Log.e("HYGIENE","therms ="+ lineO.toString());
				
				if(lineO.has("id")) {
					// The server id is used both as the server id and as the thermometer id.
					therm.setServerId(lineO.getInt("id"));
                    therm.setThermometerId(lineO.getInt("id"));
                }
				
				if(lineO.has("name"))
					therm.setName(lineO.getString("name"));


				if(lineO.has("serialNumber"))
					therm.setThermometerSerial(lineO.getString("serialNumber"));

				if(lineO.has("dateCreated"))
					therm.setDateCreated(lineO.getString("dateCreated"));
				
				if(lineO.has("isEnabled"))
					therm.setIsEnabled(lineO.getBoolean("isEnabled"));
				
				// client and site must be JSON objects, and their text is stored; an explicit null
				// is skipped, while any other non-object throws and skips the element.
				if(lineO.has("client") && !lineO.isNull("client"))
					therm.setClient(lineO.getJSONObject("client").toString());
				
				if(lineO.has("site")  && !lineO.isNull("site"))
					therm.setSite(lineO.getJSONObject("site").toString());
				
				// subsite is read with optString, so an object value is stored as its JSON text.
				if(lineO.has("subsite")  && !lineO.isNull("subsite"))
					therm.setSubsite(lineO.optString("subsite"));
				
				if(lineO.has("lastCalibrated")  && !lineO.isNull("lastCalibrated"))
					therm.setLastCalibrated(lineO.optString("lastCalibrated"));
				
				if(lineO.has("isCalibrated"))
					therm.setIsCalibrated(lineO.optBoolean("isCalibrated"));
				
				db.addThermometers(therm);


			} catch (JSONException e) {
				e.printStackTrace();

				Database.log("Problem adding THERM: " + e.getMessage());

			}
		}
		
		
	}




    //------------------------------------------------------------------
    // save sites to the local database
    //------------------------------------------------------------------

    private void saveSubsites(JSONArray subsitesArray) {

        // Each element is mapped onto Departments by Gson using field names. A malformed element
        // is printed and skipped; a null array stores nothing.
        Log.v("HYGIENE", "\n\n+++++++++++++++++ DB TEST DEPARTMENTS +++++++++++++\n\n");
        Log.v("HYGIENE", "User Product String = " + subsitesArray);

        Gson gson = new Gson();

        if (subsitesArray != null) {
            for (int i = 0; i < subsitesArray.length(); i++) {
                try {

                    Departments dept = gson.fromJson(subsitesArray.get(i).toString(), Departments.class);
                    Log.v("HYGIENE", "retrieved from JSON - DEPT=" + dept.getName() + " id=" + dept.getId());

                    db.addDepartments(dept);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
	
	private void saveAssetInfo(String result) {
		
		// The reply nests Groups, then Values, then Assets, and every asset becomes one Assets row
		// carrying its group's id and name and its value's id and name. groupId, groupName,
		// valuesId and valuesName are declared outside the loops, so a group or value missing
		// those keys keeps the previous one's data.
		Log.v("HYGIENE", "\n\n+++++++++++++++++ DB ASSET TEST +++++++++++++\n\n");


		JSONArray groupsArray = extractJSON(result, "Groups");

		if(groupsArray != null && groupsArray.length() > 0) {

			int groupId = -1, valuesId = -1;
			String valuesName = "", groupName = "";
			JSONObject lineObject = null, lineValues, assetJSONObj;

			for(int i=0; i < groupsArray.length(); i++)
			{
				try {
                    lineObject = groupsArray.optJSONObject(i);
					if(lineObject.has("id"))
						groupId = lineObject.getInt("id");

					if(lineObject.has("name"))
						groupName = lineObject.getString("name");

					if(lineObject.has("Values")) {
						JSONArray valuesJSONArray = lineObject.getJSONArray("Values");
						Log.v("HYGIENE", "valuesJSONArray=" + valuesJSONArray.toString()
								+ "Length =" + valuesJSONArray.length());

						for(int v=0; v < valuesJSONArray.length(); v++) {

							Database.log("================================================");
							lineValues = valuesJSONArray.optJSONObject(v);

							Log.v("HYGIENE", v + ")lineValues=" + lineValues.toString()
									+ "Length =" + lineValues.length());

							if(lineValues.has("id"))
								valuesId = lineValues.optInt("id");

							if(lineValues.has("name"))
								valuesName = lineValues.optString("name");



							Log.v("HYGIENE", "Check 2=");
							if (lineValues.has("Assets")) {

								Log.v("HYGIENE", "HAS ASSETS");
								JSONArray assetsJSONArray = lineValues.getJSONArray("Assets");
								Log.v("HYGIENE", "assetsJSONArray=" + assetsJSONArray.toString());

								for(int a=0; a < assetsJSONArray.length(); a++) {
									try {

										Database.log("================================================");
										Assets assets = new Assets();

										assets.setGroupsId(groupId);
										assets.setGroupName(groupName);
										assets.setValuesId(valuesId);
										assets.setValuesName(valuesName);

										assetJSONObj = assetsJSONArray.optJSONObject(a);
										Log.v("HYGIENE", a + ") AssetValues=" + assetJSONObj.toString());

										// An asset's own id and name overwrite the value id and
										// name copied above, so any asset that has them keeps its
										// own values instead of the value-level ones.
										if(assetJSONObj.has("id"))
											assets.setValuesId(assetJSONObj.optInt("id"));

										if(assetJSONObj.has("categoryId"))
											assets.setCategoryId(assetJSONObj.optInt("categoryId"));

										if(assetJSONObj.has("categoryName"))
											assets.setCategoryName(assetJSONObj.optString("categoryName"));

										if(assetJSONObj.has("subCategoryId"))
											assets.setSubCategoryId(assetJSONObj.optInt("subCategoryId"));

										if(assetJSONObj.has("subCategoryName"))
											assets.setSubCategoryName(assetJSONObj.optString("subCategoryName"));

										if(assetJSONObj.has("maximumNormalTemperature"))
											assets.setMaximumNormalTemperature(assetJSONObj.optDouble("maximumNormalTemperature"));

										if(assetJSONObj.has("minimumNormalTemperature"))
											assets.setMinimumNormalTemperature(assetJSONObj.optDouble("minimumNormalTemperature"));

										if(assetJSONObj.has("name")) {
                                            assets.setValuesName(assetJSONObj.optString("name"));
                                            assets.setName(assetJSONObj.optString("name"));
                                        }


										if(assetJSONObj.has("serialNumber"))
											assets.setSerialNumber(assetJSONObj.optString("serialNumber"));

										if(assetJSONObj.has("dateCreated"))
											assets.setDateCreated(assetJSONObj.optString("dateCreated"));

										if(assetJSONObj.has("lastUpdated"))
											assets.setLastUpdated(assetJSONObj.optString("lastUpdated"));

										// optJSONObject gives null for a site that is not an
										// object; the toString call then throws, and the per-asset
										// catch skips that asset.
										if(assetJSONObj.has("site"))
											assets.setSite(assetJSONObj.optJSONObject("site").toString());

										if(assetJSONObj.has("subsite"))
                                        {
                                            assets.setSubsite(assetJSONObj.optJSONObject("subsite").toString());

											JSONObject sub = assetJSONObj.getJSONObject("subsite");
											// The subsite id is stored as the asset's department
											// id; saveSubsites stores subsites as Departments.
											if(sub.has("id"))
												assets.setDepartmentId(sub.getInt("id"));
                                        }

										if(assetJSONObj.has("model"))
											assets.setModel(assetJSONObj.optString("model"));

										// Each asset gets a new random UUID and starts as not
										// complete, so every refresh gives every asset a new UUID.
										assets.setUuid(UUID.randomUUID().toString());
										assets.setIsComplete(false);

										Log.v("HYGIENE", "Adding - Name=" + assets.getValuesName());

										db.addAsset(assets);
										Database.log("------------------------ --------------------------------");
									} catch (Exception e2) {
										// A failure in one asset skips only that asset, while the
										// outer catch skips the rest of a group.
										Database.log("------------------------ Problem Parsing Assets 1 -" + e2.getMessage());
										e2.printStackTrace();
									}


								}//End for assets
							}
						}
					}

				} catch (Exception e) {
					Database.log("------------------------ Problem Parsing Assets -" + e.getMessage());
					e.printStackTrace();
				}


			}//END FOR

		}


	}



	//------------------------------------------------------------------
	// save products to the local database
	//------------------------------------------------------------------
	
	private void saveProducts(JSONArray prodInfosArray) {
		
		// Supplier storage types are deleted before the loop and rebuilt from every product's
		// Suppliers list, one row for each product, supplier and storage type. For example, a
		// product with one supplier supporting two storage types adds 2 rows.
		Log.v("HYGIENE", "\n\n+++++++++++++++++ DB TEST PRODUCTS +++++++++++++\n\n");
		Log.v("HYGIENE", "User Product String = " + prodInfosArray);

	    Gson gson = new Gson();
	    
	    db.deleteSupplierStorageTypes();

	    for(int i=0; i < prodInfosArray.length(); i++)
		{
			try {
			
		    	Product product = gson.fromJson(prodInfosArray.get(i).toString(), Product.class);
				Log.v("HYGIENE","retrieved from JSON - product=" + product.getName() + " id=" + product.getId());
			    
				// The product row is added before its suppliers are read, so an error in the
				// supplier part still leaves the product stored.
				db.addProducts(product);

				int prodId = product.getId();

				//Suppliers
				JSONObject temp = prodInfosArray.getJSONObject(i);

				if (temp.has("Suppliers"))
				{
					JSONArray supplierTypes = temp.getJSONArray("Suppliers");
					Log.v("HYGIENE","Suppliers = " + supplierTypes.toString());

					// supplierId and supplierName are declared for each product but outside the
					// supplier loop, so a supplier without a name or id keeps the previous
					// supplier's value.
					int supplierId = 0;
					String supplierName = "";

					for (int j=0; j < supplierTypes.length(); j++)
					{
						Log.v("HYGIENE","Supplier LINE = " +  supplierTypes.get(j).toString());

						JSONObject obj = supplierTypes.getJSONObject(j);
						if(obj.has("name")) {
                            Log.v("HYGIENE", "supplier name =" + obj.getString("name"));

                            supplierName = obj.getString("name");
                        }
						if(obj.has("id")) {
							Log.v("HYGIENE","supplier id =" + obj.getInt("id"));
							supplierId = obj.getInt("id");
						}

						if(obj.has("supportedStorageTypes"))
						{
							JSONArray supportedStorageTypes = obj.getJSONArray("supportedStorageTypes");
							for (int k=0; k < supportedStorageTypes.length(); k++)
							{
								JSONObject objSST = supportedStorageTypes.getJSONObject(k);

								if(objSST.has("name"))
									Log.v("HYGIENE","supportedStorageTypes =" + objSST.getString("name"));
								// getString throws when a storage type has no name, which abandons
								// the rest of that product's suppliers through the catch below.
								String sStorageType = objSST.getString("name");

								SupplierStorageType supStorageType = new SupplierStorageType();
								supStorageType.setSupplierId(supplierId);
								supStorageType.setSupplierName(supplierName);
								supStorageType.setSupplierStorageType(sStorageType);
								supStorageType.setProductId(prodId);

								db.addSupplierStorageType(supStorageType);

							}
						}
						//--------------------------------------------------------


					}


				}//END Suppliers




			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	
	//------------------------------------------------------------------
	// save Suppliers to the local database
	//------------------------------------------------------------------
	
	private void saveSuppliers(JSONArray suppliersArray) {
		
		Log.v("HYGIENE", "\n\n+++++++++++++++++ DB TEST SUPPLIERS +++++++++++++\n\n");
		Log.v("HYGIENE", "User Supplier String = " + suppliersArray);

	    // Each element is mapped onto Supplier by Gson; a malformed element is printed and
	    // skipped.
	    Gson gson = new Gson();
	    

	    for(int i=0; i < suppliersArray.length(); i++)
		{
			try {
			
			    Supplier supplier = gson.fromJson(suppliersArray.get(i).toString(), Supplier.class);
			    Log.v("HYGIENE","retrieved from JSON - user=" + supplier.getName() + " id=" + supplier.getSupplierId());
			    
			    db.addSuppliers(supplier);

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * Create the Http Request and Convert Object to JSON String
	 *
	 */
	public static void createServerRecordToSend(String tableName, Object object, Context context, String useWebSocket){
		// Wraps the object as {"tableName": ..., "payload": ...}, with the payload built from
		// Gson's field names. For example, tableName "Check" gives
		// {"tableName":"Check","payload":{...}}. The record is sent at once when online and
		// written to the server cache otherwise.
		Gson gson = new Gson();
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("tableName", tableName);
			jObj.put("payload", new JSONObject(gson.toJson(object)));

			//------------------------------------------------------------------
			//  If we have network access - use it
            if(checkInternetConnection(context))
            {
                // false and null mark this as a new record rather than a cached one, so
                // sendDataServer caches it if the send fails.
                sendDataServer(jObj.toString(), false, null);
            }
            else
            {
                cacheRecord(jObj.toString());

                Toast.makeText(context, "WARNING: Record cached. No Internet connection available", Toast.LENGTH_SHORT).show();

            }
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}



    //----------------------------------------------------------
    //  Checks if there is internet access or not
    //----------------------------------------------------------

    private static boolean checkInternetConnection(Context context)
    {
        // A device counts as online only when an active network exists and is both available and
        // connected; having no active network counts as offline. Whether the server can be reached
        // is not tested.
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() == null || !conMgr.getActiveNetworkInfo().isAvailable() || !conMgr.getActiveNetworkInfo().isConnected())
        {
            log("Internet Connection Not Present");

            return false;
        }

        return true;
    }


    //----------------------------------------------------------
    //
    //               Server records code -BELOW
    //
    //----------------------------------------------------------


    /**
     * Function used to send the data to the server using HTTP Request
     *
     */
    public static void sendDataServer(final String params,final Boolean isFromCache, final Server_Cache cache) {
        // Every call starts its own thread, keeping the network call off the UI thread. The
        // license token of the first SystemTable row is sent both as an Authorization cookie for
        // the server domain and as the token argument of the post.
        new Thread(() -> {

            Boolean cached = false;

            try {
                HttpRequest req = new HttpRequest();

                if (isFromCache) {
                    log("SENDING UP CACHED RECORD");
                }

                List<SystemTable> groups = db.getAllSystemTable();


                String licenseToken = "";

                if (groups.size() > 0) {
                    licenseToken = groups.get(0).getLicenseToken();
                }

                BasicClientCookie cookie = new BasicClientCookie("Authorization", licenseToken);
                cookie.setDomain(CommonUtilities.getServerDomain(context));
                // Clearing first makes this cookie the only one sent with the request.
                req.clearCookies();
                req.setCookie(cookie);

                String result = null;

                result = req.sendJSONPost(CommonUtilities.getServerUrl(context), params, licenseToken);

                log("sendDataServer Result of send record=" + result);

                // A null reply becomes an empty string, which has no "Status", so it follows the
                // failure path below.
                if (result == null)
                    result = "";

                // A cached record is deleted only when the reply carries "Status", and kept for
                // the next resend otherwise. A new record is cached only when the reply lacks
                // "Status" or the send throws.
                if (isFromCache) {
                    if (result.contains("Status")) {
                        db.deleteServerCache(cache);
                        Database.log("Cached record uploaded successfully, deleting cached record");
                    }
                } else if (!result.contains("Status")) {
                    Database.log("Caching record as bad status from server");
                    cacheRecord(params);
                    cached = true;
                }


            } catch (Exception ex) {
                // A cached record that fails to send is left in the cache for a later retry.
                if (!isFromCache) {
                    // cached keeps the catch from caching the same payload a second time if
                    // something throws after it was already cached.
                    if (cached != true) {
                        Database.log("IO EXCEPTION CAUSED - Caching record");
                        cacheRecord(params);
                    }
                }
            }


        }).start();
    }


    //------------------------------------------------------------------
    //  ServerReturn -store item temporarily until we get it filed
    //------------------------------------------------------------------

    private static synchronized void cacheRecord(String data) {
        // Stores the payload with the uploaded flag false and the current time in milliseconds.
        // The method is synchronized, so records from several send threads are added one at a
        // time. When db is still null it is created from the static context; any error is logged
        // and the record is dropped.
        Server_Cache cache = new Server_Cache();
        cache.setServerPayload(data);
        cache.setUploaded(false);
        long upTime = System.currentTimeMillis();
        cache.setInsertTime(upTime);
        try {
            if(db!=null){
                db.addServerCache(cache);
            }else{
                initializeDatabase();
                db.addServerCache(cache);
            }
        }catch (Exception e){Log.e(Activity_Provision.class.getName(),"error in database null"+e);};


    }

    private static void initializeDatabase() {
        // Reads the static context, so onCreate has to assign context before this runs.
        db = new DatabaseManager(context);
    }

    private void saveUsersDB(JSONArray userArray) {

		// Known keys are copied onto a Users row one at a time, and subSitesAccessable is kept as
		// the JSON text of its array. A bad element is printed and skipped.
		Log.v("HYGIENE", "\n\n+++++++++++++++++ DB USERS TEST +++++++++++++\n\n");
		Log.v("HYGIENE", "User Data count = " + (userArray != null ? userArray.length() : 0));

        if (userArray != null) {
			JSONObject line = null;
			for (int i = 0; i < userArray.length(); i++) {
				try {

					Users user = new Users();
					line = userArray.optJSONObject(i);
					Log.v("HYGIENE", "line id=" + line.optInt("id"));
					if (line.has("id"))
						user.setId(line.getInt("id"));

					if (line.has("name"))
						user.setName(line.getString("name"));

					if (line.has("description"))
						user.setDescription(line.getString("description"));

					if (line.has("greetingName"))
						user.setGreetingName(line.getString("greetingName"));

					if (line.has("PIN"))
						user.setPIN(line.getString("PIN"));

					if (line.has("subSitesAccessable"))
						user.setSubSitesAccessable(line.getJSONArray("subSitesAccessable").toString());

					Log.v("HYGIENE", "retrieved from JSON - user=" + user.getName() + " id=" + user.getId());

					db.addUsers(user);

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}


	private static void log(Object message){
		// Concatenating with an empty string turns a null message into "null", since Log.v throws
		// on a null message.
		Log.v("HYGIENE", message + "");
	}







    //-----------------------------------------------------------------------------------------------------
    //   This is a dialog box that will show if we don't have connection to the internet
    //-----------------------------------------------------------------------------------------------------

    private void popUpMessage(Context context, String title, String message, Boolean isSucces) {

        // OK opens the system Wi-Fi settings so the user can connect before running the refresh
        // again.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(message)
                // Add the buttons
                .setPositiveButton("OK", (di, i) -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));

        // Create the AlertDialog
        AlertDialog dialog = builder.create();

        Utils.setDialogButtons(this, dialog, true, false, false);

    }
    private void popUpMessageExit(Context context, String title, String message) {
        AlertDialog dialog;

        AlertDialog.Builder builder;
        // From Lollipop on, the Material light alert theme is used; a null title shows the message
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        builder.setTitle(title).setMessage(message)
                // Add the buttons
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // YES finishes this activity, and NO only closes the dialog.
                        finish();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // User cancelled
                    }
                });


        // Create the AlertDialog
        dialog = builder.create();

        Utils.setDialogButtons(this, dialog, true, true, false);

    }

    // Logout the user and exit app
    private void logout(Context context) {

        AlertDialog dialog;

        AlertDialog.Builder builder;
        // The same theme choice as popUpMessageExit; nothing is cleared unless YES is chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setMessage(getString(R.string.app_logout))
                // Add the buttons
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(Activity_Login.this);
                        SharedPreferences.Editor editor = pre.edit();
                        editor.clear();

                        Database db = Database.getInstance(context);
                        // YES cancels every chiller and ambient cooling alarm in the same way as
                        // onRefreshClick, clears the default shared preferences and the
                        // PreferenceClass store, and then opens Activity_Provision.
                        List<MeasureableItem> itemsInChillerCOOK_TO_COOL = db.getItemsInChillerRefresh(Check_Cooking.Mode.COOK_TO_COOL);
                        List<MeasureableItem> itemsInChillerHOT_HOLD_TO_COOL = db.getItemsInChillerRefresh(Check_Cooking.Mode.HOT_HOLD_TO_COOL);
                        List<MeasureableItem> itemsInAmbientStorageCOOK_TO_COOL = db.getItemsInAmbientStorageRefresh(Check_Cooking.Mode.COOK_TO_COOL);
                        List<MeasureableItem> itemsInAmbientStorageHOT_HOLD_TO_COOL = db.getItemsInAmbientStorageRefresh(Check_Cooking.Mode.HOT_HOLD_TO_COOL);

                        for(MeasureableItem item : itemsInChillerCOOK_TO_COOL){
                            //search for all items on cook to cool with scheduler
                            Intent intent = new Intent(Activity_Login.this, CoolingNotificationService.class);
                            final PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), item.getItemId(), intent, 0);
                            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            manager.cancel(pIntent);
                            pIntent.cancel();

                        }
                        for(MeasureableItem item : itemsInChillerHOT_HOLD_TO_COOL){
                            //search for all items on Hold to cool with scheduler
                            Intent intent = new Intent(Activity_Login.this, CoolingNotificationService.class);
                            final PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), item.getItemId(), intent, 0);
                            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            manager.cancel(pIntent);
                            pIntent.cancel();

                        }
                        for(MeasureableItem item : itemsInAmbientStorageCOOK_TO_COOL){
                            //search for all items on cook to cool with scheduler
                            Intent intent = new Intent(Activity_Login.this, CoolingNotificationService.class);
                            final PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), item.getItemId(), intent, 0);
                            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            manager.cancel(pIntent);
                            pIntent.cancel();

                        }
                        for(MeasureableItem item : itemsInAmbientStorageHOT_HOLD_TO_COOL){
                            //search for all items on Hold to cool with scheduler
                            Intent intent = new Intent(Activity_Login.this, CoolingNotificationService.class);
                            final PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), item.getItemId(), intent, 0);
                            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                            manager.cancel(pIntent);
                            pIntent.cancel();

                        }


                        editor.clear().commit();

                        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing
                        // Activity_Provision in the task, and finish then removes this screen.
                        startActivity(new Intent(Activity_Login.this, Activity_Provision.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        SharedPreferences.Editor clearPre = PreferenceManager.getDefaultSharedPreferences(Activity_Login.this).edit();
                        clearPre.clear().apply();

                        PreferenceClass.clearPreference(Activity_Login.this);
                        finish();
                    }
                }).setNegativeButton("NO", (dialog1, which) -> {
                    //User cancelled the dialog
                });


        // Create the AlertDialog
        dialog = builder.create();

        Utils.setDialogButtons(this, dialog, true, true, false);

    }
	
	//-----------------------------------------------------------------
	// SAVE A LICENSE KEY
	//-----------------------------------------------------------------
	
	private Boolean saveLicenseKey(String result)
	{
		// Copies the payload's accessToken, licenseKey, tokenName and license flag into
		// SystemTable row id 0, then calls GcmManager.sendRegistrationIdToBackend. Returns true
		// whenever a payload was found, even when a field failed to parse, and false when
		// extractPayLoad gave null.
		Boolean isProvisioned = false;
		JSONObject jObj = null;
		jObj = extractPayLoad(result);
		SystemTable system = new SystemTable();
		system.setSystemId(0);
		
		if (null != jObj) {
			try {						
				
				if (jObj.has("accessToken"))
					system.setLicenseToken(jObj.getString("accessToken"));
				
				if (jObj.has("licenseKey"))
					system.setLicenseId(jObj.getString("licenseKey"));
				
				if (jObj.has("tokenName"))
					system.setInstallId(jObj.getString("tokenName"));
				
				if (jObj.has("license"))
					system.setLicenseTokenExpires(jObj.getBoolean("license"));
				
				
				
				//************************************************************************** 
				// Update the LICENSE KEY
				db.addSystem(system);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Only logs how many SystemTable rows exist after the add.
			List<SystemTable> systems = db.getAllSystemTable();
			log("System table - records="+ systems.size());


			if (systems.size() > 0)
			{
				log("System table - license from system="+ systems.size());
			}

			isProvisioned = true;
			GcmManager gcmManager = new GcmManager(Activity_Login.this);
			gcmManager.sendRegistrationIdToBackend();
		}// if(jObj != null)
		
		return isProvisioned;
	}



	private class NetworkChangeReceiver extends BroadcastReceiver {


		@Override
		public void onReceive(final Context context, final Intent intent) {
            // Starts SyncPacketService on every connectivity change, whether the network came up
            // or went down.
            Log.e("Internet connectivity","Received in HawkActivity");
            context.startService(new Intent(context, SyncPacketService.class));

        }
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and paired with the unregister in onPause; unregistering a
        // receiver that is not registered would throw.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);

    }
    public class UpdateApp extends BroadcastReceiver {
        @Override
        public void onReceive(Context cntxt, Intent intent) {
            //Show the update dialog when the live version is newer than the installed one
            CommonUtilities.setUpdateNotification(Activity_Login.this,true);
            Integer installedVersion = intent.getExtras().getInt("localversion");
            Integer playStore = intent.getExtras().getInt("liveversion");
            if (installedVersion < playStore) {
                showDialog();
            }

        }
    }
    public class ConfigBroadCast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles REFRESH_BROADCAST with the same steps as onRefreshClick: cancel the chiller
            // and ambient cooling alarms, ask for confirmation when any cooling items exist, then
            // refresh.
            Database db = Database.getInstance(context);
            List<MeasureableItem> recentlyCookedItemsCOOK_TO_COOL = db.getRecentlyCookedItemsRefresh(Check_Cooking.Mode.COOK_TO_COOL);
            List<MeasureableItem> recentlyCookedItemsHOT_HOLD_TO_COOL = db.getRecentlyCookedItemsRefresh(Check_Cooking.Mode.HOT_HOLD_TO_COOL);
            List<MeasureableItem> itemsInChillerCOOK_TO_COOL_TO_CHILL = db.getItemsInChillerRefresh(Check_Cooking.Mode.COOK_TO_COOL);
            List<MeasureableItem> itemsInChillerHOT_HOLD_TO_COOL = db.getItemsInChillerRefresh(Check_Cooking.Mode.HOT_HOLD_TO_COOL);
            List<MeasureableItem> itemsInAmbientStorageCOOK_TO_COOL = db.getItemsInAmbientStorageRefresh(Check_Cooking.Mode.COOK_TO_COOL);
            List<MeasureableItem> itemsInAmbientStorageHOT_HOLD_TO_COOL = db.getItemsInAmbientStorageRefresh(Check_Cooking.Mode.HOT_HOLD_TO_COOL);


            for(MeasureableItem item : itemsInChillerCOOK_TO_COOL_TO_CHILL){
                //search for all items on cook to cool with scheduler
                Intent intent1 = new Intent(Activity_Login.this, CoolingNotificationService.class);
                final PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), item.getItemId(), intent1, 0);
                AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                manager.cancel(pIntent);
                pIntent.cancel();

            }
            for(MeasureableItem item : itemsInChillerHOT_HOLD_TO_COOL){
                //search for all items on Hold to cool with scheduler
                Intent intent1 = new Intent(Activity_Login.this, CoolingNotificationService.class);
                final PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), item.getItemId(), intent1, 0);
                AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                manager.cancel(pIntent);
                pIntent.cancel();

            }
            for(MeasureableItem item : itemsInAmbientStorageCOOK_TO_COOL){
                //search for all items on cook to cool with scheduler
                Intent intent1 = new Intent(Activity_Login.this, CoolingNotificationService.class);
                final PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), item.getItemId(), intent1, 0);
                AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                manager.cancel(pIntent);
                pIntent.cancel();

            }
            for(MeasureableItem item : itemsInAmbientStorageHOT_HOLD_TO_COOL){
                //search for all items on Hold to cool with scheduler
                Intent intent1 = new Intent(Activity_Login.this, CoolingNotificationService.class);
                final PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), item.getItemId(), intent1, 0);
                AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                manager.cancel(pIntent);
                pIntent.cancel();

            }

            if((recentlyCookedItemsCOOK_TO_COOL!=null && recentlyCookedItemsCOOK_TO_COOL.size()>0) || (recentlyCookedItemsHOT_HOLD_TO_COOL!= null && recentlyCookedItemsHOT_HOLD_TO_COOL.size()>0) || (itemsInChillerCOOK_TO_COOL_TO_CHILL != null && itemsInChillerCOOK_TO_COOL_TO_CHILL.size()>0) || (itemsInChillerHOT_HOLD_TO_COOL != null && itemsInChillerHOT_HOLD_TO_COOL.size()>0) || (itemsInAmbientStorageCOOK_TO_COOL != null && itemsInAmbientStorageCOOK_TO_COOL.size()>0) || (itemsInAmbientStorageHOT_HOLD_TO_COOL != null && itemsInAmbientStorageHOT_HOLD_TO_COOL.size()>0)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Login.this);


                // Get the layout inflater
                LayoutInflater inflater =Activity_Login.this.getLayoutInflater();
                View dialog_title = inflater.inflate(R.layout.alertdailog_layout, null);
                TextView textView = (TextView)dialog_title.findViewById(R.id.title);
                textView.setText(context.getResources().getString(R.string.refresh_checks_loss));
                // Inflate and set the layout for the dialog
                // Pass null as the parent view because its going in the dialog layout
                builder.setView(dialog_title);

                // Add the buttons
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The receiver's context is passed on; refreshData uses it only for the
                        // connectivity check.
                        refreshData(context);
                    }
                })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                            }
                        });

                // Create the AlertDialog
                AlertDialog dialog_title_builder = builder.create();


                Utils.setDialogButtons(Activity_Login.this, dialog_title_builder, true, true, false);
            }else{
                refreshData(context);
            }

        }
    }

    private void showDialog() {
        // The dialog cannot be dismissed with back or an outside touch. OK opens the app's store
        // page through the market scheme and falls back to the web page when no app handles that
        // scheme.
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Login.this);
        builder.setMessage(getResources().getString(R.string.app_update_msg))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                    }
                });

        AlertDialog dialog = builder.create();
        Utils.setDialogButtons(Activity_Login.this, dialog, true, true, false);
    }

	private List<NameValuePair> createPostParams(String license){

		// Builds the provision form: the stored installation id, UUID and hardware serial (empty
		// when unset), the Build fields describing the hardware, the app's versionCode, the
		// registration id from GcmManager, and the given value as license. doInBackground passes
		// the stored barcode as that value.
		String appVersion = "0";
		try {
			// versionCode stays "0" when the package lookup fails.
			appVersion = String.valueOf(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		GcmManager manager = new GcmManager(this);
		String gcmKey = manager.getRegistrationId();
		log("In create Params - gcm key=" + gcmKey);


		List<NameValuePair> params = new ArrayList<NameValuePair>();

		try {

			params.add(new BasicNameValuePair("installationId", PreferenceManager.getDefaultSharedPreferences(this).getString("installationId", "")));
			params.add(new BasicNameValuePair("UDID", PreferenceManager.getDefaultSharedPreferences(this).getString("uuid", "")));
			params.add(new BasicNameValuePair("serial", PreferenceManager.getDefaultSharedPreferences(this).getString("hardware_serial_number", "")));
			params.add(new BasicNameValuePair("make", Build.MANUFACTURER));
			params.add(new BasicNameValuePair("board", Build.BOARD));
			params.add(new BasicNameValuePair("brand", Build.BRAND));
			params.add(new BasicNameValuePair("device", Build.DEVICE));
			params.add(new BasicNameValuePair("fingerprint", Build.FINGERPRINT));
			params.add(new BasicNameValuePair("hardware", Build.HARDWARE));
			params.add(new BasicNameValuePair("id", Build.ID));
			params.add(new BasicNameValuePair("model", Build.MODEL));
			params.add(new BasicNameValuePair("product", Build.PRODUCT));
			params.add(new BasicNameValuePair("version", appVersion));
			params.add(new BasicNameValuePair("gcm", gcmKey));
			params.add(new BasicNameValuePair("license", license));


		} catch (Exception e) {
			e.printStackTrace();

			log("Error building params - " + e.getMessage());
		}

		return params;

	}
}
