/*
 * Gives the tabbed base class one tab per members-feature group. Each tab is a MemberListFragment
 * whose argument is the group's identifier, used as the membership status.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenmebex.android.R;
import com.zenmebex.android.data.configuration.GroupList;
import com.zenmebex.android.data.configuration.MembersFeature;
import com.zenmebex.android.data.providers.MemberProvider;
import com.zenmebex.android.fragments.MemberListFragment;

/**
 * The members feature: one tab per configured group, a name search and a term filter.
 */
public class MemberDirectoryActivity extends SearchableFilterableTabbedActivity<MemberListFragment> {
	public MemberDirectoryActivity() {
		super("members", "members", R.menu.member_directory, R.layout.member_directory, true);
	}

	/**
	 * The groups come from the settings; the cursor notifies on the members so that stored
	 * members rebuild the tabs.
	 */
	@Override
	Cursor queryTabs() {
		// Each row's _id is its position, because cursor.getCount() is read before the row is
		// added: 0, 1, 2 and so on.
		MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "tab_identifier", "tab_label"});
		GroupList groups = ((MembersFeature) getFeature()).getGroups();
		// A members feature without groups yields an empty cursor, and so no tabs.
		if (groups != null) {
			for (GroupList.Group group : groups) {
				cursor.addRow(new Object[]{cursor.getCount(), group.getIdentifier(), group.getLabel()});
			}
		}
		cursor.setNotificationUri(getContentResolver(), MemberProvider.getContentUri(getActiveGathering().getId()));
		return cursor;
	}

	@Override
	Class<? extends Fragment> getTabFragmentClass(String identifier, String label) {
		return MemberListFragment.class;
	}

	@Override
	Bundle getTabFragmentArgs(String identifier, String label, Cursor cursor) {
		Bundle args = new Bundle(1);
		// Only the identifier is passed on; the label and cursor go unused for member tabs.
		args.putString(MemberListFragment.ARG_MEMBERSHIP_STATUS, identifier);
		return args;
	}
}
