// Stand-in for the Tuya home SDK's base entry: the Application given to TuyaHomeSdk.init.
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
