/*
 * Holds the id and label that Gson reads for any feature in the settings.
 */
package com.zenmebex.android.data.configuration;

public class BasicFeature {
	String id, label;

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}
