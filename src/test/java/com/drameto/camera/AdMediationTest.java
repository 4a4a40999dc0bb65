/*
 * Drives BannerAdapter and AdEventForwarder from the ad SDK's side and checks what reaches the
 * mediation listeners. recorder builds a dynamic proxy for any listener interface, and that proxy
 * appends each call to heard as text. Each test fires events in a fixed order and compares heard
 * with an expected list, which checks both order and arguments. The native test instead checks the
 * mapper's getters and trackView directly.
 */
package com.drameto.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.internal.client.zza;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.NativeContentAdMapper;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad mediation pieces, the test doing the ad SDK's part.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {
    /**
     * recorder prints this adapter and custom as "adapter", so the expected strings need no
     * instance.
     */
    private final BannerAdapter adapter = new BannerAdapter();
    private final CustomEventAdapter custom = new CustomEventAdapter();
    /**
     * Every recorded call, in arrival order, shared by all listeners a test creates.
     */
    private final List<String> heard = new ArrayList<String>();

    @Test
    public void bannerEventsReachMediationListenerFromAdapter() {
        relayAll(adapter.createBannerListener(recorder(MediationBannerListener.class)));
    }

    @Test
    public void interstitialEventsReachMediationListenerFromAdapter() {
        relayAll(adapter.createInterstitialListener(recorder(MediationInterstitialListener.class)));
    }

    /**
     * Fires each AdListener event once in a fixed order. Each event must reach the mediation
     * listener in that order with the adapter as first argument, and the failure code 3 must pass
     * through unchanged.
     */
    private void relayAll(AdListener ad) {
        ad.onAdLoaded();
        ad.onAdOpened();
        ((zza) ad).onAdClicked();
        ad.onAdLeftApplication();
        ad.onAdClosed();
        ad.onAdFailedToLoad(3);
        assertEquals(Arrays.asList("onAdLoaded adapter", "onAdOpened adapter", "onAdClicked adapter",
                "onAdLeftApplication adapter", "onAdClosed adapter", "onAdFailedToLoad adapter 3"), heard);
    }

    @Test
    public void rewardedEventsReachListenerAndCloseComesBeforeRelease() {
        // A one-element array lets the lambda below hand the registered bridge back to the test.
        final RewardedVideoAdListener[] bridge = new RewardedVideoAdListener[1];
        // The lambda acts as the ad and captures the listener that setRewardedVideoAd registers on
        // it.
        adapter.setRewardedVideoAd(listener -> bridge[0] = listener, recorder(MediationRewardedVideoAdListener.class));
        RewardItem reward = new RewardItem() {
            @Override
            public String toString() {
                return "reward";
            }
        };

        // Close is fired last, after the failure, so the asserts can check that the ad is still
        // held when close arrives and released afterwards.
        bridge[0].onRewardedVideoAdLoaded();
        bridge[0].onRewardedVideoAdOpened();
        bridge[0].onRewardedVideoStarted();
        bridge[0].onRewarded(reward);
        bridge[0].onRewardedVideoAdLeftApplication();
        bridge[0].onRewardedVideoAdFailedToLoad(2);
        bridge[0].onRewardedVideoAdClosed();

        // "held" on every entry, close included, shows the ad was kept until close had been
        // relayed, and the null check below shows it was released after that;
        // onRewardedVideoStarted arrives as onVideoStarted.
        assertEquals(Arrays.asList("onAdLoaded adapter held", "onAdOpened adapter held", "onVideoStarted adapter held",
                "onRewarded adapter reward held", "onAdLeftApplication adapter held", "onAdFailedToLoad adapter 2 held",
                "onAdClosed adapter held"), heard);
        assertNull(adapter.rewardedVideoAd);
    }

    @Test
    public void customEventKeepsViewAndFailsAsNoFill() {
        // The CustomEventAdapter is the reported source here, and the recorder also prints it as
        // "adapter".
        AdEventForwarder forwarder = new AdEventForwarder(custom, recorder(CustomEventListener.class));
        View view = new View(RuntimeEnvironment.getApplication());

        // Receiving an ad must also store its view on the adapter, where getAdView returns it.
        forwarder.onReceivedAd(view);
        assertSame(view, custom.getAdView());
        forwarder.onPresented();
        forwarder.onLeftApplication();
        forwarder.onClick();
        forwarder.onDismissed();
        forwarder.onFailedToLoad();

        // onPresented arrives as onPresentScreen and onDismissed as onDismissScreen, and a load
        // failure carries NO_FILL.
        assertEquals(Arrays.asList("onReceivedAd adapter", "onPresentScreen adapter", "onLeaveApplication adapter",
                "onClick adapter", "onDismissScreen adapter", "onFailedToReceiveAd adapter NO_FILL"), heard);
    }

    @Test
    public void nativeContentAdIsMappedAndTrackedByNativeAdViewOnly() {
        final Drawable logo = new ColorDrawable(Color.RED);
        final List<Drawable> images = Collections.<Drawable>singletonList(new ColorDrawable(Color.BLUE));
        NativeContentAd ad = new NativeContentAd() {
            public CharSequence getHeadline() { return "Headline"; }
            public List<Drawable> getImages() { return images; }
            public CharSequence getBody() { return "Body"; }
            public Drawable getLogo() { return logo; }
            public CharSequence getCallToAction() { return "Install"; }
            public CharSequence getAdvertiser() { return "Advertiser"; }
        };

        // Each getter must pass the ad's value straight through, with images and logo as the very
        // same objects; the mapper also claims both impression recording and click handling.
        NativeContentAdMapper mapper = adapter.mapContentAd(ad);

        assertEquals("Headline", mapper.getHeadline());
        assertSame(images, mapper.getImages());
        assertEquals("Body", mapper.getBody());
        assertSame(logo, mapper.getLogo());
        assertEquals("Install", mapper.getCallToAction());
        assertEquals("Advertiser", mapper.getAdvertiser());
        assertTrue(mapper.getOverrideImpressionRecording() && mapper.getOverrideClickHandling());

        // trackView on a plain FrameLayout must leave the native ad unset; only a NativeAdView
        // gets the ad set as its native ad.
        NativeAdView adView = new NativeAdView(RuntimeEnvironment.getApplication());
        mapper.trackView(new FrameLayout(RuntimeEnvironment.getApplication()));
        assertNull(adView.getNativeAd());
        mapper.trackView(adView);
        assertSame(ad, adView.getNativeAd());
    }

    /** A listener that notes each call, the adapters by name, and whether a rewarded ad is held. */
    private <T> T recorder(Class<T> type) {
        // One handler answers every interface method: it writes the method name and its arguments,
        // appends " held" while adapter.rewardedVideoAd is set, and returns null, which suits only
        // void methods.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            // Proxy passes null args for a method without parameters, so every recorded method
            // must take at least one argument; all those used here take the adapter.
            for (Object arg : args)
                call.append(' ').append(arg == adapter || arg == custom ? "adapter" : arg);
            heard.add(call + (adapter.rewardedVideoAd != null ? " held" : ""));
            return null;
        }));
    }
}
