package com.fenvalix.hawk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows an icon glyph string (R.string.ic_tick, ic_cross, ic_clock); callers set
 * the glyph with setText and its colour with setTextColor.
 */
public class IconView extends TextView {

	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
