/*
 * Checks the EventBus events BluetoothManage posts during a scan, a connect, a notify, a write and
 * a drop, against a device placed with BleAir. The test registers itself as the subscriber, and
 * each handler appends to heard. Most events become strings built from their type or state, but
 * indicate events are kept whole so their bytes can be compared.
 */
package com.cyrivio.haibosi.bbq.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.bbq.bean.ConnectBus;
import com.cyrivio.haibosi.bbq.bean.IndicateBus;
import com.cyrivio.haibosi.bbq.bean.ScanBus;
import com.cyrivio.haibosi.bbq.bean.WriteBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BluetoothManageTest extends AppTestBase {
    /**
     * A separate address from the grill tests' device.
     */
    private static final String MAC = "C0:00:00:00:00:01";
    private final List<Object> heard = new ArrayList<>();

    @Subscribe
    public void onScan(ScanBus bus) {
        // The string is "scan" plus the type plus the MAC, or no MAC when the event carries no
        // device.
        heard.add("scan" + bus.getType() + (bus.getBleDevice() == null ? "" : bus.getBleDevice().getMac()));
    }

    /**
     * Sticky, so a ConnectBus posted before registration is delivered as soon as the subscriber
     * registers.
     */
    @Subscribe(sticky = true)
    public void onConnect(ConnectBus bus) {
        heard.add("connect" + bus.getState());
    }

    @Subscribe
    public void onIndicate(IndicateBus bus) {
        heard.add(bus);
    }

    @Subscribe
    public void onWrite(WriteBus bus) {
        heard.add("write" + bus.getState());
    }

    @Test
    public void postsWhatTheScreensWaitFor() {
        EventBus.getDefault().register(this);
        BleAir.place("Pro-10", MAC, -50, new byte[]{2, 1, 5});
        BluetoothManage manage = BluetoothManage.getInstance();
        manage.scanConfig();
        manage.scanBle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // a found device is heard both as a new row (1) and as a sighting (2)
        assertTrue(heard.toString(), heard.contains("scan1" + MAC) && heard.contains("scan2" + MAC));

        // After connectBle the test expects "connect2", isConnect set, and the last ConnectBus
        // kept as the sticky event. That event supplies the BleDevice used for notify and write.
        manage.connectBle(MAC, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(heard.toString(), heard.contains("connect2"));
        assertTrue(manage.isConnect);
        assertEquals(ConnectBus.class, EventBus.getDefault().getStickyEvent(ConnectBus.class).getClass());

        com.clj.fastble.data.BleDevice device = EventBus.getDefault().getStickyEvent(ConnectBus.class).getBleDevice();
        manage.notify(device, BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaNotifyUUIDStr);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // This is the frame ByteUtilsTest checks; its last byte, 0x5D, is the XOR of the bytes
        // before it.
        byte[] frame = {0x55, (byte) 0xAA, 0x00, 0x02, (byte) 0xA5, 0x05, 0x5D};
        assertTrue(BleAir.send(MAC, frame));
        manage.write(device, BluetoothManage.serviceWriteUUIDStr, BluetoothManage.charaWriteUUIDStr, frame);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        IndicateBus indicated = null;
        // Keeps the last IndicateBus with state 3, which must carry the frame sent from the
        // device. If none arrived it stays null and the next assertion throws.
        for (Object event : heard) {
            if (event instanceof IndicateBus && ((IndicateBus) event).getState() == 3) {
                indicated = (IndicateBus) event;
            }
        }
        assertArrayEquals(frame, indicated.getCharacteristicChanged());
        assertTrue(heard.contains("write1"));
        // Index 0 is the first frame written to this address, since nothing was written to it
        // earlier in the test.
        assertArrayEquals(frame, BleAir.written(MAC).get(0));

        BleAir.remove(MAC);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Taking the device off the air must produce "connect3".
        assertTrue(heard.toString(), heard.contains("connect3"));
        manage.disConnect();
    }
}
