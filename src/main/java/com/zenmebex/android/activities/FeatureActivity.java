/*
 * Base screen bound to one feature id of the active gathering. onCreate keeps the action bar and
 * titles the screen with the feature's label, and onResume marks the screen active and, when
 * autoTracking is on, logs a view line. Subclasses pass their feature id and tracking choice
 * through the constructor.
 */
package com.zenmebex.android.activities;

import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zenmebex.android.Application;
import com.zenmebex.android.data.configuration.BasicFeature;
import com.zenmebex.android.data.configuration.Gathering;

/**
 * A screen of one feature of the active gathering. Analytics is not rebuilt: trackView logs what
 * it would send.
 */
public class FeatureActivity extends SherlockFragmentActivity {
	protected final String featureId;
	protected final boolean autoTracking;
	protected ActionBar actionBar;
	/**
	 * True only between onResume and onPause, so callers can use isActivityActive to skip work
	 * while the screen is in the background.
	 */
	private boolean activityActive = false;

	public FeatureActivity(String featureId, boolean autoTracking) {
		this.featureId = featureId;
		this.autoTracking = autoTracking;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getSupportActionBar();
		BasicFeature feature = getFeature();
		// A null feature leaves the default title in place.
		if (feature != null) {
			setTitle(feature.getLabel());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityActive = true;
		if (autoTracking) {
			trackView();
		}
	}

	@Override
	protected void onPause() {
		activityActive = false;
		super.onPause();
	}

	public BasicFeature getFeature() {
		return getActiveGathering().getFeature(featureId);
	}

	public Gathering getActiveGathering() {
		return ((Application) getApplication()).getActiveGathering();
	}

	public boolean isActivityActive() {
		return activityActive;
	}

	public void trackView() {
		Log.i("FeatureActivity", String.format("view %s | %s | %s", getTrackingScreen(), getTrackingTitle(), getTrackingPath()));
	}

	String getTrackingScreen() {
		return featureId;
	}

	String getTrackingTitle() {
		return String.valueOf(getTitle());
	}

	String getTrackingPath() {
		// For gathering 12 and feature "members" this gives "/gatherings/12/members".
		return String.format("/gatherings/%d/%s", getActiveGathering().getId(), featureId);
	}
}
