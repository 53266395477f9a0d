/*
 * Builds the app-wide state once per process in onCreate: the gathering parsed from the raw
 * gathering resource and a PreferencesHelper over the default shared preferences. Activities and
 * fragments reach both through the two getters.
 */
package com.zenmebex.android;

import android.preference.PreferenceManager;

import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.util.PreferencesHelper;

import java.io.InputStreamReader;

/**
 * Loads the active gathering from the settings file shipped in res/raw.
 */
public class Application extends android.app.Application {
	Gathering activeGathering;
	PreferencesHelper preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		activeGathering = Gathering.read(new InputStreamReader(getResources().openRawResource(R.raw.gathering)));
		preferences = new PreferencesHelper(PreferenceManager.getDefaultSharedPreferences(this));
	}

	public Gathering getActiveGathering() {
		return activeGathering;
	}

	public PreferencesHelper getPreferences() {
		return preferences;
	}
}
