/*
 * Turns a menu item into an expandable single-line EditText and forwards every edit, as a string,
 * to an optional observer. Expanding focuses the box, and collapsing empties it, which itself
 * raises one more change carrying an empty string.
 */
package com.zenmebex.android.action_providers;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;

/**
 * Makes a menu item's collapsible action view a search box whose text goes to the observer.
 */
public class SearchActionProvider implements TextWatcher {
	final MenuItem menuItem;
	final EditText editText;
	ISearchActionObserver searchObserver;

	public SearchActionProvider(Context context, MenuItem menuItem) {
		this.menuItem = menuItem;
		editText = new EditText(context);
		editText.setSingleLine();
		editText.addTextChangedListener(this);
		menuItem.setActionView(editText);
		// Collapse-action-view lets the item open into the box and fold back; that is what raises
		// the expand and collapse callbacks wrapped below.
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
	}

	public void setSearchObserver(ISearchActionObserver searchObserver) {
		this.searchObserver = searchObserver;
	}

	public void setHint(int resId) {
		editText.setHint(resId);
	}

	/**
	 * The listener is told after the box opens, and after its text is cleared when it closes.
	 */
	public void setOnActionExpandListener(final MenuItem.OnActionExpandListener listener) {
		menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				editText.requestFocus();
				return listener.onMenuItemActionExpand(item);
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Clearing first means the observer sees "" before the caller's collapse handler
				// runs, so any search filter is already reset by then.
				editText.setText("");
				return listener.onMenuItemActionCollapse(item);
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Edits made before setSearchObserver is called are dropped, and nothing replays them
		// later.
		if (searchObserver != null) {
			searchObserver.onSearchTextChanged(s.toString());
		}
	}
}
