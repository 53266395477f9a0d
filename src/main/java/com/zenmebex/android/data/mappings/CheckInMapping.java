/*
 * Turns a downloaded check-in into a row whose columns carry the JSON fields under the same names.
 */
package com.zenmebex.android.data.mappings;

import android.content.ContentValues;

import com.zenmebex.android.data.configuration.Gathering;

public class CheckInMapping {

	/**
	 * A check-in as the server answers it; the server's id becomes the row's _id.
	 */
	public static class Record extends EntityJsonRecord {
		String kind, checked_in_at;
		long resource_id;

		@Override
		public ContentValues toContentValues(Gathering gathering) {
			// The gathering is unused here, and checked_in_at is stored as the server's text
			// without parsing.
			ContentValues cv = new ContentValues();
			cv.put("_id", id);
			cv.put("kind", kind);
			cv.put("resource_id", resource_id);
			cv.put("checked_in_at", checked_in_at);
			return cv;
		}
	}
}
