/*
 * Abstract dropdown popup base; Show ignores its arguments and does nothing.
 */
package myutils.window;

import android.view.View;

public abstract class DropdownPopupWindow 
{
	private final static String TAG = "DropdownPopupWindow";
	
	public void Show(View anchor, int minWidth, int maxWidth)
	{
	}
}
