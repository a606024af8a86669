/*
 * Lists the unique storage units that Database returns for the category in the "mode" argument and
 * the host's department. Each row shows the name, when the unit was last checked, its temperature,
 * and a status from its corrective action. Tapping a row stores the item in the static
 * currentMeasure and hands it to the host's showMeasure. Two receivers redraw the list: one for
 * temperature changes, which lives from onCreate to onDestroy, and one for ticking seconds, which
 * lives from onResume to onPause. The host must implement MeasuringCallbacks (cast in onAttach)
 * and be a HawkActivity; a tap also needs it to be an Activity_FoodStorage.
 */
package com.fenvalix.hawk.measuring;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevio.comark.DateUtil;
import com.jalnevio.comark.FastScrollArrayAdapter;
import com.jalnevio.comark.HawkActivity;
import com.jalnevio.comark.ICallbackListRefresh;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.utils.CommonUtilities;
import com.fenvalix.hawk.widgets.IconView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_FoodStorage extends Fragment implements AdapterView.OnItemClickListener, ICallbackListRefresh {

	public static final String MODE = "mode";
	private FastScrollArrayAdapter<MeasureableItem> currentListAdapter;
	private LayoutInflater mInflater;
	private MeasuringCallbacks callback;
	/**
	 * The item tapped last is stored in a static field, so it is shared by every instance and
	 * stays after this fragment is gone.
	 */
	public static MeasureableItem currentMeasure;

	private LinearLayout emptyView;

	private ListView assetListView;

	/**
	 * This one list object is cleared and refilled on every reload. The adapter built in
	 * gotMeasurableItems holds the same object.
	 */
	private List<MeasureableItem> availableFoodStorageItems;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, on the application context, because the
	 * retained instance outlives the activity.
	 */
	BroadcastReceiver  broadcastReceiver= new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equalsIgnoreCase(CommonUtilities.ACTION_TEMP_CHANGE)){
				currentListAdapter.notifyDataSetChanged();
				
				System.out.println("currentListAdapter");
			}
		}
	};
	
	/**
	 * Registered in onResume and unregistered in onPause. It skips work while the list is empty
	 * or before the adapter exists.
	 */
	BroadcastReceiver  TimeTickingReceiver= new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
 
				if(availableFoodStorageItems.size()>0 && currentListAdapter != null)
					currentListAdapter.notifyDataSetChanged();
		}
	};
	
	public Fragment_FoodStorage() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getApplicationContext().registerReceiver(broadcastReceiver , new IntentFilter(CommonUtilities.ACTION_TEMP_CHANGE));
		// Because the instance is retained, fields such as the adapter and the list survive a
		// configuration change. onCreateView still runs again and makes new views.
		setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(TimeTickingReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(TimeTickingReceiver , new IntentFilter("com.comark.checks.action_ticking_seconds"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the fragment manager attaches it.
		View view = inflater.inflate(R.layout.fg_food_storage, null);

		assetListView = (ListView) view.findViewById(R.id.list_storage_asset);
		emptyView = (LinearLayout)view.findViewById(R.id.ll_info);

		getMeasurableItems();
		return view;
	}

	/**
	 * The first call for a list view (a new one after a configuration change) builds the adapter.
	 * Later calls hand it the list again and notify. An empty
	 * list shows the info layout instead of the list.
	 */
	public void gotMeasurableItems() {
		if (currentListAdapter == null || assetListView.getAdapter() == null) {
			currentListAdapter = new FastScrollArrayAdapter<MeasureableItem>(getActivity(), 0, availableFoodStorageItems, "list") {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// A recycled row already has its ViewHolder in its tag, so the child views are
					// looked up only when a row is first inflated.
					if (convertView == null) {
						// mInflater comes from the activity in onAttach, so rows can only be built
						// after the fragment is attached.
						convertView = mInflater.inflate(R.layout.fragment_foodstorage_listitem, parent, false);

						ViewHolder holder = new ViewHolder();

						holder.itemName = (TextView) convertView.findViewById(R.id.name);
						
						holder.last_checked = (TextView) convertView.findViewById(R.id.last_checked);
						holder.measuredTemperature = (TextView) convertView.findViewById(R.id.last_measured_temp);
						holder.timeIndicator = (IconView) convertView.findViewById(R.id.iv_clock);
						holder.correctiveAction = (TextView) convertView.findViewById(R.id.view_corrective_action);
						convertView.setTag(holder);
					}
					ViewHolder holder = (ViewHolder) convertView.getTag();

					MeasureableItem item = getItem(position);
					holder.itemName.setText(item.getName());

					// An empty corrective action means no action is needed: green tick. Text means
					// a red cross plus the action line. Null (not measured) shows no status.
					if(item.getCorrectiveAction() != null){
						Log.e("food_storage", "if - item: "+ item.getName() +", CA: " + item.getCorrectiveAction());
						
						if(item.getCorrectiveAction().isEmpty()){
							holder.correctiveAction.setVisibility(View.GONE);

							holder.measuredTemperature.setTextColor(getResources().getColor(R.color.green));
							holder.timeIndicator.setText(getResources().getString(R.string.ic_tick));
							holder.timeIndicator.setTextColor(getResources().getColor(R.color.green));
						}
						else{
							holder.correctiveAction.setVisibility(View.VISIBLE);
							holder.correctiveAction.setText("action: " + item.getCorrectiveAction());
							
							holder.measuredTemperature.setTextColor(getResources().getColor(R.color.red));
							holder.timeIndicator.setText(getResources().getString(R.string.ic_cross));
							holder.timeIndicator.setTextColor(getResources().getColor(R.color.red));
						}
					}
					else{
						Log.e("food_storage", "else - item: "+ item.getName() +", CA: " + item.getCorrectiveAction());
						
						holder.correctiveAction.setVisibility(View.GONE);
						holder.measuredTemperature.setTextColor(getResources().getColor(R.color.graphite));
						holder.timeIndicator.setText("");
					}
					
					// A lastChecked of 0 or less means the unit has never been checked. The
					// current time is then used only to give prettyPastDate a valid argument, and
					// the next line hides the text anyway.
					holder.last_checked.setText(DateUtil.prettyPastDate(getActivity(), item.getLastChecked() > 0 ? item.getLastChecked() : System.currentTimeMillis()));
					holder.last_checked.setVisibility((item.getLastChecked() > 0) ? View.VISIBLE : View.GONE);
					
					// The temperature line is left empty for units that have never been checked,
					// whatever getTemperature returns.
					holder.measuredTemperature.setText(item.getLastChecked() > 0 ? "temperature: " + CommonUtilities.getTemperatureWithDegrees(getContext(), item.getTemperature()) : "");
					
					return convertView;
				}
			};
			assetListView.setAdapter(currentListAdapter);
			// The fragment itself handles row taps, in onItemClick.
			assetListView.setOnItemClickListener(this);

		} else {
			currentListAdapter.setListData(availableFoodStorageItems);
			currentListAdapter.notifyDataSetChanged();
		}

		if (availableFoodStorageItems.size() > 0) {
			assetListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			assetListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void getMeasurableItems() {
		// The category name travels under the MODE key and is read back as a serializable value
		// that is cast to String.
		final String categoryName = (String) getArguments().getSerializable(MODE);
		Database database = Database.getInstance(getActivity());

		if (availableFoodStorageItems != null) { // ensure: current items list is empty
			availableFoodStorageItems.clear();
		} else {
			availableFoodStorageItems = new ArrayList<MeasureableItem>();
		}

		// The department comes from the host HawkActivity, so the query only returns units for
		// that department.
		final int departmentId = ((HawkActivity) getActivity()).getDepartmentId();
		availableFoodStorageItems.addAll(database.getUniqueStorageUnits(categoryName, departmentId));

		// Each loaded item is logged through Database.log, one line per item.
		for (MeasureableItem fp : availableFoodStorageItems) {
			Database.log(" items=" + fp.toString());
		}
		gotMeasurableItems();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.callback = (MeasuringCallbacks) activity;
		this.mInflater = activity.getLayoutInflater();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((Activity_FoodStorage) getActivity()).setCallback(this);
		
		final int departmentId = ((HawkActivity) getActivity()).getDepartmentId();
		
		currentMeasure = ((MeasureableItem) parent.getItemAtPosition(position));
		// The department is written onto the shared item object before showMeasure receives it.
		currentMeasure.setDepartmentId(departmentId);
		
		callback.showMeasure(currentMeasure);
	}

	static class ViewHolder {
		TextView itemName;
		TextView last_checked;
		TextView correctiveAction;
		TextView measuredTemperature;
		IconView timeIndicator;
	}

	@Override
	public void invalidateListRefresh(boolean refresh) {
		// The refresh flag is ignored. Every call reloads from the database and then redraws the
		// list view.
		getMeasurableItems();
		assetListView.invalidate();
	}

	public interface MeasuringCallbacks {
		public void showMeasure(MeasureableItem measure);
	}

	public interface FoodStorageCallback {
		public int getDepartmentId();
	}
}
