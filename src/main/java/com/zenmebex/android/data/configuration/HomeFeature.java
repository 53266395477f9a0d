/*
 * Adds the home feature's rotating message limit, which stays 0 when the settings omit it.
 */
package com.zenmebex.android.data.configuration;

public class HomeFeature extends BasicFeature {
	int rotating_message_limit;

	public int getRotatingMessageLimit() {
		return rotating_message_limit;
	}
}
