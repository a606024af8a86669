/*
 * Action-bar fragment with a back button, a measurement-mode label, a temperature-unit spinner and
 * a logout button. The host activity must implement ActionbarCallbacks, and a click on the mode
 * label also needs it to be a HawkActivity. Spinner position p is saved as unit p+1 and announced
 * with an ACTION_TEMP_CHANGE broadcast, and onResume maps the stored unit back to a position.
 * setMode changes the label and whether the user may change the unit.
 */
package com.jalnevio.comark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.updated.MeasurementMode;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.fenvalix.hawk.utils.Utils;

import obvato.wrapper.model.Device;

public class Fragment_Actionbar extends Fragment{

	private ImageButton backButton;
	private TextView probeSpinner;
	private Spinner spntempunit;
	ArrayAdapter<String> adapter;
	private ActionbarCallbacks callback;
	AlertDialog mALertDiaolog;

	private LayoutInflater mInflater;
	private Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance is retained across configuration changes, so its fields survive
		// the activity being recreated.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_actionbar, null);
		final String [] items = getResources().getStringArray(R.array.temp_units);
        
		spntempunit = ((Spinner) view.findViewById(R.id.spn_temp_unit));

		 // The resource id is 0 because both view methods inflate their own rows with mInflater,
		 // which onAttach sets. Text size is halved only when a row is newly inflated, for example
		 // 32 px to 16 px, and recycled rows keep that size.
		 adapter = new ArrayAdapter<String>(getActivity(), 0, items) {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView v = (TextView)convertView;

					if (v == null) {
						v = (TextView) mInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
						v.setTextColor(Color.WHITE);
						v.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(v.getTextSize()*0.5));
					}
					v.setText(getItem(position));

					return v;
				}

				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {	
					TextView v = (TextView)convertView;

					if (v == null) {
						v = (TextView) mInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
						v.setTextColor(Color.WHITE);
						v.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(v.getTextSize()*0.5));
					}

					v.setText(getItem(position));
					return v;
				}

			};
			
		spntempunit.setAdapter(adapter);

		spntempunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 saves unit 1 and position 1 saves unit 2, then the change is
				// broadcast.
				CommonUtilities.setTempUnit(getActivity(),position+1);
				getActivity().sendBroadcast(new Intent(CommonUtilities.ACTION_TEMP_CHANGE));

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		backButton = (ImageButton) view.findViewById(R.id.button_up);
		probeSpinner = (TextView) view.findViewById(R.id.spinner_probe);
		// The click opens mode selection through the host cast to HawkActivity.
		probeSpinner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((HawkActivity)mActivity).showModeSelection();	
			}
		});
		Button logout = (Button) view.findViewById(R.id.logout);
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.logout();
			}
		});
		return view;
	}

	@Override
	public void onResume( ){
		super.onResume();
		// Stored unit 1 selects position 0; any other value selects position 1.
		if(CommonUtilities.getTempunit(getActivity())==1){
			spntempunit.setSelection(0);}else{
				spntempunit.setSelection(1);
			}

	}
	
	/**
	 * Sets the mode label, the spinner background and whether the spinner is enabled. Ids other
	 * than the three modes change nothing.
	 */
	public void setMode (int modeId) {
	    switch (modeId) {

	    case MeasurementMode.MODE_BLUETOOTH:
	      probeSpinner.setText ("Bluetooth mode");
	        // Flavor check: only the hawk flavor lets the user change the unit in probe mode
	        if ("comark".equals ("hawk")){
	        	spntempunit.setEnabled(true);
	        }else{
	        	// In this branch the spinner shows the server's unit (1 gives position 0, 2 gives
	        	// position 1, and other values keep the current selection) and is then disabled.
	        	switch (CommonUtilities.getTempunitServer(getContext())) {
				case 1:
					spntempunit.setSelection(0);
					break;
				case 2:
					spntempunit.setSelection(1);
					break;
				default:
					break;
				}
	        	spntempunit.setEnabled(false);
	        }
	        spntempunit.setBackground (mActivity.getResources().getDrawable (R.drawable.spinner_background_ab_actionbar));
	      break;
	    case MeasurementMode.MODE_MANUAL:
	      probeSpinner.setText ("Manual mode");
	      spntempunit.setBackground (mActivity.getResources().getDrawable (R.drawable.spinner_background_ab_actionbar));
	      spntempunit.setEnabled (true);
	      break;
	    case MeasurementMode.MODE_CHANGE_PROBE:
	      probeSpinner.setText ("Change probe mode");
	      spntempunit.setBackground (mActivity.getResources().getDrawable (R.drawable.spinner_background_ab_actionbar));
	      spntempunit.setEnabled(true);
	      break;      	      
	    }
	  }

	/**
	 * Returns early while mALertDiaolog is showing. The dialog cannot be cancelled, so only OK
	 * closes it, and OK switches the bar to manual mode.
	 */
	private void showDialog(String msg){
		if(mALertDiaolog!=null && mALertDiaolog.isShowing()){
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(msg)
		.setTitle("Warning: "+new Device(getContext()).getDeviceName())
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				setMode (MeasurementMode.MODE_MANUAL);
			}
		});
		mALertDiaolog=builder.create();

		Utils.setDialogButtons(getActivity(), builder.create(), true ,false,false);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws if the host does not implement ActionbarCallbacks. The inflater saved
		// here is the one the spinner adapter uses.
		callback=(ActionbarCallbacks) activity;
		mInflater= activity.getLayoutInflater();
		mActivity=activity;
	}

	public interface ActionbarCallbacks{
		public void navigateBack();
		public void logout();
	}

	/**
	 * Needs onCreateView to have run first. A click then delegates navigation to the host.
	 */
	public void showBackButton() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.navigateBack();
			}
		});

	}
}
