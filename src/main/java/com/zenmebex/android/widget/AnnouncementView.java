/*
 * Subclasses supply three hooks: buildView creates the child views during this base constructor,
 * bindView copies the current cursor row into them, and setColors applies a ColorMap; the last two
 * rely on buildView having run.
 */
package com.zenmebex.android.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.util.CursorHelper;

/**
 * One kind of announcement in the home screen's flipper. The view is built once, then bound to
 * each row it shows.
 */
public abstract class AnnouncementView extends FrameLayout {
	public AnnouncementView(Context context) {
		super(context);
		// Runs before the subclass's field initializers: subclasses keep their views in fields
		// without initializers.
		buildView();
	}

	protected abstract void buildView();

	public abstract void bindView(CursorHelper cursorHelper);

	public abstract void setColors(ColorMap colors);
}
