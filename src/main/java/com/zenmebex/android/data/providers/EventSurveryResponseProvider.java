/*
 * Maps content URIs for one gathering's event survey responses onto the event_survey_responses
 * table for the provider base class, and getContentUri builds the collection URI that callers
 * query.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class EventSurveryResponseProvider extends AbstractProvider
{
  public static String AUTHORITY = "com.verizonwireless.zenmebex.westareaevents.EventSurveryResponseProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    // Code 1 matches a gathering's whole collection and code 2 a single row id under it; each #
    // segment matches only a number.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/event_survey_responses", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/event_survey_responses/#", 2);
  }

  @Override
  UriMatcher getUriMatcher()
  {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName()
  {
    return "event_survey_responses";
  }
  
  public static Uri getContentUri(long gatheringId)
  {
    return Uri.parse( "content://" + AUTHORITY + "/gatherings/" + gatheringId + "/event_survey_responses");
  }
}
