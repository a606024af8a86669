/*
 * Shows the checks available for one department in a grid and opens the matching screen when one
 * is tapped. The department id comes from the fragment arguments set by the pager.
 * onDatabaseUpdate reloads the checks from the database into availableChecks, which the adapter
 * reads directly, so onAttach must create that list before onCreateView builds the adapter and
 * fills it. A tap switches on the check's type to pick the activity and passes the department id,
 * plus a mode for temperature checks. The audit screen opens only when a network is available;
 * otherwise an error dialog is built.
 */
package com.fenvalix.hawk.checks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvalix.hawk.AppProcess;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.calibration.Activity_Calibrate;
import com.fenvalix.hawk.cleaning.Activity_Cleaning;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.delivery.Activity_Delivery;
import com.fenvalix.hawk.dummydatabase.Check;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.eaudit.Activity_eAudit;
import com.fenvalix.hawk.eaudit.CheckNetwork;
import com.fenvalix.hawk.login.Fragment_Login_Progress;
import com.fenvalix.hawk.measuring.Activity_FoodStorage;
import com.fenvalix.hawk.measuring.Activity_Measuring;
import com.fenvalix.hawk.sorting.Activity_Sorting;
import com.fenvalix.hawk.utils.Utils;
import com.fenvalix.hawk.wastage.Activity_Wastage;

import java.util.ArrayList;

