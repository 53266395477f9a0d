/*
 * Holds one field, the image's URL text, as Gson fills it.
 */
package com.zenmebex.android.data.configuration;

/**
 * An image the server describes by its URL.
 */
public class Image {
	String url;

	public String getUrl() {
		return url;
	}
}
