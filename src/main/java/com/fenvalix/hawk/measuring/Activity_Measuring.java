/*
 * Hosts the measuring picker fragment and connects it to the thermometer, the Bluetooth device and
 * the list screens. onCreate reuses the picker fragment that the fragment manager restored, or
 * builds a new one with the intent's "mode", then shows it in the container. From onResume to
 * onStop, a CoolingTimer feeds TimeHandler, which turns each tick into the ticking-seconds
 * broadcast. In the same span ScanReceiver listens for "Broadcast_Scan". Device readings and
 * disconnects are passed on as "RECEIVED_DATA" broadcasts, which carry a Data extra.
 */
package com.fenvalix.hawk.measuring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.FrameLayout;

import com.jalnevio.comark.HawkActivity;
import com.fenvalix.hawk.AppProcess;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.fenvalix.hawk.thermometer.Fragment_Thermometer;
import com.fenvalix.hawk.timer.CoolingTimer;
import com.fenvalix.hawk.updated.MeasurementMode;

import obvato.wrapper.connectionstates.StateCodes;
import obvato.wrapper.helper.BluetoothController;
import obvato.wrapper.model.Data;

public class Activity_Measuring extends HawkActivity implements
		Fragment_Measuring.MeasuringCallbacks {
	

	/**
	 * The tag lets onCreate find the fragment that the manager restored after a configuration
	 * change, so a second picker is not created.
	 */
	private static final String FRAGMENT_PICK_TAG = "pick";
	private Check_Cooking.Mode mode;
	private Fragment_Measuring pickIngredientFragment;
	FrameLayout container;
	private CoolingTimer coolingTimer;
	private ScanReceiver scanReceiver;
	
	private MeasureableItem food;

	/**
	 * Any earlier timer is stopped first, so only one CoolingTimer thread posts to a handler at a
	 * time, even if onResume runs again before onStop.
	 */
	public void startTimer(Handler h) {
		stopTimer();
		Log.e("tick", "startTimer()");
		coolingTimer = new CoolingTimer("CoolingTimer", 10);
		coolingTimer.setHandler(h);
		coolingTimer.start();
	}

	/**
	 * Nulling the field makes later calls do nothing, so onStop can call this even when no timer
	 * is running.
	 */
	public void stopTimer() {
		Log.e("tick", "stopTimer()");
		if (coolingTimer != null) {
			coolingTimer.setRunning(false);
			coolingTimer.interrupt();
			coolingTimer = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		showMainMenu();
		setContentView(R.layout.ac_measure);
		container = (FrameLayout) findViewById(R.id.container);

		// The mode may be null if the starting intent left it out. It is passed to a new fragment
		// only through the arguments bundle below.
		mode = (Check_Cooking.Mode) getIntent().getSerializableExtra("mode");

		Bundle b = new Bundle();
		b.putSerializable("mode", mode);

		pickIngredientFragment = (Fragment_Measuring) getSupportFragmentManager()
				.findFragmentByTag(FRAGMENT_PICK_TAG);
		// Only a newly built fragment gets the arguments bundle. A restored fragment keeps the
		// arguments it already had.
		if (pickIngredientFragment == null) {
			pickIngredientFragment = new Fragment_Measuring();
			pickIngredientFragment.setArguments(b);
		}

		showPicker();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Measuring here is done only so the container height can be logged.
		container.measure(container.getWidth(), container.getHeight());
		Log.i("container_height: ",
				container.getMeasuredHeight() + "");
		// This receiver is unregistered and nulled in onStop.
		scanReceiver = new ScanReceiver();
		registerReceiver(scanReceiver, new IntentFilter(
				"Broadcast_Scan"));
		
		startTimer(new TimeHandler());

	}

	@Override
	public void onStop() {
		super.onStop();
		stopTimer();
		if (scanReceiver != null) {
			unregisterReceiver(scanReceiver);
			scanReceiver = null;
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment saves its database changes before the default back handling finishes the
		// activity.
		pickIngredientFragment.onDatabaseUpdate();
		super.onBackPressed();
	}

	public void showPicker() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, pickIngredientFragment, FRAGMENT_PICK_TAG)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();
		setPickerTitle();
	}

	public void setPickerTitle() {
		// The title depends on both the check mode and the country selected in AppProcess.
		setInfoTitle(pickIngredientFragment.getTitle(this.mode,
				AppProcess.getCountrySelection(this)));
	}

	@Override
	public void showMeasure(MeasureableItem food) {
		// The chosen item is kept in a field, and the thermometer opens with the picker's thermal
		// type and the picker fragment itself.
		this.food = food;
		Fragment_Thermometer.call(this,
				pickIngredientFragment.getThermalType(),
				food,
				pickIngredientFragment);
	}

	@Override
	public void onDataReceived(Data data) {
		// After the superclass handles the reading, the same Data object goes out as the "data"
		// extra to every "RECEIVED_DATA" receiver.
		super.onDataReceived(data);
		Intent intent = new Intent("RECEIVED_DATA");
		intent.putExtra("data", data);
		sendBroadcast(intent);
	}

	@Override
	public void connectedDeviceState(int errorCode) {
		super.connectedDeviceState(errorCode);
		switch (errorCode) {
			// Only DEVICE_DISCONNECTED publishes a placeholder "--" reading marked as not
			// recorded. Other codes go only to the superclass.
			case StateCodes.DEVICE_DISCONNECTED:
				// publish an empty reading
				Data data = new Data();
				data.setValue("--");
				data.setRecorded(false);
				Intent intent = new Intent("RECEIVED_DATA");
				intent.putExtra("data", data);
				sendBroadcast(intent);
				
				break;
		}
	}
	
	private final class TimeHandler extends Handler {
		
        @Override
        public void handleMessage(Message msg) {
        	
        	// Only messages with arg1 TICK become the ticking broadcast that list screens use to
        	// refresh.
        	if(msg.arg1 == CoolingTimer.TICK)
        		sendBroadcast(new Intent("com.comark.checks.action_ticking_seconds"));
        }
	}

	private class ScanReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing "mode" extra defaults to MODE_MANUAL, so the open thermometer dialog
			// tagged "dialog" is dismissed.
			int mode = intent.getIntExtra("mode", MeasurementMode.MODE_MANUAL);

			if (mode == MeasurementMode.MODE_MANUAL) {
				
				BluetoothController.log("ScanReceiver: Mode manual");

				Fragment_Thermometer d = (Fragment_Thermometer) getSupportFragmentManager()
						.findFragmentByTag("dialog");
				if (d != null) {
					d.dismiss();
				}
			}

		}

	}

}
