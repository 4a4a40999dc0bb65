package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK: the assets of a native content ad.
 */
public interface NativeContentAd {
  CharSequence getHeadline();

  /**
   * Images and the logo are Drawables here, unlike the SDK's NativeAd.Image.
   */
  List<Drawable> getImages();

  CharSequence getBody();

  Drawable getLogo();

  CharSequence getCallToAction();

  CharSequence getAdvertiser();
}
