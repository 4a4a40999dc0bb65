package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads SDK: the reward a rewarded video grants.
 */
public interface RewardItem {
}
