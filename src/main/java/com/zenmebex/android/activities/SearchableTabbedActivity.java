/*
 * Base for tabbed screens whose layout holds a ViewAnimator: child 0 is shown with the tabs and
 * child 1 while searching. onCreate inflates the layout given to the constructor, finds the
 * animator and the search fragment, then sets up the tabs. onCreateOptionsMenu inflates the menu
 * and wires a SearchActionProvider whose expand and collapse events flip isSearching and call
 * updateDisplayedChild. updateNavigationMode is overridden so any tab refresh from the superclass
 * keeps tabs hidden while searching.
 */
package com.zenmebex.android.activities;

import android.os.Bundle;
import android.widget.ViewAnimator;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zenmebex.android.R;
import com.zenmebex.android.action_providers.ISearchActionObserver;
import com.zenmebex.android.action_providers.SearchActionProvider;

public abstract class SearchableTabbedActivity<T extends ISearchActionObserver> extends TabbedActivity {
    T searchFragment;
    ViewAnimator viewAnimator;
    boolean isSearching = false;
    int menuResourceId;
    protected final int layoutResourceId;

    public SearchableTabbedActivity(String featureId, int menuResourceId, int layoutResourceId, boolean autoTracking) {
        super(featureId, autoTracking);
        this.menuResourceId = menuResourceId;
        this.layoutResourceId = layoutResourceId;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutResourceId);

        viewAnimator = (ViewAnimator) findViewById(R.id.view_animator);
        // T erases to ISearchActionObserver, so this unchecked cast checks only that interface at
        // runtime; the fragment must also satisfy any further bound a subclass puts on T.
        searchFragment = (T) getSupportFragmentManager().findFragmentById(R.id.search_fragment);

        // Must follow setContentView, because tab setup looks up the view pager in this layout.
        setupTabMode(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(menuResourceId, menu);
        // Runs after inflation because it looks up R.id.action_search in the inflated menu;
        // subclasses override it to wire their own items.
        initializeOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    protected void initializeOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchActionProvider searchActionProvider = new SearchActionProvider(this, menuItem);
        // Typed queries go to the search fragment, which needs onCreate to have run first.
        searchActionProvider.setSearchObserver(searchFragment);
        searchActionProvider.setHint(R.string.hint_search);
        searchActionProvider.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                isSearching = false;
                updateDisplayedChild();
                // Returning true lets the collapse proceed.
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                isSearching = true;
                updateDisplayedChild();
                // Returning true lets the expand proceed.
                return true;
            }
        });
    }

    /**
     * While searching, standard navigation hides the tab bar. Otherwise the tabs come back, if
     * there are any.
     */
    void updateDisplayedChild() {
        // Calls the overridable method rather than reading the field, so a subclass's extra state
        // (such as an active filter) also keeps the search view shown.
        if (isSearching()) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            viewAnimator.setDisplayedChild(1);
        } else {
            // With no tab identifiers (the empty-placeholder case) the bar stays in standard mode.
            updateNavigationMode(!tabIdentifiers.isEmpty());
            viewAnimator.setDisplayedChild(0);
        }
    }

    protected boolean isSearching() {
        return isSearching;
    }

    @Override
    protected void updateNavigationMode(boolean tabsAllowed) {
        // For example, a tab refresh asking for tabs while the search field is open still ends in
        // standard mode.
        super.updateNavigationMode(tabsAllowed && !isSearching());
    }
}
