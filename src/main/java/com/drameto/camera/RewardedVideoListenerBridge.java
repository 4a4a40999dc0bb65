/*
 * Relays rewarded video events from Google Mobile Ads to the listener held by a BannerAdapter,
 * naming that adapter as the source each time. Each event passes straight through except close,
 * which first notifies the listener and then calls BannerAdapter.releaseAd, so the listener sees
 * the adapter before it is released.
 */
package com.drameto.camera;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

final class RewardedVideoListenerBridge implements RewardedVideoAdListener {
  final BannerAdapter adapter;

  RewardedVideoListenerBridge(final BannerAdapter adapter) {
    super();
    this.adapter = adapter;
  }

  @Override
  public final void onRewarded(final RewardItem reward) {
    adapter.listener.onRewarded(adapter, reward);
  }

  @Override
  public final void onRewardedVideoAdClosed() {
    adapter.listener.onAdClosed(adapter);

    BannerAdapter.releaseAd(adapter);
  }

  @Override
  public final void onRewardedVideoAdFailedToLoad(final int errorCode) {
    adapter.listener.onAdFailedToLoad(adapter, errorCode);
  }

  @Override
  public final void onRewardedVideoAdLeftApplication() {
    adapter.listener.onAdLeftApplication(adapter);
  }

  @Override
  public final void onRewardedVideoAdLoaded() {
    adapter.listener.onAdLoaded(adapter);
  }

  @Override
  public final void onRewardedVideoAdOpened() {
    adapter.listener.onAdOpened(adapter);
  }

  @Override
  public final void onRewardedVideoStarted() {
    adapter.listener.onVideoStarted(adapter);
  }
}
