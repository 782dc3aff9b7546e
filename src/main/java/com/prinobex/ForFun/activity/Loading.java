/*
 * Shows a splash layout for one second, then hands off to the permissions screen if a required
 * permission or service is missing, or to the settings screen otherwise.
 */
package com.prinobex.ForFun.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.flyperinc.ui.activity.BaseActivity;
import com.flyperinc.ui.thread.Threads;
import com.rounded_corner.galaxy_s8.R;
import com.prinobex.ForFun.analytics.AnalyticsTracker;

public class Loading extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AnalyticsTracker.track(this.getApplicationContext(), new AnalyticsTracker.ScreenView().setScreenName(this.getClass().getName()));

        // The delay is 1000 milliseconds. Each branch finishes this activity after launching the
        // next, so going back does not return to the splash.
        Threads.runDelayed(new Runnable() {
            @Override
            public void run() {

                // Uses the same check that the settings screen repeats on every resume.
                if (Permissions.needsPermissions(Loading.this)) {

                    Permissions.launch(Loading.this);

                    finish();

                } else {

                    Settings.launch(Loading.this);

                    finish();

                }

            }
        }, 1000);

    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_loading;

    }

    @Override
    protected int getToolbarStyle() {

        return 20;

    }

    @Override
    protected Toolbar getToolbar() {

        return null;

    }

}
