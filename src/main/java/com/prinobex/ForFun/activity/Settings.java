/*
 * Main settings screen for the corner overlay. Each control writes one AppPreferences value, and
 * onResume reads them all back into the controls. Whenever needsPermissions is true, onResume
 * sends the user to the permissions screen instead of filling the controls, and onCreate opens the
 * walkthrough on top until it has been completed. Users who have not upgraded see a banner, get an
 * interstitial after most setting changes, and cannot keep a new corner size. The purchase
 * callbacks hide the ads and the upgrade menu item once the upgrade is owned. Ads, purchases and
 * preferences follow the activity through pause, resume and destroy.
 */
package com.prinobex.ForFun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import com.flyperinc.ui.Seek;
import com.flyperinc.ui.Text;
import com.flyperinc.ui.setting.SettingSeek;
import com.flyperinc.ui.setting.SettingSwitch;
import com.rounded_corner.galaxy_s8.R;
import com.prinobex.ForFun.activity.navigation.NavigationActivity;
import com.prinobex.ForFun.advertise.Banner;
import com.prinobex.ForFun.advertise.InterstitialAdHelper;
import com.prinobex.ForFun.analytics.AnalyticsTracker;
import com.prinobex.ForFun.data.preferences.AppPreferences;
import com.prinobex.ForFun.data.preferences.IntroState;
import com.prinobex.ForFun.ecommerce.GoogleEcommerce;
import com.prinobex.ForFun.util.DisplayUtils;

public class Settings extends NavigationActivity {

    public static void launch(final Context context) {

        context.startActivity(new Intent(context, Settings.class));

    }

    /**
     * Subclassed inline so that changes to the enabled flag and to fullscreen detection are pushed
     * back into the matching switches; it is destroyed in onDestroy.
     */
    private AppPreferences preferences;

    private Banner adBanner;
    private InterstitialAdHelper interstitialAd;
    private GoogleEcommerce ecommerce;

    private SwitchCompat enabledSwitch;
    private SettingSwitch notificationSwitch;
    private SettingSwitch fullscreenSwitch;
    private SettingSwitch fullscreenDetectionSwitch;
    private SettingSeek sizeSeek;
    private SettingSwitch topStartSwitch;
    private SettingSwitch topEndSwitch;
    private SettingSwitch bottomStartSwitch;
    private SettingSwitch bottomEndSwitch;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AnalyticsTracker.track(this.getApplicationContext(), new AnalyticsTracker.ScreenView().setScreenName(this.getClass().getName()));

        ((Text) findViewById(R.id.title)).setText(R.string.settings);

        // Purchases started from this screen report back through onActivityResult, which passes
        // every result on to this object.
        ecommerce = new GoogleEcommerce(this, "YOUR_LICENSE_KEY");
        // All three callbacks do the same thing. They hide the banner once upgraded and hide
        // the Upgrade item once "product.upgrade" is purchased.
        ecommerce.setCallback(new GoogleEcommerce.DefaultCallback() {
            @Override
            public void onProducts(final GoogleEcommerce ecommerce) {

                adBanner.setVisibility(ecommerce.isUpgraded() ? View.GONE : View.VISIBLE);

                if (ecommerce.isPurchased("product.upgrade")) {

                    navigation.hideItem(NAVIGATION_UPGRADE);

                }

            }

            @Override
            public void onPurchases(final GoogleEcommerce ecommerce) {

                adBanner.setVisibility(ecommerce.isUpgraded() ? View.GONE : View.VISIBLE);

                if (ecommerce.isPurchased("product.upgrade")) {

                    navigation.hideItem(NAVIGATION_UPGRADE);

                }

            }

            @Override
            public void onPurchased(final GoogleEcommerce ecommerce, final String product) {

                adBanner.setVisibility(ecommerce.isUpgraded() ? View.GONE : View.VISIBLE);

                if (ecommerce.isPurchased("product.upgrade")) {

                    navigation.hideItem(NAVIGATION_UPGRADE);

                }

            }
        });

        adBanner = (Banner) findViewById(R.id.banner);
        adBanner.addAdView("YOUR_BANNER_AD_UNIT_ID");

        interstitialAd = new InterstitialAdHelper(getApplicationContext());
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // Ads are loaded only when the user is not upgraded at creation time. A later upgrade
        // hides the banner through the callbacks and onResume.
        if (!ecommerce.isUpgraded()) {

            adBanner.requestAd();

            interstitialAd.loadAd();

        }

