/*
 * Shows the gathering's members in a list fed by a CursorLoader on the members provider. Each time
 * onCreateLoader runs, it rebuilds the query from the fragment's arguments, the search text and
 * the chosen term ids, so a change to either only needs the loader restarted. A tap opens the
 * member's profile by row id.
 */
package com.zenmebex.android.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.zenmebex.android.ListFragment;
import com.zenmebex.android.R;
import com.zenmebex.android.action_providers.ISearchActionObserver;
import com.zenmebex.android.activities.MemberActivity;
import com.zenmebex.android.activities.TermFilterActivity.ITermFilterListener;
import com.zenmebex.android.data.providers.MemberProvider;

import java.util.ArrayList;

/**
 * Lists members by name. With a "membership_status" argument it lists that group's members;
 * without, those whose name holds the search text and, while filtered, who carry any chosen term.
 */
public class MemberListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>, ISearchActionObserver, ITermFilterListener {
	public static final String ARG_MEMBERSHIP_STATUS = "membership_status";
	/**
	 * ifnull keeps a missing part from turning the whole name null, and trim drops the spare
	 * space, e.g. a member with only last_name Lee gives "Lee".
	 */
	static final String NAME = "trim(ifnull(first_name, '') || ' ' || ifnull(last_name, ''))";
	SimpleCursorAdapter adapter;
	String searchText = "";
	/**
	 * Empty means no term filter; the search text also starts empty, so the first load matches
	 * every member.
	 */
	long[] filterTermIds = new long[0];

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(getString(R.string.no_items));
		adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, null,
				new String[]{"name"}, new int[]{android.R.id.text1}, 0);
		setListAdapter(adapter);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String membershipStatus = getArguments() == null ? null : getArguments().getString(ARG_MEMBERSHIP_STATUS);
		ArrayList<String> selectionArgs = new ArrayList<String>();
		StringBuilder selection = new StringBuilder();
		if (membershipStatus != null) {
			selection.append("membership_status = ?");
			selectionArgs.add(membershipStatus);
		} else {
			selection.append(NAME).append(" LIKE ?");
			// With empty text the pattern is %%, which matches every name because NAME is never
			// null; LIKE also treats a % or _ in the text as a wildcard.
			selectionArgs.add("%" + searchText + "%");
			if (filterTermIds.length > 0) {
				// term_links lives in the same gathering database file, so the subquery reaches
				// it; there is one ? per id, e.g. ids {4, 9} add "term_id IN (?, ?)" and the args
				// "4" and "9" after the name pattern.
				selection.append(" AND _id IN (SELECT resource_id FROM term_links WHERE term_id IN (");
				for (int i = 0; i < filterTermIds.length; i++) {
					selection.append(i == 0 ? "?" : ", ?");
					selectionArgs.add(String.valueOf(filterTermIds[i]));
				}
				selection.append("))");
			}
		}
		return new CursorLoader(getActivity(), MemberProvider.getContentUri(getGathering().getId()),
				new String[]{"_id", NAME + " AS name"}, selection.toString(),
				selectionArgs.toArray(new String[selectionArgs.size()]), "last_name, first_name");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public void onSearchTextChanged(String text) {
		searchText = text;
		reload();
	}

	@Override
	public void onFilterChanged(long[] filterTermIds) {
		this.filterTermIds = filterTermIds;
		reload();
	}

	void reload() {
		if (isAdded()) {
			// Restarting runs onCreateLoader again with the new state; before the fragment is
			// added the state is only kept, and initLoader reads it later.
			getLoaderManager().restartLoader(0, null, this);
		}
	}

	/**
	 * Where a tapped member's profile opens, with the member's id as the "member_id" extra.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(new Intent(getActivity(), MemberActivity.class).putExtra("member_id", id));
	}
}
