/*
 * Gives each table provider one shared path through a gathering's database: the public
 * ContentProvider methods check the URI against the subclass matcher, call a package-level
 * overload with the matched code, then notify the URI. The overloads handle codes 1 and 2 against
 * getPrimaryTableName, so a subclass adds codes by overriding them and calling super for the rest.
 * The database is found from the gathering id in the path, opened through one helper per file, and
 * built from the raw schema on its first open.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.zenmebex.android.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Serves one table of a gathering's SQLite database. Code 1 of the matcher is all of the
 * gathering's rows, code 2 one row by the _id at the end of the path; subclasses route other
 * codes themselves. Writes notify the URI.
 */
public abstract class AbstractProvider extends ContentProvider {
	/** One open helper per database file, shared by all providers. */
	static final Map<String, SQLiteOpenHelper> HELPERS = new HashMap<String, SQLiteOpenHelper>();

	/**
	 * Must map every URI the provider serves; an unmatched URI throws in match before any database
	 * work.
	 */
	abstract UriMatcher getUriMatcher();

	abstract String getPrimaryTableName();

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Each gathering has its own file, e.g. id 5 opens gathering_5.db; the lock keeps two
	 * providers from creating two helpers for the same file.
	 */
	SQLiteDatabase getDatabase(long gatheringId) {
		String name = "gathering_" + gatheringId + ".db";
		String path = getContext().getDatabasePath(name).getPath();
		synchronized (HELPERS) {
			SQLiteOpenHelper helper = HELPERS.get(path);
			if (helper == null) {
				helper = new DatabaseHelper(getContext(), name);
				HELPERS.put(path, helper);
			}
			return helper.getWritableDatabase();
		}
	}

	/**
	 * The gathering id is the second path segment: gatherings/{id}/...
	 */
	long getGatheringId(Uri uri) {
		return Long.parseLong(uri.getPathSegments().get(1));
	}

	int match(Uri uri) {
		int matched = getUriMatcher().match(uri);
		if (matched == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return matched;
	}

	/**
	 * Observers of the written URI hear of the change, the same URI that queries register on their
	 * cursors.
	 */
	void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	/**
	 * Adds "_id = ?" for the id at the end of the path to a caller's selection.
	 */
	static String whereId(String selection) {
		// The id placeholder comes first to line up with whereIdArgs, which puts the id in
		// args[0]; e.g. "kind = ?" becomes "_id = ? AND (kind = ?)".
		return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
	}

	static String[] whereIdArgs(Uri uri, String[] selectionArgs) {
		// e.g. .../check_ins/42 with args {"x"} gives {"42", "x"}.
		int extra = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[1 + extra];
		args[0] = uri.getLastPathSegment();
		if (extra > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, extra);
		}
		return args;
	}

	@Override
	public String getType(Uri uri) {
		// Only code 2 is a single item; every other code, including those a subclass adds, reports
		// a directory type.
		String kind = match(uri) == 2 ? "vnd.android.cursor.item" : "vnd.android.cursor.dir";
		return kind + "/vnd.zenmebex." + getPrimaryTableName();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = query(match(uri), uri, projection, selection, selectionArgs, sortOrder);
		// Registers the cursor so that a later notifyChange on this URI lets loaders built on it
		// reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	Cursor query(int matched, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = getDatabase(getGatheringId(uri));
		switch (matched) {
			case 1:
				return db.query(getPrimaryTableName(), projection, selection, selectionArgs, null, null, sortOrder);
			case 2:
				return db.query(getPrimaryTableName(), projection, whereId(selection), whereIdArgs(uri, selectionArgs), null, null, sortOrder);
			default:
				throw new IllegalArgumentException("Unsupported URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = insert(match(uri), uri, values);
		// The notification goes out for the URI written to, not for the returned row URI.
		notifyChange(uri);
		return result;
	}

	Uri insert(int matched, Uri uri, ContentValues values) {
		if (matched != 1) {
			throw new IllegalArgumentException("Unsupported URI " + uri);
		}
		// insertOrThrow throws SQLException on a failed insert, such as a clashing _id, instead of
		// returning -1.
		long rowId = getDatabase(getGatheringId(uri)).insertOrThrow(getPrimaryTableName(), null, values);
		// e.g. row 12 inserted at .../check_ins gives .../check_ins/12.
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = update(match(uri), uri, values, selection, selectionArgs);
		notifyChange(uri);
		return count;
	}

	int update(int matched, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = getDatabase(getGatheringId(uri));
		switch (matched) {
			case 1:
				return db.update(getPrimaryTableName(), values, selection, selectionArgs);
			case 2:
				return db.update(getPrimaryTableName(), values, whereId(selection), whereIdArgs(uri, selectionArgs));
			default:
				throw new IllegalArgumentException("Unsupported URI " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = delete(match(uri), uri, selection, selectionArgs);
		notifyChange(uri);
		return count;
	}

	int delete(int matched, Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = getDatabase(getGatheringId(uri));
		switch (matched) {
			case 1:
				// A null selection removes every row of the table, which SimpleMapping.store does
				// before inserting the new set.
				return db.delete(getPrimaryTableName(), selection, selectionArgs);
			case 2:
				return db.delete(getPrimaryTableName(), whereId(selection), whereIdArgs(uri, selectionArgs));
			default:
				throw new IllegalArgumentException("Unsupported URI " + uri);
		}
	}

	/**
	 * Creates a gathering's tables from the schema shipped in res/raw/schema.sql, one statement
	 * per semicolon.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {
		final Context context;

		DatabaseHelper(Context context, String name) {
			// At version 1 the schema script runs only when the database file doesn't exist yet.
			super(context, name, null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			InputStream input = context.getResources().openRawResource(R.raw.schema);
			// Splits on every semicolon, so the script may use one only between statements; trim
			// drops the blank piece after the last one.
			Scanner scanner = new Scanner(input, "UTF-8").useDelimiter(";");
			while (scanner.hasNext()) {
				String statement = scanner.next().trim();
				if (statement.length() > 0) {
					db.execSQL(statement);
				}
			}
			scanner.close();
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
