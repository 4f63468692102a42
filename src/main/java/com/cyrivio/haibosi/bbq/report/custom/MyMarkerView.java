package com.cyrivio.haibosi.bbq.report.custom;

import android.content.Context;
import android.widget.TextView;

import com.cyrivio.haibosi.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import java.util.Locale;

/**
 * Chart marker that shows the touched point's temperature, to one decimal like the Y axis, centred
 * above the point.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e) {
        tvContent.setText(String.format(Locale.getDefault(), "%.1f", e.getY()));
        super.refreshContent(e);
    }

    @Override
    public float getXOffset() {
        return -(getWidth() / 2f);
    }

    @Override
    public float getYOffset() {
        return -getHeight();
    }
}
