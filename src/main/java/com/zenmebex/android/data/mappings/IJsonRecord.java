/*
 * Defines how each downloaded record becomes ContentValues; the gathering is passed so a record
 * can draw on its settings.
 */
package com.zenmebex.android.data.mappings;

import android.content.ContentValues;

import com.zenmebex.android.data.configuration.Gathering;

/**
 * A record the API server answers in JSON, as the row the app stores for it.
 */
public interface IJsonRecord {
	ContentValues toContentValues(Gathering gathering);
}
