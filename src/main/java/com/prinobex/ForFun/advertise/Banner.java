/*
 * Wraps an ad banner in a frame that stays hidden until an ad has loaded. Callers call addAdView
 * with a unit id first and then requestAd; resume, pause and destroy forward to the inner AdView,
 * so they also need addAdView to have run, since adView is null until then. A listener holding
 * weak references makes both the frame and the ad visible once loading succeeds.
 */
package com.prinobex.ForFun.advertise;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

public class Banner extends FrameLayout {

  public Banner(Context context) {
    this(context, null);
  }

  public Banner(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public Banner(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Starting as GONE keeps the empty frame from taking layout space before any ad arrives.
    setVisibility(GONE);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public Banner(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    setVisibility(GONE);
  }

  public Banner addAdView(String unitId) {
    adView = new AdView(getContext().getApplicationContext());
    // The inner view is hidden as well, so the listener has to reveal both it and this frame.
    adView.setVisibility(GONE);
    adView.setAdUnitId(unitId);
    adView.setAdSize(AdSize.SMART_BANNER);
    adView.setAdListener(new AdLoadedListener(this, adView));
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    addView(adView, params);

    return this;
  }

  public void requestAd() {
    try {
      AdRequest.Builder builder = new AdRequest.Builder();
      for (String testDeviceId: TestDevices.testDeviceIds) {
        builder.addTestDevice(testDeviceId);
      }
      // Exceptions from building or loading the request are caught and dropped, so a failed
      // request leaves the banner as it was.
      adView.loadAd(builder.build());
    } catch (Exception e) {
    }
  }

  public void resume() {
    adView.resume();
  }

  public void pause() {
    adView.pause();
  }

  public void destroy() {
    // Detaching the listener first means a late load callback no longer reaches these views.
    adView.setAdListener(null);
    adView.destroy();
  }

  protected AdView adView;

  private static class AdLoadedListener extends AdListener {

    public AdLoadedListener(View banner, View adView) {
      // Weak references let the frame and ad view be collected even while the ad library still
      // holds this listener.
      bannerRef = new WeakReference<View>(banner);
      adViewRef = new WeakReference<View>(adView);
    }

    @Override
    public void onAdLoaded() {
      if (bannerRef.get() != null) {
        bannerRef.get().setVisibility(VISIBLE);
      }
      if (adViewRef.get() != null) {
        adViewRef.get().setVisibility(VISIBLE);
      }
    }

    private final WeakReference<View> bannerRef;
    private final WeakReference<View> adViewRef;
  }
}
