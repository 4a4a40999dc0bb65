package myutils.window;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import myutils.Logger;

public class WindowStack 
{
	private final static String TAG = "WindowStack";
	
	abstract static public class Window 
	{
		private final static String TAG = "Window";
		
		private WindowStack _wndStack = null;
		
		protected void OnShow() {}
		protected void OnClose() {}		
		
		public abstract View GetRootView();
		
		//set owning window stack
		public final void SetWindowStack(WindowStack ws)
		{
			_wndStack = ws;
		}
				
    	public void Close()
    	{
    		if(_wndStack != null)
    		{
    			_wndStack.Close(this);
    		}
    		else
    		{
    			Logger.W(TAG, "can't close window: window not attached to window stack");
    		}
    	}
	}
	
	private final Activity _activity;
	private ArrayList<Window> _stack;
	
	private View _defaultView;
	
	/**
	 * Content starts as an empty full-screen layout, and it is shown again whenever the stack
	 * empties.
	 */
	public WindowStack(Activity act)
	{
		//save activity
		_activity = act;
		
		//stack
		_stack = new ArrayList<Window>();

		//create default view
		_defaultView = new LinearLayout(_activity);
		_defaultView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		_activity.setContentView(_defaultView);
	}
	
	public void Show(Window wnd)
	{
		//on top. Send on show
		if(wnd == null)
		{
			Logger.E(TAG, "invalid argument");
			return;
		}
		
		wnd.SetWindowStack(this);
		// OnShow runs before the view is set. The window being covered gets no callback, and
		// showing the same window twice pushes it twice.
		wnd.OnShow();
		_stack.add(wnd);
		_activity.setContentView(wnd.GetRootView());
	}
	
	public void Close(Window wnd)
	{
		if(wnd == null)
		{
			Logger.E(TAG, "invalid argument");
			return;
		}
		
		// The window is detached even when it is not found below.
		wnd.SetWindowStack(null);
		
		//find from top to bottom
		for(int i = _stack.size() - 1;i >= 0;i--)
		{
			if(_stack.get(i) == wnd)
			{
				//check if window was on top (to be shown)
				boolean isShown = ((i + 1) == _stack.size());
				
				//remove window
				_stack.remove(i);
        		wnd.OnClose();
        		
        		//check if empty
        		if(_stack.isEmpty())
        		{
        			_SetDefaultView();
        			return;
        		}
        		
        		//show top if needed (already in the stack, so don't push it again)
        		if(isShown)
        		{
        			Window top = _stack.get(_stack.size() - 1);
        			// The window below becomes current again and gets OnShow a second time.
        			top.OnShow();
        			_activity.setContentView(top.GetRootView());
        		}
        		
        		return;
			}
			
		}
		
		Logger.W(TAG, "window wasn't attached to this window stack!");
	}
	
	public void CloseCurrent()
	{
		//find top
		if(_stack.isEmpty() == false)
		{
			// Does nothing when the stack is empty.
			Close(_stack.get(_stack.size() - 1));
		}
		
	}
	
	public Window GetCurrent()
	{
		return _stack.isEmpty() ? null : _stack.get(_stack.size() - 1);
	}
	
	private void _SetDefaultView()
    {
    	//set content view
    	_activity.setContentView(_defaultView);
    }
}
