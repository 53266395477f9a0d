package com.zenmebex.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home screen's announcement flipper, as R.layout.tweet_fragment inflates it.
 */
public class ViewFlipper extends android.widget.ViewFlipper {
	public ViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
