/*
 * A FragmentActivity base that runs a ViewPager over a fragment list and keeps one CustomPage per
 * position, built by the subclass's CreatePage. InitFragments must run first: it sets the adapter,
 * sizes the page list with empty slots and installs a selection listener. Each fragment calls
 * UpdateScreen from onCreateView to fill its slot. On a page change, _OnPageChanged hides the old
 * page, shows the new one, notifies the listener and restyles the tab views. DestroyFragments
 * clears all of this state.
 */
package myutils.activity.tabs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import myutils.Logger;

@SuppressLint("NewApi")
public abstract class CustomFragmentActivity extends FragmentActivity {

	private static final String TAG = "CustomFragmentActivity";
	
	/**
	 * Only DISABLED passes a value; the other two use the no-argument constructor, so ToInt
	 * returns 0 for all three.
	 */
	public enum ETabsChangingType {
		DISABLED(0),
		VISIBILITY_CHANGING,
		ENABLED_CHANGING;
		
		private int _value;
		
        ETabsChangingType() { 
        	_value = 0;
        }
        
        ETabsChangingType(int value) { 
        	_value = value;
        }
        
        ETabsChangingType(ETabsChangingType other) { 
        	_value = other.ToInt();
        }
        
        public final int ToInt(){ 
        	return _value;
        }
	}
	
	public interface OnTabChangedListener {
		void OnChanged(CustomPage lastPage, CustomPage nextPage);
	}
	
	/**
	 * Called on every UpdateScreen, so a new page object is built each time a fragment's view is
	 * created.
	 */
	abstract protected CustomPage CreatePage(View view, int index);
	
	/**
	 * One slot per fragment, null until that fragment's view has been created.
	 */
	private ArrayList<CustomPage> pages = null;
	
