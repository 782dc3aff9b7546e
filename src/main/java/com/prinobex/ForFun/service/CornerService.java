/*
 * On connect, adds four Corner windows, one per screen corner, then update() reconciles everything
 * with the preferences: which corners show, their pixel size, whether CornerOverlay runs, and
 * whether the notification is posted. update() reruns on every preference change and every overlay
 * visibility report, and each accessibility event asks the overlay to check again. release()
 * undoes all of this; it runs from both onUnbind and onDestroy, and its preferences null check
 * makes the second call do nothing.
 */
package com.prinobex.ForFun.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.rounded_corner.galaxy_s8.R;
import com.prinobex.ForFun.activity.Settings;
import com.prinobex.ForFun.data.preferences.AppPreferences;
import com.prinobex.ForFun.overlay.CornerOverlay;
import com.prinobex.ForFun.util.DisplayUtils;

/**
 * Draws the rounded corners as four accessibility overlays. They follow the preferences live, hide
 * while CornerOverlay reports fullscreen unless FULLSCREEN is on, and an ongoing notification shows
 * while NOTIFICATION is on.
 */
public class CornerService extends AccessibilityService {

  /**
   * Parses the system's colon-separated list of enabled services as flattened component names and
   * compares each with this class; a null setting counts as empty, and a malformed entry parses to
   * null and never matches.
   */
  public static boolean isEnabled(Context context) {
    String services = android.provider.Settings.Secure.getString(context.getContentResolver(),
        android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    ComponentName component = new ComponentName(context, CornerService.class);
    for (String service : TextUtils.split(services == null ? "" : services, ":")) {
      if (component.equals(ComponentName.unflattenFromString(service))) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void onServiceConnected() {
    super.onServiceConnected();
    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    preferences = new AppPreferences(getApplicationContext()) {
      @Override
      protected void onChanged(String key) {
        update();
      }
    };
    int[] gravities = { Gravity.TOP | Gravity.START, Gravity.TOP | Gravity.END, Gravity.BOTTOM | Gravity.START, Gravity.BOTTOM | Gravity.END };
    for (int i = 0; i < corners.length; i++) {
      // Gravity order matches the on array in update(): top start, top end, bottom start, bottom
      // end.
      corners[i] = new Corner(this, gravities[i]);
      // Added at size 0; the update() below gives them their real size.
      windowManager.addView(corners[i], corners[i].params);
    }
    update();
  }

  private void update() {
    if (preferences == null) {
      return;
    }

    boolean detection = preferences.isFullscreenDetection(DisplayUtils.isDetectionSupported(this));
    // A stored preference wins over the overlay-permission default; the overlay is created or
    // destroyed only when this choice flips.
    if (detection && overlay == null) {
      overlay = new CornerOverlay(this).setListener(new CornerOverlay.VisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean shown) {
          // The overlay's views reach the screen edges only while no system bar shows.
          fullscreen = shown;
          update();
        }
      });
      overlay.scheduleCheck();
    } else if (!detection && overlay != null) {
      overlay.destroy();
      overlay = null;
      // Without the overlay nothing can clear fullscreen, so it is reset here or the corners could
      // stay hidden.
      fullscreen = false;
    }

    boolean[] on = { preferences.isTopStart(), preferences.isTopEnd(), preferences.isBottomStart(), preferences.isBottomEnd() };
    // Example: enabled, fullscreen reported and FULLSCREEN off gives hidden; with FULLSCREEN on
    // the corners show.
    boolean shown = preferences.isEnabled() && (!fullscreen || preferences.isFullscreen());
    // Converts dp to px, so 16 dp at density 2.75 gives 44 px.
    int size = Math.round(preferences.getSize() * getResources().getDisplayMetrics().density);
    for (int i = 0; i < corners.length; i++) {
      corners[i].setVisibility(shown && on[i] ? View.VISIBLE : View.GONE);
      // Width and height always change together, so one comparison suffices, and the window is
      // laid out again only on a real change.
      if (corners[i].params.width != size) {
        corners[i].params.width = size;
        corners[i].params.height = size;
        windowManager.updateViewLayout(corners[i], corners[i].params);
      }
    }

    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    // Reposted on each update; notify with the same id replaces the earlier notification.
    if (preferences.isNotification()) {
      Intent intent = new Intent(this, Settings.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      notificationManager.notify(NOTIFICATION_ID, new Notification.Builder(this)
          .setSmallIcon(R.mipmap.img_cornerfly_512px)
          .setContentTitle(getString(R.string.app))
          .setContentText(getString(R.string.notification_text))
          .setOngoing(true)
          .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
          .build());
    } else {
      notificationManager.cancel(NOTIFICATION_ID);
    }
  }

  @Override
  public void onAccessibilityEvent(AccessibilityEvent event) {
    if (overlay != null) {
      overlay.scheduleCheck();
    }
  }

  @Override
  public void onInterrupt() {
  }

  @Override
  public boolean onUnbind(Intent intent) {
    release();
    return super.onUnbind(intent);
  }

  @Override
  public void onDestroy() {
    release();
    super.onDestroy();
  }

  private void release() {
    if (preferences == null) {
      return;
    }
    preferences.destroy();
    preferences = null;
    if (overlay != null) {
      overlay.destroy();
      overlay = null;
    }
    for (Corner corner : corners) {
      if (corner.getParent() != null) {
        windowManager.removeView(corner);
      }
    }
    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
  }

  private static final int NOTIFICATION_ID = 1;

  private final Corner[] corners = new Corner[4];
  private WindowManager windowManager;
  private AppPreferences preferences;
  private CornerOverlay overlay;
  private boolean fullscreen;

  /**
   * Untouchable overlay that is black outside a quarter circle facing its corner.
   */
  private static class Corner extends View {

    Corner(Context context, int gravity) {
      super(context);
      params.gravity = gravity;
      paint.setColor(Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      // Resolves START and END with the layout direction, so in a right-to-left layout the top
      // start corner tests as RIGHT.
      int gravity = Gravity.getAbsoluteGravity(params.gravity, getLayoutDirection());
      path.reset();
      path.setFillType(Path.FillType.EVEN_ODD);
      // Even-odd fill of the square plus a circle of radius equal to its side, centred on the
      // corner nearest the screen's middle, leaves black only outside the circle. For top start at
      // width 48 the centre is (48, 48), so the black area hugs (0, 0).
      path.addRect(0, 0, width, width, Path.Direction.CW);
      path.addCircle((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? 0 : width,
          (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? 0 : width, width, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      canvas.drawPath(path, paint);
    }

    /**
     * Not touchable or focusable, so input reaches the windows below; the layout flags place it
     * against the screen edges, ignoring screen decorations such as the status bar.
     */
    final WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0,
        WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
  }
}
