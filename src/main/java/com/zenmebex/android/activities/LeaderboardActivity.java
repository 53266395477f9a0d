/*
 * Screen for the leaderboard feature that only inflates its layout; the base class supplies the
 * title and view tracking.
 */
package com.zenmebex.android.activities;

import android.os.Bundle;

import com.zenmebex.android.R;

/**
 * The leaderboard feature: attendees with badges, most badges first (BadgedAttendeeListFragment).
 */
public class LeaderboardActivity extends FeatureActivity {
	public LeaderboardActivity() {
		super("leaderboard", true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaderboard);
	}
}
