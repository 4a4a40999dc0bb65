package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for the Google Mobile Ads SDK: the listener of an ad's clicks.
 */
public interface zza {
  void onAdClicked();
}
