/*
 * Turns push messages from Google Cloud Messaging into notifications and local database changes.
 * onHandleIntent sorts each intent by message type. Send errors and deleted-message reports become
 * a plain notification through sendNotification. Data messages go to onMessage, which reads string
 * extras and may post a styled notification through generateNotification. It then acts on a
 * behaviour code: code 1 wipes preferences and tables and opens provisioning, while other codes
 * run databaseActions on a new thread. databaseActions routes a JSON payload by target type to
 * helpers that parse and store a record, or delete one by id. After handling, the wake lock taken
 * by GcmBroadcastReceiver is released.
 */
package com.fenvalix.hawk.gcm;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.jalnevio.comark.HandleNotifcationClickService;
import com.jalnevio.comark.PushIntentHandler;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.checks.Activity_Checks;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.model.Product;
import com.fenvalix.hawk.database.model.Users;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.login.Activity_Provision;
import com.fenvalix.hawk.utils.ISO8601DateFormat;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, onHandleIntent runs on one worker thread and handles queued intents one at
 * a time.
 */
public class GcmIntentService extends IntentService {

	/**
	 * Shared notify id for GCM error notifications and for pushes without a record id, so each new
	 * one replaces the last one shown under it.
	 */
	public static final int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;
	/**
	 * Assigned anew each time sendNotification runs.
	 */
	private NotificationManager mNotificationManager;
	
	public GcmIntentService() {
	        // IntentService uses this name for its worker thread.
	        super("GcmIntentService");
	}

	
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
	    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

