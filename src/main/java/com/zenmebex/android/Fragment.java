/*
 * Base fragment that reaches the application's active gathering through its host activity, so it
 * works only while attached. The home-feature getter casts the gathering's "home" feature to
 * HomeFeature.
 */
package com.zenmebex.android;

import com.actionbarsherlock.app.SherlockFragment;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.configuration.GatheringDesign;
import com.zenmebex.android.data.configuration.HomeFeature;

public class Fragment extends SherlockFragment {
	public Gathering getActiveGathering() {
		return ((Application) getActivity().getApplication()).getActiveGathering();
	}

	public GatheringDesign getGatheringDesign() {
		return getActiveGathering().getDesign();
	}

	public HomeFeature getHomeFeature() {
		return (HomeFeature) getActiveGathering().getFeature("home");
	}
}
