/*
 * Holds the list of items waiting to be written as one wastage note and shows it with a search
 * box. Items arrive through add, which Activity_Wastage.saveItem calls. Tapping a row reopens that
 * item in the entry form. The add button opens the form with a blank item, and commit passes the
 * list to saveAndExit. The fragment is retained, so the list survives configuration changes, and
 * isShowingItems lets the activity's back handling know whether anything has been saved.
 */
package com.fenvalix.hawk.wastage;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevio.comark.FastScrollArrayAdapter;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.dummydatabase.CheckWaste;

import java.util.ArrayList;

public class Fragment_Wastage_Review extends Fragment implements AdapterView.OnItemClickListener {

	private Activity_Wastage parent;
	private FastScrollArrayAdapter<CheckWaste> adapter;
	/**
	 * Owned by this fragment and handed directly to saveAndExit on commit. It is initialised here
	 * so add works before any view exists.
	 */
	private ArrayList<CheckWaste> items = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("Review", "onCreate");
		setRetainInstance(true);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_delivery_review, null);
		// The adapter shows a copy of items, so a search never drops items from the note, and is
		// built only once. Later additions are passed to it instead of rebuilding it.
		if (adapter == null) {
			adapter = new FastScrollArrayAdapter<CheckWaste>(getActivity(), 0, new ArrayList<>(this.items),"searchlist") {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = View.inflate(getActivity(), R.layout.fragment_waste_review_listitem, null);
					}
					TextView nameText = (TextView)convertView.findViewById(R.id.name);
					TextView qtyText = (TextView)convertView.findViewById(R.id.qty);
					TextView reasonText = (TextView)convertView.findViewById(R.id.reason);
					final CheckWaste item = getItem(position);
					nameText.setText(item.getName());
					// String.valueOf turns a null quantity into the text null rather than
					// throwing.
					qtyText.setText(String.valueOf(item.getQuantity()));
					// getReason is dereferenced directly, so every item in the list must have a
					// reason set.
					reasonText.setText(item.getReason().toString());
					boolean even = (position%2)==0;
					convertView.setBackgroundResource( even? R.drawable.listitem_even: R.drawable.listitem_odd);
					return convertView;
				}
			};			
		}

		ListView listview = (ListView)view.findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		EditText search = (EditText)view.findViewById(R.id.editText);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				adapter.getFilter().filter(s);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		Button add = (Button)view.findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-null blank item makes refresh replace whatever the entry form held.
				// Passing null would keep the old item.
				parent.showItemEntry(new CheckWaste());
			}
		});
		Button complete = (Button)view.findViewById(R.id.commit);
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				parent.saveAndExit(items);
			}
		});
		
		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parent = (Activity_Wastage)activity;		
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int which, long id) {
		// The instance from the list is passed on, so edits in the form change the object already
		// in items. Saving it again is then dropped by add's contains check.
		final CheckWaste item = this.adapter.getItem(which);
		parent.showItemEntry(item);
	}
	
	public String getTitle() {
		return "Review Item";
	}

	public void add(CheckWaste waste) {
		// contains compares with CheckWaste's equals, so a duplicate keeps the existing entry and
		// any copy shown by the adapter unchanged.
		if (items.contains(waste)) {
			// TODO: Update maybe?
			return;
		}
		items.add(waste);
		// Before the first view is built the adapter does not exist. The item is then only in
		// items and is included when onCreateView copies the list.
		if (adapter != null) {
			adapter.add(waste);
			adapter.setListData(items);
		}
		
	}

	public boolean isShowingItems() {
		// True once one or more items have been added. Nothing shown removes items.
		return items.size() > 0;
	}
}
