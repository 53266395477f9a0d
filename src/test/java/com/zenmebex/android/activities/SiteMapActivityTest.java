/*
 * Before each test it stores site map 7 and location 4 for gathering 1. Each test then opens the
 * site map screen with those ids and inspects its osmdroid MapView: the title, the zoom, the tile
 * source and its URL template, a pin for the location, and the blank map shown for an unknown id.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.view.ViewGroup;

import com.zenmebex.android.Await;
import com.zenmebex.android.data.providers.LocationProvider;
import com.zenmebex.android.data.providers.SiteMapProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SiteMapActivityTest {
	SiteMapActivity activity;
	MapView map;

	@Before
	public void storeSiteMapAndLocation() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("_id", 7);
		values.put("name", "Hall A");
		// The center is stored in GeoPoint's string form, which the screen must parse back.
		values.put("center", new GeoPoint(40.75, -73.99).toString());
		// Image level 1 is expected to show at map zoom 3, an offset of 2 between image levels and
		// map zoom levels.
		values.put("zoom_start", 1);
		values.put("zoom_levels", 4);
		// The placeholders take a tile's image level, x and y; for example map tile (3, 5, 6)
		// becomes tiles/1/5/6.jpg.
		values.put("tile_url_template", "http://127.0.0.1:8765/tiles/{{ zoom }}/{{ x }}/{{ y }}.jpg");
		// The test expects this hash as the tile source's name.
		values.put("map_image_hash", "f00d");
		resolver.insert(SiteMapProvider.getContentUri(1), values);
		values = new ContentValues();
		values.put("_id", 4);
		values.put("name", "Booth 12");
		// A point near the map's center, pinned when the screen opens with location 4.
		values.put("latitude", 40.7512);
		values.put("longitude", -73.9921);
		resolver.insert(LocationProvider.getContentUri(1), values);
	}

	void open(long siteMapId, long locationId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteMapActivity.class)
				.putExtra("site_map_id", siteMapId).putExtra("location_id", locationId);
		activity = Robolectric.buildActivity(SiteMapActivity.class, intent).setup().get();
		// The site map and the location load through loaders; once none are running, the map is
		// configured.
		Await.until(() -> !activity.getSupportLoaderManager().hasRunningLoaders());
		// The map is the first child of the content root's first child; a layout change breaks
		// this lookup.
		map = (MapView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void showsTheStoredSiteMap() throws Exception {
		// Location 0 pins nothing, and the title is the site map's name; with location 4 the title
		// becomes the location's name.
		open(7, 0);
		assertEquals("Hall A", activity.getTitle().toString());
		// zoom_start 1 plus the offset of 2 gives map zoom 3.
		assertEquals(3, map.getZoomLevel());
		OnlineTileSourceBase source = (OnlineTileSourceBase) map.getTileProvider().getTileSource();
		assertEquals("f00d", source.name());
		// Map zoom 3 is the image's level 1.
		assertEquals("http://127.0.0.1:8765/tiles/1/5/6.jpg", source.getTileURLString(new MapTile(3, 5, 6)));
	}

	@Test
	public void pinsTheLocation() throws Exception {
		open(7, 4);
		assertEquals("Booth 12", activity.getTitle().toString());
		// The pin overlay is expected first in the overlay list.
		ItemizedIconOverlay<?> pins = (ItemizedIconOverlay<?>) map.getOverlays().get(0);
		assertEquals(1, pins.size());
		assertEquals(new GeoPoint(40.7512, -73.9921), pins.getItem(0).getPoint());
	}

	@Test
	public void unknownSiteMapLeavesTheBlankMap() throws Exception {
		open(99, 0);
		// With no stored site map, the title falls back to the screen's name and the tile source
		// is the blank one.
		assertEquals("Site Maps", activity.getTitle().toString());
		assertEquals("blank", map.getTileProvider().getTileSource().name());
	}
}
