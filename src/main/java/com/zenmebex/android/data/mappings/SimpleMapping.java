/*
 * Reads a JSON array of one record class with Gson, turns each record into ContentValues, then
 * replaces all rows at the URI a subclass picks for that class and gathering. The reader must sit
 * at the array's start and is left just past its end.
 */
package com.zenmebex.android.data.mappings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.zenmebex.android.data.ResourceDependency;
import com.zenmebex.android.data.configuration.Gathering;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Stores a downloaded JSON array of one record class through the content URI of its provider.
 */
public abstract class SimpleMapping {
	final Class<? extends IJsonRecord> recordClass;

	public SimpleMapping(Class<? extends IJsonRecord> recordClass) {
		this.recordClass = recordClass;
	}

	/**
	 * store deletes at this URI with no selection, so every row it addresses is replaced by the
	 * downloaded set.
	 */
	public abstract Uri getContentUri(Class<? extends IJsonRecord> recordClass, Gathering gathering);

	/**
	 * Reads the whole array first, so a broken download leaves the earlier rows, then puts its
	 * records in place of the gathering's earlier rows.
	 */
	public void store(JsonReader reader, Gathering gathering, ContentResolver contentResolver) throws IOException {
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		reader.beginArray();
		while (reader.hasNext()) {
			IJsonRecord record = ResourceDependency.GSON.fromJson(reader, recordClass);
			rows.add(record.toContentValues(gathering));
		}
		reader.endArray();

		Uri uri = getContentUri(recordClass, gathering);
		contentResolver.delete(uri, null, null);
		// The providers don't override bulkInsert, so ContentProvider's default inserts the rows
		// one by one, each insert sending its own change notification.
		contentResolver.bulkInsert(uri, rows.toArray(new ContentValues[rows.size()]));
	}
}
