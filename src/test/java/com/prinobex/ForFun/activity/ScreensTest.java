/*
 * Robolectric tests that drive each screen by clicks and assert on what Robolectric records: the
 * next started activity, the latest toast and dialog, and log lines. Every test first registers
 * the billing binder, so activities that build GoogleEcommerce bind without error. grant() sets
 * the two conditions the screens check, overlay permission and the enabled accessibility service
 * list, before an activity is set up.
 */
package com.prinobex.ForFun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.UnpaidBillingService;
import com.prinobex.ForFun.Start;
import com.prinobex.ForFun.advertise.Banner;
import com.prinobex.ForFun.data.preferences.IntroState;
import com.rounded_corner.galaxy_s8.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * The service string is a flattened component name in the form CornerService.isEnabled parses;
   * an empty string enables nothing.
   */
  public static void grant(boolean overlay, boolean service) {
    ShadowSettings.setCanDrawOverlays(overlay);
    android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
        android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        service ? "com.rounded_corner.galaxy_s8/com.prinobex.ForFun.service.CornerService" : "");
  }

  static String next() {
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // Returns the started class name, or the action for an intent without a component, or null
    // when nothing was started; each call consumes one started intent.
    return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
  }

  static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  @Before
  public void setUp() {
    Start.registerBilling(new UnpaidBillingService());
  }

  @Test
  public void loadingOpensPermissionsWhenOneIsMissingElseSettings() {
    grant(true, false);
    Loading loading = Robolectric.setupActivity(Loading.class);
    // Runs a second of posted main-thread work before checking the started screen.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertEquals(Permissions.class.getName(), next());
    assertTrue(loading.isFinishing());
    // The first AnalyticsTracker log line must end with Loading's class name, the screen name it
    // passes.
    assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").get(0).msg.endsWith(Loading.class.getName()));

    // Second round: with both granted, the same screen goes to Settings instead.
    grant(true, true);
    Robolectric.setupActivity(Loading.class);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertEquals(Settings.class.getName(), next());
  }

  @Test
  public void permissionsSwitchesOpenSystemScreensAndFabShowsOnceGranted() {
    grant(false, false);
    ActivityController<Permissions> controller = Robolectric.buildActivity(Permissions.class).setup();
    Permissions permissions = controller.get();
    View fab = permissions.findViewById(R.id.fab);
    assertEquals(View.GONE, fab.getVisibility());

    permissions.findViewById(R.id.overlay).performClick();
    Intent overlay = shadowOf(app).getNextStartedActivity();
    assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.getAction());
    assertEquals("package:com.rounded_corner.galaxy_s8", overlay.getDataString());
    permissions.findViewById(R.id.service).performClick();
    assertEquals("android.settings.ACCESSIBILITY_SETTINGS", next());
    // checkActivities(true) makes later starts with no resolving activity throw, which the screen
    // turns into the error toast.
    shadowOf(app).checkActivities(true);
    permissions.findViewById(R.id.service).performClick();
    assertEquals(app.getString(R.string.status_error), toast());

    grant(true, false);
    // Pause then resume reruns the screen's grant check; the fab shows only when both overlay and
    // service are granted.
    controller.pause().resume();
    assertEquals(View.GONE, fab.getVisibility());
    grant(true, true);
    controller.pause().resume();
    assertEquals(View.VISIBLE, fab.getVisibility());
    fab.performClick();
    assertEquals(Settings.class.getName(), next());
    assertTrue(permissions.isFinishing());
  }

  @Test
  public void introPagesMoveWithNextAndBackAndDoneStoresShown() {
    Intro intro = Robolectric.setupActivity(Intro.class);
    ViewPager pager = intro.findViewById(R.id.pager);
    TextView left = intro.findViewById(R.id.left);
    TextView right = intro.findViewById(R.id.right);
    // Three pages; Skip on the first page, Back after it, and Done replaces Next on the last.
    assertEquals(3, pager.getAdapter().getCount());
    assertNotNull(pager.findViewById(R.id.circle).getBackground().getColorFilter());
    assertEquals("Skip", left.getText().toString());

    right.performClick();
    assertEquals(1, pager.getCurrentItem());
    assertEquals("Back", left.getText().toString());
    right.performClick();
    assertEquals(2, pager.getCurrentItem());
    assertEquals("Done", right.getText().toString());
    left.performClick();
    assertEquals(1, pager.getCurrentItem());
    assertEquals("Next", right.getText().toString());
    right.performClick();
    // The first click returns to the last page; the second presses Done, finishing the intro and
    // storing the shown flag.
    right.performClick();
    assertTrue(intro.isFinishing());
    assertTrue(new IntroState(app).isShown());
  }

  @Test
  public void settingsOpensIntroUntilSkipStoresShown() {
    grant(true, true);
    Robolectric.setupActivity(Settings.class);
    // With the flag unset, Settings starts the intro; once Skip has stored it, a fresh Settings
    // starts nothing.
    assertEquals(Intro.class.getName(), next());
    Intro intro = Robolectric.setupActivity(Intro.class);
    intro.findViewById(R.id.left).performClick();
    assertTrue(intro.isFinishing());
    Robolectric.setupActivity(Settings.class);
    assertNull(next());
  }

  @Test
  public void drawerItemsOpenTheirScreens() {
    grant(true, true);
    new IntroState(app).setShown(true);
    Settings settings = Robolectric.setupActivity(Settings.class);
    // Drawer items carry the numeric ids 1 to 5; each click below is matched with the screen or
    // dialog it opens.
    assertTrue(settings.findViewById(2).isSelected());
    assertEquals(View.VISIBLE, settings.findViewById(3).getVisibility());

    settings.findViewById(1).performClick();
    assertEquals(Intro.class.getName(), next());
    settings.findViewById(3).performClick();
    assertEquals(Upgrade.class.getName(), next());
    settings.findViewById(4).performClick();
    assertEquals(Donate.class.getName(), next());
    settings.findViewById(5).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(app.getString(R.string.changes_log), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
  }

  @Test
  public void applicationsOpensTheStoreOrShowsTheError() {
    grant(true, true);
    new IntroState(app).setShown(true);
    Settings settings = Robolectric.setupActivity(Settings.class);
    settings.findViewById(R.id.applications).performClick();
    Intent store = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    // The publisher string resource ends the search URI, as Applications builds it.
    assertEquals("market://search?q=pub:Prinobex", store.getDataString());

    // With activity resolution checked, no store handler exists, so the second click shows the
    // error toast.
    shadowOf(app).checkActivities(true);
    settings.findViewById(R.id.applications).performClick();
    assertEquals(app.getString(R.string.status_error), toast());
  }

  @Test
  public void bannerStaysHiddenUntilItsAdLoads() {
    // Visibility is checked before and after the looper runs, so the load result must arrive by a
    // post rather than synchronously in requestAd.
    Banner banner = new Banner(app).addAdView("unit");
    View adView = banner.getChildAt(0);
    banner.requestAd();
    assertEquals(View.GONE, banner.getVisibility());
    assertEquals(View.GONE, adView.getVisibility());
    ShadowLooper.idleMainLooper();
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertEquals(View.VISIBLE, adView.getVisibility());
  }
}
