/*
 * Routes a gathering's site map URIs to the site_maps table, with helpers that build the
 * collection URI and the URI of a single map.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

public class SiteMapProvider extends AbstractProvider
{
  public static String AUTHORITY = "com.verizonwireless.zenmebex.westareaevents.SiteMapProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/site_maps", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/site_maps/#", 2);
  }

  @Override
  UriMatcher getUriMatcher()
  {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName()
  {
    return "site_maps";
  }
  
  public static Uri getContentUri(long gatheringId)
  {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/site_maps");
  }

  public static Uri getContentUri(long gatheringId, long id)
  {
    // Appends the row id as the last segment, so gathering 7 and id 3 give
    // .../gatherings/7/site_maps/3, which matches code 2.
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }
}
