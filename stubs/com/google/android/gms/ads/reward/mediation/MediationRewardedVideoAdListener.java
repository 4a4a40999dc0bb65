package com.google.android.gms.ads.reward.mediation;

import com.google.android.gms.ads.reward.RewardItem;

/**
 * Stand-in for the Google Mobile Ads SDK: hears the events of a mediated rewarded video ad, each
 * with the adapter that raised it.
 */
public interface MediationRewardedVideoAdListener {
  /**
   * The SDK types adapter as MediationRewardedVideoAdAdapter, not Object.
   */
  void onRewarded(Object adapter, RewardItem reward);

  void onAdClosed(Object adapter);

  void onAdFailedToLoad(Object adapter, int errorCode);

  void onAdLeftApplication(Object adapter);

  void onAdLoaded(Object adapter);

  void onAdOpened(Object adapter);

  void onVideoStarted(Object adapter);
}
