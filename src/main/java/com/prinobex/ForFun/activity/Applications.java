/*
 * Starts a view intent for a market search of the publisher string, so any store app that handles
 * market links can open it.
 */
package com.prinobex.ForFun.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.flyperinc.ui.widget.Toaster;
import com.rounded_corner.galaxy_s8.R;

/**
 * Opens the store's list of the publisher's applications.
 */
public class Applications {

    public static void start(final Context context) {

        // Any exception from the start, not only a missing handler, ends in the error toast.
        try {

            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + context.getString(R.string.publisher))));

        } catch (final Exception e) {

            // No store app can open it.
            Toaster.show(context, R.string.status_error);

        }

    }

}
