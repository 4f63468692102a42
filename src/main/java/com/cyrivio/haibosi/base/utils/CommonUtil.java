package com.cyrivio.haibosi.base.utils;

import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * Web helpers for the browser screens.
 */
public class CommonUtil {

    /**
     * True for an address the app's WebViews may load: a web URL or a bundled asset page.
     */
    public static boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isNetworkUrl(url) || url.startsWith("file:///android_asset/") || url.startsWith("file:////android_asset/");
    }
}
