/*
 * Drives the home screen's announcement flipper under Robolectric after inserting messages and a
 * tweet for gathering 1. The test advances the main looper in 5-second steps to follow the
 * rotation, then follows a tap into MessageActivity and checks its subject, its time converted to
 * the gathering's zone and its body. With nothing inserted, the flipper must be gone.
 */
package com.zenmebex.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenmebex.android.Await;
import com.zenmebex.android.R;
import com.zenmebex.android.activities.HomeActivity;
import com.zenmebex.android.activities.MessageActivity;
import com.zenmebex.android.data.providers.MessageProvider;
import com.zenmebex.android.data.providers.TweetProvider;
import com.zenmebex.android.widget.ViewFlipper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementFragmentTest {
	ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Builds and resumes HomeActivity, finds the announcement fragment by its container id and
	 * polls until no loader is running. Without that wait, the flipper could still lack the
	 * inserted rows when it is read.
	 */
	static ViewFlipper openHome() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AnnouncementFragment fragment = (AnnouncementFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_announcements);
		Await.until(() -> !fragment.getLoaderManager().hasRunningLoaders());
		return fragment.flipper;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	void insertMessage(String subject, Integer attendeeId, String body) {
		ContentValues values = new ContentValues();
		values.put("subject", subject);
		values.put("time", "2026-05-01T18:30:00+0000");
		values.put("body", body);
		values.put("attendee_id", attendeeId);
		resolver.insert(MessageProvider.getContentUri(1), values);
	}

	@Test
	public void rotatesMessagesThenTweetsAndOpensATappedMessage() throws Exception {
		// The only message with an attendee id, which the rotation must never show.
		insertMessage("Private note", 5, null);
		insertMessage("Doors open", null, "Hall <b>A</b> opens at 2.");
		// The third message reuses the first one's view: a message without a body shows none.
		insertMessage("Lunch", null, null);
		insertMessage("Shuttle", null, null);
		ContentValues tweet = new ContentValues();
		tweet.put("author_name", "Ann Lee");
		tweet.put("text", "See you there");
		resolver.insert(TweetProvider.getContentUri(1), tweet);

		ViewFlipper flipper = openHome();
		assertEquals(View.VISIBLE, flipper.getVisibility());
		assertEquals("Doors open", text(flipper.getCurrentView(), R.id.subject));
		// The test expects each 5-second idle to advance one item: Doors open, then Lunch, then
		// Shuttle. The body check below therefore reads Shuttle's view.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("", text(flipper.getCurrentView(), R.id.body));

		// A third step moves past the three shown messages to the tweet.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("Ann Lee", text(flipper.getCurrentView(), R.id.author_name));
		// The attendee's own message is left out: the rotation wraps back to the first.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		View message = flipper.getCurrentView();
		assertEquals("Doors open", text(message, R.id.subject));

		// Robolectric records the started intent instead of launching it, so the test checks its
		// target and builds MessageActivity from that intent itself.
		message.performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
		// The message screen fills its views through loaders, so the test waits for them before
		// reading text.
		Await.until(() -> !screen.getSupportLoaderManager().hasRunningLoaders());
		View content = screen.findViewById(android.R.id.content);
		assertEquals("Doors open", text(content, R.id.subject));
		// 18:30 UTC in the gathering's time zone, America/New_York.
		assertEquals("Friday, May 1, 2:30 PM", text(content, R.id.time));
		// The body was stored with <b> markup and is shown as rendered text without tags.
		assertEquals("Hall A opens at 2.", text(content, R.id.body));
	}

	@Test
	public void hidesTheFlipperWithoutAnnouncements() throws Exception {
		assertEquals(View.GONE, openHome().getVisibility());
	}
}
