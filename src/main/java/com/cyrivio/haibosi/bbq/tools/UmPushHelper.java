/*
 * Sets up push messaging as a lazily created singleton; init must run before pushes are handled,
 * since it installs the handlers. init configures the Umeng SDK and registers the device. On
 * success it binds the device token as an alias, then registers that token through
 * lgNotification.registerPushDevice and saves it only after that call reports success. The FCM
 * token, when present, goes through the same check, register and save steps. The message and click
 * handlers mostly log and defer to SDK defaults, while alarmNotification separately posts a
 * high-priority local notification that opens PushDefaultActivity.
 */
package com.cyrivio.haibosi.bbq.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.service.lgNotification;
import com.cyrivio.haibosi.bbq.subdevice.PushDefaultActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmPushHelper {
    public static final String TAG = "UmPushHelper";
    /**
     * Captured once at construction from MyBBQApp.getAppContext(); every SDK call and notification
     * in this class uses it.
     */
    Context context = MyBBQApp.getAppContext();
    boolean isBackgroundAlarm;
    String channelID = "1";
    String channelName = "channel_name";

    static UmPushHelper umPushHelper;
    private PushAgent mPushAgent;
    /**
     * Static fields, so the registration callbacks that run after init returns read the same token
     * values.
     */
    private static String mUmengToken;
    private static String mFcmToken;

    /**
     * Builds the instance on first use and returns that same instance afterward.
     */
    public static UmPushHelper getInstance() {
        if (umPushHelper == null) {
            umPushHelper = new UmPushHelper();
        }
        return umPushHelper;
    }

    public void init() {
        //初始化组件化基础库
        UMConfigure.init(context, "UMENG_APP_KEY_PLACEHOLDER",
                "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "UMENG_MESSAGE_SECRET_PLACEHOLDER");
        /**
         * 设置组件化的Log开关
         */
        UMConfigure.setLogEnabled(true);
        mPushAgent = PushAgent.getInstance(context);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //存储deviceToken
                Log.i(TAG, "友盟注册成功：deviceToken：-------->  " + deviceToken);
                // Stored before setAlias so the nested alias callback checks and registers this
                // same token.
                mUmengToken = deviceToken;
                // The alias type string is fixed; registration through lgNotification waits for
                // this alias callback and runs whether or not success is true.
                mPushAgent.setAlias(deviceToken, "TUYA_SMART", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean success, String alias) {
                        Log.i(TAG, "友盟设置别名:" + success + " Alias:" + alias);

                        // Only a 0 result from checkUmengToken leads to registering, and the token
                        // is saved only in the success callback, so a failed registration saves
                        // nothing.
                        if (lgNotification.checkUmengToken(context, mUmengToken) == 0) {
                            lgNotification.registerPushDevice(mUmengToken, "umeng", new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    Log.e(TAG, "onError: 友盟注册涂鸦推送设备失败 code:" + code + "  e:" + error);
                                }

                                @Override
                                public void onSuccess() {
                                    Log.w(TAG, "onSuccess: 注册 友盟 推送");
                                    lgNotification.saveUmengToken(context, mUmengToken);
                                }
                            });
                        }
                    }
                });

            }

            @Override
            public void onFailure(String code, String desc) {
                Log.e(TAG, "注册失败：-------->  " + "s:" + code + ",s1:" + desc);
            }
        });

        mPushAgent.onAppStart();//应用统计
        mPushAgent.setDisplayNotificationNumber(10);//设置通知栏最大条数
        setMessageHandler();
        setNotificationClickHandler();
        // A null or empty result skips FCM registration entirely.
        mFcmToken = onFcmTokenAcquire(context);

        if (!TextUtils.isEmpty(mFcmToken)) {
            // Same steps as the Umeng path: register only when checkFcmToken returns 0, and save
            // the token only once registration reports success.
            if (lgNotification.checkFcmToken(context, mFcmToken) == 0) {
                lgNotification.registerPushDevice(mFcmToken, "fcm", new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Log.e(TAG, "onError: FCM 注册涂鸦推送设备失败 code:" + code + "  e:" + error);
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "onSuccess: 注册 FCM 推送");
                        lgNotification.saveFcmToken(context, mFcmToken);
                    }
                });
            }
        }
    }

    private void setMessageHandler() {
        // 注册消息处理
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                Log.i(TAG, "message " + msg);
            }

            /**
             * 通知消息的回调方法
             * */
            @Override
            public void dealWithNotificationMessage(final Context context, final UMessage msg) {
                // The superclass builds and shows the notification; this override only adds
                // logging of the extra map.
                super.dealWithNotificationMessage(context, msg);
                Log.e(TAG, "um notification msg.extra" + msg.extra);
            }

            /**
             * 自定义通知栏样式的回调方法(消息到达时)
             *
             * @param context 上下文
             * @param msg     message
             * @return Notification
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Both branches return the SDK's default notification; builder_id 0 only logs the
                // custom, title and text fields first.
                switch (msg.builder_id) {
                    case 0:
                        Log.e(TAG, "custom=" + msg.custom);
                        Log.e(TAG, "title=" + msg.title);
                        Log.e(TAG, "text=" + msg.text);
                        String title = msg.title;
                        String text = msg.text;

                        return super.getNotification(context, msg);
                    default:
                        return super.getNotification(context, msg);

                }
            }
        };
        PushAgent.getInstance(context).setMessageHandler(messageHandler);
    }

    /**
     * Reads the token synchronously; it is null when none has been generated yet, and any
     * exception from the Firebase call is logged and also yields null instead of stopping init.
     */
    private String onFcmTokenAcquire(Context context) {
        String FCM_TOKEN = null;
        try {
            FCM_TOKEN = FirebaseInstanceId.getInstance().getToken();
            Log.i(TAG, "FCM_TOKEN:" + FCM_TOKEN);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "FCM_TOKEN: error");
        }
        return FCM_TOKEN;
    }

    private void setNotificationClickHandler() {
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            /**
             * 点击通知：启动应用
             * */
            @Override
            public void launchApp(Context context, UMessage msg) {
                Log.e("umenguuu", "helper launchApp extra:" + msg.extra.toString());
                super.launchApp(context, msg);
            }

            /**
             * 点击通知：打开链接
             * */
            @Override
            public void openUrl(Context context, UMessage msg) {
                Log.e("umenguuu", "helper openUrl extra:" + msg.extra.toString());
                super.openUrl(context, msg);
            }

            /**
             * 点击通知：打开页面（仅记录日志）
             */
            @Override
            public void openActivity(Context context, UMessage msg) {
                // Unlike launchApp and openUrl, this override does not call super, so an
                // open-activity click only logs and starts no screen.
                Log.e("umenguuu", "helper openActivity extra:" + msg.extra.toString());
                try {
                    Log.e(TAG, "custom=" + msg.custom);
                    Log.e(TAG, "title=" + msg.title);
                    Log.e(TAG, "text=" + msg.text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            /**
             * 点击通知：自定义行为
             * */
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // No super call here either, so custom click actions are only logged.
                Log.e("umenguuu", "helper dealWithCustomAction extra:" + msg.extra.toString());
            }
        };
        PushAgent.getInstance(context).setNotificationClickHandler(notificationClickHandler);
    }

    public void alarmNotification(String title, String text) {
        // A tap opens PushDefaultActivity in a new task and clears activities above an existing
        // instance; FLAG_IMMUTABLE stops later fill-in of the intent.
        Intent intent = new Intent(context, PushDefaultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent
                .FLAG_IMMUTABLE);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService
                (Context.NOTIFICATION_SERVICE);
        // On Android O and later the channel is created with high importance; creating it again on
        // later calls leaves an existing channel's importance unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelID, channelName, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelID);
        // The default ringtone is used instead of the notification sound; setSound, setVibrate,
        // setLights and setPriority act only below Android O, and from O on the channel's settings
        // apply.
        Uri defaultSoundUri = Settings.System.DEFAULT_RINGTONE_URI;
        mBuilder.setAutoCancel(true)
                .setContentText(text)
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(mPendingIntent)
                //震动：等待0毫秒，震动1000毫秒，暂停1000毫秒，再震动1000毫秒
                .setVibrate(new long[]{0, 1000, 1000, 1000})
                .setLights(Color.YELLOW, 1000, 1000)
                .setSound(defaultSoundUri)
                .setPriority(Notification.PRIORITY_MAX);
        // The id is the current time in whole seconds, so alarms posted in different seconds stack
        // as separate notifications while two in the same second replace each other, e.g.
        // 1700000000500 ms gives id 1700000000.
        mNotificationManager.notify((int) (System.currentTimeMillis() / 1000), mBuilder.build());
    }


}
