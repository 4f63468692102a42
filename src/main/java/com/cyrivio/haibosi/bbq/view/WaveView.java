/*
 * Draws circles that grow and fade out from the view centre. start() runs createCircle, which
 * records a start time and reposts itself every speed ms while running. onDraw works out each
 * circle's radius and alpha from its age and drops circles older than duration. It keeps redrawing
 * about every 16 ms while any circles remain. stop() only halts new circles, so the ones already
 * drawn play out.
 */
package com.cyrivio.haibosi.bbq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Radar ripple: while running, a new circle starts every speed ms at the centre. Each grows
 * from initialRadius to half the view's smaller side over duration ms (shaped by the
 * interpolator) and fades out as it grows. After stop() the circles in flight finish.
 */
public class WaveView extends View {

    private float initialRadius;
    private long duration = 2000;
    private int speed = 500;
    private Interpolator interpolator = new LinearInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start times in ms, oldest first. This list is the only state onDraw animates from.
     */
    private final List<Long> circleStarts = new ArrayList<>();
    private boolean running;

    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (running) {
                circleStarts.add(System.currentTimeMillis());
                invalidate();
                postDelayed(this, speed);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            // The first circle appears at once. Later circles come from the runnable posting
            // itself again.
            createCircle.run();
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(createCircle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending repost so new circles stop being scheduled once the view leaves the
        // window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = System.currentTimeMillis();
        int baseAlpha = paint.getAlpha();
        Iterator<Long> it = circleStarts.iterator();
        while (it.hasNext()) {
            long elapsed = now - it.next();
            if (elapsed >= duration) {
                it.remove();
                continue;
            }
            // With duration 2000 and a linear interpolator, a circle 500 ms old has progress 0.25.
            // It is drawn at 75% of the paint's alpha, a quarter of the way from initialRadius to
            // maxRadius.
            float progress = interpolator.getInterpolation(elapsed / (float) duration);
            paint.setAlpha((int) (baseAlpha * (1 - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    initialRadius + (maxRadius - initialRadius) * progress, paint);
            // The paint's own alpha is put back so every circle fades from the same base value.
            paint.setAlpha(baseAlpha);
        }
        if (!circleStarts.isEmpty()) {
            // Redraws continue only while circles are in flight; an empty list stops the loop
            // until a new circle is added.
            postInvalidateDelayed(16);
        }
    }
}
