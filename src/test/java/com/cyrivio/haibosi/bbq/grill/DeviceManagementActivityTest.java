/*
 * Tests device management with two stored thermometers of the same company. Tapping the unselected
 * device in the second list and confirming must move the selected flag to it and post a
 * convert_device event. The add button must then open the QR scanner with from set to AddDevice.
 * Posted events are captured by registering an Actions subscriber on the default EventBus.
 */
package com.cyrivio.haibosi.bbq.grill;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.QRCaptureActivity;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.SendDataBean;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagementActivityTest extends AppTestBase {
    public static class Actions {
        /**
         * Holds the action of every SendDataBean posted while the subscriber is registered, in
         * order of arrival.
         */
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(SendDataBean bean) {
            seen.add(bean.getAction());
        }
    }

    /**
     * Inserts the row and returns it; the id filled in by the insert is what the test later loads
     * by.
     */
    private DeviceBean device(String name, String mac, int selected) {
        DeviceBean dev = new DeviceBean();
        dev.setDeviceName(name);
        dev.setDeviceType(1);
        dev.setDeviceMac(mac);
        dev.setSelected(selected);
        dev.setCompanyCode("BP1002");
        ((MyBBQApp) context).getDaoInstant().insert(dev);
        return dev;
    }

    @Test
    public void switchingToAnotherDevicePostsConvertDeviceAndAddOpensTheScanner() throws Exception {
        SharedPreferencesUtils.setParam(context, "companyCode", "BP1002");
        SharedPreferencesUtils.setParam(context, "Guide", 1);
        DeviceBean first = device("BBQ", "AA:BB:CC:DD:EE:01", 1);
        // Only the first device is selected, so the test expects the second one at position 0 of
        // recycler2.
        DeviceBean second = device("BBQ", "AA:BB:CC:DD:EE:02", 0);
        Activity main = AppDriver.launch();
        main.findViewById(R.id.llDeviceManage).performClick();
        Activity manage = AppDriver.follow(main);
        assertEquals(DeviceManagementActivity.class, manage.getClass());
        Actions actions = new Actions();
        // Registration happens after the screens have opened, so only events from the switch
        // onward are recorded.
        EventBus.getDefault().register(actions);

        RecyclerView others = manage.findViewById(R.id.recycler2);
        // Measure and layout make the list bind its first holder, so the row can be found and
        // tapped.
        others.measure(0, 0);
        others.layout(0, 0, 1000, 2000);
        others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlDevice).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        DaoSession dao = ((MyBBQApp) context).getDaoInstant();
        // clear() empties the identity cache, so each load returns the selected flag as stored,
        // not a cached entity.
        dao.clear();
        assertEquals(0, dao.getDeviceBeanDao().load(first.getId()).getSelected());
        assertEquals(1, dao.getDeviceBeanDao().load(second.getId()).getSelected());
        assertEquals(true, actions.seen.contains("convert_device"));

        manage.findViewById(R.id.ivAdd).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = AppDriver.nextStarted();
        assertEquals(QRCaptureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AddDevice", next.getStringExtra("from"));
    }
}
