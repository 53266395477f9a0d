/*
 * Wraps a cursor to read columns of its current row by name; getColumnIndexOrThrow makes an
 * unknown name throw IllegalArgumentException rather than read column -1.
 */
package com.zenmebex.android.util;

import android.database.Cursor;

import org.osmdroid.util.GeoPoint;

/**
 * Reads the current row of a cursor by column name.
 */
public class CursorHelper {
	final Cursor cursor;

	public CursorHelper(Cursor cursor) {
		this.cursor = cursor;
	}

	public String getString(String columnName) {
		return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
	}

	public int getInt(String columnName) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
	}

	public long getLong(String columnName) {
		return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
	}

	public double getDouble(String columnName) {
		return cursor.getDouble(cursor.getColumnIndexOrThrow(columnName));
	}

	/**
	 * Reads back the text that GeoPoint.toString() stored: microdegrees of latitude and longitude,
	 * then the altitude, separated by commas.
	 */
	public GeoPoint getGeoPoint(String columnName) {
		return GeoPoint.fromIntString(getString(columnName));
	}
}
