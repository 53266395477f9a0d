/*
 * Stores three attendees and gives badges to two of them directly in the gathering's database. It
 * then checks that the leaderboard lists only attendees with badges, the most badges first, hides
 * empty fields, shows one image per badge and colours the names. Finally it checks that a tap
 * opens the detail screen showing the full stored record.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmebex.android.Await;
import com.zenmebex.android.R;
import com.zenmebex.android.data.providers.AttendeeProvider;
import com.zenmebex.android.fragments.BadgedAttendeeListFragment;
import com.zenmebex.android.widget.WebImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardActivityTest {
	/**
	 * Inserts through the provider for gathering 1; an empty string is stored as given, not as
	 * null.
	 */
	void addAttendee(long id, String name, String organization, String jobTitle) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("full_name", name);
		values.put("organization", organization);
		values.put("job_title", jobTitle);
		RuntimeEnvironment.getApplication().getContentResolver().insert(AttendeeProvider.getContentUri(1), values);
	}

	@Test
	public void listsAttendeesWithBadgesMostFirstAndTapOpensTheAttendee() throws Exception {
		addAttendee(1, "Ann Lee", "Acme", "CEO");
		// The empty organization must be hidden on this attendee's row.
		addAttendee(2, "Bo Park", "", "CFO");
		// With no badges, this attendee must not appear on the leaderboard.
		addAttendee(3, "Cy Nobadge", "Acme", "CTO");
		// No provider serves badges: they go into the gathering's database the provider made.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("gathering_1.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// The image URLs are only read back as strings; the test never needs them to load.
		db.execSQL("INSERT INTO badges (_id, image_url) VALUES (1, 'http://127.0.0.1:9/a.png'), (2, 'http://127.0.0.1:9/b.png')");
		// Ann gets one badge and Bo gets two, so Bo ranks first and his row shows two badge
		// images, badge 2 second.
		db.execSQL("INSERT INTO attendee_badges (attendee_id, badge_id) VALUES (1, 1), (2, 1), (2, 2)");
		db.close();

		LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class, new Intent()).setup().get();
		BadgedAttendeeListFragment fragment = (BadgedAttendeeListFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.leaderboard_attendees);
		final ListView list = fragment.getListView();
		final ListAdapter adapter = list.getAdapter();
		// The list is filled by a loader, so the count is read only after waiting.
		Await.until(() -> adapter.getCount() > 0);
		// Two rows, not three: the attendee without badges is left out.
		assertEquals(2, adapter.getCount());

		View row = adapter.getView(0, null, list);
		assertEquals("Bo Park", ((TextView) row.findViewById(R.id.attendee_list_name)).getText().toString());
		// Bo Park's organization is empty, so that view is GONE while his job title stays visible.
		assertEquals(View.GONE, row.findViewById(R.id.attendee_list_organization).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.attendee_list_job_title).getVisibility());
		ViewGroup badges = (ViewGroup) row.findViewById(R.id.attendee_badges);
		assertEquals(2, badges.getChildCount());
		assertEquals("http://127.0.0.1:9/b.png", ((WebImageView) badges.getChildAt(1)).getImageURL());
		TextView name = (TextView) adapter.getView(1, null, list).findViewById(R.id.attendee_list_name);
		assertEquals("Ann Lee", name.getText().toString());
		assertEquals(Color.parseColor("#1A3D7C"), name.getCurrentTextColor());

		// Position 1 is Ann Lee, so the intent must carry attendee id 1.
		list.performItemClick(name, 1, adapter.getItemId(1));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AttendeeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1L, intent.getLongExtra("attendee_id", 0));

		final AttendeeActivity attendee = Robolectric.buildActivity(AttendeeActivity.class, intent).setup().get();
		// The detail screen loads its record asynchronously; waiting for a non-empty name avoids
		// reading the views before they are filled.
		Await.until(() -> ((TextView) attendee.findViewById(R.id.attendee_full_name)).getText().length() > 0);
		assertEquals("Ann Lee", ((TextView) attendee.findViewById(R.id.attendee_full_name)).getText().toString());
		// The detail screen shows Ann's organization and job title from the same stored row.
		assertEquals("Acme", ((TextView) attendee.findViewById(R.id.attendee_organization)).getText().toString());
		assertEquals("CEO", ((TextView) attendee.findViewById(R.id.attendee_job_title)).getText().toString());
	}
}
