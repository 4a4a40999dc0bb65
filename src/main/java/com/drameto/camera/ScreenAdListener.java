package com.drameto.camera;

@Deprecated
public abstract interface ScreenAdListener {
  public abstract void onDismissScreen(ScreenAd adapter);

  public abstract void onFailedToReceiveAd(ScreenAd adapter, AdLoadError error);

  public abstract void onLeaveApplication(ScreenAd adapter);

  public abstract void onPresentScreen(ScreenAd adapter);

  public abstract void onReceivedAd(ScreenAd adapter);
}
