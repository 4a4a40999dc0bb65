/*
 * Shows a splash layout on the activity, then runs a callback after a delay in milliseconds.
 */
package myutils.window;

import android.app.Activity;
import android.os.Handler;

public class Splash
{
	private final static String TAG = "Splash";
	
	public Splash(Activity act, int splashLayout, Runnable showAfter, int delay)
	{
		//show splash layout
		act.setContentView(splashLayout);
		
		//start timer
		new Handler().postDelayed(showAfter, delay);
	}
	
}
