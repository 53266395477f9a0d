/*
 * Each helper changes one configuration value and nulls the gathering's endpoint field, so no
 * endpoint built with the old base URL or token is reused.
 */
package com.zenmebex.android.data.configuration;

/**
 * Test access to a gathering's API settings; the next request builds a new Endpoint.
 */
public class ApiSettings {
	public static void pointAt(Gathering gathering, String baseUrl) {
		gathering.configuration.api_base_url = baseUrl;
		gathering.endpoint = null;
	}

	public static void signOut(Gathering gathering) {
		gathering.configuration.access_token = null;
		gathering.endpoint = null;
	}
}
