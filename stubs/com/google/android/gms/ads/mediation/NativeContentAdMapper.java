package com.google.android.gms.ads.mediation;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK: holds the assets that a mediation adapter maps from a
 * native content ad, for the SDK to read.
 */
public abstract class NativeContentAdMapper {
  private String headline;
  /**
   * Images and the logo are Drawables here; the SDK uses NativeAd.Image for both.
   */
  private List<Drawable> images;
  private String body;
  private Drawable logo;
  private String callToAction;
  private String advertiser;
  private boolean overrideImpressionRecording;
  private boolean overrideClickHandling;

  public final void setHeadline(String headline) {
    this.headline = headline;
  }

  public final String getHeadline() {
    return headline;
  }

  public final void setImages(List<Drawable> images) {
    this.images = images;
  }

  public final List<Drawable> getImages() {
    return images;
  }

  public final void setBody(String body) {
    this.body = body;
  }

  public final String getBody() {
    return body;
  }

  public final void setLogo(Drawable logo) {
    this.logo = logo;
  }

  public final Drawable getLogo() {
    return logo;
  }

  public final void setCallToAction(String callToAction) {
    this.callToAction = callToAction;
  }

  public final String getCallToAction() {
    return callToAction;
  }

  public final void setAdvertiser(String advertiser) {
    this.advertiser = advertiser;
  }

  public final String getAdvertiser() {
    return advertiser;
  }

  public final void setOverrideImpressionRecording(boolean override) {
    overrideImpressionRecording = override;
  }

  public final boolean getOverrideImpressionRecording() {
    return overrideImpressionRecording;
  }

  public final void setOverrideClickHandling(boolean override) {
    overrideClickHandling = override;
  }

  public final boolean getOverrideClickHandling() {
    return overrideClickHandling;
  }

  public void trackView(View view) {
  }
}