        navigation.selectItem(NAVIGATION_SETTINGS, false);

        // The walkthrough is checked once per creation and opened on top of this screen if it was
        // never completed. This IntroState is released straight after the check.
        IntroState intro = new IntroState(getApplicationContext());

        if (!intro.isShown()) {

            Intro.launch(this);

        }

        intro.destroy();

        preferences = new AppPreferences(this.getApplicationContext()) {
            @Override
            protected void onChanged(final String key) {

                // Only two keys are handled; other keys change nothing here.
                switch (key) {
                    case "ENABLED":

                        enabledSwitch.setChecked(isEnabled());

                        break;

                    case "FULLSCREEN_DETECTION":

                        // The fullscreen switch shows checked only when fullscreen is on and
                        // detection is on. For example, fullscreen true with detection false shows
                        // unchecked.
                        fullscreenSwitch.setChecked(isFullscreen() && isFullscreenDetection(DisplayUtils.isDetectionSupported(Settings.this.getApplicationContext())));

                        break;
                }

            }
        };

        enabledSwitch = (SwitchCompat) findViewById(R.id.enabled);
        enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean check) {

                // The refresh in onResume and onChanged only sets the stored value again, which is
                // no change and shows no ad.
                if (check == preferences.isEnabled()) {

                    return;

                }

                // The value is stored before the ad, and the interstitial appears only after a
                // real change and only for users who have not upgraded.
                preferences.setEnabled(check);

                if (!ecommerce.isUpgraded()) {

                    interstitialAd.show();

                }

            }
        });

        notificationSwitch = (SettingSwitch) findViewById(R.id.notification);
        notificationSwitch.setOnCheckedListener(new SettingSwitch.OnCheckedListener() {
            @Override
            public void onChecked(final boolean checked) {

                // Stored on every toggle with no comparison guard, so each toggle shows an
                // interstitial to users who have not upgraded.
                preferences.setNotification(checked);

                if (!ecommerce.isUpgraded()) {

                    interstitialAd.show();

                }

            }
        });

        fullscreenSwitch = (SettingSwitch) findViewById(R.id.fullscreen);
        fullscreenSwitch.setOnCheckedListener(new SettingSwitch.OnCheckedListener() {
            @Override
            public void onChecked(final boolean checked) {

                // Fullscreen can't be turned on while detection is off: the switch is forced back
                // to unchecked and nothing is stored. Otherwise the value is stored and, for users
                // who have not upgraded, an interstitial is shown.
                if (!preferences.isFullscreenDetection(DisplayUtils.isDetectionSupported(getApplicationContext()))) {

                    fullscreenSwitch.setChecked(false);

                } else {

                    preferences.setFullscreen(checked);

                    if (!ecommerce.isUpgraded()) {

                        interstitialAd.show();

                    }

                }

            }
        });

        fullscreenDetectionSwitch = (SettingSwitch) findViewById(R.id.fullscreen_detection);
        fullscreenDetectionSwitch.setOnCheckedListener(new SettingSwitch.OnCheckedListener() {
            @Override
            public void onChecked(final boolean checked) {

                // Turning detection off leaves the stored fullscreen value as it is. The
                // fullscreen switch then shows unchecked through onChanged and onResume.
                preferences.setFullscreenDetection(checked);

                if (!ecommerce.isUpgraded()) {

                    interstitialAd.show();

                }

            }
        });

        findViewById(R.id.applications).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Applications.start(Settings.this);

            }
        });

        sizeSeek = (SettingSeek) findViewById(R.id.size);
        sizeSeek.setOnProgressListener(new Seek.OnProgressListener() {
            @Override
            public void onProgress(final int progress, final boolean fromUser) {

                // Only drags by the user are stored, so the setProgress calls in onResume and
                // onStopTrack do not write through here. onStopTrack stores the reverted size
                // itself.
                if (fromUser) {

                    preferences.setSize(progress);

                }

            }
        });
        sizeSeek.setOnTrackListener(new Seek.OnTrackListener() {

            // Size at the start of the current drag, kept so the drag can be undone.
            private int selectedSize;

            @Override
            public void onStartTrack(final int progress) {

                this.selectedSize = progress;

            }

            @Override
            public void onStopTrack(final int progress) {

                // Resizing is reserved for upgraded users: revert to the size before the drag
                if (!ecommerce.isUpgraded()) {

                    ecommerce.purchase("product.upgrade");

                    // Example: dragging from 10 to 25 without the upgrade stores values up to 25
                    // during the drag. On release it opens the purchase flow, then puts the seek
                    // bar and the stored size back to 10.
                    sizeSeek.setProgress(this.selectedSize);
                    preferences.setSize(this.selectedSize);

                }

            }

        });

        // Each of the four corner switches stores its own flag and shows an interstitial for users
        // who have not upgraded.
        topStartSwitch = (SettingSwitch) findViewById(R.id.top_start);
        topStartSwitch.setOnCheckedListener(new SettingSwitch.OnCheckedListener() {
            @Override
            public void onChecked(final boolean checked) {

                preferences.setTopStart(checked);

                if (!ecommerce.isUpgraded()) {

                    interstitialAd.show();

                }

            }
        });

        topEndSwitch = (SettingSwitch) findViewById(R.id.top_end);
        topEndSwitch.setOnCheckedListener(new SettingSwitch.OnCheckedListener() {
            @Override
            public void onChecked(final boolean checked) {

                preferences.setTopEnd(checked);

                if (!ecommerce.isUpgraded()) {

                    interstitialAd.show();

                }

            }
        });

        bottomStartSwitch = (SettingSwitch) findViewById(R.id.bottom_start);
        bottomStartSwitch.setOnCheckedListener(new SettingSwitch.OnCheckedListener() {
            @Override
            public void onChecked(final boolean checked) {

                preferences.setBottomStart(checked);

                if (!ecommerce.isUpgraded()) {

                    interstitialAd.show();

                }

            }
        });

        bottomEndSwitch = (SettingSwitch) findViewById(R.id.bottom_end);
        bottomEndSwitch.setOnCheckedListener(new SettingSwitch.OnCheckedListener() {
            @Override
            public void onChecked(final boolean checked) {

                preferences.setBottomEnd(checked);

                if (!ecommerce.isUpgraded()) {

                    interstitialAd.show();

                }

            }
        });

    }

    @Override
    protected void onResume() {

        super.onResume();

        ecommerce.resume();

        // Rechecked on every resume, not only in the purchase callbacks.
        if (ecommerce.isPurchased("product.upgrade")) {

            navigation.hideItem(NAVIGATION_UPGRADE);

        }

        adBanner.resume();
        adBanner.setVisibility(ecommerce.isUpgraded() ? View.GONE : View.VISIBLE);

        // Permissions are checked before the controls are filled. If anything is missing, this
        // screen hands over to the permissions screen and closes without refreshing the controls.
        if (Permissions.needsPermissions(this.getApplicationContext())) {

            Permissions.launch(this);

            finish();

        } else {

            enabledSwitch.setChecked(preferences.isEnabled());

            notificationSwitch.setChecked(preferences.isNotification());

            // Same rule as onChanged: checked only when both fullscreen and detection hold.
            fullscreenSwitch.setChecked(preferences.isFullscreen() && preferences.isFullscreenDetection(DisplayUtils.isDetectionSupported(this.getApplicationContext())));

            // Whether detection is supported on this device is passed as the argument to
            // isFullscreenDetection.
            fullscreenDetectionSwitch.setChecked(preferences.isFullscreenDetection(DisplayUtils.isDetectionSupported(this.getApplicationContext())));

            sizeSeek.setProgress(preferences.getSize());

            topStartSwitch.setChecked(preferences.isTopStart());

            topEndSwitch.setChecked(preferences.isTopEnd());

            bottomStartSwitch.setChecked(preferences.isBottomStart());

            bottomEndSwitch.setChecked(preferences.isBottomEnd());

        }

    }

    @Override
    protected void onPause() {

        super.onPause();

        ecommerce.pause();

        adBanner.pause();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        ecommerce.destroy();

        adBanner.destroy();

        // Releases the preferences subclass created in onCreate, which ends the onChanged updates
        // to the switches.
        preferences.destroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Passes every activity result to the purchase object after the base class handles it.
        ecommerce.activityResult(requestCode, resultCode, data);

    }

    @Override
    protected int getContentLayoutId() {

        return R.layout.activity_settings;

    }

    @Override
    protected int getToolbarStyle() {

        return 9;

    }

    @Override
    protected Toolbar getToolbar() {

        return (Toolbar) findViewById(R.id.toolbar);

    }

}
