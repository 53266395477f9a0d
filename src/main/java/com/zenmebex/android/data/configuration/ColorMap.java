/*
 * Keeps the design's named colours as text and turns one into an Android colour int on request;
 * TextColor's colorName holds the text key, e.g. BODY's is "body".
 */
package com.zenmebex.android.data.configuration;

import android.graphics.Color;

import java.util.HashMap;

/**
 * The design's colours by name, as #RRGGBB or #AARRGGBB text.
 */
public class ColorMap extends HashMap<String, String> {
	public enum TextColor {
		PRIMARY("primary"), SECONDARY("secondary"), TERTIARY("tertiary"), BODY("body");

		public final String colorName;

		TextColor(String colorName) {
			this.colorName = colorName;
		}
	}

	/**
	 * Color.parseColor throws IllegalArgumentException when the stored text is in no format it
	 * knows.
	 */
	public int getColor(String name) {
		return Color.parseColor(get(name));
	}
}
