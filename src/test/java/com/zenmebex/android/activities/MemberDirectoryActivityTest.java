/*
 * Drives the member directory with three stored members split between active and alumni status.
 * The tests cover one tab per configured group with its members, the empty case without a tab bar,
 * search results replacing the tabs in the activity's view animator, a term filter chosen in a
 * separate activity, and a tab rebuild when groups and members change. The helpers read each
 * page's rows as text and reach pages through the activity's TabsAdapter.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.android.internal.view.menu.ActionMenuItemView;
import com.zenmebex.android.Await;
import com.zenmebex.android.Application;
import com.zenmebex.android.R;
import com.zenmebex.android.data.configuration.Groups;
import com.zenmebex.android.data.providers.MemberProvider;
import com.zenmebex.android.data.providers.TermProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemberDirectoryActivityTest {
	/**
	 * The application used for every insert and for the active gathering's settings.
	 */
	Application app = (Application) RuntimeEnvironment.getApplication();

	/**
	 * Stores a member for gathering 1; the status decides which group tab lists the member.
	 */
	void store(long id, String first, String last, String status) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("first_name", first);
		values.put("last_name", last);
		values.put("membership_status", status);
		app.getContentResolver().insert(MemberProvider.getContentUri(1), values);
	}

	/**
	 * Two active members and one alumnus, stored before the activity starts so the first load
	 * already sees them.
	 */
	MemberDirectoryActivity start() {
		store(1, "Ann", "Lee", "active");
		store(2, "Bob", "Ray", "alumni");
		store(3, "Cy", "Ash", "active");
		return Robolectric.buildActivity(MemberDirectoryActivity.class).setup().get();
	}

	/**
	 * Each row is read as a TextView, so rows must be plain text views; a fragment without an
	 * adapter gives an empty list instead of failing.
	 */
	static List<String> names(ListFragment fragment) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = fragment.getListAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((TextView) adapter.getView(i, null, fragment.getListView())).getText().toString());
		}
		return names;
	}

	static Fragment page(MemberDirectoryActivity activity, int position) {
		// instantiateItem returns the fragment the adapter already holds for this position, or has
		// getItem build one.
		return (Fragment) activity.tabsAdapter.instantiateItem(activity.viewPager, position);
	}

	static void awaitNames(Fragment fragment, String... expected) throws Exception {
		// Passes only when the page shows exactly these names in this order.
		Await.until(() -> Arrays.asList(expected).equals(names((ListFragment) fragment)));
	}

	/** The action bar's native item behind a shown menu action. */
	static MenuItem menuItem(Activity activity, int id) {
		// The item must be shown as an action in the bar; otherwise findViewById finds no view to
		// read it from.
		return ((ActionMenuItemView) activity.findViewById(id)).getItemData();
	}

	@Test
	public void showsOneTabPerGroupWithItsMembers() throws Exception {
		MemberDirectoryActivity activity = start();

		assertEquals(ActionBar.NAVIGATION_MODE_TABS, activity.actionBar.getNavigationMode());
		assertEquals(2, activity.actionBar.getTabCount());
		// Tabs follow the groups in order and use their display labels.
		assertEquals("Active", activity.actionBar.getTabAt(0).getText());
		assertEquals("Alumni", activity.actionBar.getTabAt(1).getText());
		// Active members come sorted by last name: Ash before Lee, so Cy Ash precedes Ann Lee.
		awaitNames(page(activity, 0), "Cy Ash", "Ann Lee");
		awaitNames(page(activity, 1), "Bob Ray");
		// A tapped member opens the profile.
		ListFragment active = (ListFragment) page(activity, 0);
		// Row 0 of the active page is Cy Ash, id 3, so the profile intent must carry member_id 3.
		active.getListView().performItemClick(null, 0, active.getListAdapter().getItemId(0));
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(MemberActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(3L, profile.getLongExtra("member_id", 0));

		// Tabs and pages follow each other.
		activity.actionBar.getTabAt(1).select();
		// Selecting tab 1 moves the pager through onTabSelected; setting page 0 selects tab 0
		// again through onPageSelected.
		assertEquals(1, activity.viewPager.getCurrentItem());
		activity.viewPager.setCurrentItem(0);
		assertEquals(0, activity.actionBar.getSelectedNavigationIndex());
	}

	@Test
	public void withoutGroupsShowsTheEmptyMessageWithoutTabBar() {
		// Groups.set with no key and label pairs leaves the gathering without groups.
		Groups.set(app.getActiveGathering());
		MemberDirectoryActivity activity = Robolectric.buildActivity(MemberDirectoryActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, activity.actionBar.getNavigationMode());
		// Even without groups the adapter holds one page, and that page shows the empty message.
		assertEquals(1, activity.tabsAdapter.getCount());
		TextView empty = (TextView) page(activity, 0).getView().findViewById(android.R.id.empty);
		assertEquals("Nothing to show yet.", empty.getText().toString());

		// Closing a search brings back no tab bar.
		MenuItem search = menuItem(activity, R.id.action_search);
		search.expandActionView();
		search.collapseActionView();
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, activity.actionBar.getNavigationMode());
	}

	@Test
	public void searchResultsReplaceTheTabsUntilSearchCollapses() throws Exception {
		MemberDirectoryActivity activity = start();
		// Lets posted setup work run before the search item is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		MenuItem search = menuItem(activity, R.id.action_search);

		// Clicking the shown action opens the search box; the typed text then switches the
		// animator to child 1, the search results.
		activity.findViewById(R.id.action_search).performClick();
		((EditText) search.getActionView()).setText("an");
		assertEquals(1, activity.viewAnimator.getDisplayedChild());
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, activity.actionBar.getNavigationMode());
		// Only Ann Lee may match "an"; Bob Ray and Cy Ash must be filtered out.
		awaitNames(activity.searchFragment, "Ann Lee");

		search.collapseActionView();
		assertEquals(0, activity.viewAnimator.getDisplayedChild());
		// Collapsing brings the tab bar back here because this gathering has groups, unlike the
		// no-groups case.
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, activity.actionBar.getNavigationMode());
	}

	@Test
	public void chosenTermShowsItsMembersAlsoAfterSearchCollapses() throws Exception {
		// Term "Golf", id 7, is linked to member 2, Bob Ray, so filtering by it must leave only
		// Bob.
		ContentValues values = new ContentValues();
		values.put("_id", 7);
		values.put("resource_type", "members");
		values.put("name", "Golf");
		app.getContentResolver().insert(TermProvider.getContentUri(1), values);
		values.clear();
		values.put("term_id", 7);
		values.put("resource_id", 2);
		app.getContentResolver().insert(TermProvider.getLinksContentUri(1), values);
		MemberDirectoryActivity activity = start();

		// The filter item shows once the terms are loaded; it opens the filter screen for a result.
		Await.until(() -> activity.findViewById(R.id.action_term_filter) != null);
		activity.findViewById(R.id.action_term_filter).performClick();
		// The filter screen is started for a result; the test builds it from that same intent and
		// passes its result back by hand.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		TermFilterActivity filter = Robolectric.buildActivity(TermFilterActivity.class, started).setup().get();
		// One term is stored, so the filter list shows exactly one row.
		Await.until(() -> filter.listView.getCount() == 1);
		shadowOf(filter.listView).performItemClick(0);
		shadowOf(activity).receiveResult(started, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

		// A chosen term shows its members in the search child, child 1.
		assertEquals(1, activity.viewAnimator.getDisplayedChild());
		awaitNames(activity.searchFragment, "Bob Ray");
		MenuItem search = menuItem(activity, R.id.action_search);
		search.expandActionView();
		search.collapseActionView();
		// While a term is chosen, collapsing the search keeps the term results and no tab bar.
		assertEquals(1, activity.viewAnimator.getDisplayedChild());
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, activity.actionBar.getNavigationMode());
		awaitNames(activity.searchFragment, "Bob Ray");
	}

	@Test
	public void storingAMemberRebuildsTheTabs() throws Exception {
		MemberDirectoryActivity activity = start();
		// Adds a third group, honorary, with its label.
		Groups.set(app.getActiveGathering(), "active", "Active", "alumni", "Alumni", "honorary", "Honorary");
		store(4, "Dee", "Fox", "honorary");

		// Storing a member with the new status changes the stored data, and the activity must grow
		// to three tabs.
		Await.until(() -> activity.actionBar.getTabCount() == 3);
		activity.actionBar.getTabAt(2).select();
		// The new tab's page lists the honorary member.
		awaitNames(page(activity, 2), "Dee Fox");
	}
}
