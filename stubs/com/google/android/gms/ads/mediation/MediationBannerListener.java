package com.google.android.gms.ads.mediation;

/**
 * Stand-in for the Google Mobile Ads SDK: hears the events of a mediated banner ad, each with the
 * adapter that raised it.
 */
public interface MediationBannerListener {
  /**
   * The SDK types adapter as MediationBannerAdapter, not Object.
   */
  void onAdClicked(Object adapter);

  void onAdClosed(Object adapter);

  void onAdFailedToLoad(Object adapter, int errorCode);

  void onAdLeftApplication(Object adapter);

  void onAdLoaded(Object adapter);

  void onAdOpened(Object adapter);
}
