/*
 * Walks through a custom range cook. From SelectGrillActivity the range button opens
 * SetupCustomGrillActivity, the range and timer dialogs are accepted with their defaults, and the
 * cook is started. The test checks the three frames written after connecting, the screen's own
 * RESULT_OK and finish, and the stored probe and record.
 */
package com.cyrivio.haibosi.bbq.grill;

import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.MAC;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.child;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.clickRow;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.connectedMain;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.idle;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.writtenSince;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBeanDao;
import com.cyrivio.haibosi.bbq.bean.RecordBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class SetupCustomGrillActivityTest extends AppTestBase {

    @Test
    public void rangeAndTimerSendTheSetupFramesAndStoreTheCook() throws Exception {
        Activity main = connectedMain(context, 0);
        int before = BleAir.written(MAC).size();
        clickRow(main, 0, R.id.ivSetGrill);
        Activity select = child();
        select.findViewById(R.id.ibtnRangTemp).performClick();
        Activity setup = child();
        assertTrue(setup instanceof SetupCustomGrillActivity);
        setup.findViewById(R.id.llSetRangeTemp).performClick();
        // Only OK is pressed, so the range is the dialog's default, which the frames below show as
        // 52.0 to 80.0.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        idle(1);
        setup.findViewById(R.id.llSetRangeTempTimer).performClick();
        // The timer is likewise the dialog's default, 10:00.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        idle(1);
        setup.findViewById(R.id.llStartGrill).performClick();
        idle(1);
        // range 52.0 to 80.0 degC (0x0208, 0x0320), beef (1), timer 10:00 = 600 s (0x0258)
        assertEquals(Arrays.asList("55AA0007A301000208032073", "55AA0007A301030001000058", "55AA0005A70101025807"),
                writtenSince(before));
        // Unlike the guided screen in SelectGrillActivityTest, this screen finishes by itself,
        // with no returnResult step.
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertTrue(setup.isFinishing());
        ProbeBean probe = ((MyBBQApp) context).getDaoInstant().queryBuilder(ProbeBean.class)
                .where(ProbeBeanDao.Properties.ProbeId.eq(1)).unique();
        // Alarm type is 0 here, against 1 for a guided cook. Temperatures are stored in tenths
        // (520 = 2*256+8, 800 = 3*256+32) and the timer in seconds (600 = 2*256+88), matching the
        // bytes in the frames.
        assertEquals(0, probe.getAlarmType());
        assertEquals(520, probe.getMinTargetTemp());
        assertEquals(800, probe.getMaxTargetTemp());
        assertEquals(600, probe.getCountDown());
        List<RecordBean> records = ((MyBBQApp) context).getDaoInstant().loadAll(RecordBean.class);
        assertEquals(1, records.size());
        // The record keeps the upper bound of the range and the timer.
        assertEquals(800, records.get(0).getMaxTargetTemp());
        assertEquals(600, records.get(0).getCountDown());
    }
}
