/*
 * Maps site map records to the gathering's SiteMapProvider content URI and converts each record
 * into one row of ContentValues.
 */
package com.zenmebex.android.data.mappings;

import android.content.ContentValues;
import android.net.Uri;

import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.providers.SiteMapProvider;

import org.osmdroid.util.GeoPoint;

public class SiteMapMapping extends SimpleMapping {

	public SiteMapMapping() {
		super(Record.class);
	}

	@Override
	public Uri getContentUri(Class<? extends IJsonRecord> recordClass, Gathering gathering) {
		// The URI depends only on the gathering id; recordClass is ignored.
		return SiteMapProvider.getContentUri(gathering.getId());
	}

	public static class Record extends EntityJsonRecord {

		String name, tile_url_template, map_image_url, map_image_hash;
		GeoPoint center;
		int zoom_start, zoom_levels;

		@Override
		public ContentValues toContentValues(Gathering gathering) {
			ContentValues cv = new ContentValues(2);
			cv.put("_id", id);
			cv.put("name", name);
			cv.put("map_image_url", map_image_url);
			cv.put("map_image_hash", map_image_hash);
			// center must be non-null here, since toString is called on it; the point is stored as
			// that text.
			cv.put("center", center.toString());
			cv.put("zoom_start", zoom_start);
			cv.put("zoom_levels", zoom_levels);
			cv.put("tile_url_template", tile_url_template);
			return cv;
		}
	}

}
