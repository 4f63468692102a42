/*
 * Turns a color resource id into its color int through ContextCompat, for the given context.
 */
package com.cyrivio.haibosi.base.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ViewUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
