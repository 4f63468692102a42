// Stand-in for the Tuya home SDK's common helper: the language of the current configuration.
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TyCommonUtil {
    public static String getLang(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
