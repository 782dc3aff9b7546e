/*
 * Drives the Settings activity under Robolectric and checks that its views and the stored
 * AppPreferences stay in step in both directions. setUp registers a billing service that refuses
 * every purchase but records each requested sku in bought, grants both permissions, marks the
 * intro as shown, and only then builds the activity. The tests either act on the activity's views
 * and read the preferences back, or write the preferences directly and check that the views
 * follow. Purchase requests are observed through bought, and toasts and started activities through
 * toast() and next() from ScreensTest.
 */
package com.prinobex.ForFun.activity;

import static com.prinobex.ForFun.activity.ScreensTest.grant;
import static com.prinobex.ForFun.activity.ScreensTest.next;
import static com.prinobex.ForFun.activity.ScreensTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.android.vending.billing.UnpaidBillingService;
import com.flyperinc.ui.Seek;
import com.google.android.gms.ads.InterstitialAd;
import com.flyperinc.ui.setting.SettingSeek;
import com.flyperinc.ui.setting.SettingSwitch;
import com.prinobex.ForFun.Start;
import com.prinobex.ForFun.advertise.InterstitialAdHelper;
import com.prinobex.ForFun.data.preferences.AppPreferences;
import com.prinobex.ForFun.data.preferences.IntroState;
import com.prinobex.ForFun.ecommerce.GoogleEcommerce;
import com.rounded_corner.galaxy_s8.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The tests rely on this sharing storage with the activity, so a write on either side reaches
   * the other.
   */
  private final AppPreferences preferences = new AppPreferences(app);
  /**
   * Skus passed to getBuyIntent, in call order; toString gives the form the asserts compare, for
   * example [product.upgrade, product.donate].
   */
  private final List<String> bought = new ArrayList<>();
  /**
   * Rebuilt for every test by setUp; the controller is kept so a test can pause and resume the
   * same activity.
   */
  private ActivityController<Settings> controller;
  private Settings settings;

  @Before
  public void setUp() {
    // The unpaid stand-in, noting which product each refused purchase asked for.
    Start.registerBilling(new UnpaidBillingService() {
      @Override
      public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        // Recorded before delegating, so the sku is noted even though the base answer refuses the
        // buy.
        bought.add(sku);
        return super.getBuyIntent(apiVersion, packageName, sku, type, payload);
      }
    });
    // Done before the activity is built; resumeReturnsToPermissionsWhenOneIsLost shows that a
    // missing permission sends Settings to Permissions.
    grant(true, true);
    new IntroState(app).setShown(true);
    // setup() runs create, start, postCreate, resume and visible, so the views are bound to the
    // preferences once this returns.
    controller = Robolectric.buildActivity(Settings.class).setup();
    settings = controller.get();
  }

  /**
   * The generic findViewById return is inferred as SettingSwitch, so an id of another view type
   * fails here with ClassCastException.
   */
  private SettingSwitch settingSwitch(int id) {
    return settings.findViewById(id);
  }

  @Test
  public void switchesStoreTheirPreferenceAndFollowChangesMadeElsewhere() {
    // notification is stored off at the start, so one click turns it on.
    settingSwitch(R.id.notification).performClick();
    assertTrue(preferences.isNotification());
    // top_start and bottom_end start on and end off, while top_end, never clicked, stays on.
    settingSwitch(R.id.top_start).performClick();
    settingSwitch(R.id.bottom_end).performClick();
    assertFalse(preferences.isTopStart());
    assertFalse(preferences.isBottomEnd());
    assertTrue(preferences.isTopEnd());
    settingSwitch(R.id.fullscreen_detection).performClick();
    assertFalse(preferences.isFullscreenDetection(true));

    // enabled is a plain SwitchCompat rather than a SettingSwitch, hence its own lookup.
    SwitchCompat enabled = settings.findViewById(R.id.enabled);
    enabled.performClick();
    assertFalse(preferences.isEnabled());
    // Written to the preferences directly, not through the view: the switch must follow a change
    // made elsewhere.
    preferences.setEnabled(true);
    assertTrue(enabled.isChecked());

    // Detection is off after the click above, so storing fullscreen true leaves the switch
    // unchecked; turning detection back on makes the stored true show.
    preferences.setFullscreen(true);
    assertFalse(settingSwitch(R.id.fullscreen).isChecked());
    preferences.setFullscreenDetection(true);
    assertTrue(settingSwitch(R.id.fullscreen).isChecked());
  }

  @Test
  public void refreshOnResumeShowsNoInterstitialWithoutUserAction() throws Exception {
    // Enabled is stored on by default, while the layout's switch starts off.
    Field helper = Settings.class.getDeclaredField("interstitialAd");
    // Reflection reaches the InterstitialAd held by the activity's InterstitialAdHelper; renaming
    // either field makes this test fail with NoSuchFieldException.
    Field ad = InterstitialAdHelper.class.getDeclaredField("interstitial");
    helper.setAccessible(true);
    ad.setAccessible(true);
    InterstitialAd interstitial = (InterstitialAd) ad.get(helper.get(settings));
    // Checked means the resume refresh ran, and the ad still loaded on the next line means that
    // refresh did not show it.
    assertTrue(((SwitchCompat) settings.findViewById(R.id.enabled)).isChecked());
    assertTrue(interstitial.isLoaded());
    // A real click counts as a user action, so the ad is shown, and show() clears isLoaded.
    settings.findViewById(R.id.enabled).performClick();
    assertFalse(interstitial.isLoaded());
  }

  @Test
  public void fullscreenIsPushedBackWhileDetectionIsOff() {
    // With detection off, the activity pushes the switch back unchecked and stores nothing.
    preferences.setFullscreenDetection(false);
    settingSwitch(R.id.fullscreen).performClick();
    assertFalse(settingSwitch(R.id.fullscreen).isChecked());
    assertFalse(preferences.isFullscreen());

    // With detection on, the same click is accepted and stored.
    preferences.setFullscreenDetection(true);
    settingSwitch(R.id.fullscreen).performClick();
    assertTrue(preferences.isFullscreen());
  }

  @Test
  public void sizeDragWithoutUpgradeStartsPurchaseAndReverts() {
    // The Seek is child 1 of SettingSeek, after the title at index 0.
    Seek seek = (Seek) ((SettingSeek) settings.findViewById(R.id.size)).getChildAt(1);
    // 16 is the stored default size, the same 16 that CornerServiceTest finds in the corner width.
    assertEquals(16, seek.getProgress());
    // Replays a drag in the order the framework calls it: start tracking, move, stop.
    seek.onStartTrackingTouch(seek);
    seek.setProgress(40);
    seek.onProgressChanged(seek, 40, true);
    // Each move is stored at once while the drag lasts.
    assertEquals(40, preferences.getSize());
    // The release without an upgrade requests product.upgrade; the refused answer shows the error
    // toast, and both the seek and the stored size return to 16, where the drag began.
    seek.onStopTrackingTouch(seek);

    assertEquals(16, seek.getProgress());
    assertEquals(16, preferences.getSize());
    assertEquals("[product.upgrade]", bought.toString());
    assertEquals(app.getString(R.string.status_error), toast());
  }

  @Test
  public void resumeReturnsToPermissionsWhenOneIsLost() {
    // The second permission is revoked while Settings is open, and the pause and resume make it
    // check again.
    grant(true, false);
    controller.pause().resume();
    assertEquals(Permissions.class.getName(), next());
    assertTrue(settings.isFinishing());
  }

  @Test
  public void purchaseResultThatDoesNotVerifyIsNotCounted() {
    // RESPONSE_CODE 0 with purchase data and a signature has the shape of a successful purchase
    // result, but the signature does not verify.
    Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
        .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"product.upgrade\"}")
        .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
    // Passed to the activity with the request code GoogleEcommerce uses, as the purchase flow
    // would return it.
    settings.onActivityResult(GoogleEcommerce.REQUEST_CODE, Activity.RESULT_OK, result);
    // Runs whatever the activity posted to the main looper before the views are checked.
    ShadowLooper.idleMainLooper();
    // The view with id 3 and the banner both stay visible, so the unverified purchase was not
    // counted.
    assertEquals(View.VISIBLE, settings.findViewById(3).getVisibility());
    assertEquals(View.VISIBLE, settings.findViewById(R.id.banner).getVisibility());
  }

  @Test
  public void upgradeAndDonateButtonsStartTheirPurchaseAnsweredUnpaid() {
    // setupActivity builds Upgrade through to resume, like setup() on a controller.
    Upgrade upgrade = Robolectric.setupActivity(Upgrade.class);
    upgrade.findViewById(R.id.upgrade).performClick();
    assertEquals(app.getString(R.string.status_error), toast());
    upgrade.onSupportNavigateUp();
    assertTrue(upgrade.isFinishing());
    Robolectric.setupActivity(Donate.class).findViewById(R.id.donate).performClick();
    // Both requests reach the same recording service in order: upgrade first, then donate.
    assertEquals("[product.upgrade, product.donate]", bought.toString());

    // A fresh GoogleEcommerce on Upgrade; once the main looper runs, the registered service lists
    // no purchases, so it reports not upgraded.
    GoogleEcommerce ecommerce = new GoogleEcommerce(upgrade, "YOUR_LICENSE_KEY");
    ShadowLooper.idleMainLooper();
    assertFalse(ecommerce.isUpgraded());
  }
}
