package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK: the events of a rewarded video ad.
 */
public interface RewardedVideoAdListener {
  void onRewarded(RewardItem reward);

  void onRewardedVideoAdClosed();

  void onRewardedVideoAdFailedToLoad(int errorCode);

  void onRewardedVideoAdLeftApplication();

  void onRewardedVideoAdLoaded();

  void onRewardedVideoAdOpened();

  void onRewardedVideoStarted();
}
