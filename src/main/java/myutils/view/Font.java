/*
 * Loads a font from the app's assets and applies it to a view and every TextView beneath it.
 */
package myutils.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Font 
{	
	public final static Typeface Load(Activity act, String fontName) 
	{
		// Expects the file at assets/fonts/<name>.ttf, so fontName excludes the extension.
		return Typeface.createFromAsset(act.getAssets(), "fonts/" + fontName + ".ttf");
    } 
	
	public final static void ReqursiveSetFont(View view, Typeface font)
	{
		// A null view or font makes the call do nothing.
		if(view != null && font != null)
        {
        	if(view instanceof TextView)
        	{
        		TextView txt = (TextView)view;
        		txt.setTypeface(font);
        	}

        	if(view instanceof ViewGroup)
        	{
        		ViewGroup gr = (ViewGroup)view;
        		for(int i = 0; i < gr.getChildCount(); i++)
        		{
        			View nextChild = gr.getChildAt(i);
        			if(nextChild instanceof TextView)
                	{
                		TextView txt = (TextView)nextChild;
                		txt.setTypeface(font);
                	}
        			
        			// Recursion descends into nested ViewGroups, so the font reaches TextViews at
        			// any depth.
        			ReqursiveSetFont(nextChild, font);
        		}
        	}
        }
	}
}
