package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (ads are a service that is not rebuilt): the events an ad
 * reports to its listener. Each does nothing until overridden.
 */
public abstract class AdListener {
  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLeftApplication() {
  }

  public void onAdLoaded() {
  }

  public void onAdOpened() {
  }
}
