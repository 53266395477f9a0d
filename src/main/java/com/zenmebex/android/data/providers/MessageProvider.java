/*
 * Serves a gathering's messages, adding code 3, which reads like code 1 but caps the row count
 * with a limit taken from the path.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class MessageProvider extends AbstractProvider
{
  public static String AUTHORITY = "com.verizonwireless.zenmebex.westareaevents.MessageProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    // Code 1 lists a gathering's messages, code 2 one message by id, and code 3 at most the
    // number of messages at the end of the path.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/messages", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/messages/#", 2);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/messages/limit/#", 3);
  }

  @Override
  UriMatcher getUriMatcher()
  {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName()
  {
    return "messages";
  }

  public static Uri getContentUri(long gatheringId)
  {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/messages");
  }

  /**
   * The limit travels in the path, e.g. (3, 5) gives .../gatherings/3/messages/limit/5.
   */
  public static Uri getContentUri(long gatheringId, int limit)
  {
    return Uri.withAppendedPath(getContentUri(gatheringId), "limit/" + limit);
  }

  @Override
  Cursor query(int matched, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    if( matched == 3 )
    {
      // The last path segment goes to SQLite as LIMIT; the matcher's # keeps it to digits, so
      // .../messages/limit/5 returns at most five rows in sortOrder.
      return getDatabase( getGatheringId(uri) ).query( getPrimaryTableName(), projection, selection, selectionArgs,
        null, null, sortOrder, uri.getLastPathSegment() );
    }
    // Codes 1 and 2 and every write go through the base provider, whose update and delete route
    // codes 1 and 2 only.
    return super.query( matched, uri, projection, selection, selectionArgs, sortOrder );
  }
}
