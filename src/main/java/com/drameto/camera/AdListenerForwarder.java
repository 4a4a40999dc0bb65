/*
 * Relays banner ad lifecycle events from an AdListener to a MediationBannerListener. The stored
 * BannerAdapter is passed as the first argument of each call, and a load error code is passed
 * through unchanged.
 */
package com.drameto.camera;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.internal.client.zza;
import com.google.android.gms.ads.mediation.MediationBannerListener;

final class AdListenerForwarder extends AdListener implements zza {

  /**
   * Package-private and set once in the constructor, so other classes in the package can read
   * which adapter and listener this forwarder relays to.
   */
  final BannerAdapter adapter;
  final MediationBannerListener listener;

  public AdListenerForwarder(BannerAdapter adapter, MediationBannerListener listener) {
    this.adapter = adapter;
    this.listener = listener;
  }

  @Override
  public final void onAdClicked() {
    listener.onAdClicked(adapter);
  }

  @Override
  public final void onAdClosed() {
    listener.onAdClosed(adapter);
  }

  @Override
  public final void onAdFailedToLoad(int errorCode) {
    listener.onAdFailedToLoad(adapter, errorCode);
  }

  @Override
  public final void onAdLeftApplication() {
    listener.onAdLeftApplication(adapter);
  }

  @Override
  public final void onAdLoaded() {
    listener.onAdLoaded(adapter);
  }

  @Override
  public final void onAdOpened() {
    listener.onAdOpened(adapter);
  }
}
