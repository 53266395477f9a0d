package com.zenmebex.android.data.mappings;

import android.content.ContentValues;

import com.zenmebex.android.data.configuration.Gathering;

/**
 * A survey response as the server answers it; the server's id becomes the row's _id.
 */
public class SurveyResponse extends EntityJsonRecord {
	long event_id, survey_id;

	@Override
	public ContentValues toContentValues(Gathering gathering) {
		ContentValues cv = new ContentValues();
		cv.put("_id", id);
		cv.put("event_id", event_id);
		cv.put("survey_id", survey_id);
		return cv;
	}
}
