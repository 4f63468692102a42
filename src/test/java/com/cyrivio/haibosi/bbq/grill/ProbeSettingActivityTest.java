/*
 * Checks the probe settings screen opened from the probe row's rlProbe view: a rename through a
 * dialog, a colour pick, then deleting the preset. A running cook from storeCook is set up on a
 * connected device, and the test checks both the stored probe and record and the frames written
 * after connecting.
 */
package com.cyrivio.haibosi.bbq.grill;

import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.MAC;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.child;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.clickRow;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.connectedMain;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.idle;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.storeCook;
import static com.cyrivio.haibosi.bbq.grill.GrillInfoActivityTest.writtenSince;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.ProbeBean;
import com.cyrivio.haibosi.bbq.bean.ProbeBeanDao;
import com.cyrivio.haibosi.bbq.bean.RecordBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class ProbeSettingActivityTest extends AppTestBase {

    @Test
    public void renameRecolourThenClearPreset() throws Exception {
        RecordBean record = storeCook(context);
        Activity main = connectedMain(context, 0);
        int before = BleAir.written(MAC).size();
        clickRow(main, 0, R.id.rlProbe);
        Activity setting = child();
        assertTrue(setting instanceof ProbeSettingActivity);
        setting.findViewById(R.id.rlEditProbeName).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Brisket");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        RecyclerView colors = setting.findViewById(R.id.colorRecyclerView);
        colors.measure(0, 0);
        colors.layout(0, 0, 1080, 400);
        // Position 2 is the third colour, so probe 1 must change from storeCook's mark_color1 to
        // mark_color3.
        colors.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.light_item).performClick();
        DaoSession dao = ((MyBBQApp) context).getDaoInstant();
        ProbeBean probe = dao.queryBuilder(ProbeBean.class).where(ProbeBeanDao.Properties.ProbeId.eq(1)).unique();
        assertEquals("Brisket", probe.getProbeName());
        assertEquals(R.color.mark_color3, probe.getProbeColor());
        // The colour is also copied to the running cook's record, not only to the probe.
        assertEquals(R.color.mark_color3, dao.load(RecordBean.class, record.getId()).getProbeColor());

        idle(1);
        setting.findViewById(R.id.ivDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        // Deleting writes the same single frame as stopping a cook on GrillInfoActivity, finishes
        // with RESULT_OK and removes the record.
        assertEquals(Arrays.asList("55AA0007A301020000000058"), writtenSince(before));
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertNull(dao.load(RecordBean.class, record.getId()));
        // dao.clear() empties greenDAO's cache of loaded entities, so the next query reads probe 1
        // again from the database and sees the alarm type the screen stored there, 255.
        dao.clear();
        assertEquals(255, dao.queryBuilder(ProbeBean.class).where(ProbeBeanDao.Properties.ProbeId.eq(1)).unique().getAlarmType());
    }
}
