/*
 * Builds a searchable list of every product in the database, each wrapped as a CheckWaste that
 * carries the product id, sorted in CheckWaste's natural order. Typing in the search box filters
 * the adapter. Tapping a row sends that row's item to Activity_Wastage.showItemEntry. The host is
 * captured in onAttach and must be an Activity_Wastage. The instance is retained across
 * configuration changes, but the list is reloaded every time its view is built.
 */
package com.fenvalix.hawk.wastage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevio.comark.FastScrollArrayAdapter;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Product;
import com.fenvalix.hawk.dummydatabase.CheckWaste;

import java.util.ArrayList;
import java.util.Collections;

public class Fragment_Wastage_Chooser_Item extends Fragment implements AdapterView.OnItemClickListener {

	private FastScrollArrayAdapter<CheckWaste> adapter;
	private ArrayList<CheckWaste> wastables;
	private ListView list;
	private Activity_Wastage parent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance lets the activity find it again by tag after recreation instead
		// of building a new one.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_supplier_picker, null);

		EditText search = (EditText)view.findViewById(R.id.editText);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The adapter filters asynchronously. After filtering, list positions refer to the
				// filtered rows, not to wastables.
				adapter.getFilter().filter(s);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		// list must be assigned before getWastableItems, because gotWastableItems attaches the
		// adapter to it.
		list = (ListView)view.findViewById(R.id.listview);
		getWastableItems();
		return view;
	}
	
	/**
	 * Queries a fresh DatabaseManager on each call. Each view creation therefore rebuilds the
	 * list, and the picker opens unfiltered with current products.
	 */
	private void getWastableItems() {
		final ArrayList<CheckWaste> wastables = new ArrayList<>();
		Log.v("HYGIENE", "getWastableItems");
		final DatabaseManager database = new DatabaseManager(getActivity());
		for (Product product : database.getAllProducts()) {
			Log.v("HYGIENE", "adding wastage item ="+product.getName());
			CheckWaste item = new CheckWaste(product.getName());
			// The product id is copied so a picked item stays linked to its product. The name
			// alone does not carry it.
			item.setProductId(product.getId());
			wastables.add(item);
		}
		// Collections.sort needs CheckWaste to be Comparable, and the order shown follows its
		// compareTo.
		Collections.sort(wastables);
		 gotWastableItems(wastables);
	}

	/**
	 * The adapter is built here rather than earlier, so the search listener relies on this running
	 * synchronously in onCreateView before any text can be typed.
	 */
	private void gotWastableItems(ArrayList<CheckWaste> wastables) {
		this.wastables = wastables;
		
		adapter = new FastScrollArrayAdapter<CheckWaste>(getActivity(), 0, this.wastables,"searchlist") {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused and only the text and background are reset, so every
				// property that varies by row must be set below.
				if (convertView == null) {
					convertView = View.inflate(getActivity(), R.layout.fragment_supplier_picker_listitem, null);
				}
				TextView text = (TextView)convertView.findViewById(R.id.text);
				text.setText(getItem(position).getName());
				
				// Stripes follow the row's position in the currently shown, possibly filtered,
				// list. For example, rows 0 and 2 get the even background and row 1 the odd,
				// whatever items remain after a search.
				boolean even = (position%2)==0;
				convertView.setBackgroundResource( even? R.drawable.listitem_even: R.drawable.listitem_odd);
				return convertView;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		parent = (Activity_Wastage)activity;
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int which, long id) {
		// The item is read from the adapter, not wastables, because which indexes the filtered
		// rows.
		CheckWaste item = this.adapter.getItem(which);
		parent.showItemEntry(item);
	}

	public String getTitle() {
		return "Choose Item Name";
	}

}
