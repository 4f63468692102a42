/*
 * Sets a single pit target over two transports. Over Bluetooth it must write a target frame and a
 * grill-type frame. Over Wi-Fi the target must appear on data point 102 of the cloud device. In
 * both cases the screen finishes with RESULT_OK and probe 0 stores the target in tenths.
 * pitTargetOk is the path both tests share: open the pit screen from main, press the
 * peak-temperature button, and press OK in the dialog that opens.
 */
package com.cyrivio.haibosi.bbq.grill;

import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.MAC;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.child;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.connectedMain;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.idle;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.writtenSince;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.app.Constant;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBeanDao;
import com.cyrivio.haibosi.config.ECActivityTest;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.stub.TuyaCloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class AmbientSetActivityTest extends AppTestBase {

    /**
     * Returns the pit screen after its dialog is confirmed without edits, so the 60.0 target both
     * tests check is the value the dialog starts with.
     */
    private Activity pitTargetOk(Activity main) throws Exception {
        main.findViewById(R.id.llAmbient).performClick();
        Activity pit = child();
        assertTrue(String.valueOf(pit), pit instanceof AmbientSetActivity);
        pit.findViewById(R.id.ibtnPeakTemp).performClick();
        // getLatestDialog finds the dialog the peak button just opened, so no other dialog may
        // appear between these two taps.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        idle(1);
        return pit;
    }

    /**
     * Looks up the pit row by ProbeId 0; unique() expects at most one such row.
     */
    private ProbeBean storedPit() {
        return ((MyBBQApp) context).getDaoInstant().queryBuilder(ProbeBean.class)
                .where(ProbeBeanDao.Properties.ProbeId.eq(0)).unique();
    }

    @Test
    public void pitTargetIsSentStoredAndReturned() throws Exception {
        Activity main = connectedMain(context, 0);
        int before = BleAir.written(MAC).size();
        Activity pit = pitTargetOk(main);
        // target 60.0 degC (0x0258), then the pit grill type 0x10
        assertEquals(Arrays.asList("55AA0007A300010258000000", "55AA0007A300030010000048"), writtenSince(before));
        assertEquals(Activity.RESULT_OK, shadowOf(pit).getResultCode());
        // Alarm type 1 with only a maximum set is the single-target mode, and 600 is 60.0 degrees
        // in tenths.
        assertEquals(1, storedPit().getAlarmType());
        assertEquals(600, storedPit().getMaxTargetTemp());
    }

    @Test
    public void onWifiThePitTargetGoesOutOnDp102AndIsDoneWhenEchoed() throws Exception {
        // No BLE device is connected in this test; the target is checked on the cloud device's
        // data point 102 instead.
        ECActivityTest.logIn(context);
        String devId = TuyaCloud.addDevice(Constant.HOME_ID);
        Activity main = AppDriver.launch();
        Activity pit = pitTargetOk(main);
        // The extra idle lets the data-point write settle before it is read back from the device
        // bean.
        idle(1);
        assertEquals("55AA000BA3000100000258100000001C",
                TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get("102"));
        assertEquals(Activity.RESULT_OK, shadowOf(pit).getResultCode());
        assertEquals(600, storedPit().getMaxTargetTemp());
    }
}
