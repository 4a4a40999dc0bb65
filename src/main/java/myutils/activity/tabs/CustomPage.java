/*
 * Base for per-page objects that the activity creates through CreatePage: Update records the pager
 * index, OnShow and OnHide run on page changes, and IsPageVisible compares the index with the
 * pager's current item.
 */
package myutils.activity.tabs;

import android.view.View;

import myutils.Logger;

public abstract class CustomPage {
	
	private static final String TAG = "CustomPage";
	
	final protected CustomFragmentActivity activity;
	
	protected int pageIndex = -1;
	
	public CustomPage(CustomFragmentActivity act) {
		this.activity = act;
	}
	
	public void Update(View view, int index) {
		this.pageIndex = index;
	}
	
	public void OnShow() {
	}
	
	public void OnHide() {
	}
	
	public final boolean IsPageVisible() {
		// The index stays -1 until Update has run.
		if(pageIndex == -1) {
			Logger.E(TAG, "page index not defined");
			return false;
		}
		
		return activity.GetCurrentPageId() == this.pageIndex;
	}
	
	public final int GetPageIndex() {
		return this.pageIndex;
	}
}
