/*
 * Serves a gathering's terms and, under code 3, inserts into the separate term_links table that
 * MemberListFragment filters members by.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

public class TermProvider extends AbstractProvider
{
  public static String AUTHORITY = "com.verizonwireless.zenmebex.westareaevents.TermProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static final String LINKS = "links";

  static {
    // Code 3 stores the links of terms to the resources they describe (term_id, resource_id).
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/terms", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/terms/#", 2);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/terms/" + LINKS, 3);
  }

  @Override
  UriMatcher getUriMatcher()
  {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName()
  {
    return "terms";
  }

  public static Uri getContentUri(long gatheringId)
  {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/terms");
  }

  public static Uri getLinksContentUri(long gatheringId)
  {
    // The matcher's # takes digits only, so this path never matches code 2.
    return Uri.withAppendedPath(getContentUri(gatheringId), LINKS);
  }

  @Override
  Uri insert(int matched, Uri uri, ContentValues values)
  {
    if( matched == 3 )
    {
      // Writes term_links rather than terms; e.g. row 4 gives .../terms/links/4.
      long rowId = getDatabase( getGatheringId(uri) ).insertOrThrow( "term_links", null, values );
      return ContentUris.withAppendedId( uri, rowId );
    }
    // Only insert is overridden, so other operations on code 3 reach the base methods, which route
    // codes 1 and 2 only.
    return super.insert( matched, uri, values );
  }
}
