/*
 * Backs the item selection list with a RecyclerView adapter that can filter by name. filteredData
 * starts as the same list as products. Each filter run builds a new list from the full products
 * list, and publishResults makes it the visible list. Binding, the item count and getSelectedItem
 * all use filteredData, so positions always refer to the rows currently on screen.
 */
package com.fenvalix.hawk.measuring;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;

import java.util.ArrayList;
import java.util.List;

public class ItemSelectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
	private List<MeasureableItem> products, filteredData;
	private Check_Cooking.Mode checkMode;

	public ItemSelectionListAdapter(List<MeasureableItem> products, Check_Cooking.Mode checkMode) {
		this.products = products;
		this.filteredData = products;
		this.checkMode = checkMode;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_selection_item, parent, false);

		return new ViewHolder(view, parent.getContext(), checkMode);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder vh = (ViewHolder) holder;
		vh.setHolder(filteredData.get(position));
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows instead of a crash when the dialog was built without
		// products.
		return filteredData == null ? 0 : filteredData.size();
	}
	
	public List<MeasureableItem> getList() {
		return filteredData;
	}
	
	public MeasureableItem getSelectedItem(int position) {
		return filteredData.get(position);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView itemName;

		public ViewHolder(View view, Context context, Check_Cooking.Mode mode) {
			super(view);
			itemName = (TextView) view.findViewById(R.id.item_name);
		}

		public void setHolder(MeasureableItem item) {
			itemName.setText(item.getName());
		}
	}

	@Override
	public Filter getFilter() {
		return new ItemFilter();
	}

	private class ItemFilter extends Filter {

		@Override
		protected FilterResults performFiltering(final CharSequence constraint) {
			// Matching ignores case. For example, the query "Chi" becomes "chi" and matches
			// "Chicken Breast", whose name in lower case is "chicken breast".
			final String filterString = constraint.toString().toLowerCase();

			final FilterResults results = new FilterResults();
			// Every search starts again from the full products list, not from the last result, so
			// deleting characters brings back items that were filtered out.
			final List<MeasureableItem> list = products;

			final int count = list.size();
			final ArrayList<MeasureableItem> newList = new ArrayList<MeasureableItem>(count);

			String filterableMeasurableItem;

			for (int i = 0; i < count; i++) {
				filterableMeasurableItem = list.get(i).getName();
				if (filterableMeasurableItem.toLowerCase().contains(filterString)) {
					newList.add(list.get(i));
				}
			}
			results.values = newList;
			results.count = newList.size();
			return results;
		}

		@Override
		protected void publishResults(final CharSequence constraint, final FilterResults results) {
			// The new list replaces filteredData. The products list itself is never changed by
			// filtering.
			filteredData = (ArrayList<MeasureableItem>) results.values;
			notifyDataSetChanged();
		}
	}
}
