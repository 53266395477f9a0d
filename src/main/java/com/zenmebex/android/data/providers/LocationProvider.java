/*
 * Serves a gathering's locations table through the base provider's codes 1 and 2 and builds the
 * URIs for them.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

public class LocationProvider extends AbstractProvider
{
  /**
   * Must equal the authority the provider is registered under, since both the matcher and the
   * built URIs use it.
   */
  public static String AUTHORITY = "com.verizonwireless.zenmebex.westareaevents.LocationProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    // Code 1 lists a gathering's locations; code 2 addresses one by id.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/locations", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/locations/#", 2);
  }

  @Override
  UriMatcher getUriMatcher()
  {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName()
  {
    return "locations";
  }

  public static Uri getContentUri(long gatheringId)
  {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/locations");
  }

  public static Uri getContentUri(long gatheringId, long id)
  {
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }
}
