/*
 * Shows the Bluetooth-attached probe in an expandable list, with a calibrate button that hands off
 * to the host activity. onAttach stores the host, onCreate makes the backing lists, and
 * onCreateView fills in the attached probe and builds the adapter, so these must run in that
 * order. Two broadcast receivers are registered in onResume and unregistered in onPause. They
 * update the shared isDeviceAvailable flag and then ask the adapter to redraw, and that flag
 * decides whether the calibrate button appears on the probe row.
 */
package com.fenvalix.hawk.calibration;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.dummydatabase.Probe;
import com.fenvalix.hawk.updated.MeasurementMode;

import obvato.wrapper.connectionstates.StateCodes;
import obvato.wrapper.model.Device;

import java.util.ArrayList;
import java.util.Random;

public class Fragment_Calibrate_Summary extends Fragment {
	protected Activity_Calibrate parent;
	/**
	 * getChildView reads this to show or hide the calibrate button; both receivers and onResume
	 * write it.
	 */
	private boolean isDeviceAvailable = false;
	private ArrayList<Probe> attachedProbe;
	private CalibrateAdapter listAdapter;
	private ArrayList<Probe> otherProbes;
	private ExpandableListView list;
	private ConnectionReceiver connectionReceiver;
	private ModeChangeReceiver modeChangeReceiver;
	
	private class ModeChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "mode" extra defaults to manual, which clears availability; any other mode
			// leaves the flag unchanged but still refreshes the list.
			int mode = intent.getIntExtra("mode", MeasurementMode.MODE_MANUAL);
			switch (mode) {
			case MeasurementMode.MODE_MANUAL:
				isDeviceAvailable = false;
				break;
			}
			listAdapter.notifyDataSetChanged();
		}
	}

	private class ConnectionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "state" extra defaults to DEVICE_DISCONNECTED. Only DEVICE_CONNECTED
			// marks the device available and rebuilds the attached probe entry.
			int state = intent.getIntExtra("state", StateCodes.DEVICE_DISCONNECTED);
			switch (state) {
			case StateCodes.DEVICE_CONNECTED:
				isDeviceAvailable = true;
				showConnectedProbe();
				break;
			case StateCodes.DEVICE_DISCONNECTED:
				isDeviceAvailable = false;
				break;
			}
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is retained across configuration changes, so onCreate does not run again
		// and the probe lists survive, while onAttach still rebinds parent to the new host.
		setRetainInstance(true);
		attachedProbe = new ArrayList<Probe>();
		otherProbes = new ArrayList<Probe>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_calibration, null);
		// parent is already set here because onAttach runs before onCreateView.
		parent.setInfoTitle("Probe calibration");
		
		list = (ExpandableListView) v.findViewById(R.id.listview);
		list.setClickable(false);
		
		//get the connected probe
		showConnectedProbe();

		gotProbeLists();
		return v;
	}
	
	private void showConnectedProbe() {
		final Device probe = new Device(getContext());
		// Each call takes the name and address from a new Device; the third argument is a random
		// value from 0 to 19.
		Probe connectedProbe = new Probe(probe.getDeviceName(), probe.getDeviceAddress(), new Random().nextInt(20), "BLUETOOTH");
		// Clearing first keeps at most one entry, so repeated connected broadcasts replace the probe
		// instead of appending it.
		attachedProbe.clear();
		attachedProbe.add(connectedProbe);
	}

	private void gotProbeLists() {
		// This needs list, so it runs after the lookup in onCreateView; each created view gets a
		// new adapter.
		listAdapter = new CalibrateAdapter();
		list.setAdapter(listAdapter);
		// Opens the attached-probe group at start, with animation.
		list.expandGroup(0, true);
	}

	private class CalibrateAdapter extends BaseExpandableListAdapter {

		@Override
		public Probe getChild(int groupPosition, int childPosition) {
			return getGroup(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// The position is enough as an id because hasStableIds returns false.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.probe_calibration, null);
			}

			TextView tv_name = (TextView) convertView.findViewById(R.id.line_one);// for name
			TextView tv_detail = (TextView) convertView.findViewById(R.id.line_two);// for detail

			Probe probe = getChild(groupPosition, childPosition);
			tv_name.setText(probe.getName());
			tv_detail.setText(probe.getDetail());
			Button calibrateButton = (Button) convertView.findViewById(R.id.calibrate);
			// only the attached probe group (0) offers calibration
			switch (groupPosition) {
			// Rows are recycled, so both branches reset the listener, visibility and enabled
			// state; otherwise a reused row could keep another group's settings.
			default:
				calibrateButton.setOnClickListener(null);
				calibrateButton.setVisibility(View.GONE);
				calibrateButton.setEnabled(false);
				
				break;
			case 0:
				calibrateButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Fragment_Calibrate_Summary.this.parent.calibrateProbe();
						
					}
				});
				// The button shows only while isDeviceAvailable holds; each receiver calls
				// notifyDataSetChanged, which redraws the rows and reapplies this.
				calibrateButton.setVisibility(isDeviceAvailable?View.VISIBLE:View.GONE);
				calibrateButton.setEnabled(true);
				break;
			}

			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// For group 0 this is 0 or 1, since showConnectedProbe clears before adding.
			return getGroup(groupPosition).size();
		}

		@Override
		public ArrayList<Probe> getGroup(int groupPosition) {
			switch (groupPosition) {
			case 0:
				return attachedProbe;
			case 1:
				return otherProbes;
			}
			// Any position other than 0 or 1 gives null.
			return null;
		}

		@Override
		public int getGroupCount() {
			// Only group 0 is ever displayed, so otherProbes is never read through the list.
			return 1;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// The root of the section-title layout is cast to TextView, so that root must stay a
			// TextView.
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = (TextView) View.inflate(getActivity(),
					R.layout.fragment_temperature_measure_listitem_sectiontitle, null);
			}
			switch (groupPosition) {
			case 0:
				tv.setText(R.string.attached_probe);
				break;
			case 1:
				tv.setText(R.string.other_probes);
				break;
			}
			// The left icon follows the group's expanded or collapsed state.
			tv.setCompoundDrawablesWithIntrinsicBounds(isExpanded?R.drawable.navigation_collapse:R.drawable.navigation_expand, 0,
				0, 0);
			return tv;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Rows can't be selected; the calibrate button is the only action on a row.
			return false;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if any other activity hosts this fragment; onCreateView and
		// the button click both use parent.
		parent = (Activity_Calibrate) activity;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each pause undoes the registration made by the matching resume; the null checks cover a
		// pause with no earlier resume.
		if (connectionReceiver != null) {
			getActivity().unregisterReceiver(connectionReceiver);
		}
		if (modeChangeReceiver != null) {
			getActivity().unregisterReceiver(modeChangeReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (connectionReceiver == null) {
			// The same receiver object is kept across resumes, so onPause unregisters the instance
			// that was registered.
			connectionReceiver = new ConnectionReceiver();
		}
		getActivity().registerReceiver(connectionReceiver, new IntentFilter("DeviceConnection"));
		if (modeChangeReceiver == null) {
			modeChangeReceiver = new ModeChangeReceiver();
		}
		getActivity().registerReceiver(modeChangeReceiver, new IntentFilter("ModeBroadcast"));

		// Broadcasts sent while paused are missed, so manual mode is re-checked here to match what
		// ModeChangeReceiver would have set.
		if (MeasurementMode.getMeasurementMode(getContext()) == MeasurementMode.MODE_MANUAL) {
			isDeviceAvailable = false;
		}
	}

}
