/*
 * Builds and at once shows an alert dialog of the change log resources; OK has no listener, so it
 * only dismisses the dialog.
 */
package com.prinobex.ForFun.activity;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.rounded_corner.galaxy_s8.R;

/**
 * Change log dialog.
 */
public class Changes {

    public static void start(final Context context) {

        new AlertDialog.Builder(context)
                .setTitle(R.string.changes)
                .setMessage(R.string.changes_log)
                .setPositiveButton(android.R.string.ok, null)
                .show();

    }

}
