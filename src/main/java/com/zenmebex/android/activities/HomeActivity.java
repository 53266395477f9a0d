/*
 * On a fresh start, onCreate launches one GatheringSync thread. It then labels the two feature
 * buttons from the gathering's configuration and starts a loader for the gathering's site maps,
 * sorted by name. The loader callbacks swap the cursor into the list's adapter, and a tap opens
 * SiteMapActivity with the row's _id as "site_map_id".
 */
package com.zenmebex.android.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenmebex.android.Application;
import com.zenmebex.android.R;
import com.zenmebex.android.api.GatheringSync;
import com.zenmebex.android.data.providers.SiteMapProvider;

/**
 * The launcher: the gathering's home feature, with the ways to its other screens. Each site map
 * is listed by name. Starting it syncs the gathering with the API server in the background.
 */
public class HomeActivity extends FeatureActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	SimpleCursorAdapter siteMapAdapter;

	public HomeActivity() {
		super("home", true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// Skipped when the activity is recreated from saved state, so rotating the screen does not
		// start a second sync.
		if (savedInstanceState == null) {
			new Thread(new GatheringSync((Application) getApplication())).start();
		}
		addFeatureButton(R.id.home_members, "members", MemberDirectoryActivity.class);
		addFeatureButton(R.id.home_leaderboard, "leaderboard", LeaderboardActivity.class);

		// There is no cursor yet; onLoadFinished supplies it. Flag 0 leaves change observation to
		// the loader.
		siteMapAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null,
				new String[]{"name"}, new int[]{android.R.id.text1}, 0);
		ListView siteMaps = (ListView) findViewById(R.id.home_site_maps);
		siteMaps.setAdapter(siteMapAdapter);
		siteMaps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HomeActivity.this, SiteMapActivity.class);
				// The id handed to onItemClick is the adapter row's _id, which is why the
				// projection includes _id.
				intent.putExtra("site_map_id", id);
				startActivity(intent);
			}
		});
		getSupportLoaderManager().initLoader(0, null, this);
	}

	void addFeatureButton(int buttonId, String featureId, final Class<? extends FeatureActivity> activityClass) {
		Button button = (Button) findViewById(buttonId);
		// Requires the gathering to have a feature with this id; that feature's label becomes the
		// button text.
		button.setText(getActiveGathering().getFeature(featureId).getLabel());
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(HomeActivity.this, activityClass));
			}
		});
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(this, SiteMapProvider.getContentUri(getActiveGathering().getId()),
				new String[]{"_id", "name"}, null, null, "name");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		siteMapAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Dropping the cursor here keeps the adapter from touching one the loader is about to
		// close.
		siteMapAdapter.swapCursor(null);
	}
}
