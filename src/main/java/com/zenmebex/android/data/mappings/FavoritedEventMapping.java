/*
 * Maps a favorited event to a row whose _id is the favorite's id and whose entity_id column holds
 * the event's id.
 */
package com.zenmebex.android.data.mappings;

import android.content.ContentValues;

import com.zenmebex.android.data.configuration.Gathering;

public class FavoritedEventMapping {

	/**
	 * A favorited event as the server answers it: the favorite's id and the event's id.
	 */
	public static class Record extends EntityJsonRecord {
		long event_id;

		@Override
		public ContentValues toContentValues(Gathering gathering) {
			ContentValues cv = new ContentValues();
			cv.put("_id", id);
			cv.put("entity_id", event_id);
			return cv;
		}
	}
}
