/*
 * Each setImageURL records the URL, clears the picture and queues a download on a thread pool
 * shared by all instances. The decoded bitmap is posted back to the main thread and shown only if
 * the view still wants that URL.
 */
package com.zenmebex.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An ImageView that loads its image from a URL off the main thread and shows it when it arrives.
 */
public class WebImageView extends ImageView {
	/**
	 * Shared by every instance, so at most two downloads run at once and the others wait in the
	 * queue.
	 */
	static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
	final Handler handler = new Handler(Looper.getMainLooper());
	String imageURL;

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(final String url) {
		imageURL = url;
		// Clears the previous picture right away, so a reused view doesn't show the old image
		// while the new one loads.
		setImageDrawable(null);
		if (url == null || url.length() == 0) {
			return;
		}
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream input = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(input);
					input.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// A later setImageURL wins over a slower earlier load.
							if (url.equals(imageURL)) {
								setImageBitmap(bitmap);
							}
						}
					});
				} catch (IOException e) {
					// A failed download leaves the view blank; nothing retries it.
					Log.w("WebImageView", "Could not load " + url, e);
				}
			}
		});
	}
}
