package com.fenvalix.hawk.sorting;

import android.view.View;
import android.widget.TextView;

/**
 * Row holder for the three cooling lists. Unused fields stay null; parent is the row background
 * that the recently-cooked list colours when selected.
 */
class ViewHolder {
	final TextView text1;
	final TextView text2;
	final TextView text3;
	final TextView text4;
	final TextView text5;
	final View parent;

	ViewHolder(TextView text1, TextView text2, TextView text3, TextView text4, TextView text5) {
		this(text1, text2, text3, text4, text5, null);
	}

	ViewHolder(TextView text1, TextView text2, TextView text3, TextView text4, TextView text5, View parent) {
		this.text1 = text1;
		this.text2 = text2;
		this.text3 = text3;
		this.text4 = text4;
		this.text5 = text5;
		this.parent = parent;
	}
}
