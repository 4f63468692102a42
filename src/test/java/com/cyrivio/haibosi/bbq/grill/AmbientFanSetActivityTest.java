/*
 * Opens the ambient fan screen from a home screen connected over Bluetooth, using the
 * GrillInfoActivityTest helpers. It taps the fan auto button, checks that this writes an A3 frame,
 * then checks that going back returns RESULT_OK.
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
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.R;

import org.junit.Test;

import java.util.List;

public class AmbientFanSetActivityTest extends AppTestBase {

    @Test
    public void fanAutoSendsThePitTarget() throws Exception {
        Activity main = connectedMain(context, 5);
        main.findViewById(R.id.llAmbient).performClick();
        Activity fan = child();
        assertTrue(fan instanceof AmbientFanSetActivity);
        idle(1);
        // Skips the frames written before the tap; writtenSince gives the later ones as hex
        // strings.
        int before = BleAir.written(MAC).size();
        fan.findViewById(R.id.ivFanAuto).performClick();
        idle(1);
        List<String> sent = writtenSince(before);
        // The expected frame starts with header 55AA, a zero byte, length 07, command A3, and data
        // beginning 00 04.
        assertTrue(sent.toString(), !sent.isEmpty() && sent.get(0).startsWith("55AA0007A30004"));
        fan.findViewById(R.id.ivBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(fan).getResultCode());
    }
}
