/*
 * Keeps an action bar's tabs and a ViewPager's pages in step, with one fragment page for each
 * entry in the tabs list. The constructor makes this object the pager's adapter and page listener,
 * and addTab makes it each tab's listener, so picking a tab moves the pager and swiping a page
 * picks the tab. A rebuild is clearTabs followed by addTab calls, and getItemPosition lets the
 * pager drop pages whose fragments are no longer listed.
 */
package com.zenmebex.android.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;

/**
 * One pager page per action bar tab: selecting a tab shows its page, and paging selects its tab.
 */
public class TabsAdapter extends FragmentStatePagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
	final SherlockFragmentActivity activity;
	final ActionBar actionBar;
	final ViewPager viewPager;
	final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

	/**
	 * One page entry: the fragment class and arguments used to build the page, plus the fragment
	 * that getItem last built for it, which getItemPosition compares against.
	 */
	static class TabInfo {
		final Class<? extends Fragment> fragmentClass;
		final Bundle args;
		Fragment fragment;

		TabInfo(Class<? extends Fragment> fragmentClass, Bundle args) {
			this.fragmentClass = fragmentClass;
			this.args = args;
		}
	}

	public TabsAdapter(SherlockFragmentActivity activity, ViewPager viewPager) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
		this.actionBar = activity.getSupportActionBar();
		this.viewPager = viewPager;
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(this);
	}

	public void addTab(ActionBar.Tab tab, Class<? extends Fragment> fragmentClass, Bundle args) {
		tabs.add(new TabInfo(fragmentClass, args));
		// The entry and the count change come before the tab is added, so if adding the tab
		// selects it, the pager already has the page that onTabSelected moves to.
		notifyDataSetChanged();
		tab.setTabListener(this);
		actionBar.addTab(tab);
	}

	public void clearTabs() {
		actionBar.removeAllTabs();
		tabs.clear();
		// After the clear no entry holds a fragment, so this change makes getItemPosition return
		// POSITION_NONE for every old page and the pager discards them.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo info = tabs.get(position);
		// FragmentStatePagerAdapter calls this only when it has no fragment for the position, so
		// each call builds a new instance; it is kept so getItemPosition can recognise it.
		info.fragment = Fragment.instantiate(activity, info.fragmentClass.getName(), info.args);
		return info.fragment;
	}

	/**
	 * Pages of cleared tabs are dropped, so a rebuild shows new fragments with the new arguments.
	 */
	@Override
	public int getItemPosition(Object object) {
		// The match is by identity: a page still listed reports its current index and stays, and a
		// page whose entry was cleared falls through to POSITION_NONE.
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).fragment == object) {
				return i;
			}
		}
		return POSITION_NONE;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// A tab's position equals its page index only because tabs and entries are added in the
		// same order and cleared together.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onPageSelected(int position) {
		// Without the tab bar (no rows, or searching) there is no tab to select.
		if (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
			actionBar.setSelectedNavigationItem(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
