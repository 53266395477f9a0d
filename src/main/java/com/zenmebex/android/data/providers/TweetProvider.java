/*
 * Serves a gathering's tweets table through the base provider's codes 1 and 2 and builds the URIs
 * for them.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

public class TweetProvider extends AbstractProvider
{
  /**
   * Must equal the authority the provider is registered under, since both the matcher and the
   * built URIs use it.
   */
  public static String AUTHORITY = "com.verizonwireless.zenmebex.westareaevents.TweetProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    // Code 1 lists a gathering's tweets; code 2 addresses one by id.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tweets", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tweets/#", 2);
  }

  @Override
  UriMatcher getUriMatcher()
  {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName()
  {
    return "tweets";
  }

  public static Uri getContentUri(long gatheringId)
  {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/tweets");
  }

  public static Uri getContentUri(long gatheringId, long id)
  {
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }
}
