/*
 * Exposes a gathering's event survey answers as the event_survey_answers table through one
 * collection URI per gathering. An update on that URI is rewritten to target the one row named by
 * the id in the values, and every other match code is passed to the base class.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class EventSurveyAnswerProvider extends AbstractProvider
{
  public static String AUTHORITY = "com.verizonwireless.zenmebex.westareaevents.EventSurveyAnswerProvider";
  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    // Only the collection pattern is registered, so there is no per-row URI and an update has to
    // name its row inside the values.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/event_survey_answers", 1);
  }

  @Override
  UriMatcher getUriMatcher()
  {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName()
  {
    return "event_survey_answers";
  }
  
  public static Uri getContentUri(long gatheringId)
  {
    return Uri.parse( "content://" + AUTHORITY + "/gatherings/" + gatheringId + "/event_survey_answers");
  }
  
  @Override
  int update( int matched, Uri uri, ContentValues values, String selection, String[] selectionArgs )
  {
    int result;
    
    switch( matched )
    {
      case 1:
        // updates against this endpoint must use the survey answer
        // record ID to indicate what needs updating
        Long recordId = values.getAsLong("id");
        
        if( recordId == null )
        {
          throw new UnsupportedOperationException("values must contain " +
            "the record id (id) to do updates");
        }
        
        // Any selection the caller passed is replaced, so at most the one row whose id equals the
        // id in values is changed; for id 42 the WHERE becomes id = ? bound to "42".
        SQLiteDatabase db = getDatabase( getGatheringId(uri) );
        selection = "id = ?";
        selectionArgs = new String[]{ String.valueOf( recordId ) };
        result = db.update( getPrimaryTableName(), values, selection, selectionArgs );
      break;
      
      default:
        result = super.update( matched, uri, values, selection, selectionArgs );
    }
    
    return result;
  }
}
