/*
 * Lists a gathering's attendees ranked by how many badges they hold, most first, and a tap opens
 * that attendee. Each row shows name, organization, job title and a strip of badge images. One
 * loader queries the leaderboard URI and swaps its cursor into a coloured SimpleCursorAdapter,
 * whose ViewBinder turns the joined badge URLs into image views.
 */
package com.zenmebex.android.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmebex.android.ListFragment;
import com.zenmebex.android.R;
import com.zenmebex.android.activities.AttendeeActivity;
import com.zenmebex.android.data.ColoredCursorAdapter;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.data.providers.AttendeeProvider;
import com.zenmebex.android.widget.WebImageView;

import java.util.HashMap;
import java.util.Map;

public class BadgedAttendeeListFragment  extends ListFragment{
  SimpleCursorAdapter adapter;

  private class AttendeeLoader implements LoaderManager.LoaderCallbacks<Cursor>
  {
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle)
    {
      // Each row aggregates that attendee's badges: COUNT gives badge_count for the descending
      // sort, and GROUP_CONCAT joins the badge image URLs with single spaces for the binder to
      // split.
      return new CursorLoader( getActivity(), AttendeeProvider.getLeaderboardAttendeesUri(getGathering().getId()), new String[]{"attendees._id", "full_name", "organization", "job_title", "COUNT(ba._id) AS badge_count", "GROUP_CONCAT(badges.image_url, ' ') AS badge_image_urls"}, null, null, "badge_count DESC");
    }

    public void onLoadFinished(Loader<Cursor> objectLoader, Cursor cursor)
    {
      adapter.swapCursor( cursor );
    }

    public void onLoaderReset(Loader<Cursor> objectLoader)
    {
      adapter.swapCursor( null );
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate( savedInstanceState );
    String from[] = new String[]{ "full_name", "organization", "job_title", "badge_image_urls" };
    // Sets the text colour role for each view id: the name gets the primary colour, while
    // organization and job title get the secondary one.
    Map<Integer, ColorMap.TextColor> textViews = new HashMap<Integer, ColorMap.TextColor>();
    textViews.put(R.id.attendee_list_name,  ColorMap.TextColor.PRIMARY);
    textViews.put(R.id.attendee_list_organization,  ColorMap.TextColor.SECONDARY);
    textViews.put(R.id.attendee_list_job_title,  ColorMap.TextColor.SECONDARY);
    
    adapter = new ColoredCursorAdapter(getGatheringDesign().getColors(), textViews, getActivity().getApplicationContext(), R.layout.badged_attendee_list_item, null, from, new int[]{ R.id.attendee_list_name, R.id.attendee_list_organization, R.id.attendee_list_job_title, R.id.attendee_badges });
    adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
      public boolean setViewValue(View view, Cursor cursor, int columnIndex)
      {
        // Both the view id and the column name must match, so the badge strip is filled only from
        // badge_image_urls.
        if (view.getId() == R.id.attendee_badges && cursor.getColumnName(columnIndex).equals("badge_image_urls"))
        {
          ViewGroup viewGroup = (ViewGroup) view;
          // List rows are recycled, so images left from an earlier attendee are cleared before new
          // ones are added.
          viewGroup.removeAllViews();

          // Adds one image per URL, so "a.png b.png" yields two 40-pixel images, each with layout
          // padding on its right.
          for (String url : cursor.getString(columnIndex).split(" "))
          {
            WebImageView imageView = new WebImageView(getActivity());
            int padding = getResources().getDimensionPixelSize(R.dimen.layout_padding);
            imageView.setPadding(0, 0, padding, 0);
            imageView.setMaxWidth(40);
            imageView.setMaxHeight(40);
            imageView.setMinimumWidth(40);
            imageView.setMinimumHeight(40);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageURL(url);
            viewGroup.addView(imageView);
          }

          return true;
        }
        else if (TextView.class.isInstance(view))
        {
          // Empty or null text hides its view, so a missing organization or job title leaves no
          // blank line.
          String value = cursor.getString(columnIndex);
          view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
          ((TextView) view).setText(value);
          return true;
        }

        // Returning false lets the adapter bind any other view in its default way.
        return false;
      }
    });

    setListAdapter(adapter);
    getLoaderManager().initLoader(1, null, new AttendeeLoader());
  }

  @Override
  public void onListItemClick(ListView listView, View view, int position, long id)
  {
    Intent intent = new Intent(getActivity(), AttendeeActivity.class);
    // The id is the adapter's row id for the tapped row.
    intent.putExtra( "attendee_id", id );
    startActivity( intent );
  }
}
