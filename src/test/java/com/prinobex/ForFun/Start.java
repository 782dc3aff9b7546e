/*
 * registerBilling makes the Robolectric shadow application answer the billing bind intent with the
 * given binder, so GoogleEcommerce connects in tests. The test then follows the app's own starts:
 * each started intent's class is built through create, start and resume, the main looper runs a
 * second of posted work, and the next started activity, if any, becomes the next screen.
 */
package com.prinobex.ForFun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.android.vending.billing.UnpaidBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, Robolectric: the host's part only. It binds the billing stand-in as
 * Google Play's billing service, launches the manifest's launcher activity, lets time pass and
 * prints each screen that opens. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  public static void registerBilling(IBinder billing) {
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
        new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
        new ComponentName("com.android.vending", UnpaidBillingService.class.getName()), billing);
  }

  @Test
  public void start() throws Exception {
    registerBilling(new UnpaidBillingService());
    Application application = RuntimeEnvironment.getApplication();
    Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
    while (intent != null) {
      System.out.println("Screen: " + intent.getComponent().getClassName());
      Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
      // Runs up to one second of delayed posts, so a screen that starts another after a delay is
      // still followed.
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
      intent = shadowOf(application).getNextStartedActivity();
    }
  }
}
