package com.drameto.camera;

import android.view.View;

/**
 * Implementers supply the ad view and are told when a native ad is ready.
 */
@Deprecated
public abstract interface NativeAdListener extends AdComponent {
  public abstract View getAdView();

  public abstract void onNativeAdReady(NativeAdapter adapter, AdLoadContext loadContext, AdMetadata adMetadata);
}
