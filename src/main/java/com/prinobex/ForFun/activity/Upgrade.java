/*
 * Upgrade offer screen: its button starts the purchase of the upgrade product. The activity result
 * and the resume, pause and destroy calls are passed on to the purchase object. It registers the
 * default callback, so any reaction to a purchase here comes from that class. The up arrow in the
 * toolbar acts as back.
 */
package com.prinobex.ForFun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.flyperinc.ui.Text;
import com.flyperinc.ui.activity.BaseActivity;
import com.rounded_corner.galaxy_s8.R;
import com.prinobex.ForFun.analytics.AnalyticsTracker;
import com.prinobex.ForFun.ecommerce.GoogleEcommerce;

public class Upgrade extends BaseActivity {

    public static void launch(final Context context) {

        context.startActivity(new Intent(context, Upgrade.class));

    }

    private GoogleEcommerce ecommerce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AnalyticsTracker.track(this.getApplicationContext(), new AnalyticsTracker.ScreenView().setScreenName(this.getClass().getName()));

        // The action bar may be absent, so the up arrow is enabled only when one exists.
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        ecommerce = new GoogleEcommerce(this, "YOUR_LICENSE_KEY");
        ecommerce.setCallback(new GoogleEcommerce.DefaultCallback());

        ((Text) findViewById(R.id.features)).setTypeface(null, Typeface.BOLD);
        ((Text) findViewById(R.id.advertise)).setTypeface(null, Typeface.BOLD);

        findViewById(R.id.upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the same product name that the settings screen checks to hide its upgrade
                // item.
                ecommerce.purchase("product.upgrade");

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result so the purchase flow started by the button reports back to the
        // purchase object.
        ecommerce.activityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {

        super.onResume();

        // The purchase object is resumed, paused and destroyed in step with the activity.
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

        // Any exception from going back is swallowed, and true is always returned, so the up press
        // counts as handled.
        try {

            onBackPressed();

        } catch (final Exception e) {}

        return true;

    }

    @Override
    protected boolean isHomeEnabled() {

        return false;

    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_upgrade;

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
