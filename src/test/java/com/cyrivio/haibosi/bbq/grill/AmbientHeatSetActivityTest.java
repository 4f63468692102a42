/*
 * Drives the pit heat screen from a connected main screen. Turning the fan switch on must write
 * exactly one command frame. Entering an over-heat limit on the nested setting screen must write
 * one frame and also store the limit in shared preferences. Leaving through the back button must
 * finish the heat screen with RESULT_OK.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class AmbientHeatSetActivityTest extends AppTestBase {

    @Test
    public void heatOnThenOverHeatLimitIsSentAndSaved() throws Exception {
        Activity main = connectedMain(context, 6);
        main.findViewById(R.id.llAmbient).performClick();
        Activity heat = child();
        assertTrue(heat instanceof AmbientHeatSetActivity);
        idle(1);
        // The write count is taken after the screen has opened and idled, so writtenSince returns
        // only the frames the fan tap produces.
        int before = BleAir.written(MAC).size();
        heat.findViewById(R.id.ivFanSwitch).performClick();
        idle(1);
        List<String> sent = writtenSince(before);
        assertEquals(sent.toString(), 1, sent.size());
        // Only the leading bytes of the fan frame are checked, so the bytes after them may vary.
        assertTrue(sent.get(0), sent.get(0).startsWith("55AA0007A30004"));

        heat.findViewById(R.id.ivPitSetting).performClick();
        Activity setting = child();
        assertTrue(setting instanceof AmbientSettingActivity);
        before = BleAir.written(MAC).size();
        EditText over = setting.findViewById(R.id.etTemp1);
        over.setText("300");
        // The limit is submitted through the keyboard's send action, not a button, so the
        // editor-action handler does both the send and the save.
        over.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle(1);
        // 300.0 degC = 0x0BB8
        assertEquals(Arrays.asList("55AA0007A300060BB80000EE"), writtenSince(before));
        // The preference keeps the whole-degree value 300, while the frame above carries the same
        // limit in tenths.
        assertEquals(300, Integer.parseInt(SharedPreferencesUtils.getParam(context, "OverHeatAlarmVal", 0).toString()));

        // The result code is read from the heat screen, not from the setting screen that was
        // opened over it.
        heat.findViewById(R.id.ivBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(heat).getResultCode());
    }
}
