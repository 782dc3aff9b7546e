/*
 * Places four zero-sized, untouchable system overlay windows in the screen corners and later reads
 * where they actually landed, to tell whether they reach the real screen edges. scheduleCheck
 * posts one check on the shared main-thread handler; the check compares corner positions with the
 * real screen size for the current rotation, stores the result in shown and tells the listener
 * only when it changes. The check does not repeat by itself, so callers call scheduleCheck again
 * for each new check. destroy cancels the posted check, removes the windows and clears every
 * reference, after which any check that still runs returns at once.
 */
package com.prinobex.ForFun.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.rounded_corner.galaxy_s8.R;
import com.prinobex.ForFun.util.DisplayUtils;

public class CornerOverlay {
  public interface VisibilityListener {
    void onVisibilityChanged(boolean shown);
  }

  public CornerOverlay(Context context) {
    topLeftView = new View(context);
    bottomLeftView = new View(context);
    bottomRightView = new View(context);
    topRightView = new View(context);
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    // If adding fails, the error is only printed; those views then have no parent, which destroy
    // relies on to skip removing them.
    try {
      windowManager.addView(topLeftView, createParams(Gravity.START | Gravity.TOP));
      windowManager.addView(topRightView, createParams(Gravity.END | Gravity.TOP));
      windowManager.addView(bottomRightView, createParams(Gravity.END | Gravity.BOTTOM));
      windowManager.addView(bottomLeftView, createParams(Gravity.START | Gravity.BOTTOM));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public CornerOverlay setListener(VisibilityListener listener) {
    this.listener = listener;
    return this;
  }

  public CornerOverlay scheduleCheck() {
    // The runnable is stored so destroy can cancel it; the delay is 250 ms while the overlay
    // counts as shown and 500 ms otherwise.
    handler.postDelayed(updateRunnable = new Runnable() {
      @Override
      public void run() {
        if (destroyed || topLeftView == null || topRightView == null || bottomRightView == null || bottomLeftView == null) {
          return;
        }

        // Only devices whose phone flag is set use the live rotation; on all others the check
        // always takes the ROTATION_0 branch.
        int orientation = (topLeftView.getContext().getResources().getBoolean(R.bool.phone)) ? DisplayUtils.getRotation(
            topLeftView.getContext()) : Surface.ROTATION_0;
        // Up to API 23, ROTATION_270 is checked like ROTATION_90
        if (orientation == Surface.ROTATION_270 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
          orientation = Surface.ROTATION_90;
        }

        // Shown only while the corner views sit on the screen edges for the current rotation
        Point point = getScreenSize();
        boolean shownNow = true;
        switch (orientation) {
          case Surface.ROTATION_0:
          case Surface.ROTATION_180:
            // Example at rotation 0 on a 1080 by 2220 real display: the top-left view must report
            // y 0 and the bottom-right view y 2220, otherwise shownNow becomes false.
            if (!(getViewPosition(topLeftView).y == 0 && getViewPosition(bottomRightView).y == point.y)) {
              shownNow = false;
            }
            break;

          case Surface.ROTATION_90:
            if (!(getViewPosition(topLeftView).y == 0 && getViewPosition(topRightView).x == point.x)) {
              shownNow = false;
            }
            break;

          case Surface.ROTATION_270:
            if (!(getViewPosition(topLeftView).y == 0 && getViewPosition(bottomLeftView).x == 0)) {
              shownNow = false;
            }
            break;

          // Any other rotation value counts as not shown.
          default:
            shownNow = false;
            break;
        }

        // Comparing with the previous result means the listener fires only on a change; shown is
        // updated afterwards either way.
        if (listener != null && shownNow != shown) {
          listener.onVisibilityChanged(shownNow);
        }
        shown = shownNow;
      }
    }, (shown) ? 250 : 500);

    return this;
  }

  public void destroy() {
    // Repeated calls return early, so the fields nulled below are never used after the first call.
    if (destroyed) return;
    handler.removeCallbacks(updateRunnable);
    destroyed = true;

    try {
      // getParent is null for a view that was never added, so only windows that exist are removed.
      if (topLeftView.getParent() != null) windowManager.removeView(topLeftView);
      if (bottomLeftView.getParent() != null) windowManager.removeView(bottomLeftView);
      if (bottomRightView.getParent() != null) windowManager.removeView(bottomRightView);
      if (topRightView.getParent() != null) windowManager.removeView(topRightView);
    } catch (Exception e) {
      e.printStackTrace();
    }

    topLeftView = null;
    bottomLeftView = null;
    bottomRightView = null;
    topRightView = null;
    windowManager = null;
    listener = null;
  }

  public boolean isShown() {
    return shown;
  }

  /**
   * getRealMetrics includes the system bars and is used from API 17; older versions fall back to
   * getMetrics. Any exception yields a 0 by 0 size.
   */
  private Point getScreenSize() {
    Point point;
    try {
      point = new Point();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        point.x = metrics.widthPixels;
        point.y = metrics.heightPixels;
      } else {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        point.x = metrics.widthPixels;
        point.y = metrics.heightPixels;
      }
    } catch (Exception e) {
      point = new Point();
    }

    return point;
  }

  /**
   * If getLocationOnScreen throws, the position falls back to 0,0 rather than the -1 placeholders.
   */
  private Point getViewPosition(View view) {
    Point point;
    try {
      point = new Point();
      int[] location = new int[] { -1, -1 };
      view.getLocationOnScreen(location);
      point.x = location[0];
      point.y = location[1];
    } catch (Exception e) {
      point = new Point();
    }

    return point;
  }

  private WindowManager.LayoutParams createParams(int gravity) {
    // With zero width and height each window shows nothing; only its on-screen location is read,
    // and FLAG_NOT_TOUCHABLE lets touches pass through to what lies below.
    WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                                                                       WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                                                       PixelFormat.TRANSLUCENT);
    params.gravity = gravity;
    return params;
  }

  private View topLeftView;
  private View bottomLeftView;
  private View bottomRightView;
  private View topRightView;
  private WindowManager windowManager;
  private VisibilityListener listener;
  private boolean shown;
  /**
   * Static, so every instance posts to the same main-thread handler, and every check runs on the
   * main thread.
   */
  private static Handler handler = new Handler(Looper.getMainLooper());
  private Runnable updateRunnable;
  private boolean destroyed;

  /**
   * Mutable pair used both for the screen size and for view positions.
   */
  public static class Point {
    public int x;
    public int y;
  }
}
