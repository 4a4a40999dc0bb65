/*
 * Six callbacks with no default bodies, so every implementer must handle each event; only
 * onReceivedAd carries data, the ad's view.
 */
package com.drameto.camera;

import android.view.View;

/**
 * Callbacks of a custom event ad view; AdEventForwarder relays them to a CustomEventListener.
 */
public interface ViewCallback {
  void onLeftApplication();

  void onDismissed();

  void onClick();

  void onFailedToLoad();

  void onReceivedAd(View view);

  void onPresented();
}
