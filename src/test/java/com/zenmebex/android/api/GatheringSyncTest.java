/*
 * Runs GatheringSync against a stub API server seeded from stubs/seed.json and checks what gets
 * stored. Downloads replace the site maps and members, pending check-ins are posted and get server
 * ids, flagged favorites are posted and replaced by the server's list, and survey responses are
 * posted and later sent again by id. startServer points the active gathering at a fresh stub
 * before each test and stopServer stops it afterwards; the helpers insert string-valued rows and
 * run queries sorted by their first column.
 */
package com.zenmebex.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmebex.android.Application;
import com.zenmebex.android.data.configuration.ApiSettings;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.providers.CheckInProvider;
import com.zenmebex.android.data.providers.EventSurveryResponseProvider;
import com.zenmebex.android.data.providers.EventSurveyAnswerProvider;
import com.zenmebex.android.data.providers.FavoriteResourceProvider;
import com.zenmebex.android.data.providers.MemberProvider;
import com.zenmebex.android.data.providers.SiteMapProvider;
import com.zenmebex.android.util.CursorHelper;
import com.zenmebex.stubs.ApiServer;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GatheringSyncTest {
	/**
	 * Preference key for changed event favorites of gathering 1; favorites are posted only while
	 * it is true, and a successful post clears it.
	 */
	static final String FLAG = "favorited-events-changed-1";
	ApiServer server;
	Application app;
	Gathering gathering;
	ContentResolver resolver;

	@Before
	public void startServer() throws IOException {
		server = ApiServer.start(new File("stubs/seed.json"), 0);
		app = (Application) RuntimeEnvironment.getApplication();
		gathering = app.getActiveGathering();
		resolver = app.getContentResolver();
		ApiSettings.pointAt(gathering, server.getBaseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	void sync() {
		// Runs the sync on the test thread, so its results can be read right after it returns.
		new GatheringSync(app).run();
	}

	Cursor query(Uri uri, String... columns) {
		// Sorted by the first requested column and placed on the first row; an empty result fails
		// at the first read.
		Cursor cursor = resolver.query(uri, columns, null, null, columns[0]);
		cursor.moveToFirst();
		return cursor;
	}

	void insert(Uri uri, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			// Every value is stored as its string, and a null value as SQL NULL.
			values.put((String) pairs[i], pairs[i + 1] == null ? null : pairs[i + 1].toString());
		}
		resolver.insert(uri, values);
	}

	@Test
	public void downloadsReplaceTheSiteMapsAndMembers() {
		// Rows with id 99 that the server doesn't send; a replacing download must remove them.
		insert(SiteMapProvider.getContentUri(1), "_id", 99, "name", "Old hall");
		insert(MemberProvider.getContentUri(1), "_id", 99, "first_name", "Gone");

		sync();

		Cursor maps = query(SiteMapProvider.getContentUri(1), "_id", "name", "center");
		// Two maps, not three: the old hall is gone.
		assertEquals(2, maps.getCount());
		assertEquals("Exhibit Hall", maps.getString(1));
		// The stored center text is parsed back into a GeoPoint.
		GeoPoint center = new CursorHelper(maps).getGeoPoint("center");
		assertEquals(40.758, center.getLatitude(), 1e-6);
		assertEquals(-73.9855, center.getLongitude(), 1e-6);
		Cursor members = query(MemberProvider.getContentUri(1), "_id", "photo_image", "membership_status");
		assertEquals(3, members.getCount());
		// Sorted by _id, the first member has a photo URL and the second has none, which is stored
		// as NULL.
		assertEquals("http://127.0.0.1:8765/photos/11.jpg", members.getString(1));
		members.moveToNext();
		assertTrue(members.isNull(1));
		assertEquals("active", members.getString(2));
	}

	@Test
	public void postsPendingCheckInsAndARefusedOneStaysPending() {
		// A complete pending check-in, with nothing in its _id column yet.
		insert(CheckInProvider.getContentUri(1), "kind", "event", "resource_id", 5, "checked_in_at", "2024-05-01T10:00:00Z");
		// The server can't take a check-in without a kind.
		insert(CheckInProvider.getContentUri(1), "kind", null, "resource_id", 6, "checked_in_at", "2024-05-01T10:05:00Z");

		sync();

		JsonArray stored = server.stored("check_ins");
		// The server stored only the check-in that has a kind.
		assertEquals(1, stored.size());
		Cursor rows = query(CheckInProvider.getContentUri(1), "id", "_id", "resource_id");
		// Sorted by id, the posted row's _id now holds the server's id, while the refused row's
		// _id stays NULL, which keeps it pending.
		assertEquals(stored.get(0).getAsJsonObject().get("id").getAsLong(), rows.getLong(1));
		rows.moveToNext();
		assertTrue(rows.isNull(1));
	}

	@Test
	public void postsTheFlaggedFavoritesAndKeepsTheServersList() {
		// A refused check-in's unread answer must not spoil the next request.
		insert(CheckInProvider.getContentUri(1), "kind", null);
		insert(FavoriteResourceProvider.getEventsContentUri(1), "_id", 50, "entity_id", 3);
		insert(FavoriteResourceProvider.getEventsContentUri(1), "_id", 51, "entity_id", 4);
		app.getPreferences().put(FLAG, true);
		app.getPreferences().commit();
		// Requests against this changed base URL are expected to fail, and the flag must stay set
		// through that sync.
		ApiSettings.pointAt(gathering, server.getBaseUrl() + "x/");
		sync();
		assertTrue(app.getPreferences().getBoolean(FLAG, false));
		// Back to the working base URL for the sync under test.
		ApiSettings.pointAt(gathering, server.getBaseUrl());

		sync();

		JsonArray stored = server.stored("favorited_events");
		assertEquals(2, stored.size());
		Cursor rows = query(FavoriteResourceProvider.getEventsContentUri(1), "entity_id", "_id");
		// Both lists are expected in entity order, so each record's event_id and id must match the
		// row's entity_id and _id.
		for (int i = 0; i < 2; i++, rows.moveToNext()) {
			JsonObject record = stored.get(i).getAsJsonObject();
			assertEquals(record.get("event_id").getAsLong(), rows.getLong(0));
			assertEquals(record.get("id").getAsLong(), rows.getLong(1));
		}
		// A default of true proves the flag was stored as false, not just missing.
		assertFalse(app.getPreferences().getBoolean(FLAG, true));
	}

	@Test
	public void favoritesStayLocalWhenNotFlaggedOrNotSignedIn() {
		insert(FavoriteResourceProvider.getEventsContentUri(1), "_id", 50, "entity_id", 3);
		// Without the flag, nothing is posted.
		sync();
		assertEquals(0, server.stored("favorited_events").size());

		app.getPreferences().put(FLAG, true);
		app.getPreferences().commit();
		// When signed out, flagged favorites stay unsent and the flag stays set for a later sync.
		ApiSettings.signOut(gathering);
		sync();
		assertEquals(0, server.stored("favorited_events").size());
		assertTrue(app.getPreferences().getBoolean(FLAG, false));
		// The local favorite keeps its id 50, because no server list replaced it.
		assertEquals(50, query(FavoriteResourceProvider.getEventsContentUri(1), "_id").getLong(0));
	}

	@Test
	public void postsANewSurveyResponseThenPutsItWithTheAnswersStoredAtSendTime() {
		Uri responses = EventSurveryResponseProvider.getContentUri(1);
		// A response with no server id and no uploaded_at counts as new; its answer is linked by
		// event and survey ids.
		insert(responses, "event_id", 7, "survey_id", 2);
		insert(EventSurveyAnswerProvider.getContentUri(1), "event_id", 7, "survey_id", 2, "survey_question_id", 1, "answer", "Yes");

		sync();

		JsonObject sent = server.stored("survey_responses").get(0).getAsJsonObject();
		assertEquals("Yes", sent.getAsJsonArray("survey_answers").get(0).getAsJsonObject().get("answer").getAsString());
		Cursor row = query(responses, "_id", "uploaded_at");
		// The server's id replaces the local _id, and uploaded_at is set.
		assertEquals(sent.get("id").getAsLong(), row.getLong(0));
		assertFalse(row.isNull(1));

		// A changed answer sends the response again, now to its server id.
		ContentValues answer = new ContentValues();
		answer.put("id", 1);
		answer.put("answer", "No");
		// No selection is given, so every answer row is updated, here the only one.
		resolver.update(EventSurveyAnswerProvider.getContentUri(1), answer, null, null);
		ContentValues pending = new ContentValues();
		pending.putNull("uploaded_at");
		// Clearing uploaded_at marks the response as pending again.
		resolver.update(responses, pending, null, null);

		sync();

		JsonArray stored = server.stored("survey_responses");
		// Still one stored response: the second send updated it by id rather than adding another.
		assertEquals(1, stored.size());
		assertEquals(sent.get("id"), stored.get(0).getAsJsonObject().get("id"));
		assertEquals("No", stored.get(0).getAsJsonObject().getAsJsonArray("survey_answers").get(0).getAsJsonObject().get("answer").getAsString());
		assertFalse(query(responses, "uploaded_at").isNull(0));
	}
}
