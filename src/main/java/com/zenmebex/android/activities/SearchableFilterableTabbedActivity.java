/*
 * Adds a term filter to the searchable tabbed screen. A TermFilterDelegate owned by the activity
 * opens the filter picker from the menu and receives its result through onActivityResult. It then
 * notifies its listeners: the activity itself and, once onCreate has found it, the search
 * fragment. An active filter counts as searching, so a filter change re-runs updateDisplayedChild
 * and keeps the search view shown and the tabs hidden while filtering.
 */
package com.zenmebex.android.activities;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zenmebex.android.R;
import com.zenmebex.android.action_providers.ISearchActionObserver;
import com.zenmebex.android.activities.TermFilterActivity.FilterMenuItemManager;
import com.zenmebex.android.activities.TermFilterActivity.ITermFilterListener;
import com.zenmebex.android.activities.TermFilterActivity.TermFilterDelegate;

public abstract class SearchableFilterableTabbedActivity<T extends ISearchActionObserver & ITermFilterListener> extends SearchableTabbedActivity<T> implements ITermFilterListener {
    TermFilterDelegate termFilterDelegate;
    String filterResourceType;

    public SearchableFilterableTabbedActivity(String featureId, String filterResourceType, int menuResourceId, int layoutResourceId, boolean autoTracking) {
        super(featureId, menuResourceId, layoutResourceId, autoTracking);
        this.filterResourceType = filterResourceType;
        this.termFilterDelegate = new TermFilterDelegate(this);
        // Registering the activity makes onFilterChanged switch views whenever the chosen terms
        // change.
        this.termFilterDelegate.addListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        termFilterDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // searchFragment is only looked up inside the superclass onCreate, so it can join the
        // listeners only after that call returns.
        termFilterDelegate.addListener(searchFragment);
    }

    @Override
    protected void initializeOptionsMenu(Menu menu) {
        super.initializeOptionsMenu(menu);

        // The manager is also the callback object for loader id 0, keyed by the active gathering
        // and the filter resource type given to the constructor.
        FilterMenuItemManager filterMenuManager = new FilterMenuItemManager(this, termFilterDelegate, menu, getActiveGathering().getId(), filterResourceType);
        getSupportLoaderManager().initLoader(0, null, filterMenuManager);
    }

    @Override
    public void onFilterChanged(long[] filterTermIds) {
        updateDisplayedChild();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {
            case R.id.action_term_filter:
                // The picker's result comes back through onActivityResult, which forwards it to
                // the delegate.
                termFilterDelegate.startActivity(filterResourceType);
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    @Override
    protected boolean isSearching() {
        // Filtering alone keeps the search view up even after the search field collapses.
        return termFilterDelegate.isFiltered || super.isSearching();
    }
}
