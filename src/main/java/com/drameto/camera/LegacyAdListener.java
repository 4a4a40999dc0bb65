/*
 * Deprecated AdEventListener that adds one argument-free onAdEvent callback.
 */
package com.drameto.camera;

@Deprecated
public interface LegacyAdListener extends AdEventListener {
  void onAdEvent();
}
