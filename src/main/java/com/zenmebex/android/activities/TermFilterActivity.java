/*
 * Multiple-choice list of one resource type's terms, ordered by name. A caller opens it through
 * TermFilterDelegate.startActivity with the current ids, and the delegate later reads the result
 * and notifies its listeners. FilterMenuItemManager runs the same terms query to decide whether
 * the menu item is shown.
 */
package com.zenmebex.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.zenmebex.android.Application;
import com.zenmebex.android.R;
import com.zenmebex.android.data.providers.TermProvider;

import java.util.ArrayList;

/**
 * Lists the terms of the "resource_type" extra to tick. Each tick sets the result: the ticked
 * ids as "term_ids". Ids given in "term_ids" start ticked.
 */
public class TermFilterActivity extends SherlockFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	static final String EXTRA_RESOURCE_TYPE = "resource_type";
	static final String EXTRA_TERM_IDS = "term_ids";
	ListView listView;
	SimpleCursorAdapter adapter;
	/**
	 * Guards the one-time ticking from the extra: the first load sets it, so later reloads keep
	 * the user's own ticks.
	 */
	boolean ticksRestored = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		// Multiple choice over a cursor adapter, whose ids are stable, lets getCheckedItemIds
		// return the ticked terms' _id values.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_multiple_choice, null,
				new String[]{"name"}, new int[]{android.R.id.text1}, 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		// After a restart the list view restores its own ticks.
		ticksRestored = savedInstanceState != null;
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		long gatheringId = ((Application) getApplication()).getActiveGathering().getId();
		return termsLoader(this, gatheringId, getIntent().getStringExtra(EXTRA_RESOURCE_TYPE));
	}

	static CursorLoader termsLoader(Context context, long gatheringId, String resourceType) {
		// Only terms whose resource_type equals the given string, sorted by name; _id gives the
		// adapter its item ids.
		return new CursorLoader(context, TermProvider.getContentUri(gatheringId), new String[]{"_id", "name"},
				"resource_type = ?", new String[]{resourceType}, "name");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);
		long[] chosen = getIntent().getLongArrayExtra(EXTRA_TERM_IDS);
		if (!ticksRestored && chosen != null) {
			// Each row's _id is compared with every chosen id, so chosen ids that no longer match
			// a row are ignored.
			for (int position = 0; position < adapter.getCount(); position++) {
				for (long termId : chosen) {
					if (adapter.getItemId(position) == termId) {
						listView.setItemChecked(position, true);
					}
				}
			}
		}
		// Set even when nothing was chosen, so a later reload never applies the extra again.
		ticksRestored = true;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The result is replaced on every tap, so leaving with back returns the latest ticks;
		// leaving without any tap returns no result.
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_TERM_IDS, listView.getCheckedItemIds()));
	}

	public interface ITermFilterListener {
		void onFilterChanged(long[] filterTermIds);
	}

	/**
	 * Opens the filter screen for a result and keeps the chosen term ids; an empty choice clears
	 * the filter.
	 */
	public static class TermFilterDelegate {
		static final int REQUEST_CODE = 0x7e41;
		final Activity activity;
		final ArrayList<ITermFilterListener> listeners = new ArrayList<ITermFilterListener>();
		/**
		 * Starts empty, so the first filter screen opens with nothing ticked.
		 */
		long[] filterTermIds = new long[0];
		/**
		 * True while at least one term is chosen; FilterMenuItemManager reads it to keep the menu
		 * item visible.
		 */
		boolean isFiltered = false;

		public TermFilterDelegate(Activity activity) {
			this.activity = activity;
		}

		public void addListener(ITermFilterListener listener) {
			listeners.add(listener);
		}

		public void startActivity(String resourceType) {
			Intent intent = new Intent(activity, TermFilterActivity.class);
			intent.putExtra(EXTRA_RESOURCE_TYPE, resourceType);
			intent.putExtra(EXTRA_TERM_IDS, filterTermIds);
			activity.startActivityForResult(intent, REQUEST_CODE);
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Other request codes belong to the host activity, and a cancelled screen keeps the
			// current filter.
			if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
				return;
			}
			// An empty array means everything was unticked, which clears the filter; the listeners
			// are told in either case.
			filterTermIds = data.getLongArrayExtra(EXTRA_TERM_IDS);
			isFiltered = filterTermIds.length > 0;
			for (ITermFilterListener listener : listeners) {
				listener.onFilterChanged(filterTermIds);
			}
		}
	}

	/**
	 * Shows the filter menu item only while the resource type has terms, or a filter is set and
	 * must stay clearable.
	 */
	public static class FilterMenuItemManager implements LoaderManager.LoaderCallbacks<Cursor> {
		final Context context;
		final TermFilterDelegate termFilterDelegate;
		final Menu menu;
		final long gatheringId;
		final String resourceType;

		public FilterMenuItemManager(Context context, TermFilterDelegate termFilterDelegate, Menu menu, long gatheringId, String resourceType) {
			this.context = context;
			this.termFilterDelegate = termFilterDelegate;
			this.menu = menu;
			this.gatheringId = gatheringId;
			this.resourceType = resourceType;
		}

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// The same query as the screen's own list, run here only to decide visibility.
			return termsLoader(context, gatheringId, resourceType);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			// Runs on every load, so the item appears once terms arrive. The menu must contain
			// action_term_filter.
			menu.findItem(R.id.action_term_filter).setVisible(cursor.getCount() > 0 || termFilterDelegate.isFiltered);
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	}
}
