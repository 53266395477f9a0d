/*
 * Cycles a gathering's announcements, messages and tweets, through a fading ViewFlipper, one every
 * five seconds. Two loaders put their cursors into a shared map, and each finished load rebuilds a
 * MergeCursor over both and restarts a Runnable that reposts itself on a Handler. The Runnable
 * steps the merged cursor, picks a view class from the row's announcement_type column, reuses or
 * creates a pooled view of that class and shows it. The Runnable is built in onCreate and the
 * flipper in onCreateView; onPause stops the cycle and onResume starts it again.
 */
package com.zenmebex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmebex.android.Fragment;
import com.zenmebex.android.R;
import com.zenmebex.android.activities.MessageActivity;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.data.providers.MessageProvider;
import com.zenmebex.android.data.providers.TweetProvider;
import com.zenmebex.android.util.CursorHelper;
import com.zenmebex.android.widget.AnnouncementView;
import com.zenmebex.android.widget.TweetView;
import com.zenmebex.android.widget.ViewFlipper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnouncementFragment extends Fragment
{
  public final static int MESSAGE_LOADER_ID = 0;
  public final static int TWEET_LOADER_ID = 1;

  /**
   * Keys are the literal announcement_type values that each loader's projection selects, so a
   * merged row names the view class that renders it.
   */
  final static Map<String, Class<? extends AnnouncementView>> ANNOUNCEMENT_TYPE_MAP = new HashMap<String, Class<? extends AnnouncementView>>(2);
  static {
    ANNOUNCEMENT_TYPE_MAP.put("message", MessageView.class);
    ANNOUNCEMENT_TYPE_MAP.put("tweet", TweetView.class);
  }

  /**
   * Holds the latest cursor from each loader, keyed by loader id; both entries feed the
   * MergeCursor.
   */
  Map<Integer, Cursor> cursors = new HashMap<Integer, Cursor>(2);
  Runnable flipperRunnable;
  Handler flipperHandler;
  MergeCursor mergeCursor;
  ViewFlipper flipper;
  /**
   * Kept in the same order as the flipper's children, since createAnnouncementView appends a view
   * to both together, so an index here is a child index there.
   */
  List<AnnouncementView> announcementViews = new ArrayList<AnnouncementView>(4);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    flipperHandler = new Handler();
    flipperRunnable = new Runnable() {
      public void run()
      {
        // With nothing to show, the flipper is hidden and the Runnable does not repost, so cycling
        // stays stopped until a load finishes or the fragment resumes.
        if (mergeCursor == null || mergeCursor.isClosed() || mergeCursor.getCount() == 0)
        {
          flipper.setVisibility(View.GONE);
        }
        else
        {
          flipper.setVisibility(View.VISIBLE);
          // Advance to the next announcement (wrapping around) and show it for 5 seconds
          if (mergeCursor.moveToNext() || mergeCursor.moveToFirst())
          {
            // With three rows and the cursor on the last one, moveToNext fails and moveToFirst
            // goes back to row 0.
            CursorHelper cursorHelper = new CursorHelper(mergeCursor);
            AnnouncementView view = getAvailableView(
              ANNOUNCEMENT_TYPE_MAP.get(cursorHelper.getString("announcement_type")));
            view.bindView(cursorHelper);
            flipper.setDisplayedChild(announcementViews.indexOf(view));
            flipperHandler.postDelayed(this, 5000);
          }
        }
      }
    };
  }

  /**
   * Returns a pooled view of the given class that is not the one on screen, so the fade runs
   * between two different views; only one view is current at a time, so each class ends up with at
   * most two pooled views.
   */
  AnnouncementView getAvailableView(Class<? extends AnnouncementView> type)
  {
    AnnouncementView view = null;

    // Look for an initialized view that isn't currently being displayed.
    for (AnnouncementView candidate : announcementViews)
    {
      if (type.isInstance(candidate) && candidate != flipper.getCurrentView())
      {
        view = candidate;
        break;
      }
    }

    if (view == null)
    {
      view = createAnnouncementView(type);
    }

    return view;
  }

  /**
   * Builds the view through its public constructor that takes a Context, colours it from the
   * gathering design and adds it to both the pool and the flipper; an exception is printed rather
   * than rethrown.
   */
  AnnouncementView createAnnouncementView(Class<? extends AnnouncementView> type)
  {
    AnnouncementView view = null;
    try
    {
      Constructor<? extends AnnouncementView> constructor = type.getConstructor(Context.class);
      view = constructor.newInstance(getActivity());
      view.setColors(getGatheringDesign().getColors());
      announcementViews.add(view);
      flipper.addView(view);
    } catch (Exception e)
    {
      	e.printStackTrace();
    }
    
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    getLoaderManager().initLoader(MESSAGE_LOADER_ID, null, new AnnouncementLoader( getActivity() )
    {
      @Override
      public Loader<Cursor> onCreateLoader(int id, Bundle args)
      {
        // The quoted literal gives every message row an announcement_type of message. Only rows
        // with no attendee_id are selected, and the home feature's rotating-message limit goes
        // into the content URI.
        String[] from = new String[]{"'message' as announcement_type", "_id", "subject", "time", "body"};
        
          return new CursorLoader( context, MessageProvider.getContentUri(getActiveGathering().getId(), getHomeFeature().getRotatingMessageLimit()), from, "attendee_id IS NULL", null, null);
      }
    });
    getLoaderManager().initLoader(TWEET_LOADER_ID, null, new AnnouncementLoader( getActivity() )
      {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args)
        {       	
          // Tweets get the literal announcement_type tweet in the same way; no selection or sort
          // order is given.
          String[] from = new String[]{"'tweet' as announcement_type", "tweet_id", "profile_image_url",  "author_name", 
              "screen_name", "text", "time"};
         
          return new CursorLoader(getActivity(), TweetProvider.getContentUri(getActiveGathering().getId()), from, null, null, null);
        }
      });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
  flipper = (ViewFlipper) inflater.inflate(R.layout.tweet_fragment, container, false);
  flipper.setInAnimation(getActivity(), android.R.anim.fade_in);
  flipper.setOutAnimation(getActivity(), android.R.anim.fade_out);
    return flipper;
  }

  @Override
  public void onPause()
  {
    // Removes the pending step so nothing runs while paused; onResume posts it again, which
    // restarts the cycle at once.
    this.flipperHandler.removeCallbacks(flipperRunnable);
    super.onPause();
  }

  @Override
  public void onResume()
  {
    this.flipperHandler.post(flipperRunnable);
    super.onResume();
  }

  abstract class AnnouncementLoader implements LoaderManager.LoaderCallbacks<Cursor>
  {
    Context context;

    AnnouncementLoader(Context context)
    {
      this.context = context;
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
      // Removing the pending step before posting keeps a single five-second chain running instead
      // of adding one more for each load.
      flipperHandler.removeCallbacks(flipperRunnable);
      cursors.put(loader.getId(), cursor);
      // Message rows come before tweet rows in the merged order; until both loaders have
      // delivered, one slot of the array is null.
      mergeCursor = new MergeCursor(new Cursor[]{cursors.get(MESSAGE_LOADER_ID), cursors.get(TWEET_LOADER_ID)});
      flipperHandler.post(flipperRunnable);
    }

    public void onLoaderReset(Loader<Cursor> loader)
    {
      // With mergeCursor null, any later run of the Runnable hides the flipper instead of reading
      // a reset cursor.
      flipperHandler.removeCallbacks(flipperRunnable);
      mergeCursor = null;
    }
  }

  static class MessageView extends AnnouncementView implements View.OnClickListener
  {
    TextView subjectField;
    TextView bodyField;
    TextView timeField;
    long messageId;

    public MessageView(Context context)
    {
      super(context);
    }

    @Override
    protected void buildView()
    {
      View view = LayoutInflater.from(getContext()).inflate(R.layout.message_announcement, this);
      view.setOnClickListener(this);
      subjectField = (TextView) view.findViewById(R.id.subject);
      timeField = (TextView) view.findViewById(R.id.time);
      bodyField = (TextView) view.findViewById(R.id.body);
    }
    
    @Override
    public void bindView(CursorHelper cursorHelper)
    {
      // The id is kept so that a tap can open this message in MessageActivity.
      messageId = cursorHelper.getLong( "_id" );
      String body = cursorHelper.getString( "body" );
      subjectField.setText( cursorHelper.getString( "subject" ) );
      timeField.setText( cursorHelper.getString( "time" ) );
      
      // The HTML body is shown as plain text with markup removed; a null body binds as empty.
      bodyField.setText( body == null ? null : Html.fromHtml( body  ).toString() );
    }

    public void onClick(View v)
    {
      Intent intent = new Intent(getContext(), MessageActivity.class);
      intent.putExtra( "message_id", messageId );
      getContext().startActivity(intent);
    }

    /**
     * The background uses the bg colour, and the time field keeps its colour from the layout.
     */
    public void setColors(ColorMap colors)
    {
      setBackgroundColor(colors.getColor("bg"));
      subjectField.setTextColor( colors.getColor(ColorMap.TextColor.PRIMARY.colorName) );
      bodyField.setTextColor( colors.getColor(ColorMap.TextColor.BODY.colorName) );
    }
  }
}
