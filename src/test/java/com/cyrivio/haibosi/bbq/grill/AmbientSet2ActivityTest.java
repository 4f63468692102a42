/*
 * Switches on the pit range alarm and checks the result. The screen reads the saved pit target
 * from shared preferences and writes two frames: the low/high window and then the grill type. It
 * then stores the window on probe 0 and opens a single cook record for that probe.
 */
package com.cyrivio.haibosi.bbq.grill;

import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.MAC;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.connectedMain;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.idle;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.writtenSince;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBeanDao;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class AmbientSet2ActivityTest extends AppTestBase {

    @Test
    public void switchOnSendsTheWindowAroundTheSavedPitTarget() throws Exception {
        connectedMain(context, 0);
        SharedPreferencesUtils.setParam(context, "AmbientTargetTempVal", 100);
        // The screen is started directly with ProbeId 0, the pit probe row that the queries below
        // look up.
        Activity pit = AppDriver.start(new Intent(context, AmbientSet2Activity.class).putExtra("ProbeId", 0));
        int before = BleAir.written(MAC).size();
        pit.findViewById(R.id.ivSwitch).performClick();
        idle(1);
        // 100 degC target: 80.0 to 120.0 (0x0320, 0x04B0), then the pit grill type 0x10
        assertEquals(Arrays.asList("55AA0007A30000032004B0CC", "55AA0007A300030010000048"),
                writtenSince(before));
        ProbeBean probe = ((MyBBQApp) context).getDaoInstant().queryBuilder(ProbeBean.class)
                .where(ProbeBeanDao.Properties.ProbeId.eq(0)).unique();
        // Alarm type 0 is the window mode; a single pit target in AmbientSetActivityTest stores
        // type 1 instead.
        assertEquals(0, probe.getAlarmType());
        // The probe row keeps tenths of a degree, so 80.0 is stored as 800 and 120.0 as 1200.
        assertEquals(800, probe.getMinTargetTemp());
        assertEquals(1200, probe.getMaxTargetTemp());
        List<RecordBean> records = ((MyBBQApp) context).getDaoInstant().loadAll(RecordBean.class);
        // Exactly one record exists, so a single switch-on starts one cook, and that cook is tied
        // to probe 0.
        assertEquals(1, records.size());
        assertEquals(0, records.get(0).getProbeId());
    }
}
