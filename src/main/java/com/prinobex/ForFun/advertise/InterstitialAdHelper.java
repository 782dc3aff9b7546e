/*
 * Loads a full-screen ad and shows it only after loading has finished: set the unit id, call
 * loadAd, then call show later. show does nothing while the ad is not loaded yet.
 */
package com.prinobex.ForFun.advertise;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdHelper {

  public InterstitialAdHelper(Context context) {
    interstitial = new InterstitialAd(context);
  }

  public InterstitialAdHelper setAdUnitId(String adUnitId) {
    interstitial.setAdUnitId(adUnitId);
    return this;
  }

  public void loadAd() {
    try {
      AdRequest.Builder builder = new AdRequest.Builder();
      for (String testDeviceId: TestDevices.testDeviceIds) {
        builder.addTestDevice(testDeviceId);
      }
      // Errors while building or sending the request are swallowed here.
      interstitial.loadAd(builder.build());
    } catch (Exception e) {
    }
  }

  public void show() {
    if (interstitial.isLoaded()) {
      interstitial.show();
    }
  }

  public void release() {
    interstitial = null;
  }

  protected InterstitialAd interstitial;
}
