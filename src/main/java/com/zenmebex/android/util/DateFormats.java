/*
 * Holds the one shared formatter for server timestamps, pinned to Locale.US so parsing ignores the
 * device locale.
 */
package com.zenmebex.android.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {
	/**
	 * The API server's timestamps, ISO 8601 with a numeric zone offset, e.g. 2026-05-01T14:30:00-0400.
	 */
	public static final SimpleDateFormat SERVER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
}
