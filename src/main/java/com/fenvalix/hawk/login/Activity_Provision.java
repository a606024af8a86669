/*
 * Provisions the device from a scanned code and then hands control to the login screen. onCreate
 * checks for a stored license token longer than ten characters. If it finds one, it goes straight
 * to login. Otherwise it waits for a tap to scan, and a scan result or a refresh intent starts a
 * ProvisionTask. That task empties the local database, posts device identity to the provision
 * endpoint, and then fetches users, suppliers, subsites, check schedules, assets, accessories and
 * products with the returned token. The static helpers share the static db and context so that
 * records can be uploaded, or cached when offline.
 */
package com.fenvalix.hawk.login;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.PlatformInfo;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Assets;
import com.fenvalix.hawk.database.model.AvailableChecks;
import com.fenvalix.hawk.database.model.CheckConfig_Cleaning;
import com.fenvalix.hawk.database.model.CheckConfig_Cooking;
import com.fenvalix.hawk.database.model.CheckConfig_Table_Checks;
import com.fenvalix.hawk.database.model.CheckConfigurationSchedules;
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
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.gcm.GcmManager;
import com.fenvalix.hawk.model.UploadResult;
import com.fenvalix.hawk.model.ServerResponse;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.fenvalix.hawk.utils.Utils;

import obvato.wrapper.model.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jim.h.common.android.lib.zxing.config.ZXingLibConfig;
import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;
import jim.h.common.android.lib.zxing.integrator.IntentResult;

import org.apache.http.NameValuePair;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that the camera permission result flows back into
 * the scan flow.
 */
