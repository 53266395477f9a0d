/*
 * Starts the app from its launcher intent against a stub API server seeded from stubs/seed.json.
 * It waits for the first sync to fill the site map list and the member table, then checks that a
 * site map row, the members button and the leaderboard button each start the right activity.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.zenmebex.android.Await;
import com.zenmebex.android.Application;
import com.zenmebex.android.R;
import com.zenmebex.android.data.configuration.ApiSettings;
import com.zenmebex.android.data.providers.MemberProvider;
import com.zenmebex.stubs.ApiServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launcherSyncsAndLeadsToEachScreen() throws Exception {
		ApiServer server = ApiServer.start(new File("stubs/seed.json"), 0);
		Application app = (Application) RuntimeEnvironment.getApplication();
		// The active gathering points at the stub before the activity starts, so the sync it
		// triggers talks to the stub.
		ApiSettings.pointAt(app.getActiveGathering(), server.getBaseUrl());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

		// The background sync downloads the stub's two site maps, which the launcher lists, and
		// its three members.
		ListView siteMaps = (ListView) home.findViewById(R.id.home_site_maps);
		Cursor members = app.getContentResolver().query(MemberProvider.getContentUri(1), null, null, null, null);
		// requery refreshes the member cursor on each poll and returns true when it works, so the
		// count includes rows the sync wrote after the query was made.
		Await.until(() -> members.requery() && siteMaps.getCount() == 2 && members.getCount() == 3);
		// The server stops once the data is in; the navigation checks below read only stored data.
		server.stop();

		shadowOf(siteMaps).performItemClick(1);
		Intent siteMap = shadowOf(home).getNextStartedActivity();
		assertEquals(SiteMapActivity.class.getName(), siteMap.getComponent().getClassName());
		// The started intent must carry the id of the clicked row, read from the list at position
		// 1.
		assertEquals(siteMaps.getItemIdAtPosition(1), siteMap.getLongExtra("site_map_id", 0));

		home.findViewById(R.id.home_members).performClick();
		assertEquals(MemberDirectoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.home_leaderboard).performClick();
		assertEquals(LeaderboardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
