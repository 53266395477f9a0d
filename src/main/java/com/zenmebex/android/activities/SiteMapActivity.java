/*
 * Shows a site map image as tiles in an osmdroid MapView, optionally with a pin for one location.
 * onCreate builds the view with a blank tile source and starts loader 0 for the site map row, plus
 * loader 1 for the location only when a positive location_id extra is present. When the site map
 * row arrives it sets the zoom, centers and titles the view unless a location was requested, and
 * swaps in a TileSource built from the row's URL template. Map zoom levels run 2 above the stored
 * ones, and the tile URL subtracts the 2 again.
 */
package com.zenmebex.android.activities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenmebex.android.R;
import com.zenmebex.android.data.providers.LocationProvider;
import com.zenmebex.android.data.providers.SiteMapProvider;
import com.zenmebex.android.util.CursorHelper;
import com.zenmebex.android.util.UI;

import java.util.ArrayList;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class SiteMapActivity extends FeatureActivity implements LoaderManager.LoaderCallbacks<Cursor>{
    /**
     * Holds the location pins; only LocationLoader adds or removes them.
     */
    private ItemizedIconOverlay<OverlayItem> itemizedIconOverlay;
    private MapView mapView;
    private RelativeLayout relativeLayout;
    private long siteMapId;
    private long locationId;

    public SiteMapActivity(){
        super("site_maps", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        relativeLayout = new RelativeLayout(this);
        itemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(this, new ArrayList<OverlayItem>(0), new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

            @Override
            public boolean onItemSingleTapUp(int index, OverlayItem item) {
                // A single tap shows the pin's name and consumes the event.
                Toast.makeText(SiteMapActivity.this, item.getTitle(), Toast.LENGTH_LONG).show();
                return true;
            }

            @Override
            public boolean onItemLongPress(int index, OverlayItem item) {
                // A long press shows the name too but returns false, so the event is not consumed.
                Toast.makeText(SiteMapActivity.this, item.getTitle(), Toast.LENGTH_LONG).show();
                return false;
            }
        });

        // Tiles are 256 pixels; the blank source serves until the site map row supplies a URL
        // template.
        mapView = new MapView(this, 256, new DefaultResourceProxyImpl(this), new MapTileProviderBasic(this, new BlankTileSource()));
        mapView.getOverlayManager().add(itemizedIconOverlay);
        mapView.setBuiltInZoomControls(true);

        relativeLayout.addView(mapView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(relativeLayout);

        // Missing extras read as 0; a locationId of 0 means no pin and the map's own center and
        // name are used.
        siteMapId = getIntent().getLongExtra("site_map_id", 0);
        locationId = getIntent().getLongExtra("location_id", 0);

        getSupportLoaderManager().initLoader(0, getIntent().getExtras(), this);

        if (locationId > 0) {
            // A separate callback object keeps the location results apart from the site map
            // results handled by this activity.
            getSupportLoaderManager().initLoader(1, null, new LocationLoader(this, locationId));
        }
    }

    @Override
    String getTrackingScreen() {
        return String.format("%s/show", featureId);
    }

    @Override
    String getTrackingTitle() {
        return String.format("%s - %s", getFeature().getLabel(), getTitle());
    }

    @Override
    String getTrackingPath() {
        return String.format("/apps/%d/gatherings/%d/site_maps/%d", 1014, getActiveGathering().getId(), siteMapId);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = new String[] { "_id", "name", "center", "zoom_start", "zoom_levels", "tile_url_template", "map_image_hash" };
        // The query is keyed by the active gathering and siteMapId.
        return new CursorLoader(this, SiteMapProvider.getContentUri(getActiveGathering().getId(), siteMapId), projection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty cursor changes nothing: the map stays blank and no view is tracked.
        if (cursor.moveToFirst()) {
            CursorHelper c = new CursorHelper(cursor);

            trackView();

            // Example: zoom_start 3 gives map zoom 5, and the tile URL then asks for zoom 3.
            mapView.getController().setZoom(c.getInt("zoom_start") + 2);

            // With a location, LocationLoader sets the center and title instead.
            if (locationId == 0) {
                setTitle(c.getString("name"));
                mapView.getController().setCenter(c.getGeoPoint("center"));

                Point p = UI.getDisplaySize(this);
                // Example: on a 480×800 display the view scrolls by 240 and 400 pixels after
                // centering.
                mapView.getController().scrollBy(p.x / 2, p.y / 2);
            }

            // Example: zoom_levels 4 allows map zooms 2 to 5, which become URL zooms 0 to 3.
            ITileSource tileSource = new TileSource(c.getString("map_image_hash"), 2, c.getInt("zoom_levels") - 1 + 2, c.getString("tile_url_template"));

            mapView.setTileSource(tileSource);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // no-op
    }

    /**
     * Loads the requested location rows and shows each as a pin.
     */
    private class LocationLoader implements LoaderManager.LoaderCallbacks<Cursor> {
        Context context;
        long locationId;

        public LocationLoader(Context context, long locationId) {
            this.context = context;
            this.locationId = locationId;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String[] projection = new String[] { "name", "latitude", "longitude" };
            return new CursorLoader(context, LocationProvider.getContentUri(getActiveGathering().getId(), locationId), projection, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Sized to the row count; an empty cursor leaves the overlay empty and the map center
            // unchanged.
            ArrayList<OverlayItem> overlayItems = new ArrayList<OverlayItem>(cursor.getCount());
            CursorHelper c = new CursorHelper(cursor);

            // Clearing first keeps a redelivered cursor from adding duplicate pins.
            itemizedIconOverlay.removeAllItems();

            // A redelivered cursor (after a configuration change) was already read to its end.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                GeoPoint geoPoint = new GeoPoint(c.getDouble("latitude"), c.getDouble("longitude"));
                OverlayItem item = new OverlayItem(c.getString("name"), null, geoPoint);

                item.setMarker(getResources().getDrawable(R.drawable.map_pin));
                // The bottom-center hotspot puts the pin's tip on the coordinate.
                item.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER);

                overlayItems.add(item);

                // Each row recenters and retitles, so with several rows the last one wins.
                mapView.getController().setCenter(geoPoint);
                setTitle(c.getString("name"));
            }

            itemizedIconOverlay.addItems(overlayItems);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // When the cursor goes away, its pins go too.
            itemizedIconOverlay.removeAllItems();
        }
    }

    /**
     * Placeholder source with a single zoom level and 256-pixel tiles, used only until the real
     * template is known.
     */
    static class BlankTileSource extends BitmapTileSourceBase {
        public BlankTileSource() {
            super("blank", null, 0, 0, 256, ".png");
        }
    }

    static class TileSource extends OnlineTileSourceBase {
        private String urlFormat;

        public TileSource(String name, int minZoomLevel, int maxZoomLevel, String urlFormat) {
            // Tiles are requested as .jpg, 256 pixels square.
            super(name, null, minZoomLevel, maxZoomLevel, 256, ".jpg");
            this.urlFormat = urlFormat;
        }

        @Override
        public String getTileURLString(MapTile tile) {
            // Replacement is literal, so placeholders need exactly one space inside the braces;
            // e.g. "/t/{{ zoom }}/{{ x }}/{{ y }}.jpg" with tile zoom 4, x 3, y 5 gives
            // "/t/2/3/5.jpg".
            return urlFormat
                    .replace("{{ zoom }}", String.valueOf(tile.getZoomLevel() - 2))
                    .replace("{{ x }}", String.valueOf(tile.getX()))
                    .replace("{{ y }}", String.valueOf(tile.getY()));
        }
    }
}
