/*
 * Guides the user through granting what the corner service needs: the draw-over-apps permission on
 * Marshmallow and later, and the service being enabled. Each switch only opens the matching system
 * settings screen. The real state is read back in onResume when the user returns; onResume sets
 * both switches and shows the continue button only once both conditions hold. That button opens
 * the settings screen and closes this one.
 */
package com.prinobex.ForFun.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.flyperinc.ui.activity.BaseActivity;
import com.flyperinc.ui.setting.SettingSwitch;
import com.flyperinc.ui.util.Versions;
import com.flyperinc.ui.widget.Fab;
import com.flyperinc.ui.widget.Toaster;
import com.rounded_corner.galaxy_s8.R;
import com.prinobex.ForFun.analytics.AnalyticsTracker;
import com.prinobex.ForFun.service.CornerService;

@TargetApi(Build.VERSION_CODES.M)
public class Permissions extends BaseActivity {

    /**
     * Launches the permissions screen
     *
     * @param context the context
     */
    public static void launch(final Context context) {

        context.startActivity(new Intent(context, Permissions.class));

    }

    /**
     * Checks if we need permissions
     *
     * @return true if we need permissions, false otherwise
     */
    public static boolean needsPermissions(final Context context) {

        // True when the overlay permission is missing on Marshmallow or later, or when the corner
        // service is not enabled. Below Marshmallow only the service check counts.
        return (Versions.isMarshmallow() && !android.provider.Settings.canDrawOverlays(context)) || !CornerService.isEnabled(context);

    }

    private Fab fab;

    private SettingSwitch overlaySwitch;
    private SettingSwitch serviceSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AnalyticsTracker.track(this.getApplicationContext(), new AnalyticsTracker.ScreenView().setScreenName(this.getClass().getName()));

        fab = (Fab) findViewById(R.id.fab);

        // Continuing leads to settings and finishes this screen, so back does not return here.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Settings.launch(Permissions.this);

                finish();

            }
        });

        // Starts hidden; onResume decides whether it shows.
        fab.hide(false);

        overlaySwitch = (SettingSwitch) findViewById(R.id.overlay);

        // Below Marshmallow no overlay permission is needed, so the switch is hidden.
        overlaySwitch.setVisibility(Versions.isMarshmallow() ? View.VISIBLE : View.GONE);

        overlaySwitch.setOnCheckedListener(new SettingSwitch.OnCheckedListener() {
            @Override
            public void onChecked(boolean checked) {

                // The checked value is ignored, so tapping the switch in either direction opens
                // the system screen. If that screen can't be started, a short error message is
                // shown instead.
                try {

                    startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())));

                } catch (final Exception e) {

                    Toaster.show(Permissions.this, R.string.status_error);

                }

            }
        });

        serviceSwitch = (SettingSwitch) findViewById(R.id.service);

        serviceSwitch.setOnCheckedListener(new SettingSwitch.OnCheckedListener() {
            @Override
            public void onChecked(boolean checked) {

                // Opens the system accessibility list, where the service is enabled; failure to
                // open it shows the same error message.
                try {

                    startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));

                } catch (final Exception e) {

                    Toaster.show(Permissions.this, R.string.status_error);

                }

            }
        });

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Both conditions must hold for the button to appear; they match the two parts of
        // needsPermissions.
        if (hasOverlayPermission() && CornerService.isEnabled(this)) {

            fab.show(false);

        } else {

            fab.hide(false);

        }

        // Refreshing here reflects whatever the user granted or revoked while in the system
        // screens.
        overlaySwitch.setCheckedState(hasOverlayPermission());

        serviceSwitch.setCheckedState(CornerService.isEnabled(this));

    }

    @Override
    protected int getToolbarStyle() {

        return 9;

    }

    /**
     * Treats versions below Marshmallow as always granted, matching needsPermissions.
     */
    protected boolean hasOverlayPermission() {

        return !Versions.isMarshmallow() || android.provider.Settings.canDrawOverlays(this);

    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_permissions;

    }

    @Override
    protected Toolbar getToolbar() {

        return (Toolbar) findViewById(R.id.toolbar);

    }

}
