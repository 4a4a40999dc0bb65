/*
 * Builds the bridges that mediation uses: banner and interstitial AdListeners that wrap a
 * mediation listener, a rewarded-video bridge registered on the ad itself, and a
 * NativeContentAdMapper that wraps a native content ad. Each bridge receives this adapter, and
 * AdMediationTest checks that the adapter is reported as the source of every event.
 */
package com.drameto.camera;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.NativeContentAdMapper;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

/**
 * Mediation adapter: creates the bridges that relay an ad's events to mediation, naming this
 * adapter as their source, and hands each on.
 */
public final class BannerAdapter {
  MediationRewardedVideoAdListener listener;
  RewardedVideoAd rewardedVideoAd;

  public AdListener createBannerListener(MediationBannerListener bannerListener) {
    return new AdListenerForwarder(this, bannerListener);
  }

  public AdListener createInterstitialListener(MediationInterstitialListener interstitialListener) {
    return new MediationAdListenerBridge(this, interstitialListener);
  }

  /**
   * Holds the ad until it closes, and has its events reach rewardedListener.
   */
  public void setRewardedVideoAd(RewardedVideoAd ad, MediationRewardedVideoAdListener rewardedListener) {
    // Both fields are set before the bridge is registered, so an event the ad fires from inside
    // registration already finds them.
    listener = rewardedListener;
    rewardedVideoAd = ad;
    ad.setRewardedVideoAdListener(new RewardedVideoListenerBridge(this));
  }

  public NativeContentAdMapper mapContentAd(NativeContentAd contentAd) {
    return new NativeContentAdAdapter(contentAd);
  }

  /**
   * Clears only the ad; listener stays set.
   */
  static void releaseAd(BannerAdapter adapter) {
    adapter.rewardedVideoAd = null;
  }
}
