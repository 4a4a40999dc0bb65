package com.google.ads.mediation.customevent;

import android.view.View;

import com.drameto.camera.AdLoadContext;
import com.drameto.camera.AdMetadata;
import com.drameto.camera.NativeAdapter;
import com.drameto.camera.NativeAdListener;

/**
 * Stand-in for the Google Mobile Ads SDK: the adapter of a custom event ad. It keeps the view that
 * the custom event received, for getAdView to give.
 */
public class CustomEventAdapter implements NativeAdListener {
  private View adView;

  public static void setAdView(CustomEventAdapter adapter, View view) {
    adapter.adView = view;
  }

  @Override
  public View getAdView() {
    return adView;
  }

  @Override
  public void onNativeAdReady(NativeAdapter adapter, AdLoadContext loadContext, AdMetadata adMetadata) {
  }
}
