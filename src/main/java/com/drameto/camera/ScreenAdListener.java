/*
 * Deprecated callbacks, each given the ScreenAd: ad received, failed with an AdLoadError, screen
 * presented or dismissed, or app left.
 */
package com.drameto.camera;

@Deprecated
public interface ScreenAdListener {
  void onDismissScreen(ScreenAd adapter);

  void onFailedToReceiveAd(ScreenAd adapter, AdLoadError error);

  void onLeaveApplication(ScreenAd adapter);

  void onPresentScreen(ScreenAd adapter);

  void onReceivedAd(ScreenAd adapter);
}
