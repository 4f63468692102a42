package com.cyrivio.haibosi.base.utils;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;

public class MessageUtil {

    /**
     * A handler message for a failed call: what, with a Result holding the error code and text.
     */
    public static Message getCallFailMessage(int what, String code, String error) {
        Result result = new Result();
        result.code = code;
        result.error = error;
        Message msg = new Message();
        msg.what = what;
        msg.obj = result;
        return msg;
    }
}
