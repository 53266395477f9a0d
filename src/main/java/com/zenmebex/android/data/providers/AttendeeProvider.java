/*
 * Serves a gathering's attendees and, under code 3, a grouped join of attendees with their badges
 * for a leaderboard, routing every other code to the base provider.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class AttendeeProvider extends AbstractProvider
{
  public static String AUTHORITY = "com.verizonwireless.zenmebex.westareaevents.AttendeeProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  /**
   * Attendees with their badges: attendee_badges is "ba". The inner joins leave out attendees
   * without a badge.
   */
  static final String LEADERBOARD_TABLES = "attendees JOIN attendee_badges AS ba ON ba.attendee_id = attendees._id"
    + " JOIN badges ON badges._id = ba.badge_id";

  static {
    // Code 1 lists a gathering's attendees, code 2 one by id, code 3 one row per attendee with
    // badges, grouped so that the caller's projection can count and join them.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/attendees", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/attendees/#", 2);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/attendees/leaderboard", 3);
  }

  @Override
  UriMatcher getUriMatcher()
  {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName()
  {
    return "attendees";
  }

  public static Uri getContentUri(long gatheringId)
  {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/attendees");
  }

  public static Uri getContentUri(long gatheringId, long id)
  {
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }

  public static Uri getLeaderboardAttendeesUri(long gatheringId)
  {
    // e.g. gathering 3 gives .../gatherings/3/attendees/leaderboard; the matcher's # takes digits
    // only, so this path never matches code 2.
    return Uri.withAppendedPath(getContentUri(gatheringId), "leaderboard");
  }

  @Override
  Cursor query(int matched, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    if( matched == 3 )
    {
      // Grouping by attendees._id gives one row per attendee; attendees and badges both have _id,
      // so the caller's projection, selection and sort must qualify it, and aggregates such as
      // count(ba.badge_id) count that attendee's badges.
      return getDatabase( getGatheringId(uri) ).query( LEADERBOARD_TABLES, projection, selection, selectionArgs,
        "attendees._id", null, sortOrder );
    }
    return super.query( matched, uri, projection, selection, selectionArgs, sortOrder );
  }
}
