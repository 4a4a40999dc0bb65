/*
 * Deprecated ad component that supplies its view and is told when a native ad is ready.
 */
package com.drameto.camera;

import android.view.View;

@Deprecated
public interface NativeAdListener extends AdComponent {
  View getAdView();

  void onNativeAdReady(NativeAdapter adapter, AdLoadContext loadContext, AdMetadata adMetadata);
}
