/*
 * Hosts the cleaning checklist screen: it shows the menu, takes an optional title from the intent,
 * and forwards database updates and the inherited department id to the cleaning fragment.
 */
package com.fenvalix.hawk.cleaning;

import android.os.Bundle;

import com.jalnevio.comark.HawkActivity;
import com.fenvalix.hawk.R;

public class Activity_Cleaning extends HawkActivity implements Fragment_Cleaning.CleaningCallback {

	private Fragment_Cleaning cleaningFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showMainMenu();
		if(getIntent().getExtras() != null) {
			setInfoTitle(getIntent().getStringExtra("title"));
		}
		setContentView(R.layout.activity_cleaning);
		// This runs after setContentView so that a fragment added by the layout can be found by
		// its tag.
		cleaningFragment = (Fragment_Cleaning)getSupportFragmentManager().findFragmentByTag("cleaning_fragment");
	}

	@Override
	public void onDatabaseUpdate() {
		cleaningFragment.onDatabaseUpdate();
	}

	@Override
	public int getDepartmentId() {
		return departmentId;
	}

}
