/*
 * Posts Android notifications for grill alarms and Bluetooth disconnects, and stores push-service
 * tokens in a private SharedPreferences file. All members are static. The two public posting
 * methods share the static counter mNitfCount, which supplies both the PendingIntent request code
 * and part of the notification id. Raising an alarm through lgSendNotification is delegated to
 * UmPushHelper instead of building a notification here. Saving a token first goes through
 * checkToken and writes only when the value is new and non-empty; registerPushDevice hands a uuid
 * and token to the Tuya push SDK.
 */
package com.cyrivio.haibosi.bbq.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.tools.UmPushHelper;
import com.cyrivio.haibosi.base.activity.StartActivity;
import com.cyrivio.haibosi.bbq.grill.BBQAlarmActivity;
import com.cyrivio.haibosi.bbq.grill.DevAlarmActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class lgNotification {

    // 每次通知后自增, 作为 PendingIntent 的请求码
    private static int mNitfCount = 0;
    private static final String TAG = "lgNotification";


    /*******************推送 Token*******************/
    public static String mUmengToken = null;     // 友盟
    public static String mFcmToken = null;       // FCM


    /**
     * eFcmKey and eUmengKey are entry names inside the preferences file named by eSaveTagKey;
     * loadToken, saveToken and checkToken all open that same file.
     */
    private static final String eFcmKey = "FcmKey";
    private static final String eUmengKey = "UmengKey";
    private static final String eSaveTagKey = "SaveTagKey";
    /**
     * The alert channel id is used by both lgGoogleShowNotification and lgShowNotification, and a
     * channel's behavior is fixed when it is first created, so whichever method registers it first
     * decides its sound settings.
     */
    private static final String PUSH_CHANNEL_ID = "PUSH_CYRIVIO_CHID";
    private static final String PUSH_CHANNEL_NAME = "PUSH_CYRIVIO_CHNAME";
    private static final String DIS_PUSH_CHANNEL_ID = "DIS_PUSH_CYRIVIO_CHID";
    private static final String DIS_PUSH_CHANNEL_NAME = "DIS_PUSH_CYRIVIO_CHNAME";
    /**
     * This preferences file is read only by lgShowNotification, and only for the is_voice sound
     * switch.
     */
    private static final String PREFERENCE_NAME = "tuya_Home";
    private static final String IS_VOICE = "is_voice";
    private SharedPreferences mPreferences;


    /**
     * 记录消息内容并显示通知, 点击通知打开 PushDefaultActivity
     */
    public static void lgSendNotification(Context context, String title, String msg, String cmd_id) {
        // cmd_id and context are used only for logging here; the notification itself is raised by
        // UmPushHelper.
        Log.i(TAG, "-" + cmd_id + "-> 消息内容: " + title + " " + msg);
        // Any exception from UmPushHelper is printed and swallowed, so a failed alarm never
        // reaches the caller.
        try {
            Log.i(TAG, "lgSendNotification: " + title + "  " + msg);
            UmPushHelper.getInstance().alarmNotification(title, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context  在Activity中 为 this, 在 Service中 为 getApplicationContext()
     * @param title    通知栏标题
     * @param text     通知栏 内容
     * @param ProbeId  跳转至报警Activity 使用，把产生告警的探针传到 告警Activity
     * @param RecordId 跳转至报警Activity 使用，把产生告警的记录Id传到告警Activity
     * @param AlarmType 告警类型, 传到告警Activity
     */
    public static void lgGoogleShowNotification(Context context, String title, String text, int ProbeId, long RecordId, String AlarmType) {

        // PendingIntent 请求码, mNitfCount 每次通知后 +1
        int notifyId = mNitfCount++;

        // notifyId serves as the PendingIntent request code. Intent extras are not part of
        // PendingIntent matching, so a distinct code gives every alarm its own PendingIntent
        // carrying its own ProbeId, RecordId and AlarmType, instead of reusing an earlier one.
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels only exist from Android O. Creating a channel whose id already
        // exists does not change its importance.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        // On O and later the channel importance governs alerting; the builder priority applies on
        // older versions. setOnlyAlertOnce only affects later updates that reuse the same id.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setNumber(1)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOnlyAlertOnce(true);
        // The tap opens BBQAlarmActivity with the alarm's probe, record and type as extras.
        Intent intent = new Intent(context, BBQAlarmActivity.class);
        intent.putExtra("ProbeId", ProbeId);
        intent.putExtra("RecordId", RecordId);
        intent.putExtra("AlarmType", AlarmType);
        PendingIntent sender = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_MUTABLE);
        mBuilder.setContentIntent(sender);
        Notification nitif = mBuilder.build();
        // 以当前秒数加请求码作为通知id
        int id = (int) (System.currentTimeMillis() / 1000) + notifyId;
        // Worked example: at epoch second 1,700,000,000 with notifyId 5, the id is 1,700,000,005.
        // Alarms posted in different seconds, or with different counter values, therefore get
        // different ids and do not replace each other.
        manager.notify(id, nitif);
    }

    /***
     * 蓝牙断开连接时使用的通知
     * @param context Activity使用this , Service 使用 getApplicationContext()
     * @param title 通知栏标题
     * @param text 通知栏内容
     */
    public static void bleDisConnectNotification(Context context, String title, String text) {

        // PendingIntent 请求码, mNitfCount 每次通知后 +1
        int Id = mNitfCount++;

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Disconnect notices get their own channel, so the system lists and controls them
        // separately from alarm notices.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(DIS_PUSH_CHANNEL_ID, DIS_PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, DIS_PUSH_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setNumber(1)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOnlyAlertOnce(true);

        Intent intent = new Intent(context, DevAlarmActivity.class);
        intent.putExtra("AlarmType", "BleDisconnect");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code comes from the same counter as the alarm notifications, which keeps
        // this PendingIntent apart from theirs.
        PendingIntent sender = PendingIntent.getActivity(context, Id, intent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(sender);
        Notification nitif = mBuilder.build();
        // 以当前秒数加请求码作为通知id
        int id = (int) (System.currentTimeMillis() / 1000) + Id;
        // Same seconds-plus-counter id as the alarm notifications. Both methods draw from one
        // increasing counter, so their ids do not collide within one second.
        manager.notify(id, nitif);
    }

    /**
     * Builds a notification that opens StartActivity with xxh as the XXH extra. The caller
     * supplies requestCode, and the notification id is fixed.
     */
    private static void lgShowNotification(Context context, String title, String text, String xxh, int type, int requestCode) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        Intent intent = new Intent();
        intent.putExtra("XXH", xxh);
        intent.setClass(context, StartActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing StartActivity instance at the top receives
        // this intent through onNewIntent instead of a new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);

        // 关于 声音提示的按钮 默认情况是 开启的
        boolean is_voice = preferences.getBoolean(IS_VOICE, true);

        NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableVibration(false);
            mChannel.enableLights(true);
            // Only when the user has switched sound off is the channel created silent; with the
            // default true the system sound stays.
            if (!is_voice) {
                mChannel.setSound(null, null); // 关闭 系统通知声音
            }
            if (mManager != null) {
                mManager.createNotificationChannel(mChannel);
            }
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID)
                .setSmallIcon(R.mipmap.logoicon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setNumber(1)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true);
        // The fixed id 1 makes each call replace the previous notification from this method
        // instead of stacking.
        mManager.notify(1, mBuilder.build());
    }


    /**
     * 获取存储在本地的友盟 Token
     */
    public static String loadUmengToken(Context context) {
        return loadToken(context, eUmengKey);
    }


    /**
     * 获取存储在本地的FCM Token
     */
    public static String loadFcmToken(Context context) {
        return loadToken(context, eFcmKey);
    }

    /**
     * Returns null when nothing has been saved under eKey.
     */
    private static String loadToken(Context context, String eKey) {
        SharedPreferences spf = context.getSharedPreferences(eSaveTagKey, Context.MODE_PRIVATE);
        return spf.getString(eKey, null);
    }

    /**
     * 存储友盟Token
     */
    public static void saveUmengToken(Context context, String value) {
        saveToken(context, eUmengKey, value);
    }

    /**
     * 存储FCMToken
     */
    public static void saveFcmToken(Context context, String value) {
        saveToken(context, eFcmKey, value);
    }


    private static void saveToken(Context context, String eKey, String value) {
        // Writes only when checkToken returns 0, meaning a non-empty token that differs from the
        // stored one. An empty or null value (-1) or an unchanged token (1) leaves storage
        // untouched.
        if (0 == checkToken(context, eKey, value)) {
            SharedPreferences spf = context.getSharedPreferences(eSaveTagKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor edt = spf.edit();
            edt.putString(eKey, value);
            // commit() writes synchronously; its boolean result is logged as 1 for success or -1
            // for failure.
            boolean rst = edt.commit();
            Log.d(TAG, "saveToken:" + (rst ? 1 : -1) + "  " + eKey);
        }
    }


    /**
     * 校验友盟 Token 是否与本地保存的一致: 1 一致, 0 不一致, -1 参数为空
     */
    public static int checkUmengToken(Context context, String token) {
        return checkToken(context, eUmengKey, token);
    }


    /**
     * Same contract as checkUmengToken, applied to the FCM entry.
     */
    public static int checkFcmToken(Context context, String token) {
        return checkToken(context, eFcmKey, token);
    }

    /**
     * Example: if "abc" is stored, rKey "abc" gives 1, rKey "xyz" gives 0, and when nothing is
     * stored any non-empty rKey gives 0.
     */
    private static int checkToken(Context context, String eKey, String rKey) {
        if (TextUtils.isEmpty(eKey) || TextUtils.isEmpty(rKey)) {
            return -1;
        } else {
            SharedPreferences spf = context.getSharedPreferences(eSaveTagKey, Context.MODE_PRIVATE);
            String oKey = spf.getString(eKey, null);
            // rKey is known to be non-empty here, so calling equals on it works even when oKey is
            // null.
            if (rKey.equals(oKey)) {
                return 1;
            } else {
                return 0;
            }
        }
    }


    /**
     * Registration runs in the Tuya SDK; its outcome arrives only through callback.
     */
    public static void registerPushDevice(String uuid, String token, IResultCallback callback) {
        TuyaHomeSdk.getPushInstance().registerDevice(uuid, token, callback);
    }


}
