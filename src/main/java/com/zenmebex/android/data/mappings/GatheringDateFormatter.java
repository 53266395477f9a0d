/*
 * Formats dates for display in the gathering's time zone, which is captured once at construction.
 * Server timestamps are parsed with DateFormats.SERVER; if parsing fails, the stack trace is
 * printed and the input string is returned unchanged.
 */
package com.zenmebex.android.data.mappings;

import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.util.DateFormats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class GatheringDateFormatter {
	private final TimeZone timeZone;

	public GatheringDateFormatter(Gathering gathering) {
		this.timeZone = gathering.getTimeZone();
	}

	public String format(String serverTimestamp, String formatString) {
		try {
			Date date = DateFormats.SERVER.parse(serverTimestamp);
			serverTimestamp = format(date, formatString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return serverTimestamp;
	}

	public String format(Date date, String formatString) {
		// SimpleDateFormat is not thread-safe, so a new one per call avoids shared formatter
		// state.
		SimpleDateFormat f = new SimpleDateFormat(formatString);
		f.setTimeZone(timeZone);
		return f.format(date);
	}
}
