/*
 * Static display queries; isDetectionSupported supplies CornerService's default for fullscreen
 * detection.
 */
package com.prinobex.ForFun.util;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class DisplayUtils {

  /** Surface.ROTATION_* of the default display. */
  public static int getRotation(Context context) {
    return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
  }

  /** CornerOverlay can place its views: below M, or with the overlay permission. */
  public static boolean isDetectionSupported(Context context) {
    // Before API 23 no runtime grant exists, and the short circuit keeps canDrawOverlays, added in
    // API 23, from being called there.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || android.provider.Settings.canDrawOverlays(context);
  }
}
