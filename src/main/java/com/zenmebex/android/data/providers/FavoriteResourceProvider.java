/*
 * Serves favorite_resources and adds code 3, a view of the rows whose resource_type is events;
 * queries, inserts and deletes through it are rewritten as code 1 on the same table with that type
 * fixed.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class FavoriteResourceProvider extends AbstractProvider
{
  public static String AUTHORITY = "com.verizonwireless.zenmebex.westareaevents.FavoriteResourceProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static final String EVENTS = "events";

  static {
    // Code 3 is the favorites of one resource type, events, kept in the resource_type column.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/favorite_resources", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/favorite_resources/#", 2);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/favorite_resources/" + EVENTS, 3);
  }

  @Override
  UriMatcher getUriMatcher()
  {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName()
  {
    return "favorite_resources";
  }

  public static Uri getContentUri(long gatheringId)
  {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/favorite_resources");
  }

  public static Uri getEventsContentUri(long gatheringId)
  {
    return Uri.withAppendedPath(getContentUri(gatheringId), EVENTS);
  }

  static String whereEvents(String selection)
  {
    // The type is written in as a literal rather than a ?, so the caller's selectionArgs need no
    // shifting; e.g. "entity_id = ?" becomes "resource_type = 'events' AND (entity_id = ?)".
    return selection == null ? "resource_type = '" + EVENTS + "'" : "resource_type = '" + EVENTS + "' AND (" + selection + ")";
  }

  @Override
  Cursor query(int matched, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    // Only code 3 is rewritten; codes 1 and 2 pass to the base unchanged.
    return super.query( matched == 3 ? 1 : matched, uri, projection, matched == 3 ? whereEvents(selection) : selection, selectionArgs, sortOrder );
  }

  @Override
  Uri insert(int matched, Uri uri, ContentValues values)
  {
    if( matched == 3 )
    {
      // The caller's ContentValues gain resource_type, and the returned URI is built on the plain
      // list URI, e.g. .../favorite_resources/12.
      values.put( "resource_type", EVENTS );
      return super.insert( 1, getContentUri( getGatheringId(uri) ), values );
    }
    return super.insert( matched, uri, values );
  }

  @Override
  int delete(int matched, Uri uri, String selection, String[] selectionArgs)
  {
    return super.delete( matched == 3 ? 1 : matched, uri, matched == 3 ? whereEvents(selection) : selection, selectionArgs );
  }
}
