/*
 * An ArrayAdapter that adds a-z fast-scroll sections and, when the type is "searchlist", a
 * substring filter. The filter always searches originalValues, a private copy of the full list,
 * and never the items currently displayed. publishResults replaces the adapter's displayed items
 * with the matches. Section lookups read the first character of each item's lowercased
 * String.valueOf form.
 */
package com.jalnevio.comark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;

import com.fenvalix.hawk.database.superclasses.MeasureableItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class FastScrollArrayAdapter<T> extends ArrayAdapter<T> implements SectionIndexer  {
	/**
	 * Section index i stands for the i-th letter, giving 26 sections in all.
	 */
	private static String sections = "abcdefghijklmnopqrstuvwxyz";
	Context mContext;
	public ArrayList<MeasureableItem> filtered;
	List<T> originalValues = null;
	String type="";
	private Filter filter;




	public FastScrollArrayAdapter(Context context, int resource,
			int textViewResourceId, List<T> objects,String text) {
		super(context, resource, textViewResourceId, objects);
		originalValues=new ArrayList<T>();
		originalValues.addAll(objects);
		type=text;
	}

	public FastScrollArrayAdapter(Context context, int textViewResourceId, List<T> objects,String type) {
		super(context, textViewResourceId, objects);
		originalValues=new ArrayList<T>();
		originalValues.addAll(objects);
		this.type=type;
		mContext=context;
		Log.i("FastScrollArrayAdapter objects size: ", objects.size()+"");
		
	}

	@Override
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) { 
		// Returns the first item whose text starts with the section's letter. For example, section
		// 2 ('c') over "Apple", "Chicken" gives 1. Out-of-range sections and letters with no items
		// give 0.
		if (section >= sections.length()) {
			return 0;
		}



		for (int i=0; i < getCount(); i++) {

			String item = String.valueOf(getItem(i)).toLowerCase();
			if(item.charAt(0) == sections.charAt(section)) {
				return i;
			}
		}
		return 0; 
	} 

	@Override
	@SuppressLint("DefaultLocale")
	public int getSectionForPosition(int position) { 

		String item = String.valueOf(getItem(position)).toLowerCase();

		// Items starting with anything other than a-z fall into section 0. Both methods read
		// charAt(0), so every item's string form must be non-empty.
		for (int i = 0; i < sections.length(); i++) {
			if (item.charAt(0) == (sections.charAt(i))) {
				return i;
			}
		}
		return 0; 
	} 

	@Override
	public Object[] getSections() { 
		String[] sectionsArr = new String[sections.length()]; 
		for (int i=0; i < sections.length(); i++) 
			sectionsArr[i] = "" + sections.charAt(i); 
		return sectionsArr; 
	} 

	/**
	 * Replaces only the master copy; the displayed items change at the next filtering.
	 */
	public void setListData(List<T> objects){
		originalValues.clear();
		originalValues.addAll(objects);
	}


	@Override
	public synchronized Filter getFilter() {
		// A single filter is created lazily for the "searchlist" type, with the type name compared
		// ignoring case. Other types get ArrayAdapter's own filter.
		if(type.equalsIgnoreCase("searchlist")){
			if (filter == null) {
				filter = new FastScrollArrayAdapterFilter();
			}
			return filter;
		}
		return super.getFilter();
	}

	private class FastScrollArrayAdapterFilter extends Filter {
		@SuppressLint("DefaultLocale")
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = null;
			try {
				Log.i("calling... performFiltering()","constraint: "+ constraint);
				String filterString = constraint == null ? null : constraint.toString().toLowerCase();
				results = new FilterResults();
				// A null or empty constraint returns the master list itself, restoring every item.
				if(filterString==null || filterString.length()<=0){
					synchronized (this) {
						results.values = originalValues;
						results.count = originalValues.size();
						Log.i("tempItems.size(): "+ originalValues.size(), "tempItems: " + originalValues);
						for(int i=0; i<originalValues.size(); i++)
							Log.i("tempItems item: ", originalValues.get(i)+"");
					}
				}else {
					ArrayList<Object> filteredItems = new ArrayList<Object>();

					synchronized (this) {
						int count = originalValues.size();
						for (int i = 0; i < count; i++) {
							// Matching is a case-insensitive substring test on getName() for a
							// MeasureableItem, on toString() for any other item.
							T item = originalValues.get(i);
							String name = item instanceof MeasureableItem ? ((MeasureableItem) item).getName() : String.valueOf(item);
							if (name.toLowerCase().contains(filterString)) {
								synchronized (filteredItems) {
									filteredItems.add(item);
								}
							}

						}

						results.count = filteredItems.size();
						results.values = filteredItems;

					}
				}	

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("FastScrollArrayadapete", "error occured in update filter"+ e);
			}


			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,	FilterResults results) {
			Log.i("calling... publishResults()","constraint: "+constraint);

			// The public filtered field holds the latest result list. The adapter is then refilled
			// one item at a time, and ArrayAdapter's clear and add notify observers by default.
			filtered = (ArrayList<MeasureableItem>) results.values;

			notifyDataSetChanged();

			clear();
			for (int i = 0, l = filtered.size(); i < l; i++)
				add((T) filtered.get(i));
		}

	}	

}
