/*
 * Receives Firebase instance ID token refreshes: onTokenRefresh reads the current token from
 * FirebaseInstanceId, logs it and passes it to sendRegistrationToServer.
 */
package com.cyrivio.haibosi.bbq.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class firebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FCM-IDService";

    public firebaseInstanceIDService() {
    }

    /**
     * 当应用中FireBase生成的token值改变时调用这一函数
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.w(TAG, "FCM Refreshed token 0: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
    }
}
