package com.cyrivio.haibosi.bbq.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * WheelView for a list of strings with offset rows above and below the middle one (so
 * 2 * offset + 1 rows are shown). The listener gets the list index plus offset, and the item.
 */
public class SelectWheelView extends WheelView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private int offset = 1;
    private final List<String> itemList = new ArrayList<>();

    public SelectWheelView(Context context) {
        super(context);
        setVisibleItemCount(offset * 2 + 1);
    }

    public SelectWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibleItemCount(offset * 2 + 1);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        setVisibleItemCount(offset * 2 + 1);
    }

    public void setItems(List<String> list) {
        itemList.clear();
        itemList.addAll(list);
        setItems(itemList.toArray(new String[0]), 0);
    }

    /** Moves the wheel to the item at list index position. */
    public void setSeletion(int position) {
        setItems(itemList.toArray(new String[0]), position);
    }

    public void setOnWheelViewListener(final OnWheelViewListener listener) {
        setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                listener.onSelected(index + offset, itemList.get(index));
            }
        });
    }
}
