/*
 * Receives push messages delivered by the Umeng SDK. When the process is very young, it marks the
 * app as launched by the message. The message body JSON is parsed into a UMessage that is only
 * logged. The whole handler catches Throwable, so a malformed message never escapes onMessage.
 */
package com.cyrivio.haibosi.bbq.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.debug.UMLog;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**** 友盟推送消息服务
 */

public class umengPushService extends UmengMessageService {
    private static final String TAG = "umengPushService";
    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            MLog.i(TAG, "--->>> UmengBaseIntentService onMessage");
            // getElapsedCpuTime is the CPU milliseconds this process has used. Under 3000 ms is
            // treated as meaning the process was just started to deliver this message.
            if (android.os.Process.getElapsedCpuTime() < 3000) {
                UMLog umDebugLog = UMConfigure.umDebugLog;
                String[] strArr = new String[1];
                strArr[0] = "应用程序通过推送消息启动";
                UMLog.mutlInfo(TAG, 2, strArr);
                PushAgent.setAppLaunchByMessage();

            }
            // The body extra carries the JSON text; the id and task_id extras are copied onto the
            // parsed message.
            String message = intent.getStringExtra("body");
            UMLog umDebugLog = UMConfigure.umDebugLog;
            String[] strArr = new String[1];
            strArr[0] = "onMessage():[" + message + "]";
            UMLog.mutlInfo(TAG, 2, strArr);

            UMessage msg = null;

            // A parse failure is logged through UMLog at level 0 and leaves msg null.
            try {
                JSONObject jsonObj = new JSONObject(message);

                msg = new UMessage(jsonObj);
                msg.message_id = intent.getStringExtra("id");
                msg.task_id = intent.getStringExtra("task_id");

                Log.d(TAG, "onMessage: " + msg);
            } catch (Exception e) {
                e.printStackTrace();
                UMLog umDebugLog2 = UMConfigure.umDebugLog;
                String[] strArr2 = new String[1];
                strArr2[0] = e.toString();
                UMLog.mutlInfo(TAG, 0, strArr2);
            }
        } catch (Throwable th) {
        }

    }

}
