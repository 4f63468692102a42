/*
 * Checks that each notification path opens its screen: a data push carrying a link, a probe alarm,
 * and a BLE drop. opens reads the component of the intent saved in a notification's content
 * PendingIntent. cancelAll between the steps keeps the newest notification at index 0.
 */
package com.cyrivio.haibosi.bbq.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.bbq.grill.BBQAlarmActivity;
import com.cyrivio.haibosi.bbq.grill.DevAlarmActivity;
import com.cyrivio.haibosi.bbq.subdevice.PushDefaultActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class FirebaseMessagingServiceTest extends AppTestBase {
    private String opens(Notification n) {
        // Robolectric's PendingIntent shadow gives back the intent the PendingIntent was built
        // from; its component names the screen it opens.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        return intent.getComponent().getClassName();
    }

    @Test
    public void pushAndAlarmNotificationsOpenTheirScreens() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        // The message carries only a "link" data entry, whose query-style text includes ct=Done;
        // it must produce exactly one notification.
        data.putString("link", "a=1&ct=Done&b=2");
        firebaseMessagingService service = Robolectric.buildService(firebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(PushDefaultActivity.class.getName(), opens(shown.get(0)));

        manager.cancelAll();
        // The fourth argument, 2, must come back as the ProbeId extra and the last argument as the
        // AlarmType extra.
        lgNotification.lgGoogleShowNotification(context, "t", "x", 2, 7L, "target_alarm");
        Intent alarm = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(BBQAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals("target_alarm", alarm.getStringExtra("AlarmType"));
        assertEquals(2, alarm.getIntExtra("ProbeId", 0));

        manager.cancelAll();
        // A BLE drop notification opens DevAlarmActivity, the same screen BleServiceTest reaches
        // with AlarmType "BleDisconnect".
        lgNotification.bleDisConnectNotification(context, "t", "x");
        assertEquals(DevAlarmActivity.class.getName(), opens(shadowOf(manager).getAllNotifications().get(0)));
    }
}
