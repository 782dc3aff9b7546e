// Stand-in for the Google Mobile Ads SDK (no ad network here): the one banner size the app uses.
package com.google.android.gms.ads;

public final class AdSize {
  /**
   * Carries no dimensions here, where the SDK's smart banner spans the full width.
   */
  public static final AdSize SMART_BANNER = new AdSize();

  private AdSize() {}
}
