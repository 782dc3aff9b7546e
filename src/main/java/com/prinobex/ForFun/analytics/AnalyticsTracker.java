/*
 * ScreenView holds only a name, and its setter returns itself so a call can build and pass it
 * inline.
 */
package com.prinobex.ForFun.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Writes each screen view to the log, in place of an analytics service that can't be had here.
 */
public class AnalyticsTracker {

  public static void track(Context context, ScreenView screenView) {
    // A ScreenView whose name was never set logs null.
    Log.i("AnalyticsTracker", context.getPackageName() + " screen view: " + screenView.screenName);
  }

  public static class ScreenView {

    private String screenName;

    public ScreenView setScreenName(String screenName) {
      this.screenName = screenName;
      return this;
    }
  }
}
