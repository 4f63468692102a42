// Stand-in for MPAndroidChart's IMarker: what a chart shows over the touched point.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;

public interface IMarker {

    void refreshContent(Entry e);

    void draw(Canvas canvas, float posX, float posY);
}
