/*
 * One page per list entry: the page count is the list size, and page i is the fragment at index i
 * of that list.
 */
package myutils.activity.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves the fragments of CustomFragmentActivity.InitFragments to its ViewPager, one page each.
 */
public class CustomPageAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public CustomPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list is kept by reference, so later changes the caller makes to it are what the
		// pager reads.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
}
