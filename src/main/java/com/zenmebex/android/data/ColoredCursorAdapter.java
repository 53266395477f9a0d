/*
 * Cursor adapter that colours text views once, when a row view is created, by mapping view ids to
 * design text colours. Binding the values is left to SimpleCursorAdapter.
 */
package com.zenmebex.android.data;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.util.UI;

import java.util.Map;

/**
 * A SimpleCursorAdapter whose rows give each TextView named in the map its design colour.
 * Changes reach it through its loader, so it does not observe the cursor itself.
 */
public class ColoredCursorAdapter extends SimpleCursorAdapter {
	final ColorMap colors;
	final Map<Integer, ColorMap.TextColor> textColors;

	public ColoredCursorAdapter(ColorMap colors, Map<Integer, ColorMap.TextColor> textColors, Context context, int layout,
			Cursor cursor, String[] from, int[] to) {
		// Flag 0 means no auto-requery and no content observer.
		super(context, layout, cursor, from, to, 0);
		this.colors = colors;
		this.textColors = textColors;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The colours go on in newView rather than bindView, because recycled views keep them and
		// only new views need them.
		View view = super.newView(context, cursor, parent);
		for (Map.Entry<Integer, ColorMap.TextColor> entry : textColors.entrySet()) {
			TextView textView = (TextView) view.findViewById(entry.getKey());
			// Ids that are absent from this layout are skipped, so one map can serve several
			// layouts.
			if (textView != null) {
				UI.setTextColor(colors, textView, entry.getValue());
			}
		}
		return view;
	}
}
