/*
 * Tests the gas tank scale flow. A stored, selected scale with no start time opens the tank spec
 * list at launch, and picking a spec and starting a tank records the next advertised weight. From
 * the main list, a tank can be replaced with a newly entered spec. Scale readings arrive as BLE
 * advertisement records built by record. The static helpers tap rows, buttons and dialog buttons,
 * idling the main looper after each step so that posted work finishes; other grill tests import
 * these helpers.
 */
package com.cyrivio.haibosi.bbq.grill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleAir;
import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.DeviceBeanDao;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBean;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBeanDao;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BBQTankScaleActivityTest extends AppTestBase {
    /**
     * The same address goes into the DAO row and into the placed advertisement, so the reading is
     * matched to the stored scale.
     */
    static final String MAC = "C0:00:00:00:00:04";

    /** Flags, then manufacturer data: company id, weight in g (3 bytes), battery %, power flag. */
    static byte[] record(int grams, int battery) {
        // The weight is split big-endian over three bytes: 20000 g is 0x004E20, which gives 0x00,
        // 0x4E, 0x20. The first three bytes are the flags structure. The 8 is the length of the
        // manufacturer structure: the 0xFF type, two company bytes, three weight bytes, battery
        // and power flag.
        return new byte[]{2, 1, 6, 8, (byte) 0xFF, 0x01, 0x02,
                (byte) (grams >> 16), (byte) (grams >> 8), (byte) grams, (byte) battery, 0};
    }

    static void tapRow(Activity screen, int recyclerId, int position, int viewId) {
        RecyclerView list = screen.findViewById(recyclerId);
        // Measure and layout make the RecyclerView create its holders, because
        // findViewHolderForAdapterPosition returns null before a layout pass. The 4000-pixel
        // height keeps every row these tests use on screen.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a view; idling lets ButterKnife's click debounce reopen. */
    static void click(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Presses the positive button of the most recent AlertDialog, so it must be called right after
     * the intended dialog opens.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A B company code and one selected scale with the given tank start time. */
    DaoSession storeScale(Date startTime) {
        SharedPreferencesUtils.setParam(context, "companyCode", "BP1002");
        SharedPreferencesUtils.setParam(context, "Guide", 1);
        DaoSession dao = ((MyBBQApp) context).getDaoInstant();
        DeviceBean scale = new DeviceBean();
        scale.setDeviceName("Kweight");
        scale.setDeviceType(4);
        scale.setSelected(1);
        scale.setDeviceMac(MAC);
        // A null start time means no tank is in use yet, which is why the first test lands on the
        // spec list at launch.
        scale.setGasTankStartTime(startTime);
        dao.insert(scale);
        return dao;
    }

    @Test
    public void newScaleTakesASpecAndStartsUsingOnTheNextWeight() throws Exception {
        DaoSession dao = storeScale(null);
        // The scale advertises 20000 g and 80% battery before the app starts.
        BleAir.place("Kweight", MAC, -60, record(20000, 80));

        Activity specs = AppDriver.launch();
        assertEquals(GasTankSpecActivity.class, specs.getClass());
        // Row 2 is the third spec, 30 lb; its id 3 is later checked on the stored device.
        tapRow(specs, R.id.recycler, 2, R.id.llItem);
        assertEquals("30 lb", MainBBQActivity.kweightDevs.get(0).getGtsObj().getSpecName());
        Intent open = AppDriver.nextStarted();
        assertEquals(MAC, open.getStringExtra("Mac"));
        Activity tank = AppDriver.start(open);
        assertEquals(BBQTankScaleActivity.class, tank.getClass());

        click(tank, R.id.tvReplace);
        confirm();
        // After starting the tank, a new reading of 16000 g and 75% is placed, and five seconds
        // are idled so that it is picked up.
        BleAir.place("Kweight", MAC, -60, record(16000, 75));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // clear() empties greenDAO's identity cache, so the query reads the saved row rather than
        // a cached entity.
        dao.clear();
        DeviceBean stored = dao.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(MAC)).unique();
        assertNotNull(stored.getGasTankStartTime());
        assertEquals(3L, stored.getGtsId());
        assertEquals(16000, stored.getWeight());
        assertEquals(75, stored.getBattery());
        List<String> texts = AppDriver.visibleTexts(tank);
        // For the 16000 g reading on the 30 lb spec, the screen must show 38% and 11.3.
        assertTrue(texts.toString(), texts.contains("38%") && texts.contains("11.3"));
    }

    /**
     * Opens a row's edit dialog, types the value into the dialog's view and presses the positive
     * button; the dialog's custom view must be the EditText itself.
     */
    static void enter(Activity screen, int rowId, String value) {
        click(screen, rowId);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void scaleRowReplacesTheTankWithANewSpec() throws Exception {
        // A start time that is already set means a tank is in use, so launch goes to the main
        // screen instead of the spec list.
        DaoSession dao = storeScale(new Date());

        Activity main = AppDriver.launch();
        assertEquals(MainBBQActivity.class, main.getClass());
        tapRow(main, R.id.kweightRV, 0, R.id.llSelectItem);
        Activity tank = AppDriver.start(AppDriver.nextStarted());
        assertEquals(MAC, ((TextView) tank.findViewById(R.id.tvMacAddrVal)).getText().toString());
        click(tank, R.id.tvReplace);
        confirm();
        Activity specs = AppDriver.start(AppDriver.nextStarted());
        click(specs, R.id.ivAdd);
        Activity info = AppDriver.start(AppDriver.nextStarted());
        assertEquals(GasTankSpecInfoActivity.class, info.getClass());
        enter(info, R.id.llGTSSpecName, "My tank");
        enter(info, R.id.llGTSPropaneCapacities, "10");
        enter(info, R.id.llGTSTareWeight, "5");
        click(info, R.id.tvSave);

        tank = AppDriver.start(AppDriver.nextStarted());
        dao.clear();
        GasTankSpecBean spec = dao.queryBuilder(GasTankSpecBean.class).where(GasTankSpecBeanDao.Properties.SpecName.eq("My tank")).unique();
        // Entered pounds are stored as kilograms at about 0.4536 kg per pound: 10 lb gives 4.536
        // and 5 lb gives 2.268.
        assertEquals(4.536f, spec.getPropaneKg(), 0.0001f);
        assertEquals(2.268f, spec.getTareWeight(), 0.0001f);
        DeviceBean stored = dao.queryBuilder(DeviceBean.class).where(DeviceBeanDao.Properties.DeviceMac.eq(MAC)).unique();
        assertEquals(spec.getId().longValue(), stored.getGtsId());
        // Replacing the tank clears the start time, so the button text is start_using again.
        assertNull(stored.getGasTankStartTime());
        assertEquals(context.getString(R.string.start_using), ((TextView) tank.findViewById(R.id.tvReplace)).getText().toString());
    }
}
