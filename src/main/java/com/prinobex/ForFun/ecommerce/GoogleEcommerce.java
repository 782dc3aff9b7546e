/*
 * Binds the Play billing service when constructed; once connected with version 3 in-app support,
 * it loads owned purchases and then posts a products event. The purchased set is filled only
 * through verify(), from getPurchases on connect and on every resume, and from a buy result handed
 * to activityResult. All events pass through deliver(), which posts to the main looper, so the
 * owning activity must forward onActivityResult, onResume, onPause and onDestroy. destroy()
 * unbinds and drops the callback, the held queue and pending posts.
 */
package com.prinobex.ForFun.ecommerce;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.flyperinc.ui.widget.Toaster;
import com.rounded_corner.galaxy_s8.R;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Google Play in-app billing v3 helper. Only purchases whose data verifies against the licence key
 * count. Callbacks arrive later on the main thread, and are held from pause() until resume().
 */
public class GoogleEcommerce {

    public static final int REQUEST_CODE = 1001;

    /**
     * Event kinds for deliver(); any value besides PRODUCTS and PURCHASES is delivered as
     * onPurchased.
     */
    private static final int PRODUCTS = 0, PURCHASES = 1, PURCHASED = 2;

    public interface Callback {

        void onProducts(GoogleEcommerce ecommerce);

        void onPurchases(GoogleEcommerce ecommerce);

        void onPurchased(GoogleEcommerce ecommerce, String product);

    }

    public static class DefaultCallback implements Callback {

        @Override
        public void onProducts(final GoogleEcommerce ecommerce) {}

        @Override
        public void onPurchases(final GoogleEcommerce ecommerce) {}

        @Override
        public void onPurchased(final GoogleEcommerce ecommerce, final String product) {}

    }

    private final Activity activity;
    private final String licenseKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Product ids of verified purchases; duplicates collapse, and isUpgraded is true as soon as
     * any one is present.
     */
    private final Set<String> purchased = new HashSet<>();
    /**
     * Posted runnables that ran while paused, in arrival order, replayed by resume().
     */
    private final List<Runnable> held = new ArrayList<>();

    private Callback callback;
    private IInAppBillingService service;
    private boolean bound;
    private boolean paused;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder binder) {

            try {

                service = IInAppBillingService.Stub.asInterface(binder);

                // A nonzero response means version 3 in-app billing is unsupported; the service is
                // dropped, so purchase() shows the error toast.
                if (service != null && service.isBillingSupported(3, activity.getPackageName(), "inapp") != 0) {

                    service = null;

                }

            } catch (final Exception e) {

                service = null;

            }

            // Both events are posted in order on the same looper, so listeners get onPurchases
            // before onProducts.
            if (service != null) {

                loadPurchases();

                deliver(PRODUCTS, null);

            }

        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {

            service = null;

        }
    };

    public GoogleEcommerce(final Activity activity, final String licenseKey) {

        this.activity = activity;
        this.licenseKey = licenseKey;

        try {

            // When binding fails or throws, bound stays false and no service ever arrives.
            bound = activity.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), connection, Context.BIND_AUTO_CREATE);

        } catch (final Exception e) {}

    }

    public void setCallback(final Callback callback) {

        this.callback = callback;

    }

    public boolean isUpgraded() {

        return !purchased.isEmpty();

    }

    public boolean isPurchased(final String product) {

        return purchased.contains(product);

    }

    public void purchase(final String product) {

        try {

            if (service != null) {

                Bundle buy = service.getBuyIntent(3, activity.getPackageName(), product, "inapp", null);
                PendingIntent pending = (PendingIntent) buy.getParcelable("BUY_INTENT");

                // Only response 0 with a pending intent starts the flow; no service, any other
                // code or an exception falls through to the toast.
                if (buy.getInt("RESPONSE_CODE") == 0 && pending != null) {

                    activity.startIntentSenderForResult(pending.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);

                    return;

                }

            }

        } catch (final Exception e) {}

        Toaster.show(activity, R.string.status_error);

    }

    public void activityResult(final int requestCode, final int resultCode, final Intent data) {

        // A missing RESPONSE_CODE extra reads as 0, so only an explicit nonzero code is rejected.
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getIntExtra("RESPONSE_CODE", 0) != 0) {

            return;

        }

        // verify gives null for a bad signature, unparsable data or a missing productId, and then
        // nothing is recorded or delivered.
        String product = verify(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));

        if (product != null) {

            purchased.add(product);

            deliver(PURCHASED, product);

        }

    }

    public void resume() {

        paused = false;

        // Iterates a copy because a callback that calls pause() makes the remaining runnables add
        // themselves back to held during this loop.
        List<Runnable> waiting = new ArrayList<>(held);

        held.clear();

        for (Runnable runnable : waiting) {

            runnable.run();

        }

        if (service != null) {

            // Reloads on every resume, posting a PURCHASES event even when nothing changed.
            loadPurchases();

        }

    }

    public void pause() {

        paused = true;

    }

    public void destroy() {

        if (bound) {

            try {

                activity.unbindService(connection);

            } catch (final Exception e) {}

            bound = false;

        }

        service = null;
        callback = null;

        held.clear();

        // Drops runnables still queued on the main looper; with callback null they would do
        // nothing, but ones that find paused set would refill held.
        handler.removeCallbacksAndMessages(null);

    }

    private void loadPurchases() {

        try {

            Bundle owned = service.getPurchases(3, activity.getPackageName(), "inapp", null);
            List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

            if (owned.getInt("RESPONSE_CODE") == 0 && data != null && signatures != null) {

                // Cleared only on a successful response, so a failed query keeps the earlier
                // purchases.
                purchased.clear();

                for (int i = 0; i < data.size() && i < signatures.size(); i++) {

                    String product = verify(data.get(i), signatures.get(i));

                    if (product != null) {

                        purchased.add(product);

                    }

                }

            }

        } catch (final Exception e) {}

        deliver(PURCHASES, null);

    }

    private String verify(final String data, final String signature) {

        try {

            Signature check = Signature.getInstance("SHA1withRSA");
            // The licence key is read as a base64 X.509 RSA public key, and the signature must be
            // a base64 SHA1withRSA signature over the UTF-8 bytes of the purchase JSON.
            check.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(licenseKey, Base64.DEFAULT))));
            check.update(data.getBytes("UTF-8"));

            if (check.verify(Base64.decode(signature, Base64.DEFAULT))) {

                return new JSONObject(data).getString("productId");

            }

        } catch (final Exception e) {}

        return null;

    }

    private void deliver(final int event, final String product) {

        handler.post(new Runnable() {
            @Override
            public void run() {

                // paused is read when the post runs, not when it was made, so an event posted just
                // before pause() is still held.
                if (paused) {

                    held.add(this);

                } else if (callback != null && event == PRODUCTS) {

                    callback.onProducts(GoogleEcommerce.this);

                } else if (callback != null && event == PURCHASES) {

                    callback.onPurchases(GoogleEcommerce.this);

                } else if (callback != null) {

                    callback.onPurchased(GoogleEcommerce.this, product);

                }

            }
        });

    }

}
