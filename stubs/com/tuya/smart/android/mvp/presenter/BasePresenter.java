// Stand-in for the Tuya home SDK's MVP presenter base: mHandler delivers to handleMessage on the main looper.
package com.tuya.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class BasePresenter implements Handler.Callback {
    protected Handler mHandler;

    public BasePresenter() {
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    public BasePresenter(Context context) {
        mHandler = new Handler(context.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
