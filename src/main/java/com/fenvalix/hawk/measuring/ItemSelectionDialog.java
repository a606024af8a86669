/*
 * Shows a dialog for picking one product from a list that the user can search. Each change to the
 * search text shows or hides the clear icon and filters the adapter by name. Tapping a row gives
 * the listener the row's position and item, then closes the dialog. setItemSelectionListener must
 * be called first; without a listener, taps do nothing and the dialog stays open.
 */
package com.fenvalix.hawk.measuring;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvalix.hawk.BaseDialogFragment;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.RecyclerClickListener;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.fenvalix.hawk.widgets.IconView;

import java.util.ArrayList;

public class ItemSelectionDialog extends BaseDialogFragment {
	private IconView clearSearchView;
	private RecyclerView productsListView;
	private LinearLayout infoLayout;
	private EditText searchView;
	private ArrayList<MeasureableItem> products;
	private ItemSelectionListAdapter itemSelectionListAdapter;
	private Check_Cooking.Mode checkMode;
	private ItemSelectionListener itemSelectionListener;
	
	/**
	 * Products and mode are kept only in fields, not in arguments. The no-argument constructor
	 * leaves both null (see onCreate).
	 */
	public static ItemSelectionDialog instance(ArrayList<MeasureableItem> products, Check_Cooking.Mode checkMode) {
		return new ItemSelectionDialog(products, checkMode);
	}

	public ItemSelectionDialog() {
		
	}
	
	@SuppressLint("ValidFragment")
	public ItemSelectionDialog(ArrayList<MeasureableItem> products, Check_Cooking.Mode checkMode) {
		this.products = products;
		this.checkMode = checkMode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Products, mode and listener are not in the arguments. The retained instance keeps them
		// across configuration changes; a dialog restored without them closes.
		setRetainInstance(true);
		if (products == null)
			dismiss();
	}

	@Override
	public void onDestroyView() {
		// The window is only hidden here; its dismiss message would remove the retained dialog.
		if (getDialog() != null)
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		productsListView = (RecyclerView) view.findViewById(R.id.list_items);
		clearSearchView  = (IconView) view.findViewById(R.id.view_clear_search);
		infoLayout 		 = (LinearLayout) view.findViewById(R.id.ll_info);
		
		infoLayout.setVisibility(View.GONE);
		clearSearchView.setVisibility(View.GONE);
		
		searchView = (EditText) view.findViewById(R.id.view_item_search);
		
		// The adapter gets the same products list object and the mode it was given.
		itemSelectionListAdapter = new ItemSelectionListAdapter(products, this.checkMode);
		productsListView.setAdapter(itemSelectionListAdapter);
		productsListView.addOnItemTouchListener(new RecyclerClickListener(getActivity(), (clicked, position) -> {
			// The position is the row's place in the current filtered list. getSelectedItem reads
			// that filtered list, so the item passed on matches the row that was shown.
			if (itemSelectionListener != null) {
                itemSelectionListener.onItemSelection(position, itemSelectionListAdapter.getSelectedItem(position));
                dismiss();
            }
		}));
		
		searchView.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(final CharSequence s, int start,int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count,
					final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// The clear icon shows only while there is search text.
				clearSearchView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				// Filtering runs through Filter: performFiltering builds the matching list, and
				// publishResults swaps it in and refreshes the list.
				itemSelectionListAdapter.getFilter().filter(s.toString());
			}
		});
		
		clearSearchView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text triggers afterTextChanged. That hides the icon and filters
				// with "", which matches every product because each name contains the empty
				// string.
				searchView.setText("");
			}
		});
	}
	
	public void setItemSelectionListener(ItemSelectionListener itemSelectionListener) {
		this.itemSelectionListener = itemSelectionListener;
	}
	
	public interface ItemSelectionListener {
		public void onItemSelection(int position, MeasureableItem item);
	}

	@Override
	protected int getDialogLayout() {
		return R.layout.fg_item_selection;
	}

	
}
