/*
 * Lets the signed-in user pick a department from a spinner and pages through one Fragment_Checks
 * per department in a ViewPager. The spinner adapter and SectionsPagerAdapter read the same
 * sectionNames list, which onDatabaseUpdate refills in place, so spinner positions and pager pages
 * stay aligned. Picking a department moves the pager, sets the static currentDepartment and stores
 * the index in SharedPreferences under a key built from the static currentUserName. onResume calls
 * onDatabaseUpdate, which restores that index. The title shows a time-of-day greeting, and an exit
 * broadcast finishes the activity.
 */
package com.fenvalix.hawk.checks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnevio.comark.HawkActivity;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.dummydatabase.Department;
import com.fenvalix.hawk.dummydatabase.User;
import com.fenvalix.hawk.login.Activity_Provision;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Activity_Checks extends HawkActivity implements
		AdapterView.OnItemSelectedListener {
	private ViewPager mViewPager;
	private SectionsPagerAdapter mSectionsPagerAdapter;
	private List<Department> sectionNames;
	public static String currentDepartment;
	private Spinner sectionNameSpinner;
	private ArrayAdapter<Department> spinnerAdapter;
	protected LayoutInflater mInflater;
	public static String currentUserName;
	
	/**
	 * Registered in onResume and unregistered in onDestroy, so the exit broadcast closes this
	 * screen.
	 */
	private BroadcastReceiver AppCloseReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Activity_Checks.this.finish();
		}
	};

	public List<Department> getSectionNames() {
		// Each call reads the departments from the database again.
		return Database.getInstance(this).getDepartments();
	}

	@Override
	public void onDatabaseUpdate() {
		if (sectionNames == null)
			sectionNames = new ArrayList<>();

		// The list is refilled in place rather than replaced because both adapters hold this same
		// list object; a new list would leave them showing old data.
		sectionNames.clear();
		sectionNames.addAll(getSectionNames());

		if (spinnerAdapter != null)
			spinnerAdapter.notifyDataSetChanged();

		if (mSectionsPagerAdapter != null)
			mSectionsPagerAdapter.notifyDataSetChanged();

		// Restores the saved index; when the selection changes, the spinner's listener moves the
		// pager, sets currentDepartment and saves the index again.
		sectionNameSpinner.setSelection(getPersistedDepartment());
	}

	private int getPersistedDepartment() {
		String key = makePersistedDepartmentKeyName();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Gives 0, the first department, when nothing is stored for this user.
		return prefs.getInt(key, 0);
	}

	protected void setPersistedDepartment(int index) {
		String key = makePersistedDepartmentKeyName();
		// commit writes synchronously before returning.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putInt(key, index).commit();
	}

	private String makePersistedDepartmentKeyName() {
		// The key is per user name; a null currentUserName gives the key
		// "null_current_department".
		return currentUserName + "_current_department";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = getLayoutInflater();

		// "0" is used when no user id is stored.
		String currentUserId = PreferenceManager.getDefaultSharedPreferences(this).getString("user_id", "0");
		// A failed user lookup is only logged; the layout and adapters below are still set up, and
		// the title may stay unset.
		try {
			User currentUser = Database.getInstance(this).getUser(currentUserId);

			// If no user is found, currentUserName keeps whatever value the static field already
			// held.
			if (currentUser != null)
				currentUserName = currentUser.getFirstName() + " " + currentUser.getLastName();

			setInfoTitle(makeGreetingMessage(currentUser));
		}
		catch (Exception error)
		{
			Log.e(Activity_Checks.class.getName(),
					"Error in user name getting");
		}


		setContentView(R.layout.activity_main);

		// Assigned before either adapter is built, because SectionsPagerAdapter copies this
		// reference when it is constructed.
		sectionNames = getSectionNames();

		sectionNameSpinner = (Spinner) findViewById(R.id.departments);
		// Resource id 0 is never inflated, because getView is overridden and inflates its own row.
		spinnerAdapter = new ArrayAdapter<Department>(this, 0, sectionNames) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = (TextView) convertView;
				if (v == null) {
					v = (TextView) mInflater.inflate(
							android.R.layout.simple_dropdown_item_1line, parent,
							false);
					// The colour is set only on newly inflated rows; recycled rows keep it.
					v.setTextColor(ContextCompat
							.getColor(Activity_Checks.this, R.color.black));
				}
				v.setText(getItem(position).getName());
				return v;
			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				return getView(position, convertView, parent);
			}
		};

		sectionNameSpinner.setAdapter(spinnerAdapter);
		sectionNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The spinner position doubles as the pager page. Both adapters read
						// the same list, so the positions match.
						mViewPager.setCurrentItem(position);
						currentDepartment = sectionNames.get(position)
								.getName();
						setInfoMessage();
						setPersistedDepartment(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// Create the adapter that will return a fragment for each department.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
	}

	/**
	 * Builds the greeting from the hour and the user's first name. The name is cached under "name"
	 * so a later run that finds no user can still greet by name. For example, at 14:00 with first
	 * name N the result is the afternoon string plus " N"; at 09:00 with no current or stored name
	 * it is the morning string plus "!".
	 */
	private String makeGreetingMessage(User currentUser) {
		String userName;
		if (currentUser != null) {
			userName = currentUser.getFirstName();
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("name", userName).commit();
		} else {
			userName = PreferenceManager.getDefaultSharedPreferences(this)
					.getString("name", null);
		}
		String TimeOfDay;
		Calendar c = Calendar.getInstance();
		// Hours 12 to 16 give afternoon, 17 to 23 give evening, and 0 to 11 fall through to
		// morning.
		switch (c.get(Calendar.HOUR_OF_DAY)) {
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
			TimeOfDay = getString(R.string.afternoon);
			break;
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
			TimeOfDay = getString(R.string.evening);
			break;
		default:
			TimeOfDay = getString(R.string.morning);
		}
		return new StringBuilder()
				.append(TimeOfDay)
				.append(userName != null ? " " + userName : "!").toString();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		mViewPager.setCurrentItem(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Departments reload on every resume, so data changed elsewhere shows when the user
		// returns.
		onDatabaseUpdate();
		registerReceiver(AppCloseReceiver, new IntentFilter(Activity_Provision.EXIT_APP));
	}
	
	@Override
	protected void onDestroy() {
		try
		{
			// Wrapped because unregistering a receiver that is not registered throws
			// IllegalArgumentException.
			unregisterReceiver(AppCloseReceiver);
		}
		catch( Exception error )
		{
			error.printStackTrace();
		}
		
		super.onDestroy();
	}

	private class SectionsPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The activity's own list, which onDatabaseUpdate refills in place, so the pages follow
		 * the spinner.
		 */
		private List<Department> sectionNames = Activity_Checks.this.sectionNames;

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only for pages it has not created yet; the fragment
			// reads its department from these arguments.
			Fragment f = new Fragment_Checks();

			Department currentSection = sectionNames.get(position);
			Bundle args = new Bundle();
			args.putString(Fragment_Checks.SECTION_NAME,
					currentSection.getName());
			args.putInt(Fragment_Checks.DEPARTMENT_ID, currentSection.getId());
			f.setArguments(args);
			return f;
		}

		@Override
		public int getCount() {
			return sectionNames.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Page titles come from Department.toString, while the spinner rows show getName.
			return sectionNames.get(position).toString();
		}
	}
}
