/*
 * Callback through which SearchActionProvider hands each new search text to a screen.
 */
package com.zenmebex.android.action_providers;

/**
 * Told the search box's text each time it changes; collapsing the box clears it.
 */
public interface ISearchActionObserver {
	void onSearchTextChanged(String text);
}
