/*
 * Inflates the tweet layout into itself and keeps its five child views, then copies named string
 * columns from a cursor row into them and themes them from a ColorMap.
 */
package com.zenmebex.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenmebex.android.R;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.util.CursorHelper;
import com.zenmebex.android.util.UI;

/**
 * A tweet in the home screen's flipper: the author's picture and names, the text and its time.
 */
public class TweetView extends AnnouncementView {
	/**
	 * Assigned only by buildView, which runs inside the super constructor; any initializer here,
	 * even = null, would run after it and wipe the references.
	 */
	WebImageView profileImage;
	TextView authorName, screenName, text, time;

	public TweetView(Context context) {
		super(context);
	}

	@Override
	protected void buildView() {
		// The layout is attached under this FrameLayout, so the findViewById calls below search
		// its own children.
		LayoutInflater.from(getContext()).inflate(R.layout.tweet_announcement, this);
		profileImage = (WebImageView) findViewById(R.id.profile_image);
		authorName = (TextView) findViewById(R.id.author_name);
		screenName = (TextView) findViewById(R.id.screen_name);
		text = (TextView) findViewById(R.id.text);
		time = (TextView) findViewById(R.id.time);
	}

	@Override
	public void bindView(CursorHelper cursorHelper) {
		// The column names must exist in the cursor the flipper binds; a null or empty URL leaves
		// the picture cleared, since WebImageView skips the load.
		profileImage.setImageURL(cursorHelper.getString("profile_image_url"));
		authorName.setText(cursorHelper.getString("author_name"));
		screenName.setText(cursorHelper.getString("screen_name"));
		text.setText(cursorHelper.getString("text"));
		time.setText(cursorHelper.getString("time"));
	}

	@Override
	public void setColors(ColorMap colors) {
		// The background uses the "bg" colour name directly, while each text goes through a
		// TextColor role.
		setBackgroundColor(colors.getColor("bg"));
		UI.setTextColor(colors, authorName, ColorMap.TextColor.PRIMARY);
		UI.setTextColor(colors, screenName, ColorMap.TextColor.SECONDARY);
		UI.setTextColor(colors, text, ColorMap.TextColor.BODY);
		UI.setTextColor(colors, time, ColorMap.TextColor.TERTIARY);
	}
}
