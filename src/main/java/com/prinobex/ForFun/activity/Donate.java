/*
 * Activity that logs its screen view, creates a GoogleEcommerce helper on creation and asks it to
 * buy one product when the donate button is tapped. Each lifecycle step is forwarded to the
 * helper: onActivityResult passes the buy result on, onResume and onPause release and hold its
 * callbacks, and onDestroy unbinds it. DefaultCallback ignores every event, so a finished purchase
 * changes nothing on this screen.
 */
package com.prinobex.ForFun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.flyperinc.ui.activity.BaseActivity;
import com.rounded_corner.galaxy_s8.R;
import com.prinobex.ForFun.analytics.AnalyticsTracker;
import com.prinobex.ForFun.ecommerce.GoogleEcommerce;

/**
 * Donate screen, in Upgrade's form. Its button starts the purchase of "product.donate".
 */
public class Donate extends BaseActivity {

    public static void start(final Context context) {

        context.startActivity(new Intent(context, Donate.class));

    }

    private GoogleEcommerce ecommerce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AnalyticsTracker.track(this.getApplicationContext(), new AnalyticsTracker.ScreenView().setScreenName(this.getClass().getName()));

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        // Construction starts the service bind, so a tap before it connects finds no service and
        // gets the error toast.
        ecommerce = new GoogleEcommerce(this, "YOUR_LICENSE_KEY");
        ecommerce.setCallback(new GoogleEcommerce.DefaultCallback());

        findViewById(R.id.donate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ecommerce.purchase("product.donate");

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Without this the buy result never reaches verify(), so the purchase would not be
        // recorded.
        ecommerce.activityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {

        super.onResume();

        ecommerce.resume();

    }

    @Override
    protected void onPause() {

        super.onPause();

        ecommerce.pause();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        ecommerce.destroy();

    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();

        return true;

    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_donate;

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
