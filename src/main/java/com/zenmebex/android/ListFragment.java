/*
 * List-fragment counterpart that reads the active gathering and its design through the host
 * activity's Application, so it needs to be attached.
 */
package com.zenmebex.android;

import com.actionbarsherlock.app.SherlockListFragment;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.configuration.GatheringDesign;

public class ListFragment extends SherlockListFragment {
	public Gathering getGathering() {
		return ((Application) getActivity().getApplication()).getActiveGathering();
	}

	public GatheringDesign getGatheringDesign() {
		return getGathering().getDesign();
	}
}