public class Fragment_Checks extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * The pager sets these argument keys and this fragment reads them back.
	 */
	public static final String SECTION_NAME = "section_name";
	public static final String DEPARTMENT_ID = "section_id";

	private ArrayList<Check> availableChecks;
	private ChecksAdapter listAdapter;

	/**
	 * Stored in each row's tag so recycled rows skip the findViewById calls.
	 */
	private class ViewHolder {
		TextView firstLine, secondLine, badgeText;
		View badgeBackground;

		public ViewHolder(TextView line1, TextView line2,
				TextView badgeText, View badgeBackground) {
			firstLine = line1;
			secondLine = line2;
			this.badgeText = badgeText;
			this.badgeBackground = badgeBackground;
		}
	}

	private class ChecksAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return availableChecks.size();
		}

		@Override
		public Check getItem(int position) {
			return availableChecks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			if (convertView == null) {
				v = View.inflate(getActivity(), R.layout.check_listitem, null);
				TextView line1, line2, badgeText;
				View badgeBackground;
				line1 = (TextView) v.findViewById(R.id.line_one);
				line2 = (TextView) v.findViewById(R.id.line_two);
				badgeText = (TextView) v.findViewById(R.id.badge_text);
				badgeBackground = v.findViewById(R.id.badge_background);
				// The holder is attached only on first inflation; recycled rows already carry one.
				v.setTag(new ViewHolder(line1, line2, badgeText, badgeBackground));
			} else
				v = convertView;
			ViewHolder vh = (ViewHolder) v.getTag();

			Check currentAction = getItem(position);


			// The display name comes from the check's type through AppProcess.
			vh.firstLine.setText(AppProcess.getName(getContext(),
					currentAction.getType()));
			int taskCount = currentAction.getNumberOfTasks();
			String taskCountString = String.valueOf(taskCount);
			vh.secondLine.setText(taskCountString);
			// Counts above 9 show "!" instead of the number: 12 tasks gives "!", 7 gives "7".
			String badgeText = taskCount > 9 ? "!" : taskCountString;
			vh.badgeText.setText(badgeText);
			// The second line is hidden on every row, so the count shows only in the badge.
			vh.secondLine.setVisibility(View.GONE);

			return v;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Created here so it exists before onCreateView fills it; a retained fragment gets a new
		// list on each attach.
		availableChecks = new ArrayList<>();
	}

	public void onDatabaseUpdate() {
		// getInt returns 0 if the argument is missing.
		int departmentId = getArguments().getInt(DEPARTMENT_ID);
		// Cleared and refilled in place because the adapter reads this list object directly.
		availableChecks.clear();
		availableChecks.addAll(Database.getInstance(getActivity())
				.getAvailableChecksForSection(departmentId));
		// The adapter is null until onCreateView has built it.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Check clickedCheck = listAdapter.getItem(position);
		int id_of_section = getArguments().getInt(DEPARTMENT_ID);
		Intent i;
		// A tap on a type with no case here does nothing.
		switch (clickedCheck.getType()) {
		case CALIBRATE:
			i = new Intent(getActivity(), Activity_Calibrate.class);
			i.putExtra("section_id", id_of_section);
			startActivity(i);
			break;
		case COLD_HOLD:
			i = new Intent(getActivity(), Activity_Measuring.class);
			i.putExtra("section_id", id_of_section);
			// Measuring screens get the section id plus a mode that separates cold hold, cooking,
			// reheat and hot hold.
			i.putExtra("mode", Check_Cooking.Mode.COLD_HOLD);
			startActivity(i);
			break;
		case COOK_TO_COOL:
			// The two cooling checks go to the sorting screen instead, each with its own mode.
			i = new Intent(getActivity(), Activity_Sorting.class);
			i.putExtra("section_id", id_of_section);
			i.putExtra("mode", Check_Cooking.Mode.COOK_TO_COOL);
			startActivity(i);
			break;
		case COOKING:
			i = new Intent(getActivity(), Activity_Measuring.class);
			i.putExtra("section_id", id_of_section);
			i.putExtra("mode", Check_Cooking.Mode.COOKING);
			startActivity(i);
			break;
		case REHEAT:
			i = new Intent(getActivity(), Activity_Measuring.class);
			i.putExtra("mode", Check_Cooking.Mode.REHEAT);
			i.putExtra("section_id", id_of_section);
			startActivity(i);
			break;
		case HOT_HOLD:
			i = new Intent(getActivity(), Activity_Measuring.class);
			i.putExtra("section_id", id_of_section);
			i.putExtra("mode", Check_Cooking.Mode.HOT_HOLD);
			startActivity(i);
			break;
		case HOT_HOLD_TO_COOL:
			i = new Intent(getActivity(), Activity_Sorting.class);
			i.putExtra("section_id", id_of_section);
			i.putExtra("mode", Check_Cooking.Mode.HOT_HOLD_TO_COOL);
			startActivity(i);
			break;
		case CLEANING:
			i = new Intent(getActivity(), Activity_Cleaning.class);
			i.putExtra("section_id", id_of_section);
			// The cleaning screen also receives the check's display name as its title.
			i.putExtra("title",
					AppProcess.getName(getContext(), clickedCheck.getType()));
			startActivity(i);
			break;
		case WASTAGE:
			Utils.log(getActivity(), "WASTAGE clicked");
			i = new Intent(getActivity(), Activity_Wastage.class);
			i.putExtra("section_id", id_of_section);
			startActivity(i);
			break;
		case DELIVERY:
			i = new Intent(getActivity(), Activity_Delivery.class);
			i.putExtra("section_id", id_of_section);
			startActivity(i);
			break;
		case EAUDIT:
			// Needs connectivity, and passes the user id instead of the section id.
			if( CheckNetwork.isInternetAvailable(getActivity()) )
			{
				i = new Intent( getActivity(), Activity_eAudit.class );
				i.putExtra( "user-id", Fragment_Login_Progress.getUserId( getContext() ) );
				startActivity( i );
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
				builder.setTitle( "Network Error" );
				builder.setMessage( "No network connectivity. Please try again later!" );
				// The only button has an empty listener; the dialog closes itself when the button
				// is clicked.
				builder.setPositiveButton( R.string.cancel , new DialogInterface.OnClickListener(){
					@Override
					public void onClick( DialogInterface dialog , int which )
					{
						
					}
				} );
				// The built dialog is passed to Utils.setDialogButtons rather than shown here.
				Utils.setDialogButtons( getActivity() , builder.create() , true , false , false );
			}
			break;
		case FOOD_STORAGE:
			i = new Intent(getActivity(), Activity_FoodStorage.class);
			i.putExtra("section_id", id_of_section);
			startActivity(i);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained across configuration changes, though onAttach and onCreateView still rebuild
		// the list and adapter.
		setRetainInstance(true);

		appSelectionType = AppProcess.getCountrySelection(getActivity());

	}

	private String appSelectionType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_checks, null);

		// Built before onDatabaseUpdate runs, so the refill's notifyDataSetChanged reaches it.
		listAdapter = new ChecksAdapter();
		GridView listView = (GridView) v.findViewById(R.id.listView);
		listView.setAdapter(listAdapter);
		// Taps go to onItemClick above.
		listView.setOnItemClickListener(this);
		onDatabaseUpdate();
		return v;
	}

}
