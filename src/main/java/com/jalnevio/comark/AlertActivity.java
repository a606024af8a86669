/*
 * Shows a beeping OK dialog for an alert passed in the "message" extra, unless a stored cooking
 * record shows that it can be skipped. onCreate splits the extra into title, text, UUID and
 * location and hands the parts to popUpAlert, or finishes at once when there is no message.
 * popUpAlert looks the UUID up in the database and either builds the dialog or finishes the
 * activity. The OK button finishes the activity, and onDestroy dismisses a dialog that is still
 * open.
 */
package com.jalnevio.comark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.Log;

import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.utils.Utils;

import java.util.List;

public class AlertActivity extends Activity {

	private AlertDialog showing = null;
	/**
	 * Public static flag that onCreate sets to true before any alert is handled.
	 */
	public static Boolean popUpActive = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Message parts are separated by '$': title$message$uuid$location
		String source_msg = getIntent().getExtras().getString("message");
		// The pattern escapes '$' because split takes a regular expression. With fewer than four
		// parts, the missing fields stay as empty strings in popUpAlert, and parts past the fourth
		// are ignored.
		String[] msgpart = source_msg == null ? null : source_msg.split("\\$");

		popUpActive = true;
		if (source_msg != null) {
			popUpAlert(msgpart);
		} else {
			finish();
		}
	}

	private void popUpAlert(String[] msgpart) {
		String uuid_alert="",location="",alert_msg_alert="",alert_title="";
		for(int i=0;i<msgpart.length;i++){

			switch (i) {
			case 0:
				alert_title=msgpart[0];
				break;
			case 1:
				alert_msg_alert=msgpart[1];
				break;
			case 2:
				uuid_alert = msgpart[2];
				break;
			case 3:
				location = msgpart[3];
				break;
			}
		}

		Boolean mToShowDialog = true;

		Log.v("HYGIENE", "\tUUID of alert="+uuid_alert);
		
		// Only a UUID longer than five characters is looked up. Only a single matching record can
		// suppress the dialog, so zero or several matches keep it shown.
		if (uuid_alert.length() > 5){
			List<Check_Cooking> podList = new DatabaseManager(this).getCookingItemsUuid(uuid_alert);
			if (podList != null && podList.size() == 1){
				Log.v("HYGIENE", "\tpossibles 0 ="+podList.get(0).toString());
				// The dialog is suppressed unless both the record's location and the message's
				// location are AMBIENT. The record's name must match exactly, while the message
				// part ignores case.
				if (!podList.get(0).location.name().equals("AMBIENT") ||
						!location.equalsIgnoreCase("AMBIENT")){
					mToShowDialog = false;
					Log.v("HYGIENE", "\t@@@@@ AMBIENT ALERT TO BE SHOWN="+mToShowDialog);
				}
				
				// A COOKING record also suppresses the alert once it reaches the minimum cook
				// temperature. With a minimum of 75, a reading of 80 hides it and 70 leaves the
				// earlier decision unchanged.
				if(podList.get(0).getMode().name().equalsIgnoreCase("COOKING")){
					if(podList.get(0).getTemperature() >= Database.getInstance(this).getMinCookTemp()){
						mToShowDialog = false;
					}

					Log.v("HYGIENE", "\t@@@@@ COOKING ALERT TO BE SHOWN="+mToShowDialog);
				}		
			}
		}

		if (mToShowDialog == true){
			ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
			toneG.startTone(ToneGenerator.TONE_PROP_BEEP);

			AlertDialog.Builder dialog = new AlertDialog.Builder (this);
			dialog.setTitle(alert_title).setMessage(alert_msg_alert)
			.setPositiveButton("OK", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();							
				}

			});
			// The dialog is kept in showing so onDestroy can dismiss it if the activity ends while
			// it is still on screen.
			showing = dialog.create();		
			Utils.setDialogButtons(this, showing, true, false, false);	
		}else{
			this.finish();
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (showing != null && showing.isShowing())
			showing.dismiss();
	}

	@Override
	protected void onResume(){
		super.onResume();

	}
}
