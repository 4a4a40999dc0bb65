/*
 * Forwards each Google Mobile Ads event it receives to a MediationInterstitialListener, passing
 * the stored BannerAdapter as the source so the mediation side can tell which adapter raised it.
 * The constructor fixes both ends. Each override is a one-line call that keeps no state of its
 * own, and a failed load passes its error code through unchanged.
 */
package com.drameto.camera;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.internal.client.zza;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

final class MediationAdListenerBridge extends AdListener implements zza {
  final BannerAdapter adapter;
  final MediationInterstitialListener mediationListener;

  public MediationAdListenerBridge(final BannerAdapter adapter, final MediationInterstitialListener mediationListener) {
    super();
    this.adapter = adapter;
    this.mediationListener = mediationListener;
  }

  @Override
  public final void onAdClicked() {
    mediationListener.onAdClicked(adapter);
  }

  @Override
  public final void onAdClosed() {
    mediationListener.onAdClosed(adapter);
  }

  @Override
  public final void onAdFailedToLoad(final int errorCode) {
    mediationListener.onAdFailedToLoad(adapter, errorCode);
  }

  @Override
  public final void onAdLeftApplication() {
    mediationListener.onAdLeftApplication(adapter);
  }

  @Override
  public final void onAdLoaded() {
    mediationListener.onAdLoaded(adapter);
  }

  @Override
  public final void onAdOpened() {
    mediationListener.onAdOpened(adapter);
  }
}
