/*
 * Exercises the DAO layer directly through the app's session. One test filters temperature rows on
 * three columns, and the other checks that the gas tank specs seeded at application start-up are
 * not added twice.
 */
package com.cyrivio.haibosi.bbq.bean;

import static org.junit.Assert.assertEquals;

import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;

import org.junit.Test;

import java.util.List;

public class DataLayerTest extends AppTestBase {
    @Test
    public void temperatureRowsReadBackByProbeRecordAndMac() {
        DaoSession session = ((MyBBQApp) context).getDaoInstant();
        // Only the first row matches all three conditions: the second has another address, and the
        // third has another probe.
        session.insert(new TempBean(null, 2, 7L, 655, 1000L, "AA:BB:CC:DD:EE:01"));
        session.insert(new TempBean(null, 2, 7L, 660, 2000L, "AA:BB:CC:DD:EE:02"));
        session.insert(new TempBean(null, 3, 7L, 700, 3000L, "AA:BB:CC:DD:EE:01"));

        List<TempBean> rows = session.queryBuilder(TempBean.class).where(TempBeanDao.Properties.ProbeId.eq(2),
                TempBeanDao.Properties.RecordId.eq(7L), TempBeanDao.Properties.DeviceMac.eq("AA:BB:CC:DD:EE:01")).list();

        assertEquals(1, rows.size());
        assertEquals(655, rows.get(0).getProbeTemp());
        assertEquals(1000L, rows.get(0).getRecordTime());
    }

    @Test
    public void gasTankSpecsAreSeededOnceAcrossStarts() {
        MyBBQApp app = (MyBBQApp) context;
        // Robolectric has already created the application for the test, so this is a second start;
        // finding four specs, not eight, shows the seed ran once.
        app.onCreate();
        List<GasTankSpecBean> specs = app.getDaoInstant().getGasTankSpecBeanDao().loadAll();
        assertEquals(4, specs.size());
        assertEquals(Long.valueOf(1L), specs.get(0).getId());
    }
}
