package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK: the view that shows a native ad and records its
 * impressions and clicks. It only keeps the ad it is given.
 */
public class NativeAdView extends FrameLayout {
  private NativeContentAd nativeAd;

  public NativeAdView(Context context) {
    super(context);
  }

  public void setNativeAd(NativeContentAd ad) {
    nativeAd = ad;
  }

  public NativeContentAd getNativeAd() {
    return nativeAd;
  }
}
