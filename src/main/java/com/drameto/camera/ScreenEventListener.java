/*
 * Deprecated extension of AdEventListener that adds no-argument open and tap callbacks.
 */
package com.drameto.camera;

@Deprecated
public interface ScreenEventListener extends AdEventListener {

  void onOpen();

  void onTap();
}
