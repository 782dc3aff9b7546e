// Stand-in for the Google Mobile Ads SDK (no ad network here): a banner view whose every load
// completes with a blank ad, reported later on the main looper to the listener set at that time.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  private AdListener listener;

  public AdView(Context context) { super(context); }
  public void setAdUnitId(String adUnitId) {}
  public void setAdSize(AdSize adSize) {}
  public void setAdListener(AdListener adListener) { listener = adListener; }

  /**
   * Ignores the unit id and size, where the SDK throws if loadAd comes before both are set.
   */
  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() { if (listener != null) listener.onAdLoaded(); }
    });
  }

  public void resume() {}
  public void pause() {}
  public void destroy() { listener = null; }
}
