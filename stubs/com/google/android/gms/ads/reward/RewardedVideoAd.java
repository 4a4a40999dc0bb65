package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK: a rewarded video ad, which reports to its listener.
 */
public interface RewardedVideoAd {
  /**
   * The SDK interface also loads and shows ads.
   */
  void setRewardedVideoAdListener(RewardedVideoAdListener listener);
}
