/*
 * Runs two steps in order: Umeng push set-up, then a static request for the Firebase push token.
 */
package com.cyrivio.haibosi.bbq.push;

import android.content.Context;

import com.cyrivio.haibosi.bbq.service.firebaseMessagingService;
import com.cyrivio.haibosi.bbq.tools.UmPushHelper;

/**
 * 登录后初始化推送：友盟注册，再把 FCM token 注册到涂鸦推送
 */
public class PushHelper {

    public static void init(Context context) {
        UmPushHelper.getInstance().init();
        firebaseMessagingService.getPushToken();
    }
}
