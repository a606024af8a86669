/*
 * A form for one wastage item whose sections are revealed step by step from the state of the
 * shared item field. The item comes from refresh, from a product picked in the autocomplete, or
 * from typed text. Quantity, reason and comments are then written onto it. Every listener mutates
 * item and then calls updateAll, which shows only the sections the current state allows. The two
 * buttons hand the item to Activity_Wastage.saveItem and clear the form. Review also switches to
 * the review screen.
 */
package com.fenvalix.hawk.wastage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Product;
import com.fenvalix.hawk.dummydatabase.CheckWaste;

import java.util.ArrayList;
import java.util.Collections;

public class Fragment_Wastage_Entry extends Fragment {

	private TextView quantityText;
	private Activity_Wastage parent;
	private AutoCompleteTextView itemText;
	private RadioGroup reasons;
	private TextView comments;
	private CheckWaste item;
	private View quantityView;
	private View reasonView;
	private View bottomBar;
	private Button addAnother;
	private Button review;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps item across configuration changes. onCreateView then
		// redraws the form from it.
		setRetainInstance(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parent = (Activity_Wastage)activity;

	}

	/**
	 * Null leaves the current item in place. For example, going back from the picker keeps a
	 * partly entered item, while the review screen's add button passes a new blank CheckWaste and
	 * so resets it.
	 */
	public void refresh(CheckWaste item) {
		if (item != null) {
			this.item = item;
		}
	}

	/**
	 * Derives the visible sections from item. With no item, only the name field shows, and it is
	 * empty. An item with a name but a null quantity shows the quantity section only. Once
	 * quantity is set, for example 3, the reason section and the button bar appear too.
	 */
	protected void updateAll() {
		Log.e("BLAH", "UPDATE ALL");
		final boolean nullItem = item == null ;
		if (nullItem) {
			quantityView.setVisibility(View.GONE);
			reasonView.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			itemText.setText("");
			return;
		} 

		// Any reason without a case here leaves the radio group's current selection as it was.
		switch(item.getReason()) {
		case DAMAGED:
			// check fires the change listener, which writes the same reason back onto item.
			reasons.check(R.id.reason_damaged);
			break;
		case NOT_FOR_SALE:
			reasons.check(R.id.reason_not_for_sale);
			break;
		case OUT_OF_DATE:
			reasons.check(R.id.reason_out_of_date);
			break;
		case RANGE_REVIEW:
			reasons.check(R.id.reason_range_review);
			break;
		default:
			break;
		}
		
		comments.setText(item.getComments());
		itemText.setText(nullItem ? ""  : item.getName() );
		// This repeats a check already made above: item is non-null here, so the quantity section
		// is always shown at this point.
		final boolean hideQuantity = item == null ;
		quantityView.setVisibility(hideQuantity ? View.GONE : View.VISIBLE);
		final Integer qty = item.getQuantity();
		quantityText.setText(qty==null ? "" : String.valueOf(qty));
		final boolean hideReason = hideQuantity || (qty == null);
		reasonView.setVisibility(hideReason ? View.GONE : View.VISIBLE);
		bottomBar.setVisibility(hideReason ? View.GONE : View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wastage_entry, null);
		quantityView = view.findViewById(R.id.delivery_view_quantity);
		reasonView = view.findViewById(R.id.reason_view);
		bottomBar = view.findViewById(R.id.delivery_view_bottom_bar);
 
		reasons = (RadioGroup)view.findViewById(R.id.reason_radiogroup);
		// Each radio button writes its reason straight onto item. No updateAll call is needed
		// because choosing a reason reveals no new section.
		reasons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.reason_damaged:
					item.setReason(CheckWaste.Reason.DAMAGED);
					break;
				case R.id.reason_not_for_sale:
					item.setReason(CheckWaste.Reason.NOT_FOR_SALE);
					break;
				case R.id.reason_out_of_date:
					item.setReason(CheckWaste.Reason.OUT_OF_DATE);
					break;
				case R.id.reason_range_review:
					item.setReason(CheckWaste.Reason.RANGE_REVIEW);
					break;
				}
			}
		});
		comments = (EditText)view.findViewById(R.id.reason_comments);
		comments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Comments are stored only when the keyboard's Done action is pressed, not on
				// every keystroke.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					item.setComments(String.valueOf(v.getText()));
					updateAll();
				}
				// Returning false leaves the action unconsumed, so the keyboard's default handling
				// still runs.
				return false;
			}	
		});
		
		itemText = (AutoCompleteTextView)view.findViewById(R.id.item_text);
		// ArrayAdapter shows and filters suggestions by each CheckWaste's toString.
		final ArrayAdapter<CheckWaste> adapter = new ArrayAdapter<CheckWaste>(getActivity(), android.R.layout.simple_dropdown_item_1line, 
		getWastableItems());
		itemText.setAdapter(adapter);
		itemText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the filtered suggestions, so the item is read from the adapter.
				// The picked item keeps its product id.
				item = adapter.getItem(position);
				updateAll();
			}
		});
		itemText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					// A name typed and confirmed with Next becomes a new CheckWaste with no
					// product id set, replacing any previously picked item.
					item = new CheckWaste( v.getText().toString());
					updateAll();
				}
				return false;
			}	
		});


		quantityText  = (EditText)view.findViewById(R.id.quantity_text);
		quantityText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					final String quantity = String.valueOf(v.getText());
					// A blank field, or the literal text null that updateAll never writes but a
					// user could type, clears the quantity and hides the reason section again. Any
					// other text is parsed as a decimal integer.
					if (quantity.equals("null") || quantity.equals("")) {
						item.setQuantity(null);
					} else {
						item.setQuantity(Integer.valueOf(quantity));
					}
					updateAll();
				}
				return false;
			}	
		});

		addAnother = (Button)view.findViewById(R.id.next);
		addAnother.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAndNext();
			}
		});
		review = (Button)view.findViewById(R.id.review);
		review.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				saveAndReview();
			}
		});
		
		updateAll();
		return view;
	}

	/**
	 * Builds sorted CheckWaste entries from every stored product, each with its product id, as
	 * suggestions for the autocomplete.
	 */
	private ArrayList<CheckWaste> getWastableItems() {
		final ArrayList<CheckWaste> wastables = new ArrayList<>();
		final DatabaseManager database = new DatabaseManager(getActivity());
		for (Product product : database.getAllProducts()) {
			Log.v("HYGIENE", "adding wastage item ="+product.getName());
			CheckWaste item = new CheckWaste(product.getName());
			item.setProductId(product.getId());
			wastables.add(item);
		}
		Collections.sort(wastables);
		return wastables;
	}

	/**
	 * The form is cleared before switching, so the entry screen opens blank when it is next shown.
	 */
	protected void saveAndReview() {
		if (attemptSave()) {
			clearFields();
			parent.showReview();
		}
	}

	private void clearFields() {
		this.item = null;
		updateAll();
	}

	/**
	 * Clearing sets item to null and hides every section except the name field, ready for the next
	 * entry.
	 */
	protected void saveAndNext() {
		if (attemptSave()) {
			clearFields();
		}
	}
	/**
	 * Always reports success, so both buttons always clear the form after handing item to the
	 * activity.
	 */
	private boolean attemptSave() {
		//TODO: Possible validation
		parent.saveItem(item);
		return true;
	}
}
