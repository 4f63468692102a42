/*
 * Shows color swatches, giving selected ones a highlight shape and the rest a transparent
 * background. The adapter is the click listener for every row: binding stores the row's position
 * as its tag, and a click forwards that position to an optional OnItemClickListener. Selection is
 * read from the ColorItem objects, so callers change those items and then notify the adapter.
 */
package com.cyrivio.haibosi.bbq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.ColorItem;

import java.util.ArrayList;

public class ColorItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The caller's list, used without copying, so outside changes appear after a notify call.
     */
    private ArrayList<ColorItem> colorItems;
    private Context mContext;

    public ColorItemAdapter(Context mContext, ArrayList<ColorItem> colorItems) {
        this.colorItems = colorItems;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.light_item, parent,
                false);

       return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorItem colorItem = colorItems.get(position);
        // Both branches set a background so that a recycled row does not keep an old highlight.
        if(colorItem.isSelect()) {
            ((ViewHolder) holder).light_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shape_selected_item));
        }else {
            ((ViewHolder) holder).light_item.setBackground(ContextCompat.getDrawable(mContext, R.color.transparent));
        }

        ((ViewHolder) holder).iv.setImageResource(colorItem.getImageColor());
        ((ViewHolder) holder).light_item.setTag(position);
        ((ViewHolder) holder).light_item.setOnClickListener(this);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout light_item;
        ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            light_item = itemView.findViewById(R.id.light_item);
            iv = itemView.findViewById(R.id.iv_item);
        }
    }

    @Override
    public int getItemCount() {
        return  colorItems.size();
    }

    @Override
    public void onClick(View v) {
        // Reads back the position stored as a tag at bind time; only light_item gets that tag and
        // this listener.
        int position = (Integer) v.getTag();
        if (v.getId() == R.id.light_item) {
            // With no listener set, clicks are ignored.
            if (listener != null) {
                listener.onItemClick(position);
            }
        }

    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    /**
     * Replaces any earlier listener; passing null turns click callbacks off.
     */
    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

}
