/*
 * Deprecated listener for a custom event ad's lifecycle. Every callback names the reporting
 * NativeAdListener, and a failure also carries an AdError.
 */
package com.drameto.camera;

@Deprecated
public interface CustomEventListener {

  void onReceivedAd(NativeAdListener adapter);

  void onFailedToReceiveAd(NativeAdListener adapter, AdError errorCode);

  void onClick(NativeAdListener adapter);

  void onLeaveApplication(NativeAdListener adapter);

  void onPresentScreen(NativeAdListener adapter);

  void onDismissScreen(NativeAdListener adapter);
}
