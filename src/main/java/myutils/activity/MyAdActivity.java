/*
 * An Activity base that holds ad-service IDs and per-service bit flags, and routes banner
 * placement through AddBanerToView overloads. These find a container by ID, either inside a given
 * view or in the activity's own content, and hand it to the ViewGroup overload, whose body is
 * empty. Inflate builds a layout with no parent. onNewIntent finishes by storing an empty Intent,
 * so getIntent() does not carry the delivered extras.
 */
package myutils.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyAdActivity extends Activity {
	
	private static final String TAG = "MyAdActivity";
	
	public static final String PUSHW_APP_ID      = "_PUSHW_APP_ID";
	public static final String PUSHW_SENDER_ID   = "_PUSHW_SENDER_ID";
	public static final String MOPUB_ID          = "";
	public static final String FLURRY_ID         = "_FLURRY_ID";
	public static final String CB_APP_ID         = "";
	public static final String CB_APP_SIGN       = "";
	public static final boolean AD_ENABLED       = true;

	public static final int FLAG_MOPUB           = 1;
	public static final int FLAG_FLURRY          = 4;
	public static final int FLAG_PUSHW           = 8;
	public static final int FLAG_ADS_EXTRAS      = 16;
	/**
	 * Both values share bit 2 (4098 = 4096 + 2, 8194 = 8192 + 2), so FLAG_CB = 12290 and a test
	 * against either one also matches the other's shared bit.
	 */
	public static final int FLAG_CB_MORE_APPS    = 4098;
	public static final int FLAG_CB_INTERSTITIAL = 8194;
	public static final int FLAG_CB              = FLAG_CB_MORE_APPS | FLAG_CB_INTERSTITIAL;
	/**
	 * Covers the low 16 bits, so it includes every flag above.
	 */
	public static final int FLAG_ALL             = 65535;

	
	/**
	 * Each service flag is derived once per instance from the constants: it is true only when
	 * every ID that service needs is non-empty.
	 */
	private boolean			MOPUD_ENABLED = !MOPUB_ID.isEmpty(),
							CB_ENABLED = !CB_APP_ID.isEmpty() && !CB_APP_SIGN.isEmpty(),
							FLURRY_ENABLED = !FLURRY_ID.isEmpty(),
							PUSHW_ENABLED = !PUSHW_APP_ID.isEmpty() && !PUSHW_SENDER_ID.isEmpty(),
                            CB_MORE_APPS_ENABLED = false,
                            CB_INTERSITIAL_ENABLED = false,
                            firstStart = true,
                            moreAppAtExitShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

	public void Exit(View view) {
		finish();
	}
	
	public void Back(View view) {
		onBackPressed();
	}
	
	public void AddBanerToView(ViewGroup adview) {
	}
	
	/**
	 * A failed lookup is not checked here; the null container is passed on unchanged.
	 */
	public void AddBanerToView(View v, int adViewId) {
		ViewGroup adview;
		adview = (ViewGroup)v.findViewById(adViewId);
		AddBanerToView(adview);
	}

	/**
	 * Searches the activity's content view, so setContentView must already have run.
	 */
	public void AddBanerToView(int adViewId) {
		ViewGroup adview;
		adview = (ViewGroup)findViewById(adViewId);
		AddBanerToView(adview);
	}
	
	/**
	 * With a null root the layout's root LayoutParams are not applied and the view is not
	 * attached; the caller must add it to a parent.
	 */
	public View Inflate(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(layoutId, null);
	}
	
	
	private void showMessage(String message) {
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// The delivered intent is stored first and then replaced below, so later getIntent() calls
		// see an empty Intent.
		setIntent(intent);
		
		//reset intent, so the activity will not resume with the old intent data
		setIntent(new Intent());
	}
}
