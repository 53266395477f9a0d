/*
 * Builds request URIs by appending a resource name, and optionally an id, to the base URL read
 * from the settings.
 */
package com.zenmebex.android.data.configuration;

import java.net.URI;

/**
 * Where the gathering's API lives, and the token its requests carry.
 */
public class Configuration {
	String api_base_url;
	String access_token;

	/**
	 * A resource under the base URL, e.g. "check_ins" gives {base}check_ins.
	 */
	public URI getResourceUri(String resourceName) {
		// Plain concatenation adds no slash, so api_base_url must end in one; URI.create throws
		// IllegalArgumentException on bad syntax.
		return URI.create(api_base_url + resourceName);
	}

	public URI getResourceUri(String resourceName, long id) {
		// e.g. ("check_ins", 7) gives {base}check_ins/7.
		return URI.create(api_base_url + resourceName + "/" + id);
	}
}
