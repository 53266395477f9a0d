/*
 * Shows one leaderboard attendee. onCreate starts a loader whose query builds the attendee URI
 * from the active gathering id and the "attendee_id" extra, and onLoadFinished copies the first
 * row's three columns into the layout's text views.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.TextView;

import com.zenmebex.android.R;
import com.zenmebex.android.data.providers.AttendeeProvider;
import com.zenmebex.android.util.CursorHelper;

/**
 * One attendee of the leaderboard ("attendee_id" extra): name, organization and job title.
 */
public class AttendeeActivity extends FeatureActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	public AttendeeActivity() {
		// Counts as the leaderboard feature, so the title comes from that feature's label and the
		// view is tracked on resume.
		super("leaderboard", true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendee);
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// A missing extra yields id 0, which is passed unchanged into the provider URI.
		long attendeeId = getIntent().getLongExtra("attendee_id", 0);
		return new CursorLoader(this, AttendeeProvider.getContentUri(getActiveGathering().getId(), attendeeId),
				new String[]{"full_name", "organization", "job_title"}, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// An empty result leaves the text views as the layout set them.
		if (cursor.moveToFirst()) {
			CursorHelper row = new CursorHelper(cursor);
			((TextView) findViewById(R.id.attendee_full_name)).setText(row.getString("full_name"));
			((TextView) findViewById(R.id.attendee_organization)).setText(row.getString("organization"));
			((TextView) findViewById(R.id.attendee_job_title)).setText(row.getString("job_title"));
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
