/*
 * Runs CornerService under Robolectric and checks that its four corner overlays, its notification
 * and its fullscreen hiding follow AppPreferences live, with no restart of the service. setUp
 * grants both permissions, creates the service and connects it, and after that the corners are
 * present in the window manager. corners() collects them through Robolectric's window manager
 * shadow by their overlay window type, and visibility() turns them into a string with one digit
 * per corner in that order: 1 for visible, 0 otherwise.
 */
package com.prinobex.ForFun.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.prinobex.ForFun.activity.ScreensTest;
import com.prinobex.ForFun.activity.Settings;
import com.prinobex.ForFun.data.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CornerServiceTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final AppPreferences preferences = new AppPreferences(app);
  private CornerService service;

  @Before
  public void setUp() {
    ScreensTest.grant(true, true);
    service = Robolectric.setupService(CornerService.class);
    // Robolectric's setupService only creates the service, so the accessibility connection that
    // adds the corners is made by hand.
    service.onServiceConnected();
  }

  /** The corner views, in the order of their gravities in the service. */
  private List<View> corners() {
    List<View> corners = new ArrayList<>();
    // Views of any other window type are skipped, so only the corners are counted.
    for (View view : ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
      if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY) {
        corners.add(view);
      }
    }
    return corners;
  }

  private String visibility() {
    StringBuilder shown = new StringBuilder();
    for (View corner : corners()) {
      // For example, "0110" means the first and last corners are invisible or gone.
      shown.append(corner.getVisibility() == View.VISIBLE ? 1 : 0);
    }
    return shown.toString();
  }

  @Test
  public void cornersFollowThePreferencesLive() {
    List<View> corners = corners();
    assertEquals(4, corners.size());
    // Index 3 has BOTTOM|END gravity, the last in the service's order.
    assertEquals(Gravity.BOTTOM | Gravity.END, ((WindowManager.LayoutParams) corners.get(3).getLayoutParams()).gravity);
    // Size is stored in dp: the default 16 becomes round(16 × density) pixels, for example 16 at
    // density 1 or 24 at 1.5.
    int size = Math.round(16 * app.getResources().getDisplayMetrics().density);
    assertEquals(size, corners.get(0).getLayoutParams().width);
    assertEquals("1111", visibility());

    preferences.setSize(30);
    // setSize resizes the views already in place; here the height is checked, where the width was
    // checked above.
    assertEquals(Math.round(30 * app.getResources().getDisplayMetrics().density), corners.get(2).getLayoutParams().height);
    preferences.setTopStart(false);
    preferences.setBottomEnd(false);
    // Turning off top_start and bottom_end hides indexes 0 and 3, which ties those indexes to
    // those corners.
    assertEquals("0110", visibility());
    preferences.setEnabled(false);
    // enabled off hides all four, though the views stay added.
    assertEquals("0000", visibility());

    // Unbinding removes every overlay view; the test passes a null intent.
    service.onUnbind(null);
    assertEquals(0, corners().size());
  }

  @Test
  public void notificationFollowsItsPreferenceAndOpensSettings() {
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // The notification preference is off at the start, so nothing is posted.
    assertEquals(0, shadowOf(notifications).size());
    preferences.setNotification(true);
    Notification notification = shadowOf(notifications).getAllNotifications().get(0);
    // Ongoing, so it stays in place until the preference is turned off.
    assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    // Its content intent is a PendingIntent that starts Settings.
    assertEquals(Settings.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    preferences.setNotification(false);
    assertEquals(0, shadowOf(notifications).size());
  }

  @Test
  public void fullscreenReportHidesTheCornersUnlessFullscreenIsOn() {
    // In the host every overlay view sits at (0, 0): on ROTATION_270 CornerOverlay finds its views
    // on the screen edges, so it reports fullscreen after the next window event.
    shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(Surface.ROTATION_270);
    // Any event will do, even an empty obtained one.
    service.onAccessibilityEvent(AccessibilityEvent.obtain());
    // Advances the main looper's clock by one second, which runs anything posted with a delay up
    // to then.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    // Fullscreen is reported and the fullscreen preference is off, so all corners hide.
    assertEquals("0000", visibility());
    preferences.setFullscreen(true);
    // With fullscreen on, the corners stay shown during fullscreen.
    assertEquals("1111", visibility());
    preferences.setFullscreen(false);
    // With detection off, the report is ignored, so the corners show even though fullscreen is
    // off.
    preferences.setFullscreenDetection(false);
    assertEquals("1111", visibility());
  }

  @Test
  public void isEnabledReadsTheEnabledAccessibilityServices() {
    // grant(true, true) in setUp is enough for this check to pass.
    assertTrue(CornerService.isEnabled(app));
    // Entries are separated by colons; neither the other package's service nor the other class
    // under the package of R is CornerService, so the check fails.
    android.provider.Settings.Secure.putString(app.getContentResolver(),
        android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "other/.Service:com.rounded_corner.galaxy_s8/.Other");
    assertFalse(CornerService.isEnabled(app));
  }
}
