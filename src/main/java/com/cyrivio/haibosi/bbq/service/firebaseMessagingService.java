/*
 * Handles Firebase Cloud Messaging for the app. onMessageReceived accepts only messages with a
 * data payload. It takes the title from the ct= part of the "link" value and the body from the
 * notification payload, then shows them through lgNotification; a message without a title is
 * dropped. getPushToken fetches the instance ID token asynchronously and keeps it in the static
 * mFcmToken. It then registers the token with the push platform through lgNotification when
 * checkFcmToken returns 0, and saves it only once registration succeeds. onNewToken only logs the
 * token.
 */
package com.cyrivio.haibosi.bbq.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyrivio.haibosi.MyBBQApp;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;
import java.util.Set;

public class firebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM-MsgService";
    /**
     * Set only by getPushToken's callback, and null until the first successful fetch.
     */
    public static String  mFcmToken;
    public firebaseMessagingService() {

    }

    /**
     * 接收到推送消息时调用
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "onMessageReceived: 收到推送：" + (remoteMessage != null));
        if(remoteMessage!=null) {
            // A message without data entries is ignored entirely, even if it carries a
            // notification payload.
            if (remoteMessage.getData().size() > 0) {

                //这里只获取推送过来的 String 字符串
                Map<String, String> dataMap = remoteMessage.getData();

                Log.w(TAG, "FCM MSG: " + "size:" + dataMap.size());
                Set<String> keySet = dataMap.keySet();
                // Every key and value is logged before parsing.
                for (String key : keySet) {
                    Log.w(TAG, "FCM MSG: " + "key:" + key + " value:" + dataMap.get(key));

                }

                String title = null;

                try {
                    // The title comes from the "link" value. It is split on '&', and the first
                    // part starting with "ct=" gives the text after its first '='. Example:
                    // "a=1&ct=Done&b=2" gives "Done". A missing link throws and is caught, which
                    // leaves title null; a bare "ct=" gives an empty title.
                    String linkUrl= dataMap.get("link");

                    String[] arrinfos =linkUrl.split("&");

                    for(String str: arrinfos){
                        Log.d(TAG, "切割: "+ str);
                        if(!TextUtils.isEmpty(str)&& str.startsWith("ct=")){
                            // The limit of 2 keeps any further '=' inside the title, so "ct=a=b"
                            // gives "a=b".
                            title=str.split("=", 2)[1];
                            break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "onMessageReceived error !");
                }


                // TextUtils.isEmpty covers both null and empty, so a missing or empty title ends
                // the method with no notification.
                if(TextUtils.isEmpty(title)){
                    Log.e(TAG, "onMessageReceived: title = null" );
                    return ;
                }
                //获取控制栏的通知信息
                String content="";
                // The body comes from the notification payload when present; otherwise an empty
                // string is shown.
                if(remoteMessage.getNotification()!=null){
                    content=remoteMessage.getNotification().getBody();
                }
                Log.w(TAG, "FCM Message Notification title:" + title+"  Body:"+content);
                //显示通知
                lgNotification.lgSendNotification(this, title, content, "FCM");

            }



        }
    }


    /**
     * token 更新
     *
     * @param token token
     */
    @Override
    public void onNewToken(String token) {
        Log.w(TAG, "FCM Refreshed token 1: " + token);
    }

    public static void getPushToken()  {
try {
    // The token arrives asynchronously, so mFcmToken is still unset when this method returns. The
    // catch covers only failures while starting the request, not failures inside the callback.
    FirebaseInstanceId.getInstance().getInstanceId()
            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    // A failed task is logged and leaves mFcmToken unchanged.
                    if (!task.isSuccessful()) {
                        Log.e(TAG, "获取token失败：", task.getException());
                        return;
                    }
                    mFcmToken = task.getResult().getToken();
                    Log.w(TAG, "FCM Refreshed token 2: " + mFcmToken);

                    //注册到涂鸦设备平台
                    if (lgNotification.checkFcmToken(MyBBQApp.getAppContext(), mFcmToken) == 0) {
                        // Registration runs only when checkFcmToken returns 0, and saveFcmToken is
                        // called only from onSuccess, so a failed registration leaves the token
                        // unsaved.
                        lgNotification.registerPushDevice(mFcmToken, "fcm", new IResultCallback() {
                            @Override
                            public void onError(String code, String e) {
                                Log.e(TAG, "onError: FCM 注册涂鸦推送设备失败 code:" + code + "  e:" + e);
                            }

                            @Override
                            public void onSuccess() {
                                lgNotification.saveFcmToken(MyBBQApp.getAppContext(), mFcmToken);

                            }
                        });

                    }
                }
            });

}catch (Exception e){
    e.printStackTrace();
    Log.e(TAG, "Error: 获取 FCM PushToken 异常！");

}
    }

}
