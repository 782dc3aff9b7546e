/*
 * Ids that every Banner and interstitial request registers as test devices.
 */
package com.prinobex.ForFun.advertise;

import com.google.android.gms.ads.AdRequest;

public class TestDevices {

  public static String[] testDeviceIds = new String[] {
      "F5473AD8B18248EADEC365CAA3F26325",
      AdRequest.DEVICE_ID_EMULATOR
  };
}
