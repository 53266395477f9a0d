/*
 * Base for feature screens that show one action bar tab per distinct row of a cursor supplied by
 * the subclass. A subclass calls setupTabMode after setting its layout; it creates the adapter and
 * calls updateTabs, which queries, rebuilds every tab and registers a ContentObserver on the new
 * cursor. When the data changes, the observer rebuilds at once if the activity is active;
 * otherwise it sets dataChanged and onResume rebuilds. An empty cursor yields a single
 * NullTabFragment showing a message, with standard navigation.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.zenmebex.android.R;
import com.zenmebex.android.util.TabsAdapter;

import java.util.ArrayList;

public abstract class TabbedActivity extends FeatureActivity {
    Cursor tabCursor;
    ContentObserver contentObserver;
    TabsAdapter tabsAdapter;
    ViewPager viewPager;
    /**
     * Set when a change arrives while the activity is inactive; cleared on pause.
     */
    boolean dataChanged = false;
    /**
     * Identifiers in cursor order; used to drop duplicate rows, and by subclasses to tell whether
     * any real tabs exist.
     */
    ArrayList<String> tabIdentifiers = new ArrayList<String>();

    public TabbedActivity(String featureId, boolean autoTracking) {
        super(featureId, autoTracking);
    }

    protected String getMessageForEmptyTabs() {
        return getString(R.string.no_items);
    }

    @Override
    protected void onPause() {
        dataChanged = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(dataChanged) {
            // Unregistering before closing stops the old cursor from triggering another rebuild;
            // updateTabs then replaces tabCursor.
            tabCursor.unregisterContentObserver(contentObserver);
            tabCursor.close();
            updateTabs();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (tabCursor != null && !tabCursor.isClosed()) {
            tabCursor.unregisterContentObserver(contentObserver);
            tabCursor.close();
        }

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The tab is saved only in tab mode, so a screen saved while in standard mode reopens on
        // tab 0.
        if(actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
            ActionBar.Tab selectedTab = actionBar.getSelectedTab();
            if(selectedTab != null) {
                outState.putInt("tab", selectedTab.getPosition());
            }
        }
    }

    protected void setupTabMode(Bundle savedInstanceState) {
        contentObserver = new ContentObserver();
        // The layout must contain R.id.view_pager, so this needs setContentView first.
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        tabsAdapter = createTabsAdapter();

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        updateTabs();

        // updateTabs may have switched to standard mode (no rows, or a subclass hiding tabs), in
        // which case no tab is restored.
        if (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
            if(savedInstanceState != null && tabsAdapter.getCount() > 0) {
                actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));
            }
        }
    }

    abstract Cursor queryTabs();

    abstract Class <? extends Fragment> getTabFragmentClass(String identifier, String label);

    abstract Bundle getTabFragmentArgs(String identifier, String label, Cursor cursor);

    protected TabsAdapter createTabsAdapter() {
        return new TabsAdapter(this, viewPager);
    }

    protected void updateNavigationMode(boolean tabsAllowed) {
        if(tabsAllowed) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        } else {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
    }

    void updateTabs() {
        tabCursor = queryTabs();
        tabsAdapter.clearTabs();
        tabIdentifiers.clear();

        // No rows: a single untitled placeholder tab carries the empty-state message.
        if(tabCursor.getCount() == 0) {
            Bundle args = new Bundle(1);

            args.putString("message", getMessageForEmptyTabs());

            tabsAdapter.addTab(actionBar.newTab(), NullTabFragment.class, args);
            updateNavigationMode(false);
        } else {
            // A fresh query's cursor starts before the first row, so this walk visits every row.
            while(tabCursor.moveToNext()) {
                String identifier = tabCursor.getString(tabCursor.getColumnIndex("tab_identifier"));
                String label = tabCursor.getString(tabCursor.getColumnIndex("tab_label"));

                // The first row for an identifier wins; rows a, b, a give two tabs, and the args
                // are built while the cursor sits on that first row.
                if(!tabIdentifiers.contains(identifier)) {
                    tabIdentifiers.add(identifier);

                    tabsAdapter.addTab(
                            actionBar.newTab().setText(label),
                            getTabFragmentClass(identifier, label),
                            getTabFragmentArgs(identifier, label, tabCursor));
                }
            }
            updateNavigationMode(true);
        }

        // Each new cursor gets exactly one registration, undone before it is closed.
        tabCursor.registerContentObserver(contentObserver);
    }

    class ContentObserver extends android.database.ContentObserver {
        public ContentObserver() {
            // The Handler binds to the creating thread's looper; setupTabMode runs from onCreate,
            // so onChange arrives on the UI thread where tabs may be rebuilt.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            // When not active, the rebuild is deferred to onResume.
            if (!isActivityActive()) {
                dataChanged = true;
            } else {
                tabCursor.unregisterContentObserver(contentObserver);
                tabCursor.close();
                updateTabs();
            }
        }
    }

    public static class NullTabFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.null_tab_fragment, container, false);
            TextView emptyView = (TextView)view.findViewById(android.R.id.empty);

            // The message comes from the args that updateTabs puts on the placeholder tab.
            emptyView.setText(this.getArguments().getString("message"));

            return view;
        }
    }
}
