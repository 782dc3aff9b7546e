// Stand-in for the Google Mobile Ads SDK (no ad network here): ad events, only the load event.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {}
}
