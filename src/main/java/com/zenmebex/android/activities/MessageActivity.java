/*
 * Loads one message row by appending the "message_id" extra to the gathering's message URI. It
 * then fills in the subject, a formatted time and the body as text.
 */
package com.zenmebex.android.activities;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.widget.TextView;

import com.zenmebex.android.R;
import com.zenmebex.android.data.mappings.GatheringDateFormatter;
import com.zenmebex.android.data.providers.MessageProvider;
import com.zenmebex.android.util.CursorHelper;

/**
 * One message of the home feature ("message_id" extra): its subject, time and body.
 */
public class MessageActivity extends FeatureActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Read as a date pattern: full weekday and month names, day of month, then 12-hour time with
	 * the AM/PM marker.
	 */
	static final String TIME_FORMAT = "EEEE, MMMM d, h:mm a";

	public MessageActivity() {
		// Registered under the home feature, so the title is the home label and views are tracked
		// under "home".
		super("home", true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// A missing extra gives 0, which ContentUris appends as the last path segment.
		long messageId = getIntent().getLongExtra("message_id", 0);
		return new CursorLoader(this, ContentUris.withAppendedId(MessageProvider.getContentUri(getActiveGathering().getId()), messageId),
				new String[]{"subject", "time", "body"}, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// An empty cursor leaves the layout unchanged.
		if (cursor.moveToFirst()) {
			CursorHelper c = new CursorHelper(cursor);
			// Read ahead so that a null body shows as no text instead of being passed to
			// Html.fromHtml.
			String body = c.getString("body");
			((TextView) findViewById(R.id.subject)).setText(c.getString("subject"));
			((TextView) findViewById(R.id.time)).setText(new GatheringDateFormatter(getActiveGathering()).format(c.getString("time"), TIME_FORMAT));
			// Shown as plain text with the markup removed, as in the announcement.
			((TextView) findViewById(R.id.body)).setText(body == null ? null : Html.fromHtml(body).toString());
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
