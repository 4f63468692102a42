/*
 * Picker wheel that keeps a fractional scroll position measured in items. Drags change position
 * directly. Flings and snap glides run on an OverScroller in pixels, which computeScroll converts
 * back to items. settle() rounds to the nearest item once motion ends. onDraw places each row by
 * its distance from position and fades rows further out. The listener fires only when settle lands
 * on an index different from selectedIndex; setItems resets both position and selection without
 * calling it.
 */
package com.cyrivio.haibosi.bbq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical picker wheel: the item in the middle row is the selected one. Drag or fling to
 * move; the wheel then settles on the nearest item and reports its index when it changed.
 */
public class WheelView extends View {

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    /**
     * Lines above and below the middle row. ratio is the part of the width left out at each
     * end (0 = full width); alpha is 0-255; thick is the line width in px.
     */
    public static class DividerConfig {
        private boolean visible = true;
        /**
         * For example, ratio 0.1 on a 300 px wide view insets each line by 30 px at both ends.
         */
        private float ratio = 0f;
        private int color = 0xFFCCCCCC;
        private int alpha = 255;
        private float thick = 2f;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        public void setThick(float thick) {
            this.thick = thick;
        }
    }

    private final List<String> items = new ArrayList<>();
    /**
     * The index last reported or set by setItems. settle compares against it so the same index is
     * not reported twice in a row.
     */
    private int selectedIndex;
    /** Scroll position in items; the middle row shows item round(position). */
    private float position;
    private int textColorNormal = 0xFFAAAAAA;
    private int textColorFocus = 0xFF333333;
    private float textSizePx;
    private int visibleItemCount = 5;
    private float lineSpaceMultiplier = 2.0f;
    private DividerConfig dividerConfig = new DividerConfig();
    private OnItemSelectListener onItemSelectListener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OverScroller scroller;
    private GestureDetector gestureDetector;
    /**
     * True while the scroller drives position during a fling or glide. Touch-up then skips
     * settling, and computeScroll settles when the scroller ends.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Default text size of 16 sp, converted to pixels with the user's font scale.
        textSizePx = 16 * context.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or glide so the finger takes over position.
                scroller.forceFinished(true);
                scrolling = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which moves position toward
                // later items. For example, 30 px over 60 px rows adds 0.5.
                position = clamp(position + distanceY / itemHeight());
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float itemH = itemHeight();
                // The fling runs in pixels from position times itemH and is bounded to 0..(size-1)
                // rows. Velocity is negated so an upward fling, which has negative velocityY,
                // increases position.
                scroller.fling(0, (int) (position * itemH), 0, (int) -velocityY,
                        0, 0, 0, (int) ((items.size() - 1) * itemH));
                scrolling = true;
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    /** Shows items with the one at index (clamped) in the middle row. */
    public void setItems(String[] list, int index) {
        items.clear();
        items.addAll(Arrays.asList(list));
        scroller.forceFinished(true);
        scrolling = false;
        // clamp keeps the index within 0..size-1, and gives 0 for an empty list.
        selectedIndex = (int) clamp(index);
        position = selectedIndex;
        // The items decide the measured width, so a new layout is needed.
        requestLayout();
        invalidate();
    }

    public void setTextColor(int normalColor, int focusColor) {
        textColorNormal = normalColor;
        textColorFocus = focusColor;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        textSizePx = size * getResources().getDisplayMetrics().scaledDensity;
        requestLayout();
        invalidate();
    }

    /** Rows shown; made odd (and at least 3) so that one row is in the middle. */
    public void setVisibleItemCount(int count) {
        // For example, 4 becomes 5, 1 becomes 3 and 2 becomes 3.
        visibleItemCount = Math.max(3, count % 2 == 0 ? count + 1 : count);
        requestLayout();
        invalidate();
    }

    /** Row height as a multiple of the text size (at least 1). */
    public void setLineSpaceMultiplier(float multiplier) {
        lineSpaceMultiplier = Math.max(1f, multiplier);
        requestLayout();
        invalidate();
    }

    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config;
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    private float itemHeight() {
        return textSizePx * lineSpaceMultiplier;
    }

    private float clamp(float pos) {
        // The upper bound is never below 0, so an empty list clamps to 0 rather than -1.
        return Math.max(0, Math.min(pos, Math.max(0, items.size() - 1)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(textSizePx);
        float textWidth = 0;
        for (String item : items) {
            textWidth = Math.max(textWidth, textPaint.measureText(item));
        }
        // Width fits the widest item plus one text size of margin on each side. Height fits
        // exactly visibleItemCount rows.
        int width = (int) (textWidth + textSizePx * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * visibleItemCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemH = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        textPaint.setTextSize(textSizePx);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // drawText takes a baseline, so this offset puts the text's vertical centre on each row's
        // midline.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        int centre = Math.round(position);
        // One extra row on each side is drawn so that rows partly scrolled into view show at the
        // edges.
        int half = visibleItemCount / 2 + 1;
        for (int i = Math.max(0, centre - half); i <= Math.min(items.size() - 1, centre + half); i++) {
            // distance is 0 at the middle row. With 5 rows the divisor is 3: a row 2 items away
            // gets alpha 255 × (1 − 0.8 × 2/3) ≈ 119. A row 3 or more items away sits at the 0.2
            // floor, alpha 51.
            float distance = Math.abs(i - position) / (visibleItemCount / 2f + 0.5f);
            // setColor also sets the alpha, so the fade has to be applied after it.
            textPaint.setColor(i == centre ? textColorFocus : textColorNormal);
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance * 0.8f)));
            canvas.drawText(items.get(i), centerX, centerY + (i - position) * itemH + baseline, textPaint);
        }
        if (dividerConfig != null && dividerConfig.visible) {
            dividerPaint.setColor(dividerConfig.color);
            // Applied after setColor, which would otherwise leave the colour's own alpha.
            dividerPaint.setAlpha(dividerConfig.alpha);
            dividerPaint.setStrokeWidth(dividerConfig.thick);
            float inset = getWidth() * dividerConfig.ratio;
            // The two lines bound the middle row, one row height apart.
            float top = centerY - itemH / 2f;
            float bottom = centerY + itemH / 2f;
            canvas.drawLine(inset, top, getWidth() - inset, top, dividerPaint);
            canvas.drawLine(inset, bottom, getWidth() - inset, bottom, dividerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking the drag away from the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // After a fling the scroller is still moving and computeScroll settles at its end.
        // Otherwise the wheel settles right away.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !scrolling) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Converts scroller pixels back to item units.
            position = clamp(scroller.getCurrY() / itemHeight());
            postInvalidateOnAnimation();
        } else if (scrolling) {
            scrolling = false;
            settle();
        }
    }

    /** Glides to the nearest item, then reports it. */
    private void settle() {
        int target = Math.round(clamp(position));
        float itemH = itemHeight();
        float dy = (target - position) * itemH;
        // Within one pixel counts as arrived. Otherwise a glide starts first; for example,
        // position 2.4 targets 2 and glides 0.4 rows back.
        if (Math.abs(dy) < 1f) {
            position = target;
            invalidate();
            // The size check keeps an empty list from reporting index 0.
            if (target != selectedIndex && target < items.size()) {
                selectedIndex = target;
                if (onItemSelectListener != null) {
                    onItemSelectListener.onSelected(target);
                }
            }
            return;
        }
        // The glide takes 200 ms. Setting scrolling lets computeScroll call settle again when it
        // ends, and that call lands inside the one-pixel check.
        scroller.startScroll(0, Math.round(position * itemH), 0, Math.round(dy), 200);
        scrolling = true;
        postInvalidateOnAnimation();
    }
}
