/*
 * Gathers boolean writes in one editor that the first put creates, and commit() writes the whole
 * batch at once and then starts a new one.
 */
package com.zenmebex.android.util;

import android.content.SharedPreferences;

/**
 * Reads SharedPreferences and collects writes in one editor until commit().
 */
public class PreferencesHelper {
	final SharedPreferences preferences;
	SharedPreferences.Editor editor;

	public PreferencesHelper(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public synchronized void put(String key, boolean value) {
		if (editor == null) {
			editor = preferences.edit();
		}
		editor.putBoolean(key, value);
	}

	public synchronized boolean commit() {
		// With no pending put there is nothing to write, so this reports success; the editor is
		// dropped whatever the result, so the next put starts a new batch.
		boolean committed = editor == null || editor.commit();
		editor = null;
		return committed;
	}
}
