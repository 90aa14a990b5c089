/*
 * Shows and hides one shared, non-cancelable progress dialog through static calls, so showDialog
 * must run before dismissDialog.
 */
package com.lanvaria.autolek.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class Constants {

    static ProgressDialog progressDialog;


    public static synchronized void showDialog(final Context ctx, final String msg) {
        // Each call replaces the stored reference, so an earlier dialog still showing can no
        // longer be dismissed here.
        progressDialog = new ProgressDialog(ctx);
        progressDialog.getLayoutInflater();
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Throws NullPointerException if showDialog was never called.
     */
    public static synchronized void dismissDialog() {
        progressDialog.dismiss();
    }
}
