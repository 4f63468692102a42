// Stand-in for firebase-iid's old FirebaseInstanceIdService (gone from every served version): a Service with a token-refresh hook.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Nothing calls this with firebase-iid 20.x; subclasses read the token here. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
