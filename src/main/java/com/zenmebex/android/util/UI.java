/*
 * Small view helpers: one reads the default display's size in pixels, and the other looks up a
 * ColorMap colour by a text role's colour name and sets it on a TextView.
 */
package com.zenmebex.android.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenmebex.android.data.configuration.ColorMap;

public class UI {
	public static Point getDisplaySize(Context context) {
		Point size = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		return size;
	}

	public static void setTextColor(ColorMap colors, TextView textView, ColorMap.TextColor textColor) {
		textView.setTextColor(colors.getColor(textColor.colorName));
	}
}
