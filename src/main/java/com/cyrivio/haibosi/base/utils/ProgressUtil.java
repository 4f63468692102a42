package com.cyrivio.haibosi.base.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One app-wide loading dialog: showLoading replaces any dialog still open, hideLoading closes it.
 */
public class ProgressUtil {
    private static ProgressDialog progressDialog;

    public static void showLoading(Context context, int resId) {
        showLoading(context, context.getString(resId));
    }

    public static void showLoading(Context context, String msg) {
        hideLoading();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideLoading() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The dialog's window was already gone with its activity.
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
}
