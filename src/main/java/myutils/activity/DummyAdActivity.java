/*
 * An Activity base whose ad settings are all empty or off and whose ad hooks have empty bodies,
 * while every lifecycle override only forwards to super. Exit and Back take a View so layouts can
 * bind them as click handlers, and AddBanerToView only locates a container and logs when it is
 * absent.
 */
package myutils.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import myutils.Logger;

public class DummyAdActivity extends Activity {

	private static final String TAG = "DummyAdActivity";
	
	public static final String PUSHW_APP_ID      = "";
	public static final String PUSHW_SENDER_ID   = "";
	public static final String MOPUB_ID          = "";
	public static final String FLURRY_ID         = "";
	public static final String CB_APP_ID         = "";
	public static final String CB_APP_SIGN       = "";
	public static final boolean AD_ENABLED       = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void InitAds(int adViewId) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void FirstStartAd() {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Closes the activity with finish() directly, so any onBackPressed override is bypassed.
	 */
	public void Exit(View view) {
		finish();
	}
	
	public void Back(View view) {
		onBackPressed();
	}

	public void MoreApp(View view) {
	}

	public void MoreApps(View view) {	MoreApp(view); }
	
	/**
	 * The container is searched inside v, not in the activity's content view; a non-ViewGroup
	 * match throws ClassCastException, which is caught and passed to Logger.OnCatchException.
	 */
	public void AddBanerToView(View v, int adViewId) {
		try {
			
			ViewGroup adview;
			
			adview = (ViewGroup)v.findViewById(adViewId);
			
			// A missing container is logged and ends the call; a found one is left untouched.
			if (adview == null) { 
				Log.e(TAG, "AdView layout not found!"); 
				return; 
			}			
			
		} catch(Exception e) {
			Logger.OnCatchException(TAG, e);
		}
	}
}
