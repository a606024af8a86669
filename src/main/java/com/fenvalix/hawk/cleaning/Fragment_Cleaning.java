/*
 * Shows a daily cleaning checklist. Item groups from the "Cleaning" check configuration fill a
 * spinner, and the selected group's tasks for the host's department are drawn as rows, each with a
 * completion switch and a comment box. Edits change the shared items list in memory and mark each
 * touched entry as not updated. The Done button runs a background task that stores each such
 * entry, builds a server record for it, and then reports the combined outcome in a toast. On the
 * first load of a new day, loaded items are reset until Done is pressed, and a temperature-change
 * broadcast reloads the current group.
 */
package com.fenvalix.hawk.cleaning;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevio.comark.HawkActivity;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.utils.ISO8601DateFormat;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Assets;
import com.fenvalix.hawk.database.model.CheckConfig_Cleaning;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.login.Activity_Provision;
import com.fenvalix.hawk.login.Fragment_Login_Progress;
import com.fenvalix.hawk.model.UploadResult;
import com.fenvalix.hawk.utils.CommonUtilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Fragment_Cleaning extends Fragment implements AdapterView.OnItemSelectedListener {

	private View mEmptyView;
	private LayoutInflater mInflater;
	private CleaningCallback callback;
	private Spinner mSpinnerFilter;
	private View mContentView;
	private ViewGroup pseudoList;
	private ArrayList<String> dropDownItems = new ArrayList<String>();
	/**
	 * This is an array copy of dropDownItems, built in onCreateView. getCleaningItems indexes it
	 * by spinner position, so position i is the group title itemsDropDown[i].
	 */
	String[] itemsDropDown = null;
	/**
	 * The configuration is loaded once in onCreate. getCleaningItems filters it again for each
	 * selected group.
	 */
	private List<CheckConfig_Cleaning> cleaningConfig = null;
	/**
	 * This holds the check type id of the last matching configuration entry. It is overwritten on
	 * every group load, and saveList copies it into every saved asset.
	 */
	int checkId = -1;
	/**
	 * The spinner position last selected, which the broadcast receiver uses to reload the same
	 * group.
	 */
	int currentPos = 0;
	/**
	 * Used only for the counter text: for example, 20 typed characters show as "235/255".
	 */
	int maxLenght = 255;
	boolean resetItems = false;
	/**
	 * It is registered on the application context in onCreate and unregistered with that same
	 * context in onDestroy.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(CommonUtilities.ACTION_TEMP_CHANGE)){
              getCleaningItems(currentPos);
            }
        }
    };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getApplicationContext().registerReceiver(broadcastReceiver, new IntentFilter(CommonUtilities.ACTION_TEMP_CHANGE));
		// keeps fragment instance across activity recreation
		setRetainInstance(true);
		// Because the instance is retained, onCreate runs once per fragment instance, so the day
		// check and the registration are not repeated when the activity is recreated.
		itemsDropDown = null;
		dropDownItems.clear();
		long lastDate = CommonUtilities.getLastRecordedCleaningDate(getContext());
		long currentDate = CommonUtilities.getDefaultDate();
		// Both times are formatted to day, month and year only, so times of 23:50 and 00:10 on
		// consecutive days differ and trigger a reset, while two times on the same day never do.
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String lastRecordedDateString = df.format(new Date(lastDate));
		String currentDateString = df.format(new Date(currentDate));
		Log.e("lastDate: ",""+ lastRecordedDateString.toString());
    	Log.e("currentDate: ",""+ currentDateString.toString());
    	if (!lastRecordedDateString.equals(currentDateString)) {

    		// Every load in this instance resets its items until the user saves with Done.
    		resetItems = true;
    		// Storing today means that later instances on the same day do not reset again.
    		CommonUtilities.setLastRecordedCleaningDate(getContext(), currentDate);
    	}
		DatabaseManager databse = new DatabaseManager(getActivity());
		cleaningConfig = databse.getAllCheckConfigCleaning("Cleaning");
		if(cleaningConfig != null) {
			for (CheckConfig_Cleaning clean : cleaningConfig) {
				Log.e("dropdown items"," = "+clean.toString());
				// Only "Cleaning" entries feed the spinner. A repeated group title gives a
				// repeated entry.
				if (clean.getCheckTypeName().equalsIgnoreCase("Cleaning")) {
					dropDownItems.add(clean.getItemGroupTitle());
					// After the loop this holds the id of the last "Cleaning" entry.
					// getCleaningItems replaces it for the selected group.
					checkId = clean.getCheckTypeId();
					Log.e("clean.ScheduleTitle: ",""+ clean.getScheduleTitle());
		        	Log.e("clean.CheckTypeId: ",""+ clean.getCheckTypeId());
				}
			}
		}
	}

	@Override
	public void onDestroy () {
		super.onDestroy();
		getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_cleaning, container, false);
		v.findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Once the user saves, later reloads keep the saved state instead of resetting it.
				resetItems = false;
				// The task runs saveList off the UI thread and shows the result in onPostExecute.
				new SendServerAsyn(getActivity()).execute();
			}
		});
		mEmptyView = v.findViewById(android.R.id.empty);
		mContentView = v.findViewById(R.id.content);
		pseudoList = (ViewGroup) v.findViewById(R.id.psudo_list);
		// Filter
		mSpinnerFilter = (Spinner) v.findViewById(R.id.filter);
		itemsDropDown = new String[dropDownItems.size()];
		dropDownItems.toArray(itemsDropDown);
		ArrayAdapter<String> adapterLocation = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item,itemsDropDown);
		mSpinnerFilter.setAdapter(adapterLocation);
		mSpinnerFilter.setSelection(0);
		mSpinnerFilter.setOnItemSelectedListener(this);

		// set visibility of default empty view
		// show empty view, if no item
		boolean showEmptyView = itemsDropDown.length == 0;
		mEmptyView.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
		mContentView.setVisibility(showEmptyView ? View.GONE : View.VISIBLE);

		// This loads the group at currentPos right away, which is position 0 on first creation.
		getCleaningItems(currentPos);

		return v;
	}

	/**
	 * saveList fills this on the background thread and onPostExecute reads it. It is keyed by item
	 * name, so two changed items with the same name keep only the later response and count once.
	 */
	Map<String, Object> responseMap;

	/**
	 * These are the loaded group's assets. Each row finds its entry by the index stored in its
	 * EditText tag.
	 */
	private ArrayList<Assets> items = new ArrayList<Assets>();

	// saves changed items and sends them to the server
	protected void saveList(Activity activity) {
		int departmentID = ((HawkActivity) activity).getDepartmentId();
		// A fresh map for each save means onPostExecute counts only this save's results.
		responseMap = new HashMap<String, Object>();
		for (Assets checks : items) {
			// add to list if not submitted
			if (!checks.getUpdated()) {
				checks.setUpdated(true);
				checks.setDateTime(ISO8601DateFormat.format(0L));
				checks.setDepartmentId(departmentID);
				checks.setCheckId(checkId);
				checks.setAssetId(checks.getValuesId());
				checks.setUserId(Fragment_Login_Progress
						.getUserId(activity));
				// Each record gets a new random UUID, which is stored on the asset and passed
				// along with the server record.
				String uuid = UUID.randomUUID().toString();
				checks.setUuid(uuid);
				DatabaseManager db = new DatabaseManager(activity);
				db.updateAsset(checks);
				Log.e("cleaning", "item: " + checks.getName() + "\n");
				// onPostExecute handles three kinds of result: an UploadResult, a Boolean, or
				// null.
				Object response = Activity_Provision
						.createServerRecordToSend("Cleaning", checks, activity, uuid);
				responseMap.put(checks.getName(), response);
			}

		}

	}

	/**
	 * Get cleaning items from database, update UI
	 */
	private void getCleaningItems(int position) {
		// Keeps the configuration entries whose group title matches the selected title and whose
		// type is "Cleaning", then fetches their tasks for the host's department.
		if(itemsDropDown != null & itemsDropDown.length > 0) {
			String query = itemsDropDown[position];
			ArrayList<CheckConfig_Cleaning> clean = new ArrayList<CheckConfig_Cleaning>();
			for (CheckConfig_Cleaning schedule : cleaningConfig) {
				if (query.equalsIgnoreCase(schedule.getItemGroupTitle()) && schedule.getCheckTypeName().equalsIgnoreCase("Cleaning")) {
					clean.add(schedule);
					checkId = schedule.getCheckTypeId();
				}
			}
			// This relies on callback, which onAttach sets.
			gotCleaningItems(Database.getInstance(getActivity()).getCleaningTasks(callback.getDepartmentId(), clean));
		} else {
			// With no groups at all, only the empty view is shown.
			boolean showEmptyView = itemsDropDown.length == 0;
			mEmptyView.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
			mContentView.setVisibility(showEmptyView ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 *
	 * @param items
	 *            assets got from database
	 */
	private void gotCleaningItems(ArrayList<Assets> items) {
		Log.i("calling","gotCleaningItems()");
		// This replaces the shared list. The rows built below and their listeners index into this
		// new list.
		this.items = items;
		DatabaseManager db = new DatabaseManager(getContext());
		// The reset writes updated true, so cleared items do not count as changes for the next
		// save. It also clears each comment and marks each item incomplete in the database.
		if (resetItems){
			for (Assets checks : this.items) {
				checks.setUpdated(true);
				checks.setComment("");
				checks.setIsComplete(false);
				db.updateAsset(checks);
			}
		}
		pseudoList.removeAllViews();
		for (int i = 0; i < this.items.size(); i++) {
			// Each row is inserted at index 0, so the display order is reversed: items A, B, C
			// appear as C, B, A, while each row's tag still holds its own list index.
			pseudoList.addView(getCleaningItemView(i, pseudoList), 0);
		}

		// show empty view, if no item
		boolean showEmptyView = items.size() == 0;
		mEmptyView.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
		mContentView.setVisibility(showEmptyView ? View.GONE : View.VISIBLE);
	}
	/**
	 *
	 * @param position
	 *            position of item
	 * @param container
	 *            parent view group
	 * @return new view from inflator
	 */
	public View getCleaningItemView(final int position, ViewGroup container) {
		// mInflater comes from onAttach.
		View v = mInflater.inflate(R.layout.cleaning_listitem_child,container, false);

		final Assets cleaningItems = items.get(position);

		final EditText commentEdittext = (EditText) v.findViewById(R.id.reason);
		final TextView commentTextView = (TextView) v.findViewById(R.id.txt_char_left);
		TextView task = (TextView) v.findViewById(R.id.text);
		Switch toggle = (Switch) v.findViewById(R.id.toggle);
		final LinearLayout commentLinearLayout = (LinearLayout) v.findViewById(R.id.ll_reason);

		commentEdittext.setTag(Integer.valueOf(position));
		task.setText(cleaningItems.getName());
		commentEdittext.setText(cleaningItems.getComment());
		// A null completion flag counts as not complete, and the comment box is shown only while
		// the item is incomplete.
		boolean isComplete = cleaningItems.getIsComplete() != null ? cleaningItems.getIsComplete() : false;
		commentLinearLayout.setVisibility(isComplete ? View.GONE : View.VISIBLE);
		toggle.setChecked(isComplete);

		// comment edittext
		commentEdittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit marks the item as changed so that the next save sends it.
				items.get((Integer) commentEdittext.getTag()).setComment(
						s.toString());
				items.get((Integer) commentEdittext.getTag()).setUpdated(false);

				// update remaining characters text
				commentTextView.setText(maxLenght - s.length()
						+ "/" + maxLenght);
			}
		});

		// The listener is attached after setChecked, so setting the stored state does not fire it.
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				items.get((Integer) commentEdittext.getTag()).setIsComplete(isChecked);
				items.get((Integer) commentEdittext.getTag()).setUpdated(false);
				// Completing an item clears its stored comment. Unchecking it takes the comment
				// back from the box, which still holds the typed text.
				items.get((Integer) commentEdittext.getTag()).setComment(isChecked ? "" : commentEdittext.getText().toString());
				commentLinearLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
			}
		});

		return v;
	}

	// find activity
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement CleaningCallback, or this cast throws a ClassCastException.
		callback = (CleaningCallback) activity;
		mInflater = activity.getLayoutInflater();
	}

	/**
	 * Activity interface
	 */
	public interface CleaningCallback {
		public int getDepartmentId();
	}

	/**
	 * When database updated, refresh cleaning items
	 */
	public void onDatabaseUpdate() {
		// Reloads the group that the spinner currently shows.
		getCleaningItems(mSpinnerFilter.getSelectedItemPosition());
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View arg1, int position,
			long id) {
		// This position is remembered for broadcast-triggered reloads.
		currentPos = position;
		getCleaningItems(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	// saves and sends items in background while showing a progress dialog
	private class SendServerAsyn extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;
		private Activity mActivity;

		public SendServerAsyn(Activity activity) {
			super();
			mActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled by the user, so it stays until onPostExecute
			// dismisses it.
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setMessage("Processing...");
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// saveList runs here, on a background thread, and fills responseMap before
			// onPostExecute reads it.
			saveList(mActivity);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// Counts successful uploads. A licence report sets -1 and stops the loop; a null
			// response or a Boolean true sets -2, and later uploads are not counted over it.
			int sent2Server = 0;
			for(Map.Entry<String, Object> response : responseMap.entrySet()) {
				if(response.getValue() != null) {
					if(response.getValue() instanceof UploadResult) {
						UploadResult f = (UploadResult) response.getValue();
						if (f.getPayload() != null && f.getPayload().isUploadSuccess()) {
							if (sent2Server >= 0) sent2Server++;
						} else if (f.getReport().contains("device license is required")) {
							sent2Server = -1;
							break;
						}
					} else if(response.getValue() instanceof Boolean){
						boolean add = (Boolean) response.getValue();
						// A false result is only logged and leaves the count unchanged.
						if (!add) {
							Log.e("checks cache error","error saving record locally");
						} else {
							sent2Server = -2;
						}
					}
				} else {
					sent2Server = -2;
				}
			}

			// A count of 0 comes from an empty map, or from results where nothing counted as a
			// success. One example is a single UploadResult with neither success nor licence text.
			if (sent2Server == 0) {
				Toast.makeText(mActivity, "No change updated", Toast.LENGTH_LONG).show();
				getActivity().finish();
			} else {
				// For example, 3 changed items with 3 successful uploads give a count of 3, which
				// matches the map size, so the success toast shows and the screen closes.
				if (sent2Server == responseMap.size()) {
					Toast.makeText(mActivity, "Checks submitted successfully", Toast.LENGTH_LONG).show();
					getActivity().finish();
				} else if (sent2Server == -1) {
					Toast.makeText(mActivity, "Session expired. Refresh needed", Toast.LENGTH_LONG).show();
				} else if(sent2Server == -2) {
					Toast.makeText(mActivity, "Checks saved locally and will be synced", Toast.LENGTH_LONG).show();
				} else {
					if (responseMap == null) {
						Toast.makeText(mActivity, "No changes made.", Toast.LENGTH_LONG).show();
						getActivity().finish();
					} else if(sent2Server >= 0 && sent2Server < responseMap.size()) {
						Toast.makeText(getActivity(), "Few checks saved locally and will be synced", Toast.LENGTH_LONG).show();
					}
				}

			}
		}


	}

}