	private List<View>			tabs = null;
	private CustomPageAdapter 	pageAdapter = null;
	private ViewPager 			pager = null;
	/**
	 * Last selected position, starting at 0 to match the pager's initial item; the listener needs
	 * it to report which page was left.
	 */
	private int 				currentPage = 0;
	private int 				numFragments = 0;
	private ETabsChangingType	tabsChangingType = ETabsChangingType.DISABLED;
	private OnTabChangedListener tabChangedListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * Define pager and fragments referenced by pager
	 */
	public final void InitFragments(View viewPager, List<Fragment> fragments) {
		if(viewPager == null) {
			Logger.E(TAG, "viewPager not defined");
			return;
		}
		if(fragments == null) {
			Logger.E(TAG, "fragments is null!");
			return;
		}
		
		this.numFragments = fragments.size();
		
		if(pages == null) {
			pages = new ArrayList<CustomPage>();
		}
		
		pages.clear(); 
		
		// Filling with nulls makes the list as long as the fragment list, since ArrayList.set in
		// UpdateScreen rejects an index at or beyond the size.
		for(int i = 0; i < this.numFragments; ++i) {
			pages.add(null);
		}
		
        this.pageAdapter = new CustomPageAdapter(this.getSupportFragmentManager(), fragments);
        this.pager = (ViewPager) viewPager;
        this.pager.setAdapter(this.pageAdapter);
        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Reselecting the current position is ignored; moving from 0 to 2 calls
				// _OnPageChanged(0, 2) after currentPage becomes 2.
				if(currentPage != position) {
					int lastPage = currentPage;
					currentPage = position;
					_OnPageChanged(lastPage, position);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	/*
	 * Allow pager defined on View 'parent' with ID 'id' and create fragments
	 */
	public final void InitFragments(View parent, int id, List<Fragment> fragments) {
		// A missing pager ID yields null, which the other overload logs and rejects.
		this.InitFragments(parent.findViewById(id), fragments);
	}
	
	/*
	 * Set pager and fragments adapter to null
	 */
	public final void DestroyFragments() {
		
		if(this.pager != null) {
			// The adapter is detached before the references are dropped, so the pager no longer
			// holds the fragments.
			this.pager.setAdapter(null);
			this.pager = null;
		}
		
		this.pageAdapter = null;
		this.tabs = null;
		this.pages = null;
		this.currentPage = 0;
		this.numFragments = 0;
		this.tabsChangingType = ETabsChangingType.DISABLED;
		this.tabChangedListener = null;
	}
	
	/*
	 * Set Views which will be selected and unselected when page will be changed
	 */
	public final void SetTabs(List<View> tabs, ETabsChangingType type) {
		// The tab list must match the fragment count, e.g. three fragments need three tab views;
		// with no InitFragments the count is 0 and the pager check below rejects the call.
		if(tabs.size() != this.numFragments) {
			Logger.E(TAG, "invalid number of tabs");
			return;
		}
		if(this.pager == null) {
			Logger.E(TAG, "pager not initialized");
			return;
		}
		
		switch(type) {
		case DISABLED:
		case VISIBILITY_CHANGING:
		case ENABLED_CHANGING: {
			// No tab state is applied here; tabs first change on the next page selection.
			this.tabs = tabs;
			this.tabsChangingType = type;
		} break;
		
		default: {
			this.tabsChangingType = ETabsChangingType.DISABLED;
			Logger.E(TAG, "unknown tabs changing type");
		} return;
		}
	}

	/*
	 * Update screen of fragment by view
	 */
	public final void UpdateScreen(View view, int id) {
		// Only the upper bound is checked before the slot is used.
		if(id >= this.numFragments) {
			Logger.E(TAG, "out of bounds");
			return;
		}
		
		// The previous page, if any, is first updated with the new view, then its slot is taken by
		// a fresh page from CreatePage, which is updated too.
		if(pages.get(id) != null) {
			pages.get(id).Update(view, id);
		}
		pages.set(id, CreatePage(view, id));
		pages.get(id).Update(view, id);
	}
	
	/*
	 * Get current page ID
	 */
	public final int GetCurrentPageId() {
		return pager != null ? this.pager.getCurrentItem() : -1;
	}
	
	/*
	 * Get current selected page
	 */
	public final CustomPage GetCurrentPage() {
		// The result is null if the current page's view has not been created yet.
		return pages != null ? pages.get(this.pager.getCurrentItem()) : null;
	}
	
	public final void SetCurrentPageId(int pageId, boolean smoothScroll) {
		if((pageId < 0) || (pageId >= this.numFragments)) {
			Logger.E(TAG, "invalid pageId");
		}
		else {
			// A change of position fires onPageSelected, which runs _OnPageChanged.
			this.pager.setCurrentItem(pageId, smoothScroll);
		}
	}
	
	public final void SetOnTabChangedListener(OnTabChangedListener listener) {
		this.tabChangedListener = listener;
	}
	
	private final void _OnPageChanged(int lastPageId, int nextPageId) {
		CustomPage lastPage = null;
		CustomPage nextPage = null;
		
		// Each lookup is wrapped so an out-of-range index or a cleared list yields a null page
		// instead of an exception.
		try {
			lastPage = pages.get(lastPageId);
		}
		catch(Exception e) {}
		try {
			nextPage = pages.get(nextPageId);
		}
		catch(Exception e) {}
		
		if(lastPage != null) {
			lastPage.OnHide();
		}
		
		if(nextPage != null) {
			nextPage.OnShow();
		}
		
		if(tabChangedListener != null) {
			tabChangedListener.OnChanged(lastPage, nextPage);
		}
		
		// ENABLED_CHANGING disables only the selected tab: with three tabs and nextPageId 1, tabs
		// 0 and 2 are enabled and tab 1 is disabled. VISIBILITY_CHANGING shows only the selected
		// tab and makes the rest INVISIBLE, so they keep their layout space.
		switch(this.tabsChangingType) {
		case ENABLED_CHANGING: {
			for(int i = 0; i < this.tabs.size(); ++i) {
				this.tabs.get(i).setEnabled(i != nextPageId);
			}
		} break;
		
		case VISIBILITY_CHANGING: {
			for(int i = 0; i < this.tabs.size(); ++i) {
				this.tabs.get(i).setVisibility(i != nextPageId ? View.INVISIBLE : View.VISIBLE);
			}
		} break;
		
		default: {
			
		} break;
		}
	}
}