public class Activity_Provision extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

	public static String EXIT_APP = "com.fenvalix.hawk.EXIT_APP";
	public static final String PREF_LICENSED = "Licensed";

	private ZXingLibConfig zxingLibConfig;

	private ProvisionTask provisionTask;
	private String barcodeKey;

	private View progressView;
	private View contentView;
	/**
	 * Set to this activity in onCreate. It is static because the static helpers
	 * (createServerRecordToSend, sendDataServer, cacheRecord) need it to reach the server URL and
	 * to build the database.
	 */
	static Context context;

	/**
	 * Shared by the background task and the static upload helpers. It is created in onCreate, and
	 * cacheRecord creates it again if it is still null.
	 */
	private static DatabaseManager db;

	/**
	 * Device identity sent with the provision post. createIds fills these fields, and it runs only
	 * on the scan or refresh path; until then they are empty strings.
	 */
	private String UDID = "";
	private String instalationId = "";
	private String serial = "";

	public static String[] CameraPermission = {Manifest.permission.CAMERA};
	public static final int PERMISSION_CAMERA = 125;

	public static Boolean appRunning = true;

	@AfterPermissionGranted(PERMISSION_CAMERA)
	public void requestCameraPermission() {
		try{
			if (EasyPermissions.hasPermissions(this, CameraPermission)) {
				attemptScan();
			} else {
				// Shows the rationale text and asks for the camera permission. The outcome comes
				// back through onRequestPermissionsResult.
				EasyPermissions.requestPermissions(this, getString(R.string.rationale_phone_state), PERMISSION_CAMERA, CameraPermission);
			}
		} catch(Exception e){
			Log.e("scan permission error", "error: " + e.getMessage());
		}

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the raw result to EasyPermissions, which dispatches to onPermissionsGranted or
		// onPermissionsDenied and re-invokes the annotated method after a grant.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
	@Override
	public void onPermissionsGranted(int requestCode,List<String> perms) {}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// On denial, offers a shortcut to the system app settings so the camera can be enabled by
		// hand. The dialog reports back under PERMISSION_CAMERA.
		new AppSettingsDialog.Builder(this)
				.setTitle(getString(R.string.rationale_ask_again))
				.setPositiveButton(getString(R.string.setting))
				.setNegativeButton(getString(R.string.cancel))
				.setRequestCode(PERMISSION_CAMERA)
				.build().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Listens for local broadcasts with action cachebrod and reports the outcome of a cache
		// upload by toast.
		mUploadbroadcast = new UploadCacheBroadcast();
		LocalBroadcastManager.getInstance(this).registerReceiver(mUploadbroadcast, new IntentFilter("cachebrod"));

		// Must be set before initializeDatabase, which builds the DatabaseManager from this static
		// field.
		context = this;
		Database.log("\n\n============== APP START ====================\n\n");

		GcmManager gcmManager = new GcmManager(Activity_Provision.this);
		gcmManager.registerwithContext(Activity_Provision.this);

		appRunning = true;

		// Cleared so that a value left over from an earlier provisioningComplete does not make
		// onResume finish this new instance at once.
		Activity_Login.exitOnResume = false;

		setContentView(R.layout.activity_provision);
		progressView 	= findViewById(R.id.progress_area);
		contentView  	= findViewById(R.id.content_area);

		TextView versionTextView = (TextView) findViewById(R.id.versionView);
		versionTextView.setText("version: 1.0.1");

		initializeDatabase();

		// The stored license token, or an empty string when the device has never been provisioned.
		String saved = PreferenceManager.getDefaultSharedPreferences(Activity_Provision.this).getString(Activity_Provision.PREF_LICENSED, "");
		boolean refresh = false;

		/*Here we check the intent bundle*/
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// The key_refresh extra asks to rerun provisioning with the last scanned code instead
			// of skipping to login.
			refresh = getIntent().getBooleanExtra("key_refresh", false);
		}

		// A stored token longer than ten characters counts as already provisioned: both panels are
		// hidden and login starts. For example, an empty token (length 0) or any refresh request
		// falls through to the scan setup instead.
		if(refresh==false && saved.length() > 10) {
			contentView.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);

			invalidateOptionsMenu();

			provisioningComplete();
		} else {
			// Creates fresh installation and hardware ids for the provision post that follows.
			createIds();

			zxingLibConfig = new ZXingLibConfig();

			// Fades in the tap-to-scan content and hides the spinner.
			showProgress(false);

			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap scans only if the camera permission is already held. Otherwise it asks
					// for the permission, and a grant re-enters the scan through the annotation.
					if(EasyPermissions.hasPermissions(Activity_Provision.this, CameraPermission)){
						attemptScan();
					}else{
						requestCameraPermission();
					}
				}
			});
		}
		// A refresh resubmits the code that the last attempt saved under the barcode preference,
		// with no scan. If no code was saved, an empty string is still sent.
		if(refresh){
			Log.e("refreshCall","true");
			reload(PreferenceManager.getDefaultSharedPreferences(Activity_Provision.this).getString("barcode", ""));
		}
	}

	private static void initializeDatabase() {
		db = new DatabaseManager(context);
	}


	/**
	 * Cross-fades the two panels. When show is true, progressView fades in and contentView fades
	 * out; when false, the reverse. Both views are made visible first so the fade can be seen, and
	 * each end listener then sets the final visibility, with GONE for the faded view.
	 */
	private void showProgress(final boolean show) {
		int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

		progressView.setVisibility(View.VISIBLE);
		progressView.animate().setDuration(shortAnimTime).alpha(
				show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						progressView.setVisibility(show ? View.VISIBLE : View.GONE);
					}
		});
		contentView.setVisibility(View.VISIBLE);
		contentView.animate().setDuration(shortAnimTime).alpha(
				show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						contentView.setVisibility(show ? View.GONE : View.VISIBLE);
					}
		});
	}

	private void attemptScan() {
		// Scanning is blocked while offline because a scan leads straight into network
		// provisioning. Offline, a dialog appears whose OK button opens the Wi-Fi settings.
		if ( checkInternetConnection(Activity_Provision.this) ) {
			IntentIntegrator.initiateScan(this,  zxingLibConfig);

		} else {
			popUpMessage(Activity_Provision.this,
				"No Internet Connection",
				"Open internet settings.",
				 true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// provisioningComplete sets this flag before starting login, so coming back to this screen
		// afterwards closes it. The flag is reset so that this happens only once.
		if(Activity_Login.exitOnResume){
			Activity_Login.exitOnResume = false;
			finish();
		}
	}

	/**
	 * Online means an active network that is both available and connected. A missing active
	 * network counts as offline.
	 */
	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			Log.v("HYGIENE", "Internet Connection Not Present");
			return false;
		}
	}

	private void provisioningComplete() {
		// Raised before login starts so that onResume finishes this activity if it is ever
		// resumed.
		Activity_Login.exitOnResume = true;
		Intent intent = new Intent(Activity_Provision.this, Activity_Login.class);
		startActivity(intent);
		finish();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result and a null content value both end in a toast that prompts for another
		// scan.
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

		if (result != null) {

			barcodeKey = result.getContents();
			Database.log("BARCODE key=" + barcodeKey);

			if (barcodeKey != null) {
				// A cancelled AsyncTask delivers onCancelled instead of onPostExecute, so only the
				// newest attempt reaches the result handling.
				if (provisionTask != null) {
					provisionTask.cancel(true);
				}

				showProgress(true);
				provisionTask = new ProvisionTask();
				provisionTask.execute(barcodeKey);

			} else {
				barCodePopUp("Please scan a bar code");
			}

		} else {
			barCodePopUp("Please scan a bar code");
		}
	}

	/**
	 * Runs one provisioning attempt off the UI thread. doInBackground returns a BoolString whose
	 * flag marks success and whose text is either an error key or a support message with a numeric
	 * suffix. license is filled during the background work and read in onPostExecute, which runs
	 * on the UI thread afterwards.
	 */
	public class ProvisionTask extends AsyncTask<String, Void, BoolString> {
		private String result;
		String license = "";

		/**
		 * Placeholder text that the first provision post overwrites.
		 */
		public ProvisionTask(){this.result = "OOPS"; }

		@Override
		protected void onPostExecute(final BoolString bResult) {
			showProgress(false);
			if (!bResult.bool) {
				// Something went wrong

				AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Provision.this);

				String string = bResult.string;
				int errorType;
				// Turns the error key into a number. Support messages carry a numeric suffix such
				// as 11, match no case, and become -1. For example, invalid_code gives 0 and
				// error_license gives 9.
				switch (string) {
					case "invalid_code": errorType = 0; break;
					case "hawk_access_denied": errorType = 3; break;
					case "hawk_error_unknown": errorType = 6; break;
					case "daymark_access_denied": errorType = 1; break;
					case "daymark_error_unknown": errorType = 4; break;
					case "foodalert_access_denied": errorType = 2; break;
					case "foodalert_error_unknown": errorType = 5; break;
					case "error_null": errorType = 8; break;
					case "error_license": errorType = 9; break;
					case "exception": errorType = 7; break;
					default: errorType = -1;
				}

				// Values 1 to 3 (access denied) get an already-in-use message, and 0 gets a
				// deleted-or-modified message; both offer a Rescan button. Every other value,
				// including -1, 8 and 9, offers Retry, which reruns the task with the same
				// barcodeKey.
				switch (errorType) {
					case 1:
					case 2:
					case 3:
						builder
								.setTitle(R.string.provision_error_title)
								.setMessage("The code " + barcodeKey + " is already in use. Please use other code.")
								.setPositiveButton(R.string.rescan, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										attemptScan();
									}
								});
						break;
					case 0:
						builder
								.setTitle(R.string.provision_error_title)
								.setMessage("The code " + barcodeKey + " is either deleted or modified. Please use a valid code.")
								.setPositiveButton(R.string.rescan, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										attemptScan();
									}
								});
						break;
					default:
						builder
								.setTitle(R.string.provision_error_title)
								.setMessage("Some error occurred while provisioning.")
								.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										// The new task's onPreExecute calls showProgress(true), so
										// the visibility set here is soon replaced by the
										// cross-fade.
										if (provisionTask != null) {
											provisionTask.cancel(true);
										}
										contentView.setVisibility(View.VISIBLE);
										progressView.setVisibility(View.GONE);
										provisionTask = new ProvisionTask();
										provisionTask.execute(barcodeKey);
									}
								});
						break;
				}

				// getButton returns the buttons only after the dialog is shown, so the colouring
				// has to follow show().
				AlertDialog b = builder.create();
				b.show();
				b.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(Activity_Provision.this, R.color.green));
				b.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(Activity_Provision.this, R.color.green));
				b.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(Activity_Provision.this, R.color.green));

			} else {
				// commit() writes synchronously, so the token is stored before login starts. On
				// later launches, onCreate treats a stored value longer than ten characters as
				// provisioned.
				PreferenceManager.getDefaultSharedPreferences(Activity_Provision.this).edit()
						.putString(PREF_LICENSED, license).commit();

				provisioningComplete();
			}
		}

		@Override
		protected void onPreExecute() {
			showProgress(true);
		}

		@Override
		protected BoolString doInBackground(String... params) {
			try {
				// Every local table is emptied before anything is fetched. A failed attempt
				// therefore leaves the database empty or only partly filled, never holding the
				// previous data.
				db.deleteAllTables();
				// Send HTTP post
				HttpRequest httpRequest = new HttpRequest();
				String deviceCode = params[0];
				// Saved before the request so that a later refresh can resubmit the same code.
				PreferenceManager.getDefaultSharedPreferences(Activity_Provision.this).edit().putString("barcode", deviceCode).commit();

					result = httpRequest.sendPostForProvision(
							CommonUtilities.getServerUrl(Activity_Provision.context) + "/provision",
							createPostParams(deviceCode));

				try {
					// The reply is expected to hold an object f with Report text and a Payload.
					// The device counts as licensed only when Payload contains accessToken. A
					// missing f, Payload or Report throws, and the attempt fails with the support
					// message suffixed 11.
					JSONObject jResult = new JSONObject(result);
					JSONObject payload = jResult.getJSONObject("f");

					boolean licensed = payload.getJSONObject("Payload").has("accessToken");

					// The Country value is stored lowercased under app_type_check, so for example
					// UK is saved as uk.
					if(payload.getJSONObject("Payload").has("Country"))
						PreferenceManager.getDefaultSharedPreferences(Activity_Provision.this).edit().putString("app_type_check", payload.getJSONObject("Payload").getString("Country").toLowerCase()).apply();
					String s = payload.getString("Report");
					if(!licensed){
						// An unlicensed reply is sorted by its Report text. Any of the three
						// not-found phrases returns invalid_code, text containing Access denied
						// returns the access-denied key, and anything else returns the
						// unknown-error key.
						if(s.contains("No matching device found") || s.contains("Error processing directive") || s.contains("Bad credentials")) {
							if ( !("comark".equals("hawk")) )
								return new BoolString("invalid_code", false);
							PlatformInfo.setPlatform(Activity_Provision.this, "daymark");
							String deviceCode1 = params[0];
							result = httpRequest.sendPostForProvision(
									CommonUtilities.getServerUrl(Activity_Provision.context) + "/provision",
									createPostParams(deviceCode1));
							JSONObject jResult1 = new JSONObject(result);
							JSONObject payload1 = jResult1.getJSONObject("f");
							boolean licensed1 = payload1.getJSONObject("Payload").has("accessToken");

							String s1 = payload1.getString("Report");
							if(!licensed1){
								PlatformInfo.setPlatform(Activity_Provision.this, "hawk");
								if(s1.contains("No matching device found") || s1.contains("Error processing directive") || s1.contains("Bad credentials")) {
									PlatformInfo.setPlatform(Activity_Provision.this, "food_alert");
									String deviceCode2 = params[0];
									result = httpRequest.sendPostForProvision(
											CommonUtilities.getServerUrl(Activity_Provision.context) + "/provision",
											createPostParams(deviceCode2));
									JSONObject jResult2 = new JSONObject(result);
									JSONObject payload2 = jResult2.getJSONObject("f");
									boolean licensed2 = payload2.getJSONObject("Payload").has("accessToken");

									String s2 = payload2.getString("Report");
									if(!licensed2){
										PlatformInfo.setPlatform(Activity_Provision.this, "hawk");
										if(s2.contains("No matching device found") || s2.contains("Error processing directive") || s2.contains("Bad credentials")) {
											return new BoolString("invalid_code", false);
										} else if (s2.contains("Access denied")) {
											return new BoolString("foodalert_access_denied", false);
										} else {
											return new BoolString("foodalert_error_unknown", false);
										}
									}
								} else if (s1.contains("Access denied")) {
									return new BoolString("daymark_access_denied", false);
								} else {
									return new BoolString("daymark_error_unknown", false);
								}
							}
						} else if (s.contains("Access denied")) {
							return new BoolString("hawk_access_denied", false);
						} else {
							return new BoolString("hawk_error_unknown", false);
						}
					}

				} catch (Exception e) {
					Log.e("HYGIENE", "Failed to provision", e);
					return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + "11", false);
				}

				if (result == null) {
					return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + "02", false);

				} else {

					// saveLicenseKey fails only when the reply has no usable Payload, for instance
					// when Status is above 1. That gives suffix 01.
					if (!saveLicenseKey(result) ) {
						return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + "01", false);
					}
					// The token is read back from the system table just written rather than from
					// the reply. If there is no row, it stays an empty string and the fetches
					// below send an empty license.
					List<SystemTable> res = db.getAllSystemTable();
					if (res.size() > 0) {
						license = res.get(0).getLicenseToken();
					}

					// Each fetch below follows the same rule: a null reply ends the whole attempt
					// with its own suffixed support message, and the tables already filled stay as
					// they are.
					result = httpRequest.sendGet(CommonUtilities.getServerUrl(Activity_Provision.context) + "users", license);
					if (result == null) {
						return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + " Users - 03", false);
					} else {
					  // extractJSON returns null when Users is missing. saveUsersDB then throws on
					  // length(), and the outer catch reports suffix 10.
					  JSONArray userJson = extractJSON(result, "Users");
					  saveUsersDB(userJson);
					}

					result = httpRequest.sendGet(CommonUtilities.getServerUrl(Activity_Provision.context) + "/suppliers", license);
					if (result == null) {
						return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + " Suppliers - 05", false);

					} else {
						// Stores the Suppliers array of the reply, if it has one.
						extractSuppliers(result);
					}

					result = httpRequest.sendGet(CommonUtilities.getServerUrl(Activity_Provision.context) + "/subsites", license);
					if (result == null) {
						return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + " Subsites - 06", false);

					} else {
						// Each SubSites entry becomes a Departments row.
						JSONArray subsites = extractJSON(result, "SubSites");
						saveSubsites(subsites);
					}
					/********************************* CHECK CONFIG *************************************************/
					result = httpRequest.sendGet(CommonUtilities.getServerUrl(Activity_Provision.context) + "/checks", license);
					if (result == null) {
						return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + " Checks - 09", false);
					} else {
					try {
						// The raw checks reply is also written to TestFolder/MyTest.txt in
						// app-private storage, replacing any earlier copy. A write failure is only
						// printed and does not stop provisioning.
						File root = new File(getFilesDir(), "TestFolder");
						if (!root.exists()) {
							root.mkdir();
						}
						File gpxfile = new File(root, "MyTest.txt");
						gpxfile.createNewFile();
						FileOutputStream fOut = new FileOutputStream(gpxfile);
						OutputStreamWriter myOutWriter =
								new OutputStreamWriter(fOut);
						myOutWriter.append(result);
						myOutWriter.close();
						fOut.close();
					} catch (Exception e) {
						System.out.println("e: "+e.getMessage());
					}
						// Each schedule, with its checks and their configuration rows, is
						// converted and stored by saveMenusInfo.
						JSONArray menues = extractJSON(result, "CheckConfigurationSchedules");
						saveMenusInfo(menues);
					}
					// The assets reply is copied to Assettest.txt before its null check. With a
					// null reply, append writes the text null, and the check below then ends the
					// attempt.
					result = httpRequest.sendGet(CommonUtilities.getServerUrl(Activity_Provision.context) + "/assets", license);
					try {
						File root = new File(getFilesDir(), "TestFolder");
						if (!root.exists()) {
							root.mkdir();
						}
						File gpxfile = new File(root, "Assettest.txt");
						gpxfile.createNewFile();
						FileOutputStream fOut = new FileOutputStream(gpxfile);
						OutputStreamWriter myOutWriter =
										new OutputStreamWriter(fOut);
						myOutWriter.append(result);
						myOutWriter.close();
						fOut.close();
					} catch (Exception e) {
						System.out.println("e: "+e.getMessage());
					}
					if (result == null) {
						return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + " Assets - 09", false);

					} else {
								log("Asset info =" + result);
								saveAssetInfo(result);
					}

					result = httpRequest.sendGet(CommonUtilities.getServerUrl(Activity_Provision.context) + "/accessories",license);
					if (result == null) {
						return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + " Accessories 08", false);
					} else {
						// Accessories become Thermometers rows.
						JSONArray accessories = extractJSON(result, "Accessories");
						saveAccessories(accessories);
					}

					result = httpRequest.sendGet(CommonUtilities.getServerUrl(Activity_Provision.context) + "/products", license);
					if (result == null) {
						return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + " Products - 07", false);
					} else {
						// Products are stored together with their per-supplier storage types.
						JSONArray products = extractJSON(result, "Products");
						saveProducts(products);
					}
				}

			} catch (Exception e) {
				Log.e("HYGIENE", "Failed to provision", e);
				return new BoolString(getString(R.string.internal_error_please_contact_hawk_support) + "10", false);
			}
			// Reached only after every fetch returned a non-null reply and no exception escaped.
			return new BoolString("Success", true);
		}
	}

	/**
	 * Stores one SystemTable row with id 0 from the provision Payload. accessToken becomes the
	 * license token, licenseKey the license id, tokenName the install id, and the boolean license
	 * the expiry flag. A JSONException skips addSystem, but the method still returns true whenever
	 * a payload exists. It also asks GcmManager to send the registration id to the backend.
	 */
	private boolean saveLicenseKey(String result) {
		// Extract token and field from result string
		JSONObject jsonObject = null;
		jsonObject = extractPayLoad(result);

		if (jsonObject != null) {

			SystemTable system = new SystemTable();
				system.setSystemId(0);
			try {
				if (jsonObject.has("accessToken")) {
					system.setLicenseToken(jsonObject.getString("accessToken"));
				}
				if (jsonObject.has("licenseKey")) {
					system.setLicenseId(jsonObject.getString("licenseKey"));
				}
				if (jsonObject.has("tokenName")) {
					system.setInstallId(jsonObject.getString("tokenName"));
				}
				if (jsonObject.has("license")) {
					system.setLicenseTokenExpires(jsonObject.getBoolean("license"));
				}
				db.addSystem(system);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			List<SystemTable> sysList = db.getAllSystemTable();
			log("System table - records=" + sysList.size());

			if (sysList.size() > 0) {
				log("System table - license from system=" + sysList.size());
			}

			GcmManager gcmManager = new GcmManager(Activity_Provision.this);
			gcmManager.sendRegistrationIdToBackend();

			return true;
		} else {

			return false;
		}
	}

	/**
	 * Returns the named array from the reply's Payload, or null if that array is missing. When
	 * extractPayLoad yields null, getJSONArray is called on null. The resulting
	 * NullPointerException is not caught by the JSONException handler and propagates to the
	 * caller.
	 */
	private JSONArray extractJSON(String result, String label) {
		// Extract the named array from the result payload

		JSONObject payLoad = extractPayLoad(result);
		JSONArray arrayObject = null;

		try {
			arrayObject = payLoad.getJSONArray(label);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return arrayObject;
	}

	/**
	 * A missing Suppliers array is only logged, and nothing is saved. A null payload throws out of
	 * this method, as in extractJSON.
	 */
	private void extractSuppliers(String result) {

		JSONObject payLoad = extractPayLoad(result);

		try {
			JSONArray suppliersArray = payLoad.getJSONArray("Suppliers");
			if (suppliersArray != null) {
				saveSuppliers(suppliersArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unwraps f.Payload from a reply. A Status above 1 is treated as a server-side failure: its
	 * Report is toasted and null is returned. For example, Status 2 returns null, while Status 1
	 * or no Status returns Payload if present. Null input, invalid JSON or a missing f also give
	 * null.
	 */
	private JSONObject extractPayLoad(String result) {

		if (result == null) {
			return null;
		}

		JSONObject payLoad = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("f")) {
				JSONObject fObj = jsonObject.getJSONObject("f");
				if(fObj.has("Status") && fObj.getInt("Status") > 1) {
					if(fObj.has("Report")) {
						final String reportTxt = fObj.getString("Report");
						// This runs on the task's background thread, so the toast is posted to the
						// UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Activity_Provision.this,reportTxt, Toast.LENGTH_LONG).show();
							}
						});
					}
					return payLoad;
				} else {

						if (fObj.has("Payload")) {
							payLoad = fObj.getJSONObject("Payload");
						}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("HYGIENE", e.getMessage());
		}

		return payLoad;
	}

	/***************************** menu save in local db */

	private void saveMenusInfo(JSONArray menus) {

		int i;
		for (i = 0; i < menus.length(); i++) {
			log("\n\nMenu Row i=" + i);
			CheckConfigurationSchedules schedules;
			schedules = saveMenuElements(menus.optJSONObject(i));
			// saveMenuElements has already written the schedule's checks, exceptions and
			// configuration rows; this inserts the schedule itself, which references them by id.
			db.addCheckConfigurationSchedulesActions(schedules);
		}

		List<CheckConfigurationSchedules> schedulesInList = db.getAllCheckConfigurationSchedules();

		for (CheckConfigurationSchedules i1 : schedulesInList) {

			log("Checks - from TOP=" + i1.getChecks());
			log("Checks - getDaysIncluded=" + i1.getDaysIncluded());
			log("Checks - getExceptions=" + i1.getExceptions());

			List<Exceptions> except = db.getAllExceptions();

			for (Exceptions j : except) {
				log("Exceptions - getSchedule=" + j.getSchedule());
			}
		}

		List<AvailableChecks> routine = db.getAllAvailableChecks();

		for (AvailableChecks i2 : routine) {
			log("Menu Names - =" + i2.getCheckName());
			log("Menu Corrective Actions - =" + i2.getCorrectiveActions());
			log("Menu getCookingConfiguration  - =" + i2.getCookingConfiguration());
			if(i2.getCookingConfiguration()!=null){
				List<CheckConfig_Cooking> cookings = db.getAllCheckConfig_Cooking();
				for (CheckConfig_Cooking j : cookings){
					log("Menu from list getMinimumAcceptableTemperature()="+ j.getMinimumAcceptableTemperature());
				  	log("Menu from list id()="+ j.getCheckId());
				}
			}
		}
	}

	/**
	 * Builds one CheckConfigurationSchedules from a schedule object. As side effects, it writes
	 * the configuration rows, AvailableChecks and Exceptions of the schedule's checks; the caller
	 * stores the returned schedule. A JSONException stops parsing at that point, but whatever was
	 * collected before it is still saved and referenced by id.
	 */
	private CheckConfigurationSchedules saveMenuElements (JSONObject m) {

		CheckConfigurationSchedules config = new CheckConfigurationSchedules();
		List<Exceptions> exceptions = new ArrayList<>();
		List<AvailableChecks> checks = new ArrayList<>();
		List<CheckConfig_Table_Checks> configs = new ArrayList<>();
		Gson gson = new Gson();
		try{

			if(m.has("id")) {
				config.setId(m.getInt("id"));
				log("id saved = "+config.getId());
			}

			if(m.has("startDate")) config.setStartDate(m.optString("startDate"));
			if(m.has("endDate")) config.setEndDate(m.optString("endDate"));

			if(m.has("isEnabled")) config.setIsEnabled(m.optBoolean("isEnabled"));
			if(m.has("queOverdue")) config.setQueOverdue(m.optBoolean("queOverdue"));
			if(m.has("periodLength")) config.setPeriodLength(m.optInt("periodLength"));
			if(m.has("checksPerPeriod")) config.setChecksPerPeriod(m.optInt("checksPerPeriod"));
			if(m.has("allowExtraChecks")) config.setAllowExtraChecks(m.optBoolean("allowExtraChecks"));
			if(m.has("enforceLimit")) config.setEnforceLimit(m.optBoolean("enforceLimit"));

			// The client's temperature unit goes into app-wide settings, so the last schedule
			// processed decides it. C in any case gives 1, any other value gives 2, and a client
			// without a unit gives 1. The client object is also kept whole as JSON text.
			if(m.has("client")) {
				Client client = gson.fromJson(m.getString("client"), Client.class);

					if ( client.getClientTemp()!=null ) {
						if ( client.getClientTemp().equalsIgnoreCase("C") ) {
							CommonUtilities.setTempUnit(context, 1);
							CommonUtilities.setTempUnitServer(context, 1);
						} else {
							CommonUtilities.setTempUnit(context, 2);
							CommonUtilities.setTempUnitServer(context, 2);
						}
                    } else {
						CommonUtilities.setTempUnit(context, 1);
						CommonUtilities.setTempUnitServer(context, 1);
					}
				config.setClient(m.getString("client"));
			}

			if(m.has("createdBy")) config.setCreatedBy(m.getString("createdBy"));
			if(m.has("updatedBy")) config.setUpdatedBy(m.optString("updatedBy"));

			// Copied onto every configuration row created below for this schedule.
			if(m.has("daysIncluded")) config.setDaysIncluded(m.optString("daysIncluded",""));

			// Each exception entry becomes an Exceptions object. They are saved after parsing, and
			// their ids are listed on the schedule.
			if(m.has("exceptions")){
				JSONArray exceptionsArray = m.getJSONArray("exceptions");
				for (int i=0; i<exceptionsArray.length(); i++) {
					JSONObject exceptionObject = exceptionsArray.getJSONObject(i);
					Exceptions newException = new Exceptions();

					if(exceptionObject.has("id")) newException.setId(exceptionObject.optInt("id"));
					if(exceptionObject.has("dateCreated")) newException.setDateCreated(exceptionObject.optString("dateCreated"));
					if(exceptionObject.has("date")) newException.setDate(exceptionObject.optString("date"));
					if(exceptionObject.has("startTime")) newException.setStartTime(exceptionObject.optInt("startTime"));
					if(exceptionObject.has("endTime")) newException.setEndTime(exceptionObject.optInt("endTime"));
					if(exceptionObject.has("schedule")) newException.setSchedule(exceptionObject.optString("schedule"));
					if(exceptionObject.has("createdBy")) newException.setCreatedBy(exceptionObject.optString("createdBy"));

					exceptions.add(newException);
				}
			}

			if(m.has("checks")){

				JSONArray checkArray = m.getJSONArray("checks");
				log("\n\n ========== MENU DUMP START ================\n\n");
				for (int i = 0; i < checkArray.length(); i++) {
					log("Menu ITEM "+i+"="+ checkArray.getJSONObject(i).toString(2));
				}
				log("\n\n ========== MENU DUMP END ================\n\n");

				// Declared outside the loop, so a check without checkTypeName or scheduleTitle
				// reuses the value from the previous check.
				String checkType ="";
				String checkCategory ="";

				for (int i=0; i<checkArray.length(); i++){
					JSONObject check = checkArray.getJSONObject(i);
					AvailableChecks availabeCheck =  new AvailableChecks();
					// Stays -1 for a check without an id, and that -1 is then written on its
					// cleaning rows.
					Integer checkId = -1;

					if(check.has("id")) {
						availabeCheck.setCheckId(check.getInt("id"));
						checkId = check.optInt("id");
					}
					if(check.has("menuPosition")) availabeCheck.setMenuPosition(check.getInt("menuPosition"));

					if(check.has("checkTypeId")) availabeCheck.setCheckTypeId(check.optInt("checkTypeId"));

					if(check.has("checkTypeName")) {
						checkType = check.optString("checkTypeName");
						availabeCheck.setCheckName(check.optString("checkTypeName"));
					}

					if(check.has("subSiteId")) availabeCheck.setSubSiteId(check.optInt("subSiteId"));

					if(check.has("scheduleTitle")) checkCategory = check.optString("scheduleTitle");

					// Storage configurations are flattened into CheckConfig_Cleaning rows, one per
					// item in each group. Each row copies the group id and title, the
					// configuration-level correctiveActions as JSON text, and the check's schedule
					// title, id, name and days. For example, a group with three items gives three
					// rows sharing one group id.
					if(check.has("storageConfiguration")){
						Database.log("*********************** storageConfiguration ************************ ");
						JSONObject storageObject = check.optJSONObject("storageConfiguration");
						if(storageObject != null){
							if(storageObject.has("groups")) {

								JSONArray groupArray = storageObject.getJSONArray("groups");
								for (int groupCounter = 0; groupCounter < groupArray.length(); groupCounter++) {

									JSONObject groupObject = groupArray.optJSONObject(groupCounter);
									String groupName="";
									String correctiveActions="";
									// A group without an id is stored with group id 0, and one
									// without a title with an empty title.
									int id = 0;

									if (groupObject != null) {
										if (groupObject.has("id")) id = groupObject.getInt("id");
										if (groupObject.has("groupTitle"))
											groupName = groupObject.getString("groupTitle");

										if (storageObject.has("correctiveActions")) {
											JSONArray correctiveArray = storageObject.getJSONArray("correctiveActions");
											correctiveActions = correctiveArray.toString();
										}

										if (groupObject.has("items")) {
											JSONArray lineItems = groupObject.optJSONArray("items");
											if(lineItems!=null) {
												for (int z = 0; z < lineItems.length(); z++) {
													CheckConfig_Cleaning insertItem =
															new CheckConfig_Cleaning();
													insertItem.setGroupId(id);
													insertItem.setGroupTitle(groupName);
													insertItem.setCorrectiveActions(correctiveActions);
													insertItem.setScheduleTitle(checkCategory);
													insertItem.setCheckTypeId(checkId);
													insertItem.setCheckTypeName(checkType);
													insertItem.setDaysIncluded(config.getDaysIncluded());

													JSONObject lineItem = lineItems.optJSONObject(z);
													if (lineItem.has("id"))
														insertItem.setItemId(lineItem.getInt("id"));
													if (lineItem.has("groupLinkId"))
														insertItem.setGroupLinkId(lineItem.getInt("groupLinkId"));
													if (lineItem.has("groupTitle"))
														insertItem.setItemGroupTitle(lineItem.getString("groupTitle"));
														db.addCheck_ConfigCleaning(insertItem);
													    Database.log("Added storage_Cleaning="+insertItem.toString());
												}
											}
										}

									}
								}
							}
						}
						Database.log("*********************** storageConfiguration ************************ ");
					}

					// Cleaning configurations are flattened exactly like storageConfiguration
					// above, into the same CheckConfig_Cleaning table.
					if(check.has("cleaningConfiguration")){
						Database.log("*********************** cleaningConfiguration ************************ ");
						JSONObject cleaningCheck = check.optJSONObject("cleaningConfiguration");
						if(cleaningCheck != null){
						if(cleaningCheck.has("groups")){
							JSONArray cleanGroupsArray = cleaningCheck.getJSONArray("groups");
							for (int cleanCounter=0; cleanCounter<cleanGroupsArray.length(); cleanCounter++)
							{
								JSONObject groupObject = cleanGroupsArray.optJSONObject(cleanCounter);
								String groupName="";
								String correctiveActions="";
								int id = 0;

								if(groupObject != null){
									if(groupObject.has("id")) id = groupObject.getInt("id");
									if(groupObject.has("groupTitle")) groupName = groupObject.getString("groupTitle");
									if (cleaningCheck.has("correctiveActions")) {
									JSONArray correctiveArray = cleaningCheck.getJSONArray("correctiveActions");
									correctiveActions = correctiveArray.toString();

									}

									if(groupObject.has("items")){
										JSONArray lineItemsArray = groupObject.optJSONArray("items");
										if(lineItemsArray!=null) {
											for (int itemCounter = 0; itemCounter < lineItemsArray.length(); itemCounter++) {
												CheckConfig_Cleaning insertItem =
														new CheckConfig_Cleaning();
												insertItem.setGroupId(id);
												insertItem.setGroupTitle(groupName);
												insertItem.setCorrectiveActions(correctiveActions);
												insertItem.setScheduleTitle(checkCategory);
												insertItem.setCheckTypeId(checkId);
												insertItem.setCheckTypeName(checkType);
												insertItem.setDaysIncluded(config.getDaysIncluded());


												JSONObject lineItem = lineItemsArray.optJSONObject(itemCounter);
												if(lineItem.has("id")) insertItem.setItemId(lineItem.getInt("id"));
												if(lineItem.has("groupLinkId")) insertItem.setGroupLinkId(lineItem.getInt("groupLinkId"));
												if(lineItem.has("groupTitle")) insertItem.setItemGroupTitle(lineItem.getString("groupTitle"));

												db.addCheck_ConfigCleaning(insertItem);
												Database.log("Added checkConfig_Cleaning="+insertItem.toString());
											}
										}
									}
								}
							}
						}
							Database.log("*********************** END cleaningConfiguration ************************ ");
						}
					}
					// Item receipt settings become one CheckConfig_Table_Checks row per check.
					// When a temperature key is present but not numeric, it falls back to -1000
					// for minimums and 1000 for maximums; a minimumChilledTemp of null, for
					// example, is stored as -1000. An absent key leaves the setter uncalled.
					if(check.has("itemReceiptConfiguration")) {
						CheckConfig_Table_Checks insertItem = new CheckConfig_Table_Checks();
						insertItem.setCheckName(check.optString("checkTypeName"));
						insertItem.setDaysIncluded(config.getDaysIncluded());
						JSONObject itemReceipt = check.optJSONObject("itemReceiptConfiguration");

						if(itemReceipt.has("useByDateOffsetDays")) insertItem.setUseByDateOffset(itemReceipt.optString("useByDateOffsetDays"));
						if(itemReceipt.has("bestBeforeDateOffsetDays")) insertItem.setBestBeforeDateOffset(itemReceipt.optString("bestBeforeDateOffsetDays"));
						if(itemReceipt.has("collectDeliveryReference")) insertItem.setCollectDeliveryReference(itemReceipt.optBoolean("collectDeliveryReference"));
						if(itemReceipt.has("requireQuantity")) insertItem.setRequireQuantity(itemReceipt.optBoolean("requireQuantity"));
						if(itemReceipt.has("minimumAmbientTemp")) insertItem.setMinimumAmbientTemp(itemReceipt.optDouble("minimumAmbientTemp",-1000));
						if(itemReceipt.has("maximumAmbientTemp")) insertItem.setMaximumAmbientTemp(itemReceipt.optDouble("maximumAmbientTemp",1000));
						if(itemReceipt.has("minimumChilledTemp")) insertItem.setMinimumChilledTemp(itemReceipt.optDouble("minimumChilledTemp",-1000));
						if(itemReceipt.has("maximumChilledTemp")) insertItem.setMaximumChilledTemp(itemReceipt.optDouble("maximumChilledTemp",1000));
						if(itemReceipt.has("minimumFrozenTemp")) insertItem.setMinimumFrozenTemp(itemReceipt.optDouble("minimumFrozenTemp",-1000));
						if(itemReceipt.has("maximumFrozenTemp")) insertItem.setMaximumFrozenTemp(itemReceipt.optDouble("maximumFrozenTemp",1000));
						if(itemReceipt.has("maximumFrozenTemp")) insertItem.setMaximumFrozenTemp(itemReceipt.optDouble("maximumFrozenTemp",1000));
						// Locations are kept as the JSON text of the array.
						if(itemReceipt.has("locations")) {
							JSONArray locans = itemReceipt.getJSONArray("locations");

							insertItem.setLocations(locans.toString());
						}

						if(itemReceipt.has("correctiveActions")) {
							JSONArray correctiveArray = itemReceipt.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    ITEM RECEIPT CORRECTIVE ACTIONS = "+correctiveArray.toString());
							String correctiveActions = correctiveArray.toString();
							insertItem.setCorrectiveActions(correctiveActions);
						}

						db.addConfigItem(insertItem);
					}

					// The remaining configuration kinds each become their own
					// CheckConfig_Table_Checks row tagged with the check name and days. These use
					// getJSONObject, so a value that is not an object throws and ends check
					// parsing for this schedule.
					if(check.has("reheatConfiguration")) {
						CheckConfig_Table_Checks insertItem = new CheckConfig_Table_Checks();
						insertItem.setCheckName(check.optString("checkTypeName"));
						insertItem.setDaysIncluded(config.getDaysIncluded());
						JSONObject itemConfig = check.getJSONObject("reheatConfiguration");
						Database.log("!!!!!!!!!!!!    REHEAT ="+itemConfig.toString());

						if(itemConfig.has("minimumAcceptableTemp")) insertItem.setMinimumAcceptableTemp(itemConfig.optDouble("minimumAcceptableTemp",-1000));
						if(itemConfig.has("allowEntryOfNewItems")) insertItem.setAllowEntryOfNewItems(itemConfig.optBoolean("allowEntryOfNewItems"));
						if(itemConfig.has("locations")) {
							JSONArray locans = itemConfig.getJSONArray("locations");

							insertItem.setLocations(locans.toString());
						}

						if(itemConfig.has("correctiveActions")) {
							JSONArray correctiveArray = itemConfig.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    REHEAT CORRECTIVE ACTIONS = "+correctiveArray.toString());
							String correctiveActions = correctiveArray.toString();
							insertItem.setCorrectiveActions(correctiveActions);
						}

						Database.log("ADDED CONFIG reheatConfiguration ="+ insertItem.toString());
						db.addConfigItem(insertItem);
					}

					if(check.has("coldHoldConfiguration")) {
						CheckConfig_Table_Checks insertItem = new CheckConfig_Table_Checks();
						insertItem.setCheckName(check.optString("checkTypeName"));
						insertItem.setDaysIncluded(config.getDaysIncluded());
						JSONObject itemConfig = check.getJSONObject("coldHoldConfiguration");

						// A maximumTemperature present but not numeric becomes 1000.
						if(itemConfig.has("maximumTemperature")) insertItem.setMaximumTemperature(itemConfig.optDouble("maximumTemperature",1000));

						if(itemConfig.has("locations")) {
							JSONArray locans = itemConfig.getJSONArray("locations");

							insertItem.setLocations(locans.toString());
						}

						if(itemConfig.has("correctiveActions")) {
							JSONArray correctiveArray = itemConfig.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    COLDHOLD CORRECTIVE ACTIONS = "+correctiveArray.toString());
							String correctiveActions = correctiveArray.toString();
							insertItem.setCorrectiveActions(correctiveActions);
						}

						Database.log("ADDED CONFIG coldHoldConfiguration ="+ insertItem.toString());
						db.addConfigItem(insertItem);
					}

					if(check.has("hotHoldConfiguration")) {
						CheckConfig_Table_Checks insertItem = new CheckConfig_Table_Checks();
						insertItem.setCheckName(check.optString("checkTypeName"));
						insertItem.setDaysIncluded(config.getDaysIncluded());
						JSONObject itemConfig = check.getJSONObject("hotHoldConfiguration");

						// A minimumTemperature present but not numeric becomes -1000.
						if(itemConfig.has("minimumTemperature")) insertItem.setMinimumTemperature(itemConfig.optDouble("minimumTemperature",-1000));

						if(itemConfig.has("locations")) {
							JSONArray locans = itemConfig.getJSONArray("locations");

							insertItem.setLocations(locans.toString());
						}

						if(itemConfig.has("correctiveActions")) {
							JSONArray correctiveArray = itemConfig.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    HOT HOLD CORRECTIVE ACTIONS = "+correctiveArray.toString());
							String correctiveActions = correctiveArray.toString();
							insertItem.setCorrectiveActions(correctiveActions);
						}

						Database.log("ADDED CONFIG hotHoldConfiguration ="+ insertItem.toString());
						db.addConfigItem(insertItem);
					}
					if(check.has("cookToCoolConfiguration")) {
						Database.log("***********************!!!!!!!!!! cookToCoolConfiguration ************************ ");
						CheckConfig_Table_Checks insertItem = new CheckConfig_Table_Checks();
						insertItem.setCheckName(check.optString("checkTypeName"));
						insertItem.setDaysIncluded(config.getDaysIncluded());
						JSONObject itemConfig = check.getJSONObject("cookToCoolConfiguration");

						// The fallbacks 30, 90 and 120 apply only when the key is present but not
						// an integer. The end temperatures fall back to -1000 in the same way.
						if(itemConfig.has("maximumCoolAtAmbientTime")) insertItem.setMaximumCoolAtAmbientTime(itemConfig.optInt("maximumCoolAtAmbientTime",30));
						if(itemConfig.has("maximumCoolInChillerTime")) insertItem.setMaximumCoolInChillerTime(itemConfig.optInt("maximumCoolInChillerTime",90));
						if(itemConfig.has("maximumCoolTime")) insertItem.setMaximumCoolTime(itemConfig.optInt("maximumCoolTime",120));
						if(itemConfig.has("maximumCoolEndTemp")) insertItem.setMaximumCoolEndTemp(itemConfig.optDouble("maximumCoolEndTemp",-1000));
						if(itemConfig.has("stageOneMaximumCoolEndTemp")) insertItem.setStageOneMaximumCoolEndTemp(itemConfig.optDouble("stageOneMaximumCoolEndTemp",-1000));

						// The two notification times go into app-wide settings rather than onto
						// the row, so the last cook-to-cool check parsed sets them. A non-integer
						// value falls back to 20.
						if(itemConfig.has("stageOneNotificationTime")) CommonUtilities.setStageOneNotificationTime(Activity_Provision.this,itemConfig.optInt("stageOneNotificationTime",20));
						if(itemConfig.has("stageTwoNotificationTime")) CommonUtilities.setStageTwoNotificationTime(Activity_Provision.this,itemConfig.optInt("stageTwoNotificationTime",20));

						if(itemConfig.has("locations")) {
							JSONArray locans = itemConfig.getJSONArray("locations");

							insertItem.setLocations(locans.toString());
						}

						if(itemConfig.has("correctiveActions")) {
							JSONArray correctiveArray = itemConfig.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    COOK TO COOL CORRECTIVE ACTIONS = "+correctiveArray.toString());
							String correctiveActions = correctiveArray.toString();
							insertItem.setCorrectiveActions(correctiveActions);
						}

						Database.log("ADDED CONFIG cookToCoolConfiguration ="+ insertItem.toString());
						db.addConfigItem(insertItem);
						Database.log("***********************!!!!!!!!!! END cookToCoolConfiguration ************************ ");
					}
					if(check.has("hotHoldToCoolConfiguration")) {
						CheckConfig_Table_Checks insertItem = new CheckConfig_Table_Checks();
						insertItem.setCheckName(check.optString("checkTypeName"));
						insertItem.setDaysIncluded(config.getDaysIncluded());
						JSONObject itemConfig = check.getJSONObject("hotHoldToCoolConfiguration");

						// Without a fallback, a non-numeric maximumCoolAtAmbientTime or
						// maximumCoolInChillerTime becomes 0, and a non-numeric maximumCoolEndTemp
						// becomes NaN.
						if(itemConfig.has("maximumCoolAtAmbientTime")) insertItem.setMaximumCoolAtAmbientTime(itemConfig.optInt("maximumCoolAtAmbientTime"));
						if(itemConfig.has("maximumCoolInChillerTime")) insertItem.setMaximumCoolInChillerTime(itemConfig.optInt("maximumCoolInChillerTime"));
						if(itemConfig.has("maximumCoolTime")) insertItem.setMaximumCoolTime(itemConfig.optInt("maximumCoolTime",90));
						if(itemConfig.has("maximumCoolEndTemp")) insertItem.setMaximumCoolEndTemp(itemConfig.optDouble("maximumCoolEndTemp"));
						if(itemConfig.has("stageOneMaximumCoolEndTemp")) insertItem.setStageOneMaximumCoolEndTemp(itemConfig.optDouble("stageOneMaximumCoolEndTemp",-1000));

						// Kept in separate hot-hold settings, so cook-to-cool and hot-hold-to-cool
						// notification times do not overwrite each other.
						if(itemConfig.has("stageOneNotificationTime")) CommonUtilities.setHotHoldStageOneNotificationTime(Activity_Provision.this,itemConfig.optInt("stageOneNotificationTime",20));
						if(itemConfig.has("stageTwoNotificationTime")) CommonUtilities.setHotHoldStageTwoNotificationTime(Activity_Provision.this,itemConfig.optInt("stageTwoNotificationTime",20));

						if(itemConfig.has("locations")) {
							JSONArray locans = itemConfig.getJSONArray("locations");

							insertItem.setLocations(locans.toString());
						}

						if(itemConfig.has("correctiveActions")) {
							JSONArray correctiveArray = itemConfig.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    HOT HOLD TO COOL CORRECTIVE ACTIONS = "+correctiveArray.toString());
							String correctiveActions = correctiveArray.toString();
							insertItem.setCorrectiveActions(correctiveActions);
						}

						Database.log("ADDED CONFIG hotHoldToCoolConfiguration ="+ insertItem.toString());
						db.addConfigItem(insertItem);
					}

					if(check.has("otherCheckConfiguration")) {
						CheckConfig_Table_Checks insertItem = new CheckConfig_Table_Checks();

						insertItem.setCheckName(check.optString("checkTypeName"));
						insertItem.setDaysIncluded(config.getDaysIncluded());

						JSONObject itemConfig = check.getJSONObject("otherCheckConfiguration");
						// The url is stored as given, with no checking.
						if(itemConfig.has("url")) {
							String url = itemConfig.optString("url");
							insertItem.setUrl(url);
						}

						if(itemConfig.has("locations")) {
							JSONArray locans = itemConfig.getJSONArray("locations");

							insertItem.setLocations(locans.toString());
						}

						if(itemConfig.has("correctiveActions")) {
							JSONArray correctiveArray = itemConfig.optJSONArray("correctiveActions");
							String correctiveActions = correctiveArray.toString();
							insertItem.setCorrectiveActions(correctiveActions);
						}

						Database.log("ADDED CONFIG otherCheckConfiguration ="+ insertItem.toString());
						db.addConfigItem(insertItem);
					}
					if(check.has("calibrationConfiguration")) {
						CheckConfig_Table_Checks insertItem = new CheckConfig_Table_Checks();
						insertItem.setCheckName(check.optString("checkTypeName"));
						insertItem.setDaysIncluded(config.getDaysIncluded());
						JSONObject itemConfig = check.getJSONObject("calibrationConfiguration");

						// A correctiveActions array is written twice: first as optString text,
						// then replaced below by the array's JSON text.
						if(itemConfig.has("correctiveActions")) insertItem.setCorrectiveActions(itemConfig.optString("correctiveActions"));
						if(itemConfig.has("locations")) insertItem.setLocations(itemConfig.getJSONArray("locations").toString());


						if(itemConfig.has("correctiveActions")) {
							JSONArray correctiveArray = itemConfig.optJSONArray("correctiveActions");
							Database.log("!!!!!!!!!!!!    CALIBRATE CORRECTIVE ACTIONS = "+correctiveArray.toString());
							String correctiveActions = correctiveArray.toString();
							insertItem.setCorrectiveActions(correctiveActions);
						}

						Database.log("ADDED CONFIG calibrationConfiguration ="+ insertItem.toString());
						db.addConfigItem(insertItem);
					}

					// The AvailableChecks row points to its cooking settings through a one-element
					// JSON array holding the cooking id, so an id of 42 gives the text [42]. The
					// CheckConfig_Cooking row itself is saved only when correctiveActions is
					// present.
					if(check.has("cookingConfiguration")) {

						JSONObject cookConfigObject = check.optJSONObject("cookingConfiguration");
						if(cookConfigObject != null){

							log("checkObject.getString cookingConfiguration ="+check.getString("cookingConfiguration"));
							log("!= null cookConfigObject="+cookConfigObject);

							CheckConfig_Cooking cookingConfig = new CheckConfig_Cooking();

							if(cookConfigObject.has("id")) cookingConfig.setCheckId(cookConfigObject.getInt("id"));
							if(cookConfigObject.has("allowEntryOfNewItems")) cookingConfig.setAllowNewFoodItems(cookConfigObject.optBoolean("allowEntryOfNewItems"));
							if(cookConfigObject.has("uploadFailedResults")) cookingConfig.setUploadFailedResults(cookConfigObject.optBoolean("uploadFailedResults"));
							if(cookConfigObject.has("minimumAcceptableTemp")) cookingConfig.setMinimumAcceptableTemperature(cookConfigObject.optDouble("minimumAcceptableTemp"));

							JSONArray arr = new JSONArray();

							arr.put(0, cookingConfig.getCheckId());
							availabeCheck.setCookingConfiguration(arr.toString());

								if (cookConfigObject.has("correctiveActions")) {
									JSONArray correctiveArray = cookConfigObject.optJSONArray("correctiveActions");
									Database.log("!!!!!!!!!!!!    COOKING CORRECTIVE ACTIONS = " + correctiveArray.toString());
									String correctiveActions = correctiveArray.toString();
									cookingConfig.setCorrectiveActions(correctiveActions);

									cookingConfig.setDaysIncluded(config.getDaysIncluded());
									db.addCheckConfig_Cooking(cookingConfig);
								}
							}
					}

					// A check without an id is left out of AvailableChecks, even though its
					// configuration rows were already written above.
					if(check.has("id")) checks.add(availabeCheck);
				}

			}
		}catch (JSONException e) {
			e.printStackTrace();
		}

		// Saves the collected checks and records their ids on the schedule. For example, checks 3
		// and 7 give the text [3,7].
		JSONArray availableCheckArray = new JSONArray();

		for (int i = 0; i < checks.size(); i++) {
			db.addAvailableChecks(checks.get(i));

			try {
				availableCheckArray.put(i, checks.get(i).getCheckId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		log("saving check ids as="+availableCheckArray.toString());
		config.setChecks(availableCheckArray.toString());

		JSONArray availableExceptionArray = new JSONArray();

		// Exceptions are saved and listed by id in the same way, for example [11,12].
		for (int i = 0; i < exceptions.size(); i++) {
			db.addExceptions(exceptions.get(i));
			try {
				availableExceptionArray.put(i, exceptions.get(i).getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		config.setExceptions(availableExceptionArray.toString());

		JSONArray configsArray = new JSONArray();

		return config;
	}

	/***************************** save therms to local db */

	private void saveAccessories(JSONArray accessories) {
		// Stores each accessory as a Thermometers row, using the server id for both serverId and
		// thermometerId. client and site are kept as JSON text, and null values are skipped. A
		// malformed entry is logged and the remaining entries continue.
		Log.e("accessories array", "" + accessories.toString());
		for (int i = 0; i < accessories.length(); i++) {
			try {
				Thermometers therm = new Thermometers();
				JSONObject thermObject = accessories.getJSONObject(i);

				Log.e("HYGIENE", "therms =" + thermObject.toString());

				if (thermObject.has("id")) therm.setServerId(thermObject.getInt("id"));
				if (thermObject.has("id")) therm.setThermometerId(thermObject.getInt("id"));
				if (thermObject.has("name")) therm.setName(thermObject.getString("name"));
				if (thermObject.has("serialNumber")) therm.setThermometerSerial(thermObject.getString("serialNumber"));
				if (thermObject.has("dateCreated")) therm.setDateCreated(thermObject.getString("dateCreated"));
				if (thermObject.has("isEnabled")) therm.setIsEnabled(thermObject.getBoolean("isEnabled"));
				if (thermObject.has("client") && !thermObject.isNull("client")) therm.setClient(thermObject.getJSONObject("client").toString());

				if (thermObject.has("site") && !thermObject.isNull("site")) therm.setSite(thermObject.getJSONObject("site").toString());
				if (thermObject.has("subsite") && !thermObject.isNull("subsite")) therm.setSubsite(thermObject.optString("subsite"));
				if (thermObject.has("lastCalibrated") && !thermObject.isNull("lastCalibrated")) therm.setLastCalibrated(thermObject.optString("lastCalibrated"));

				if (thermObject.has("isCalibrated")) therm.setIsCalibrated(thermObject.optBoolean("isCalibrated"));

				db.addThermometers(therm);

			} catch (JSONException e) {
				e.printStackTrace();
				Database.log("Problem adding THERM: "+e.getMessage());
			}
		}

		List<Thermometers> result = db.getAllThermometers();

		if (result != null) {
			Log.v("HYGIENE", "Therms IN DB=" + result.size());

			for (int i = 0; i < result.size(); i++) {
				Log.v("HYGIENE", "Name=" + result.get(i).getName() + " serial=" + result.get(i).getThermometerSerial());
			}
		} else {
			Log.v("HYGIENE", "UNABLE TO RETRIEVE DATA");
		}

		Log.v("HYGIENE", "\n\n+++++++++++++++++ DB TEST +++++++++++++\n\n");
	}

	/***************************** subsites to local db */

	private void saveSubsites(JSONArray subsites) {

		Log.v("HYGIENE", "\n\n+++++++++++++++++ DB TEST DEPARTMENTS +++++++++++++\n\n");
		Log.v("HYGIENE", "User Product String = " + subsites);

		Gson gson = new Gson();

		for (int i = 0; i < subsites.length(); i++) {

			try {

				Departments department = gson.fromJson(subsites.get(i).toString(), Departments.class);

				Log.v("HYGIENE", "retrieved from JSON - DEPT="+department.getName()+" id="+department.getId());

				db.addDepartments(department);


			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		List<Departments> result = db.getAllDepartments();

		if (result != null) {
			Log.v("HYGIENE", "Departments IN DB=" + result.size());

			for (int i = 0; i < result.size(); i++) {
				Log.v("HYGIENE", "Name=" + result.get(i).getName()	+" id=" + result.get(i).getId());
			}

		} else {
			Log.v("HYGIENE", "UNABLE TO RETRIEVE DATA");
		}

		Log.v("HYGIENE", "\n\n+++++++++++++++++ DB TEST +++++++++++++\n\n");
	}

	/***************************** save assets info to local db */
	private  void saveAssetInfo(String ainfo) {
		Log.v("HYGIENE", "\n\n+++++++++++++++++ DB ASSET TEST +++++++++++++\n\n");
		JSONArray assetJson = extractJSON(ainfo, "Groups");

		int groupId = -1;
		int valuesId = -1;

		String valuesName = "";
		String groupName = "";

		int i = 0;

        /* fill the assets table */
		Database.log("================================================");
		try {
			log("Assets Data="+assetJson.toString(1));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Database.log("================================================");

		// An error inside a group abandons the rest of that group, and the next group still runs.
		while(i < assetJson.length()) {

			JSONObject valuesJSON = null;

			JSONArray valuesJSONArray 	= null;
			JSONArray assetsJSONArray	= null;

			JSONObject assetValues		= null;
			JSONObject assetJSONValues	= null;

			Database.log("================================================");
			valuesJSON = assetJson.optJSONObject(i);
			Log.v("HYGIENE", i+")line="+valuesJSON.toString());

			try {

					if (valuesJSON.has("id")) {
						groupId = valuesJSON.getInt("id");
					}

					if (valuesJSON.has("name")) {
						groupName = valuesJSON.getString("name");
					}

					if (valuesJSON.has("Values")) {
						valuesJSONArray 	= valuesJSON.getJSONArray("Values");
						Log.v("HYGIENE", "valuesJSONArray="+valuesJSONArray.toString()+"Length ="+valuesJSONArray.length());
						int j = 0;
						while ( j < valuesJSONArray.length() ) {
								Database.log("================================================");
								assetValues	= valuesJSONArray.optJSONObject(j);
								Log.v("HYGIENE", j+")lineValues="+assetValues.toString()+"Length ="+assetValues.length());
								if (assetValues.has("id")) {
									valuesId = assetValues.optInt("id");
								}

								if (assetValues.has("name")) {
									valuesName = assetValues.optString("name");
								}

								Log.v("HYGIENE", "Check 2=");

								if (assetValues.has("Assets")) {
										Log.v("HYGIENE", "HAS ASSETS");

										assetsJSONArray = assetValues.getJSONArray("Assets");

										Log.v("HYGIENE", "assetsJSONArray="+assetsJSONArray.toString());

										int z = 0;
										while ( z < assetsJSONArray.length() ) {

											Database.log("================================================");

											Assets asset = new Assets();
											// create owner references
											asset.setGroupsId(groupId);
											asset.setGroupName(groupName);

											asset.setValuesId(valuesId);
											asset.setValuesName(valuesName);

											assetJSONValues	= assetsJSONArray.optJSONObject(z);

											Log.v("HYGIENE", z+") AssetValues="+assetJSONValues.toString());

											try {

												if (assetJSONValues.has("id")) {
													// The asset's own id and name replace the
													// value-level id and name set above. Those
													// value-level fields therefore remain only for
													// assets without an id or name.
													asset.setValuesId(assetJSONValues.optInt("id"));
												}

												if (assetJSONValues.has("categoryId")) {
													asset.setCategoryId(assetJSONValues.optInt("categoryId"));
												}

												if (assetJSONValues.has("categoryName")) {
													asset.setCategoryName( assetJSONValues.optString("categoryName"));
												}

												if (assetJSONValues.has("subCategoryId")) {
													asset.setSubCategoryId(assetJSONValues.optInt("subCategoryId"));
												}

												if (assetJSONValues.has("subCategoryName")) {
													asset.setSubCategoryName( assetJSONValues.optString("subCategoryName"));
												}

												if (assetJSONValues.has("maximumNormalTemperature")) {
													asset.setMaximumNormalTemperature(assetJSONValues.optDouble("maximumNormalTemperature"));
												}

												if (assetJSONValues.has("minimumNormalTemperature")) {
													asset.setMinimumNormalTemperature(assetJSONValues.optDouble("minimumNormalTemperature"));
												}

												if (assetJSONValues.has("name")) {
													asset.setValuesName(assetJSONValues.optString("name"));
													asset.setName(assetJSONValues.optString("name"));
												}

												if (assetJSONValues.has("serialNumber")) {
													asset.setSerialNumber( assetJSONValues.optString("serialNumber"));
												}

												if (assetJSONValues.has("dateCreated")) {
													asset.setDateCreated( assetJSONValues.optString("dateCreated"));
												}

												if (assetJSONValues.has("lastUpdated")) {
													asset.setLastUpdated( assetJSONValues.optString("lastUpdated"));
												}

												// A site or subsite that is null or not an object
												// throws here, and the catch below skips this asset.
												if (assetJSONValues.has("site")) {
													asset.setSite( assetJSONValues.optJSONObject("site").toString());
												}

												if (assetJSONValues.has("subsite")) {
													asset.setSubsite(  assetJSONValues.optJSONObject("subsite").toString());

													JSONObject subsite = assetJSONValues.getJSONObject("subsite");

													if (subsite.has("id")) {
														// The subsite id doubles as the asset's department
														// id.
														asset.setDepartmentId(subsite.getInt("id"));
													}

												}

												if (assetJSONValues.has("model")) {
													asset.setModel(assetJSONValues.optString("model"));
												}

												// Each asset gets a new random UUID and starts as
												// not complete.
												asset.setUuid(UUID.randomUUID().toString());
												asset.setIsComplete(false);

												Log.v("HYGIENE", "Adding - Name="+asset.getValuesName());

												db.addAsset(asset);
												Database.log("------------------------ --------------------------------");
											} catch (Exception exception) {
												Database.log("------------------------ Problem Parsing Assets 1 -"+exception.getMessage());
												exception.printStackTrace();
												exception.printStackTrace();
											}

											z++;
										}

								} else  {
									//do nothing
								}

						j++;
						}
					} else {
						//do nothing
					}

			} catch (Exception e) {
				Database.log("------------------------ Problem Parsing Assets -"+e.getMessage());
				e.printStackTrace();
			}
			i++;
		}

		List<Assets> result = db.getAllAssets();

		if (result != null) {
			for (int j = 0; j < result.size(); j++) {
			Log.v("HYGIENE", "Model="+result.get(j).getModel()+ " Asset Name="+ result.get(j).getValuesName());
			}

		} else {
			Log.v("HYGIENE", "UNABLE TO ASSET DATA");
		}

		Log.v("HYGIENE", "\n\n+++++++++++++++++ DB TEST +++++++++++++\n\n");
	}

	/***************************** save products to local db */

	private void saveProducts(JSONArray products) {

		Log.v("HYGIENE","\n\n+++++++++++++++++ DB TEST PRODUCTS +++++++++++++\n\n");
		Log.v("HYGIENE", "User Product String = " + products);

		Gson gson = new Gson();

		db.deleteSupplierStorageTypes();

		for (int i = 0; i < products.length(); i++) {

			try {

				Product product = gson.fromJson(products.get(i).toString(),	Product.class);
				Log.v("HYGIENE", "retrieved from JSON - product="+ product.getName() + " id=" + product.getId());

				db.addProducts(product);

				int productId = product.getId();

				JSONObject jsonObject =  products.getJSONObject(i);
				if (jsonObject.has("Suppliers")) {
					JSONArray suppliersArray = jsonObject.getJSONArray("Suppliers");
					Log.v("HYGIENE", "Suppliers = "+ suppliersArray.toString());

					// Reset for each product. A supplier without a name or id inherits the
					// previous supplier's value within the same product.
					int supplierId = 0;
					String supplierName = "";

					for ( int j = 0; j < suppliersArray.length(); j++) {

						 Log.v("HYGIENE", "Supplier LINE = "+ suppliersArray.get(j).toString());
						 JSONObject supplierObj = suppliersArray.getJSONObject(j);

						 if (supplierObj.has("name")) {
							 	Log.v("HYGIENE", "supplier name ="+ supplierObj.getString("name"));
							 	supplierName = supplierObj.getString("name");
						 }
						 if (supplierObj.has("id")) {
							 Log.v("HYGIENE", "supplier id =" + supplierObj.getInt("id"));
							 supplierId = supplierObj.getInt("id");
						 }

						 if (supplierObj.has("supportedStorageTypes")) {

							 JSONArray supportedStorageTypesArray = supplierObj.getJSONArray("supportedStorageTypes");

							 for (int k = 0; k < supportedStorageTypesArray.length(); k++) {

								 JSONObject storageTypeObj = supportedStorageTypesArray.getJSONObject(k);
								 if (storageTypeObj.has("name")) {
								 	Log.v("HYGIENE", "supportedStorageTypes ="+ storageTypeObj.getString("name"));
								 }

								 // A storage type entry without name throws here, which skips the
								 // rest of this product's suppliers.
								 String storageType = storageTypeObj.getString("name");
								 SupplierStorageType supplierStorageType = new SupplierStorageType();
								 supplierStorageType.setSupplierId(supplierId);
								 supplierStorageType.setSupplierName(supplierName);
								 supplierStorageType.setSupplierStorageType(storageType);

								 supplierStorageType.setProductId(productId);
								 db.addSupplierStorageType(supplierStorageType);
							}
						 }
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		List<Product> result = db.getAllProducts();

		if (result != null) {
			Log.v("HYGIENE", "Suppliers IN DB="+ result.size());

			for (int i = 0; i < result.size(); i++) {
				Log.v("HYGIENE", "Name="+ result.get(i).getName()+" id="+ result.get(i).getId());
			}

		} else {
			Log.v("HYGIENE", "UNABLE TO RETRIEVE DATA");
		}

		List<SupplierStorageType> supTypeResult = db.getSupplierStorageTypes();

		if (supTypeResult != null) {
			Log.v("HYGIENE", "Suppliers Storage Types IN DB="+ supTypeResult.size());

			for (int i = 0; i < supTypeResult.size(); i++) {
				Log.v("HYGIENE", "id ="+ supTypeResult.get(i).getId()
						+" Supplier id="+ supTypeResult.get(i).getSupplierId()
						+" product id="+ supTypeResult.get(i).getProductId()
						+" Supplier Name="+ supTypeResult.get(i).getSupplierName()
						+" Storage type="+ supTypeResult.get(i).getSupplierStorageType());
			}

		} else {
			Log.v("HYGIENE", "UNABLE TO RETRIEVE DATA");
		}

		List<String> test = db.getStorageTypeSupplierProduct(10, 12);

			for (String s : test) {
				Log.v("HYGIENE", "Supplier =10, Product =12  Type="+s);
			}

		Log.v("HYGIENE", "\n\n+++++++++++++++++ DB TEST +++++++++++++\n\n");
	}

	/***************************** save suppliers to local db */

	private void saveSuppliers(JSONArray suppliers) {

		Log.v("HYGIENE", "\n\n+++++++++++++++++ DB TEST SUPPLIERS +++++++++++++\n\n");
		Log.v("HYGIENE", "User Supplier String = " + suppliers);

		Gson gson = new Gson();

		for (int i = 0; i < suppliers.length(); i++) {

			try {

				Supplier supplier = gson.fromJson(suppliers.get(i).toString(), Supplier.class);

				db.addSuppliers(supplier);

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds {"tableName":…, "payload":{…object fields…, "probeName":"<name> <address>"}}. The
	 * envelope is sent when a network is up and cached otherwise. Returns the server's UploadResult,
	 * the cache result as a Boolean, or null on a JSON error.
	 */
	public static Object createServerRecordToSend(String tableName, Object object, Context context, String javaModel) {
		Object result = null;
		Gson GSON = new Gson();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tableName", tableName);
			// The object is serialised with Gson and parsed back into a JSONObject so that the
			// probe name can be added as an extra field.
			JSONObject JSONObjToSend = new JSONObject(GSON.toJson(object));

			// Add probe name to payload
			String probeName = (new Device(context).getDeviceName()) + " " + (new Device(context).getDeviceAddress());
			if ( probeName != null || !probeName.equalsIgnoreCase("") ) {
			JSONObjToSend.put("probeName", probeName);
			}

			jsonObject.put("payload", JSONObjToSend);

			// Check the internet connection initially
			if ( checkInternetConnection(context)) {
				result = sendDataServer(jsonObject.toString(), false, null);
			} else {
				// record just cached
				result = cacheRecord(jsonObject.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Posts one envelope to the server URL with the license token from the first system-table row.
	 * The token is sent both as a cookie named license, scoped to the server domain, and as an
	 * argument to sendJSONPost. isCache says whether json came from a Server_Cache row. Returns
	 * the UploadResult parsed from the reply, or null if there is none.
	 */
	public static Object sendDataServer(String json, Boolean isCache, Server_Cache serverCache) {
		Boolean result = false;

		UploadResult restPayLoad = null;
		String deviceId = "";
		try {
			HttpRequest httpRequest = new HttpRequest();

			List<SystemTable> res = db.getAllSystemTable();
			if (res.size() > 0) {
				deviceId = res.get(0).getLicenseToken();
			}
			BasicClientCookie domainCookie = new BasicClientCookie("license", deviceId);
			domainCookie.setDomain(CommonUtilities.getServerDomain(context));
			// Clears earlier cookies so that only the current license cookie is sent.
			httpRequest.clearCookies();
			httpRequest.setCookie(domainCookie);
			String response = httpRequest.sendJSONPost(CommonUtilities.getServerUrl(context), json, deviceId);

			log("sendDataServer Result of send record="+response);
			// A reply that Gson cannot map to an object leaves restPayLoad null.
			ServerResponse f = new Gson().fromJson(response, ServerResponse.class);
			if (f != null) {
				log("sendDataServer Result of send response="+f);
				restPayLoad = f.getUploadResult();
				log("sendDataServer Result of send f="+restPayLoad);
			}
			// A new record is cached when the response has no "Status". A cached record is deleted
			// only when the response has one, and otherwise stays for a later upload.
			if (!isCache) {
				log("caching the record");
				if (!response.contains("Status")) {
					// No status in the response, keep the record for a later upload
					result = cacheRecord(json);
				}
				return restPayLoad;
			} else if (response != null && response.contains("Status")) {
				log("cached");
				db.deleteServerCache(serverCache);
				// Remove from DB once sent

			}
		} catch (Exception e) {
			// If a fresh record fails, for example because a null reply throws on contains, it is
			// cached for a later upload. If a resend of a cached record fails, its row stays in
			// place.
			if (!isCache && !result) {
				log("caching record after error");
				result = cacheRecord(json);
			}
		}
		return restPayLoad;
	}

	/**
	 * Stores the envelope as a Server_Cache row marked not uploaded and stamped with the current
	 * time, and reports whether the insert returned a positive id. Being static and synchronized,
	 * it lets only one caller at a time into this method. If db is still null, it is built from
	 * the static context, which onCreate must already have set.
	 */
	private static synchronized boolean cacheRecord(String json) {
		Server_Cache serverCache = new Server_Cache();
		serverCache.setServerPayload(json);
		serverCache.setUploaded(false);
		serverCache.setInsertTime(System.currentTimeMillis());

		int id = 0;
		try {
			if (db != null) {
				id = db.addServerCache(serverCache);
			} else {
				initializeDatabase();
				id = db.addServerCache(serverCache);
			}
		} catch (Exception e) {
			Log.e(Activity_Provision.class.getName(), "error in database null" + e);
			return false;
		}
		return (id > 0);
	}


	/**
	 * Stores each user with whichever of id, name, description, greetingName and PIN are present.
	 * subSitesAccessable is kept as JSON array text. A malformed entry is skipped.
	 */
	private void saveUsersDB(JSONArray users) {
		Log.v("HYGIENE","\n\n+++++++++++++++++ DB USERS TEST +++++++++++++\n\n");
		Log.v("HYGIENE", "User Data count = " + users.length());

		Users user = null;

		for (int i = 0; i < users.length(); i++) {

			try {
				user = new Users();
				JSONObject userObject = users.optJSONObject(i);

				if (userObject.has("id")) {
					user.setId(userObject.getInt("id"));
				}

				if (userObject.has("name")) {
					user.setName(userObject.getString("name"));
				}

				if (userObject.has("description")) {
					user.setDescription(userObject.getString("description"));
				}

				if (userObject.has("greetingName")) {
					user.setGreetingName(userObject.getString("greetingName"));
				}

				if (userObject.has("PIN")) {
					user.setPIN(userObject.getString("PIN"));
				}

				if (userObject.has("subSitesAccessable")) {
					user.setSubSitesAccessable(userObject.getJSONArray("subSitesAccessable").toString());
				}

				Log.v("HYGIENE", "retrieved from JSON - user="+ user.getName() + " id=" + user.getId());
				db.addUsers(user);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		List<Users> result = db.getAllUsers();

		if (result != null) {
			Log.v("HYGIENE", "USERS IN DB="+ result.size());

			for (int i = 0; i < result.size(); i++) {
				Log.v("HYGIENE", "Name="+result.get(i).getName()+" id="+result.get(i).getId());
			}

			Users userTest = db.getUsersWithId(826);

			if (userTest != null) {
				Log.v("HYGIENE", "Get DBid = 826 - Name="+userTest.getName()+" id="+userTest.getId());
			} else {
				Log.v("HYGIENE", "Get DBid = 826 FAILED");
			}

		} else {
			Log.v("HYGIENE", "UNABLE TO RETRIEVE DATA");
		}

		Log.v("HYGIENE", "\n\n+++++++++++++++++ END DB USERS TEST +++++++++++++\n\n");
	}

	/**
	 * Every message goes out at error level under the HYGIENE tag. A null argument is printed as
	 * the text null.
	 */
	private static void log(Object in) {
		Log.e("HYGIENE", in+"");
	}

	/**
	 * Whatever the title, OK opens the system Wi-Fi settings. Its one caller here, attemptScan,
	 * uses it for the no-connection case.
	 */
	private void popUpMessage(Context _context, String title, String msg, Boolean returntomain) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(_context);

		alertDialog
			.setTitle(title)
				.setMessage(msg)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
						}
					});

		Utils.setDialogButtons(Activity_Provision.this,alertDialog.create(), true, false, false);
	}

	private void barCodePopUp(String msg) {

		Toast.makeText(Activity_Provision.this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * A new installation id is generated on every call. The serial is read through reflection on
	 * the hidden SystemProperties.get, trying ril.serialnumber first. If the read throws, serial
	 * keeps its earlier value. All three ids are saved to preferences with commit().
	 */
	private void createIds(){
		instalationId = UUID.randomUUID().toString();
		UDID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		try
		{
			final Class<?> clazz = Class.forName("android.os.SystemProperties");
			final Method method = clazz.getMethod("get", String.class);
			serial = (String) method.invoke(null, "ril.serialnumber");
		}
		catch (final Exception ignored)
		{
		}
		// An unset property comes back as an empty string, so an empty result means the second key
		// is tried.
		if (serial.isEmpty()){
			try
			{
				final Class<?> clazz = Class.forName("android.os.SystemProperties");
				final Method method = clazz.getMethod("get", String.class);
				serial = (String) method.invoke(null, "ro.serialno");
			}
			catch (final Exception ignored)
			{
			}
		}
		PreferenceManager.getDefaultSharedPreferences(Activity_Provision.this).edit().putString("uuid", UDID).commit();
		PreferenceManager.getDefaultSharedPreferences(Activity_Provision.this).edit().putString("installationId", instalationId).commit();
		PreferenceManager.getDefaultSharedPreferences(Activity_Provision.this).edit().putString("hardware_serial_number", serial).commit();

	}

	/**
	 * Builds the form body of the provision post. It holds the ids from createIds, the device's
	 * build properties, the app's versionCode (0 if the package lookup fails), the push
	 * registration id, and the scanned code under the name license.
	 */
	private List<NameValuePair> createPostParams(String license) {
		String version = "0";

		try {
			version = String.valueOf( getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		GcmManager gcmManager = new GcmManager(Activity_Provision.this);

		String regid = gcmManager.getRegistrationId();
		log("In create Params - gcm key="+regid);
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		try {
			params.add(new BasicNameValuePair("installationId", instalationId));
			params.add(new BasicNameValuePair("UDID", UDID));
			params.add(new BasicNameValuePair("serial", serial));
			params.add(new BasicNameValuePair("make", Build.MANUFACTURER));
			params.add(new BasicNameValuePair("board", Build.BOARD));
			params.add(new BasicNameValuePair("brand", Build.BRAND));
			params.add(new BasicNameValuePair("device", Build.DEVICE));
			params.add(new BasicNameValuePair("fingerprint", Build.FINGERPRINT));
			params.add(new BasicNameValuePair("hardware", Build.HARDWARE));
			params.add(new BasicNameValuePair("id", Build.ID));
			params.add(new BasicNameValuePair("model", Build.MODEL));
			params.add(new BasicNameValuePair("product", Build.PRODUCT));
			params.add(new BasicNameValuePair("version", version));
			params.add(new BasicNameValuePair("gcm", regid));
			params.add(new BasicNameValuePair("license", license));

		} catch (Exception e) {
			e.printStackTrace();
			log("Error building params - "+e.getMessage());
		}

		return params;
	}

    private void parseCleaingConfiguration() {
    }
    /**
     * Cancels any running attempt before resubmitting the given code. A ProvisionTask is single
     * use, so a new one is made each time.
     */
    private void reload(String barcode){
	if (provisionTask != null) {
	provisionTask.cancel(true);
	}
	showProgress(true);
	Log.e("barcode in reload","= "+barcode);
	provisionTask = new ProvisionTask();
	provisionTask.execute(barcode);
	}
	/********************************* utility private classes *********************************/
	private class BoolString {
		public String string;
		public Boolean bool;
		public BoolString(String string, Boolean bool) {
			this.string = string;
			this.bool = bool;
		}
	}
	private UploadCacheBroadcast mUploadbroadcast;

	/**
	 * Toasts success when the cache extra is true, and failed otherwise, including when the extra
	 * is absent, since getBoolean then returns false.
	 */
	class UploadCacheBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getExtras().getBoolean("cache")) {
				Toast.makeText(Activity_Provision.this,"success",Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(Activity_Provision.this,"failed",Toast.LENGTH_LONG).show();
			}

		}
	}



}
