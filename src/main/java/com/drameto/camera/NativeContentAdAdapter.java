/*
 * Adapts a native content ad to the mediation mapper: the constructor copies the ad's headline,
 * images, body, logo, call to action and advertiser into the mapper and sets both override flags,
 * and trackView binds the wrapped ad to the view.
 */
package com.drameto.camera;

import android.view.View;

import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.mediation.NativeContentAdMapper;

final class NativeContentAdAdapter extends NativeContentAdMapper {
    private final NativeContentAd contentAd;

    public NativeContentAdAdapter(NativeContentAd contentAd) {
        this.contentAd = contentAd;
        // Each CharSequence value is converted with toString, so a null from any of these getters
        // throws here.
        setHeadline(contentAd.getHeadline().toString());
        setImages(contentAd.getImages());
        setBody(contentAd.getBody().toString());
        setLogo(contentAd.getLogo());
        setCallToAction(contentAd.getCallToAction().toString());
        setAdvertiser(contentAd.getAdvertiser().toString());

        setOverrideImpressionRecording(true);
        setOverrideClickHandling(true);
    }

    @Override
    public final void trackView(View view) {
        // Views that are not a NativeAdView are ignored, so the ad is not bound to them.
        if (view instanceof NativeAdView) {
            ((NativeAdView) view).setNativeAd(contentAd);
        }
    }
}
