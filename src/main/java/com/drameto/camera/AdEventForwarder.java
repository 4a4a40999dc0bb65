/*
 * Turns view callbacks into calls on a CustomEventListener, passing the stored CustomEventAdapter
 * as the source of each event. Every callback writes a log message before forwarding. A load
 * failure is reported as AdError.NO_FILL, and a received ad first attaches its view to the
 * adapter.
 */
package com.drameto.camera;

import android.view.View;

import com.google.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.internal.zzin;

/**
 * Forwarder of events from a callback listener to a custom event listener.
 */
public final class AdEventForwarder implements ViewCallback {

  /**
   * Sent as the adapter argument of every listener call. Those CustomEventListener parameters are
   * typed NativeAdListener, so this adapter is passed as one.
   */
  private final CustomEventAdapter adapter;

  private final CustomEventListener listener;

  public AdEventForwarder(CustomEventAdapter adapter, CustomEventListener customEventListener) {
    this.adapter = adapter;
    this.listener = customEventListener;
  }

  @Override
  public final void onLeftApplication() {
    zzin.zzaI("Custom event adapter called onFailedToReceiveAd.");
    listener.onLeaveApplication(adapter);
  }

  @Override
  public final void onDismissed() {
    zzin.zzaI("Custom event adapter called onFailedToReceiveAd.");
    listener.onDismissScreen(adapter);
  }

  @Override
  public final void onClick() {
    zzin.zzaI("Custom event adapter called onFailedToReceiveAd.");
    listener.onClick(adapter);
  }

  @Override
  public final void onFailedToLoad() {
    zzin.zzaI("Custom event adapter called onFailedToReceiveAd.");
    // The callback carries no error code, so every failure reaching this method is reported to the
    // listener as NO_FILL.
    listener.onFailedToReceiveAd(adapter, AdError.NO_FILL);
  }

  /**
   * The view is handed to CustomEventAdapter.setAdView before the listener hears the ad was
   * received.
   */
  @Override
  public final void onReceivedAd(View view) {
    zzin.zzaI("Custom event adapter called onReceivedAd.");
    CustomEventAdapter.setAdView(adapter, view);
    listener.onReceivedAd(adapter);
  }

  @Override
  public final void onPresented() {
    zzin.zzaI("Custom event adapter called onFailedToReceiveAd.");
    listener.onPresentScreen(adapter);
  }
}
