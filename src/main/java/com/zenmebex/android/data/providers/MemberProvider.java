/*
 * Serves a gathering's members table through the base provider's codes 1 and 2 and builds the URIs
 * for them.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

public class MemberProvider extends AbstractProvider
{
  public static String AUTHORITY = "com.verizonwireless.zenmebex.westareaevents.MemberProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    // Code 1 lists a gathering's members; code 2 addresses one by id.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/members", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/members/#", 2);
  }

  @Override
  UriMatcher getUriMatcher()
  {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName()
  {
    return "members";
  }

  public static Uri getContentUri(long gatheringId)
  {
    // MemberMapping stores into, and MemberListFragment loads from, this list URI.
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/members");
  }

  public static Uri getContentUri(long gatheringId, long id)
  {
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }
}