	    // Only the three known message types below are acted on; any other type falls straight
	    // through to the wake lock release.
	    String messageType = gcm.getMessageType(intent);
	    if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
	    	if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
	    		sendNotification("Send error: " + extras.toString());
	        } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
	            sendNotification("Deleted messages on server: " + extras.toString());
	        } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
	            	// The application context is what generateNotification later uses to read
	            	// resources and reach the notification manager.
	            	onMessage(this.getApplicationContext(), intent);
	        }
	    }
	    
	    // Release the wake lock provided by the WakefulBroadcastReceiver.
	    GcmBroadcastReceiver.completeWakefulIntent(intent);
	   	}
	

	/**
	 * Every field arrives as a string extra and is parsed here. A numeric field that is present
	 * but not a number throws NumberFormatException out of this method.
	 */
	protected void onMessage(Context context, Intent intent) {
		
		//Extract all values from the parcel to get by string
		Bundle extras = intent.getExtras();        
	    // Logs each extra with its value and class, calling toString on every value.
	    for (String key: extras.keySet()){
	    	Object value = extras.get(key);
	        Log.d("HYGIENE","keys: -" + String.format("%s %s (%s)", key,  
	            value.toString(), value.getClass().getName()));
	    }	
		
	    
	    
		//Set vars from intent
	    Integer notificationRecordId = null;
	    // Becomes the notify id in generateNotification, so two pushes with the same record id
	    // replace each other on screen.
	    if (intent.getStringExtra("notificationRecordId")!=null)
	    	notificationRecordId = Integer.parseInt(intent.getStringExtra("notificationRecordId"));
	    
		Integer behaviourId = null;
	    if (intent.getStringExtra("behaviourId")!=null)
	    	behaviourId = Integer.parseInt(intent.getStringExtra("behaviourId"));
		   
	    String title =  intent.getStringExtra("title");
		String tickerTitle = intent.getStringExtra("tickerText");
		String message =  intent.getStringExtra("message");
		String number = intent.getStringExtra("number");
		String smallIconName = intent.getStringExtra("smallIconName");
		String largeIconName = intent.getStringExtra("largeIconName");
		String soundName = intent.getStringExtra("soundName");
		String viewMode = intent.getStringExtra("viewMode");
		Log.v("HYGIENE","Received a PUSH Messsage titile=" + title + " message=" + message);
		//In small notification format the content text is only 1 line long - smaller stlye select with BigText =long msg box
		
		Boolean autoCancel = false;
	    if (intent.getStringExtra("autoCancel")!=null)
	    	autoCancel = Boolean.parseBoolean(intent.getStringExtra("autoCancel"));
		   
	    // Passed to setWhen as the notification timestamp; it stays 0 when the extra is absent.
	    long issuedDate = 0;  //Time At alert
	    if (intent.getStringExtra("issuedDate")!=null)
	    	issuedDate = Long.parseLong(intent.getStringExtra("issuedDate"));
		
	    // The two are exclusive: number "3" gives contentNumber 3 and leaves contentInfo as "",
	    // while a missing or empty number leaves contentNumber null and reads contentInfo, which
	    // may be null.
	    Integer contentNumber = null;
		String contentInfo="";
		if(number !=null && !number.isEmpty())
			contentNumber = Integer.parseInt(number);
	    else
	    	contentInfo = intent.getStringExtra("contentInfo");	   
	    
		String largeBigText="";
		// Read only when viewMode is "largebigtext" in any case; generateNotification only logs
		// it.
		if("largebigtext".equalsIgnoreCase(viewMode))
			largeBigText = intent.getStringExtra("largeBigText");
		
		// Without a "true" displayAlert no notification is posted, but the behaviour actions below
		// still run.
		Boolean displayAlert = false;
	    if (intent.getStringExtra("displayAlert")!=null)
	    	displayAlert = Boolean.parseBoolean(intent.getStringExtra("displayAlert"));
	    
	    
		if(displayAlert){
			generateNotification(context,title, message, issuedDate,soundName,autoCancel,contentNumber,viewMode,largeBigText,contentInfo,tickerTitle,notificationRecordId);
		}
	
		// Behaviour 1: clear all local data and restart provisioning
		if(behaviourId !=null && behaviourId==1){		
			Log.d("HYGIENE","behaviourId=1: CLEARING DB, PREFS, RESTART");
			// Clearing the default preferences also drops the GCM registration id and app version
			// that GcmManager keeps there, so its getRegistrationId returns "" afterwards and
			// register starts a new registration.
			PreferenceManager.getDefaultSharedPreferences(this).edit().clear().commit();
			try{
				// A failure to drop tables is only logged, so provisioning still restarts.
				new DatabaseManager(getApplicationContext()).deleteAllTables();
			}catch(Exception ex){
				Log.d("HYGIENE",ex.getMessage());
			}
			Intent i= new Intent(this,Activity_Provision.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
			startActivity(i);
			stopSelf();
			

		}else if(behaviourId !=null){
			// The values are copied into finals because the anonymous Thread below can capture
			// only final locals.
			final int bhid = behaviourId;
			final String pl = intent.getStringExtra("Payload");
			final String bn = intent.getStringExtra("behaviourName");
			// Defaults to 0 when absent, which matches no target case in updateDatabaseRecord or
			// deleteDatabaseRecord, so nothing is stored or deleted.
			final int tti = intent.getStringExtra("targetTypeId") != null ? Integer.valueOf(intent.getStringExtra("targetTypeId")) : 0;
			
			// onMessage returns without waiting for this thread, so the database work runs apart
			// from the service's own worker.
			Thread thread = new Thread() {
			    @Override
			    public void run() {
			    	databaseActions(bhid,pl,bn, tti);
			    }
			  };
			thread.start();
		}
			
		
	}
		
	
	
	
	/**
	 * Reads the raw json resource line by line and adds "\n" after every line, the last included.
	 */
	public String readTestJson(){
		 StringBuffer strContent = null;
		  
		    try {
		    	InputStream fIn = getResources().openRawResource(R.raw.json);
		    	strContent = new StringBuffer();  
		    	String aDataRow = "";
		    	DataInputStream myInput = new DataInputStream(fIn);
		    	while((aDataRow = myInput.readLine()) != null) {
		    		strContent.append(aDataRow + "\n");
		    	}
		    	myInput.close();
		    	fIn.close();
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		    return strContent.toString();
	}
	
	    
	private void databaseActions(int  behaviourId, String payload, String behaviourName, int targetTypeId ){
		Database.log("databaseActions behaviourName =" + behaviourName + "behaviourId=" + behaviourId + " targetTypeId=" + targetTypeId);
		// Codes 3, 4 and 5 update, delete and insert; any other code is ignored. Code 1 never
		// arrives here because onMessage handles it in a separate branch.
		switch(behaviourId){
			case 3:
				updateDatabaseRecord(targetTypeId, payload);
				break;
			case 4:
				deleteDatabaseRecord(targetTypeId, payload);
				break;
			case 5:
				insertDatabaseRecord(targetTypeId, payload);
				break;		
			}		
	}
	
	private void updateDatabaseRecord(int  targetTypeId, String payload ){
		Database.log("updateDatabaseRecord - targetTypeId=" + targetTypeId);
		
		// Target type 1 is a user record and 17 a product record; other types are ignored.
		switch(targetTypeId){
			case 1: //User
					parseUserRecord(payload);
					break;
			case 17: //Products
					parseProductToInsert(payload);
					break;
			}		
	}
	
	
	private void insertDatabaseRecord(int  targetTypeId, String payload ){
		Database.log("insertDatabaseRecord  targetTypeId=" + targetTypeId);
		// The parse methods store through addUsers / addProducts, which insert a new id.
		updateDatabaseRecord(targetTypeId, payload);
	}
	
	private void deleteDatabaseRecord(int  targetTypeId, String payload ){
		Database.log("deleteDatabaseRecord  targetTypeId=" + targetTypeId);
		try {
			// The payload must carry a numeric "id"; without one a JSONException is caught and
			// logged, and nothing is deleted.
			int id = new JSONObject(payload).getInt("id");
			DatabaseManager db = new DatabaseManager(getApplicationContext());
			switch(targetTypeId){
				case 1: //User
					// The delete calls get a model object whose only field set is the id.
					Users user = new Users();
					user.setId(id);
					db.deleteUsers(user);
					break;
				case 17: //Products
					Product prod = new Product();
					prod.setId(id);
					db.deleteProducts(prod);
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies only the keys present. The product is stored even after a JSONException, with
	 * whatever fields were set before it: {"id":5,"name":"Rice"} stores id 5, name Rice and
	 * default temperatures.
	 */
	private void parseProductToInsert(String json){
		Product prod = new Product();
		try {
			JSONObject jsonObj = new JSONObject(json);			
			if(jsonObj.has("id"))
				prod.setId(jsonObj.getInt("id"));
			if(jsonObj.has("name"))
				prod.setName(jsonObj.getString("name"));
			if(jsonObj.has("cookingMinTemp"))
				prod.setCookinMinTemp(jsonObj.getDouble("cookingMinTemp"));
			if(jsonObj.has("reheatMinTemp"))
				prod.setReheatMinTemp(jsonObj.getDouble("reheatMinTemp"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new DatabaseManager(getApplicationContext()).addProducts(prod);
	}	
	private void parseCookRecordToInsert(String json){
		Database.log("parseCookRecordToInsert  rawJson=" + json);
		// Builds a cooking check from cloud JSON, then inserts it only when no local record shares
		// its uuid.
		Check_Cooking cookRecOut = new Check_Cooking();
		
		try {
			
			JSONObject jsonObj = new JSONObject(json);
			
			//First parse out the user
			if(jsonObj.has("user")){
				JSONObject userJson = jsonObj.getJSONObject("user");
				if(userJson.has("id"))
					cookRecOut.setUsers(String.valueOf(userJson.getInt("id")));
			}
			Database.log("parseCookRecordToInsert 2 ");
			if(jsonObj.has("temperature"))
				cookRecOut.setTemp(jsonObj.getDouble("temperature"));
			
			if(jsonObj.has("uuid")){
				cookRecOut.setUuid(jsonObj.getString("uuid"));
				// The uuid fills both the uuid and the cooking result id.
				cookRecOut.setCookingResultId(jsonObj.getString("uuid"));
			}
			if(jsonObj.has("id"))
				cookRecOut.setServerResultId(jsonObj.getInt("id"));
			Database.log("parseCookRecordToInsert 3 ");
			if(jsonObj.has("dateMeasured"))
				cookRecOut.setInsertTime(ISO8601DateFormat.parse(jsonObj.getString("dateMeasured")).getTime());
			Database.log("parseCookRecordToInsert 4 ");
			if(jsonObj.has("product")){
				JSONObject productJson = jsonObj.getJSONObject("product");
				Database.log("productJson=" + productJson);
				
				if(productJson.has("id"))
					cookRecOut.setItemId(productJson.getInt("id"));
				
				if(productJson.has("name"))
				cookRecOut.setName(productJson.getString("name") + " (Cloud)");
			}
			
			if(jsonObj.has("subSiteLink")){
				JSONObject subSiteLinkJson = jsonObj.getJSONObject("subSiteLink");
				if(subSiteLinkJson.has("id")){
					int deptId = subSiteLinkJson.getInt("id");
					cookRecOut.setDepartmentId(deptId);
					Database.log("setDepartmentId=" + deptId);
				}
			Database.log("parseCookRecordToInsert 6 ");
			}
			
			
		} catch (JSONException e) {			
			e.printStackTrace();
			Log.v("HYGIENE"," Error PARSING JSON in CLOUD");
		}
		Log.v("HYGIENE","=========COOK CLOUD INSERT==============");
		Log.v("HYGIENE","parsed product=" + cookRecOut.getName() + " dept=" + cookRecOut.getDepartmentId()
				+ " productId=" + cookRecOut.getItemId()+ " temp=" + cookRecOut.getTemp() + " user=" + cookRecOut.getUsers()
				+ " name =" + cookRecOut.getName() + " uuid=" + cookRecOut.getUuid() );
		
		
		//CHECK DB  for records with same uuid
		List<Check_Cooking> cc = null;
			DatabaseManager db = new DatabaseManager(getApplicationContext());	
			//Check the uuid	
			if(cookRecOut.getUuid()!=null)			
				cc = db.getCookingItemsUuid(cookRecOut.getUuid());
			// Zero matches inserts the record, one match is treated as already present, and more
			// than one is only logged. A record without a uuid skips the lookup, leaves cc null
			// and is always inserted.
			if(cc==null || cc.size()==0){
				//Add here
				 db.addCheck_Cooking(cookRecOut,Check_Cooking.Mode.COOKING);
				 Database.log("No records match uuid=" + cookRecOut.getUuid() + " inserting new rec cookRec=" + cookRecOut);
			} else if(cc.size()==1){
				Database.log("1 record matches - ignorning as came from this device");
			} else{
				Database.log("Records with multiple UUID's in  DB - SOMETHING HAS GONE WRONG" );
			}
		
		
		Log.v("HYGIENE","=========COOK CLOUD DONE==============");
	}
	
	
	private void parseUserRecord(String rawJson){
		
		Users user = new Users();
		Log.v("HYGIENE", "parseUserRecord" );
		try {
			JSONObject jsonObj = new JSONObject(rawJson);		
			// As with products, the user is stored even when parsing stops early, with only the
			// fields read before the error.
			if(jsonObj.has("id"))
			user.setId(jsonObj.getInt("id"));
			if(jsonObj.has("name"))
			user.setName(jsonObj.getString("name"));
			if(jsonObj.has("description"))
			user.setDescription(jsonObj.getString("description"));
			if(jsonObj.has("greetingName"))
			user.setGreetingName(jsonObj.getString("greetingName"));
			if(jsonObj.has("PIN"))
			user.setPIN(jsonObj.getString("PIN"));
			
			if(jsonObj.has("subSitesAccessable"))
				user.setSubSitesAccessable(jsonObj.getJSONArray("subSitesAccessable").toString());
			
			
		} catch (JSONException e) {			
			e.printStackTrace();
		}		
		Log.v("HYGIENE", "Added from JSON - user=" + user.getName() + " id=" + user.getId() );
		DatabaseManager db = new DatabaseManager(getApplicationContext());		
		db.addUsers(user);
		
	}
	
	
	/**
	 * soundName and viewMode are only logged here. Both builder branches set the same fields, and
	 * API 21 and above also sets the accent colour. The expanded style always shows message, not
	 * largeBigText.
	 */
	private void generateNotification(Context context,String title,String message,Long issuedDate,
			String soundName,Boolean autoCancel,Integer contentNumber,String viewMode,String largeBigText,String contentInfo,
			String tickerTitle,Integer notificationRecordId) {
		
		Log.v("HYGIENE", "generateNotification" +
				" - title=" + title + 
				" message=" + message + 
				" issuedDate=" + issuedDate + 
				" autoCancel=" + autoCancel + 
				" contentNumber=" + contentNumber + 
				" viewMode=" +  viewMode + 
				" largeBigText=" +  largeBigText + 
				" contentInfo=" + contentInfo + 
				" tickerTitle=" + tickerTitle + 
				" notificationRecordId=" + notificationRecordId );
		
		//Set a bitmat to show in notification
		Bitmap bmLargeImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo);
		
		 NotificationCompat.Builder builder;
		if(Build.VERSION.SDK_INT >= 21)			
			builder=  new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.app_logo)
			.setLargeIcon(bmLargeImage)
			.setAutoCancel(autoCancel).setWhen(issuedDate) 
			.setContentTitle(title)
			.setTicker(tickerTitle)
			.setContentText(message)
			.setColor(ContextCompat.getColor(context, R.color.blue_dark))
			.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
		else	
			builder=  new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.app_logo)
			.setLargeIcon(bmLargeImage)
			.setAutoCancel(autoCancel).setWhen(issuedDate) 
			.setContentTitle(title)
			.setTicker(tickerTitle)
			.setContentText(message)		
			.setStyle(new NotificationCompat.BigTextStyle().bigText(message));			
			
		// contentNumber and contentInfo come from onMessage as alternatives, so at most one of
		// them is normally set.
		if(contentNumber!=null)
			builder.setNumber(contentNumber);
		if(contentInfo!=null && !contentInfo.isEmpty())
			builder.setContentInfo(contentInfo);
		
		
		
		Intent resultIntent = new Intent(context,PushIntentHandler.class);		
		 TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		 stackBuilder.addParentStack(Activity_Checks.class);
		 Log.v("HYGIENE", "App runing=" + appRunning());
		 stackBuilder.addNextIntent(resultIntent);		
		 //Start the Handle Notifcation Click service when notfirication is tapped
		Intent handleNotificationTapIntent = new Intent(context,HandleNotifcationClickService.class);
		// With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
		// PendingIntent, updated to the latest intent. A tap starts HandleNotifcationClickService
		// rather than an activity.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		PendingIntent pendingIntent = PendingIntent.getService(context,0, handleNotificationTapIntent, flags);
		 builder.setContentIntent(pendingIntent);

		 
		
		// The notify id is the push's record id when given, so a later push with that id replaces
		// the notification.
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds the notification and issues it and the id so we can cancel it; a push without a
		// record id uses NOTIFICATION_ID
		mNotifyMgr.notify(notificationRecordId != null ? notificationRecordId : NOTIFICATION_ID, builder.build()); 
		
	}
	
	
	
	/**
	 * Checks up to 100 running tasks and returns true at the first task whose base activity's
	 * package name contains "com.fenvalix.hawk"; an empty list gives false.
	 */
	private Boolean appRunning() {
		Boolean foundHawksOnAppStack = false;
	 	ActivityManager am = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
	 	List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
	 	if (list.size()>0) {
	 		for (int i = 0;i<list.size();i++){
	 			ComponentName taskInfo = list.get(i).baseActivity;
	 			Log.v("HYGIENE","getPackageName=" + taskInfo.getPackageName() + " class name=" + taskInfo.getShortClassName());
	 			if (taskInfo.getPackageName().contains("com.fenvalix.hawk")){
	 				foundHawksOnAppStack = true;
	 				break;
	 			}		
	 		}
	 	}
	 	return foundHawksOnAppStack;
	}
	
	 // Put the message into a notification and post it.
	private void sendNotification(String msg) {
	    // Posts under NOTIFICATION_ID, so each GCM error replaces the previous one. Tapping it
	    // opens Activity_Provision.
	    Log.i("<<<GCM SEND ERROR: ", msg);
	    	mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
	              new Intent(this, Activity_Provision.class), 0);

	        NotificationCompat.Builder mBuilder =
	               new NotificationCompat.Builder(this)
	              .setSmallIcon(R.drawable.app_logo)
	              .setContentTitle("GCM Notification")
	              .setStyle(new NotificationCompat.BigTextStyle()
	              .bigText(msg))
	              .setContentText(msg);

	        mBuilder.setContentIntent(contentIntent);
	        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}	
}
