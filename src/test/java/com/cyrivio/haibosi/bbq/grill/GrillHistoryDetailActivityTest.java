/*
 * Opens a stored cook from the history list and checks its detail screen. The screen must show the
 * meat name and a chart of the three samples, with a marker that shows the value at the touched
 * point. Sharing opens a poster that saves a JPEG under DCIM. A second test deletes every device
 * after the history is open and checks that a cook still opens.
 */
package com.cyrivio.haibosi.bbq.grill;

import static com.cyrivio.haibosi.bbq.grill.BBQTankScaleActivityTest.click;
import static com.cyrivio.haibosi.bbq.grill.BBQTankScaleActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrivio.haibosi.AppTestBase;
import com.cyrivio.haibosi.AppDriver;
import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.permission.PermissionUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GrillHistoryDetailActivityTest extends AppTestBase {
    @Test
    public void cookOpensItsChartAndSavesThePoster() throws Exception {
        GrillHistoryActivityTest.storeCooks(((MyBBQApp) context).getDaoInstant());
        shadowOf(MyBBQApp.getInstance()).grantPermissions(PermissionUtils.EXTERNAL_STORAGE);

        Activity history = GrillHistoryActivityTest.openHistory();
        // Position 1 is Brisket, the older cook, because history lists newest first.
        tapRow(history, R.id.myRecyclerView, 1, R.id.llHistoryItem);
        Activity detail = AppDriver.start(AppDriver.nextStarted());
        assertEquals(GrillHistoryDetailActivity.class, detail.getClass());
        assertEquals("Brisket", ((TextView) detail.findViewById(R.id.tvMeatName)).getText().toString());
        LineChart chart = detail.findViewById(R.id.tempChartReport);
        // One data set with three entries; the third holds 80, the last of the 600, 700 and 800
        // tenths samples.
        assertEquals(3, chart.getData().getDataSets().get(0).getEntryCount());
        assertEquals(80f, chart.getData().getDataSets().get(0).getEntryForIndex(2).getY(), 0f);
        // An exact measure and layout give the chart a real size, so touch coordinates map onto
        // entries.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1000, 500);
        long now = SystemClock.uptimeMillis();
        // A touch at x 999, at the right edge of the 1000-pixel-wide chart, highlights the last
        // entry, so the marker reads 80.0.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 999, 250, 0));
        assertEquals("80.0", ((TextView) ((MarkerView) chart.getMarker()).findViewById(R.id.tvContent)).getText().toString());

        click(detail, R.id.ivShare);
        Activity poster = AppDriver.start(AppDriver.nextStarted());
        assertEquals(MyBBQPosterActivity.class, poster.getClass());
        click(poster, R.id.tvSaveAlbum);
        assertEquals("Brisket", ((TextView) poster.findViewById(R.id.tvMeatName2)).getText().toString());
        // The first insert into the content resolver is the saved poster, and its values must
        // place it under DCIM as a JPEG.
        ContentValues saved = shadowOf(context.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(Environment.DIRECTORY_DCIM, saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("image/jpeg", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // The toast only has to begin with the saved message, so any text that follows it is
        // allowed.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(context.getString(R.string.my_bbq_poster_saved)));
    }

    @Test
    public void cookOfARemovedDeviceStillOpens() throws Exception {
        GrillHistoryActivityTest.storeCooks(((MyBBQApp) context).getDaoInstant());
        Activity history = GrillHistoryActivityTest.openHistory();
        ((MyBBQApp) context).getDaoInstant().getDeviceBeanDao().deleteAll();
        tapRow(history, R.id.myRecyclerView, 1, R.id.llHistoryItem);
        Activity detail = AppDriver.start(AppDriver.nextStarted());
        assertEquals("Brisket", ((TextView) detail.findViewById(R.id.tvMeatName)).getText().toString());
    }
}
