/*
 * Runs the wastage flow by swapping three retained fragments in one container: an entry form, an
 * item picker and a review list. The entry fragment hands each finished item to saveItem, which
 * forwards it to the review fragment's list. From the review screen, saveAndExit writes the whole
 * list as one wastage note for the current department and closes the activity. Back navigation
 * depends on which fragment is visible and on whether the review list already holds items.
 */
package com.fenvalix.hawk.wastage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jalnevio.comark.HawkActivity;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.dummydatabase.CheckWaste;
import com.fenvalix.hawk.dummydatabase.Database;

import java.util.ArrayList;

/**
 *
 * Allow the user to identify & qualify wastage.
 *
 */
public class Activity_Wastage extends HawkActivity {


	/**
	 * Tags let onCreate find the fragment instances that survived a recreation, so the
	 * half-entered item and the review list are kept.
	 */
	private static final String FRAGMENT_CHOOSE_ITEM = "pick_item";
	private static final String FRAGMENT_CHOOSE_SUPPLIER = "pick_supplier";
	private static final String FRAGMENT_REGISTER_DELIVERY = "delivery";
	private static final String FRAGMENT_REVIEW = "review";

	private Fragment_Wastage_Entry registerWastageFragment;
	private Fragment_Wastage_Chooser_Item pickItemFragment;
	private Fragment_Wastage_Review reviewFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showMainMenu();
		setContentView(R.layout.ac_measure);

		// let's reload our old fragments..
		final FragmentManager fm = getSupportFragmentManager();
		// The fragments call setRetainInstance(true), so after a configuration change the manager
		// still holds them under these tags.
		registerWastageFragment = (Fragment_Wastage_Entry)fm.findFragmentByTag(FRAGMENT_REGISTER_DELIVERY);
		if (registerWastageFragment == null) {
			// this is our first time, let's create a new one.
			registerWastageFragment = new Fragment_Wastage_Entry();
		}
		pickItemFragment = (Fragment_Wastage_Chooser_Item)fm.findFragmentByTag(FRAGMENT_CHOOSE_ITEM);
		if (pickItemFragment == null) {
			// this is our first time, let's create a new one.
			pickItemFragment = new Fragment_Wastage_Chooser_Item();
		}
		reviewFragment = (Fragment_Wastage_Review)fm.findFragmentByTag(FRAGMENT_REVIEW);
		if (reviewFragment == null) {
			// this is our first time, let's create a new one.
			reviewFragment = new Fragment_Wastage_Review();
		}
		// Passing null does not clear a retained entry fragment, because refresh ignores null, so
		// a recreated activity shows the item that was being entered.
		showItemEntry(null);
	}
	public void showItemPicker() {
		showItemChooserTitle();
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.container, pickItemFragment, FRAGMENT_CHOOSE_ITEM);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	private void showItemChooserTitle() {
		setInfoTitle("Choose Item");
	}

	private void setMeasureTitle() {
		setInfoTitle("Record Wastage");
	}

	@Override
	public void onBackPressed() {

		// Picker goes back to the entry form. Entry goes to the review screen once one or more
		// items are saved. Any other case closes the activity, so pressing back on the review
		// screen exits without calling saveAndExit.
		if (pickItemFragment.isVisible()) {
			showItemEntry(null);
		}
		else if (registerWastageFragment.isVisible() && reviewFragment.isShowingItems()){
			showReview();
		} else {
			finish();
		}
	}

	public void showItemEntry(CheckWaste item) {
		// The focus check is needed because getWindowToken is read from the focused view. Hiding
		// the keyboard keeps it from covering the next fragment.
		if (getCurrentFocus() != null)
		{
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
			getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		setMeasureTitle();
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.container, registerWastageFragment, FRAGMENT_REGISTER_DELIVERY);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
		// refresh only stores the item. The fields show it when updateAll runs, which onCreateView
		// does whenever the fragment's view is built.
		registerWastageFragment.refresh(item);
	}

	public void saveItem(CheckWaste waste) {
		Toast.makeText(this, waste.getName()+" added to waste list", Toast.LENGTH_LONG).show();
		// The review fragment skips an item its list already contains, so re-saving a reopened row
		// adds nothing.
		reviewFragment.add(waste);
	}

	public void showReview() {
		if (getCurrentFocus() != null)
		{
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
			getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		setReviewTitle();
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.container, reviewFragment, FRAGMENT_REVIEW);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}
	public void setReviewTitle() {
		setInfoTitle("Review Items to be Wasted");
	}

	public void saveAndExit(ArrayList<CheckWaste> items) {
		// getDepartmentId comes from HawkActivity. The note is written before finish, so the list
		// is persisted before the screen closes.
		Database.getInstance(this).insertWastageNote(items, getDepartmentId());
		finish();
	}
}
