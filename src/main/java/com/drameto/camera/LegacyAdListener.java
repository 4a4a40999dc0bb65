package com.drameto.camera;

/**
 * Adds a single no-argument event callback on top of AdEventListener.
 */
@Deprecated
public abstract interface LegacyAdListener extends AdEventListener {
  public abstract void onAdEvent();
}
