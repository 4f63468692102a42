/*
 * Covers starting a cook from SelectGrillActivity, both for a BLE probe and for a cloud device. On
 * BLE a guided beef cook at medium is started, and the test checks the frames written after
 * connecting, the result handed back and the stored probe and record. On Wi-Fi the frame is read
 * back as hex text from data point "102" of the device, and the test checks the stored record's
 * grill type and meat name.
 */
package com.cyrivio.haibosi.bbq.grill;

import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.child;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.clickRow;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.connectedMain;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.idle;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.returnResult;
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
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.config.ECActivityTest;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.stub.TuyaCloud;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class SelectGrillActivityTest extends AppTestBase {

    @Test
    public void guidedBeefMediumSendsTargetAndStoresTheCook() throws Exception {
        Activity main = connectedMain(context, 0);
        int before = BleAir.written(GrillInfoActivityTest.MAC).size();
        // ivSetGrill on row 0 opens the cook picker for probe 1.
        clickRow(main, 0, R.id.ivSetGrill);
        Activity select = child();
        assertTrue(select instanceof SelectGrillActivity);
        select.findViewById(R.id.ibtnBeef).performClick();
        Activity guided = child();
        guided.findViewById(R.id.ll_medium).performClick();
        idle(1);
        guided.findViewById(R.id.llStartGrill).performClick();
        idle(1);
        // target 63.0 degC = 0x0276, then beef (1) at level 3
        assertEquals(Arrays.asList("55AA0007A30101027600002F", "55AA0007A30103000100035B"), writtenSince(before));
        // 630 tenths is 0x0276 (2*256 + 7*16 + 6). The guided screen finishes with RESULT_OK, but
        // the picker only finishes after that result reaches it through returnResult.
        assertEquals(Activity.RESULT_OK, shadowOf(guided).getResultCode());
        returnResult(select, guided);
        assertTrue(select.isFinishing());
        ProbeBean probe = ((MyBBQApp) context).getDaoInstant().queryBuilder(ProbeBean.class)
                .where(ProbeBeanDao.Properties.ProbeId.eq(1)).unique();
        assertEquals(1, probe.getAlarmType());
        assertEquals(630, probe.getMaxTargetTemp());
        List<RecordBean> records = ((MyBBQApp) context).getDaoInstant().loadAll(RecordBean.class);
        // Exactly one record, so starting the cook stored one record for it.
        assertEquals(1, records.size());
        assertEquals(630, records.get(0).getMaxTargetTemp());
    }

    @Test
    public void wifiHotSmokeSendsAndStoresItsOwnGrillType() throws Exception {
        // ECActivityTest.logIn leaves an account logged in. A cloud device is then added to
        // Constant.HOME_ID, and its data point 2 is reported as 733.
        ECActivityTest.logIn(context);
        String devId = TuyaCloud.addDevice(Constant.HOME_ID);
        TuyaCloud.reportDps(devId, "{\"2\":733}");
        Activity home = AppDriver.launch();
        // On this home screen the row at position 1 is clicked, not position 0.
        clickRow(home, 1, R.id.ivSetGrill);
        Activity select = child();
        select.findViewById(R.id.ibtnHotSmoke).performClick();
        idle(1);
        // byte 11 of the A3 frame is the grill type: 0B hot smoke
        String sent = String.valueOf(TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get("102"));
        // Each byte takes two hex characters, so byte 11 starts at character 22. "0B" is 11, the
        // same grill type the record must store.
        assertEquals("0B", sent.substring(22, 24));
        RecordBean record = ((MyBBQApp) context).getDaoInstant().loadAll(RecordBean.class).get(0);
        assertEquals(11, (int) record.getGrillType());
        // For hot smoke the record's meat name is the hot smoke string resource.
        assertEquals(context.getString(R.string.hot_smoke), record.getMeatName());
    }
}
