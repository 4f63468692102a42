/*
 * Tests the cook history screen using two stored finished cooks. Marking a cook as favourite moves
 * it from the history list to the favourite tab. Exporting a cook mails a spreadsheet to an
 * address that is then remembered. Deleting a cook removes its record and its temperature samples.
 * storeCooks, openHistory and rows are also used by GrillHistoryDetailActivityTest.
 */
package com.cyrivio.haibosi.bbq.grill;

import static com.cyrivio.haibosi.bbq.grill.BBQTankScaleActivityTest.click;
import static com.cyrivio.haibosi.bbq.grill.BBQTankScaleActivityTest.confirm;
import static com.cyrivio.haibosi.bbq.grill.BBQTankScaleActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.DaoSession;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.bean.TempBean;
import com.cyrivio.haibosi.bbq.bean.TempBeanDao;
import com.cyrivio.haibosi.bbq.permission.PermissionUtils;
import com.cyrivio.haibosi.bbq.tools.FileUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;
import com.cyrivio.haibosi.login.activity.LoginActivityTest;
import com.tuya.smart.stub.TuyaCloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

public class GrillHistoryActivityTest extends AppTestBase {
    static final String MAC = "C0:00:00:00:00:01";
    /**
     * Base start time in epoch milliseconds; the second cook starts one hour after it.
     */
    static final long T0 = 1_700_000_000_000L;

    /** A B thermometer with two finished cooks (Brisket, then Ribs) of three samples each. */
    static void storeCooks(DaoSession dao) {
        SharedPreferencesUtils.setParam(MyBBQApp.getInstance(), "companyCode", "BP1002");
        SharedPreferencesUtils.setParam(MyBBQApp.getInstance(), "Guide", 1);
        DeviceBean dev = new DeviceBean();
        dev.setDeviceName("BBQ");
        dev.setDeviceType(1);
        dev.setSelected(1);
        dev.setDeviceMac(MAC);
        // The device unit is c, and the export below is expected to show ℃.
        dev.setUnit("c");
        dao.insert(dev);
        String[] meats = {"Brisket", "Ribs"};
        for (int i = 0; i < 2; i++) {
            RecordBean r = new RecordBean();
            r.setProbeId(i + 1);
            r.setProbeName("P" + (i + 1));
            r.setMeatName(meats[i]);
            r.setDeviceMac(MAC);
            r.setAlarmType(1);
            // 900 is 90.0 degrees in tenths, which the export shows as 90℃.
            r.setMaxTargetTemp(900);
            r.setFinish(1);
            r.setStartTime(T0 + i * 3_600_000L);
            // Each cook ends 600000 ms, or ten minutes, after it starts.
            r.setEndTime(T0 + i * 3_600_000L + 600_000L);
            long id = dao.insert(r);
            for (int k = 0; k < 3; k++) {
                // Each cook gets three samples of 600, 700 and 800 tenths, two minutes apart, on
                // the cook's probe, linked by the record id that the insert returns.
                dao.insert(new TempBean(null, i + 1, id, 600 + k * 100, r.getStartTime() + k * 120_000L, MAC));
            }
        }
    }

    /**
     * Taps the history button on main and starts the screen that the tap requested.
     */
    static Activity openHistory() throws Exception {
        Activity main = AppDriver.launch();
        click(main, R.id.llHistory);
        return AppDriver.start(AppDriver.nextStarted());
    }

    /**
     * Collects the meat name of each row in adapter order; the layout pass binds every row, so no
     * holder is null.
     */
    static List<String> rows(Activity history) {
        RecyclerView list = history.findViewById(R.id.myRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvMeatName)).getText().toString());
        }
        return out;
    }

    @Test
    public void favouriteExportAndDeleteCooks() throws Exception {
        DaoSession dao = ((MyBBQApp) context).getDaoInstant();
        storeCooks(dao);
        TuyaCloud.createAccount("1", "cook@example.com", "secret12");
        LoginActivityTest.logsIn("cook@example.com", "secret12");
        shadowOf(MyBBQApp.getInstance()).grantPermissions(PermissionUtils.EXTERNAL_STORAGE);

        Activity history = openHistory();
        // The list is newest first: Ribs started an hour after Brisket.
        assertEquals("[Ribs, Brisket]", rows(history).toString());
        // Favouriting row 0, which is Ribs, takes it off the history list and puts it on the
        // favourite tab.
        tapRow(history, R.id.myRecyclerView, 0, R.id.llFavorite);
        assertEquals("[Brisket]", rows(history).toString());
        click(history, R.id.btnFavorite);
        assertEquals("[Ribs]", rows(history).toString());
        click(history, R.id.btnHistory);

        // In edit mode, row 0 is now Brisket, and that row is selected for export.
        click(history, R.id.ivEdit);
        tapRow(history, R.id.myRecyclerView, 0, R.id.llHistoryItem);
        click(history, R.id.ivExport);
        AlertDialog mail = ShadowAlertDialog.getLatestAlertDialog();
        EditText to = (EditText) shadowOf(mail).getView();
        // The address field starts out filled with the logged-in account's email.
        assertEquals("cook@example.com", to.getText().toString());
        to.setText("friend@example.com");
        confirm();
        Intent chooser = AppDriver.nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("friend@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The changed address is saved under export_email for later exports.
        assertEquals("friend@example.com", SharedPreferencesUtils.getParam(context, "export_email", ""));
        Uri xls = send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        Sheet sheet = Workbook.getWorkbook(new File(FileUtils.getNewDataDirectory(), xls.getLastPathSegment())).getSheet(0);
        // getCell takes column, then row: the meat name is at (1,3), the target at (3,3), and
        // samples start at row 6 with 60, reaching 80 two rows later.
        assertEquals("Brisket", sheet.getCell(1, 3).getContents());
        assertEquals("90℃", sheet.getCell(3, 3).getContents());
        assertEquals("60", sheet.getCell(1, 6).getContents());
        assertEquals("80", sheet.getCell(1, 8).getContents());

        click(history, R.id.ivEdit);
        tapRow(history, R.id.myRecyclerView, 0, R.id.llHistoryItem);
        click(history, R.id.ivDelete);
        confirm();
        // With Brisket deleted and Ribs under favourites, the history list is left empty.
        assertEquals("[]", rows(history).toString());
        // Only the favourite Ribs record remains, and the samples of probe 1, which belonged to
        // Brisket, are deleted along with it.
        assertEquals(1, dao.queryBuilder(RecordBean.class).count());
        assertEquals(0, dao.queryBuilder(TempBean.class).where(TempBeanDao.Properties.ProbeId.eq(1)).count());
    }
}
