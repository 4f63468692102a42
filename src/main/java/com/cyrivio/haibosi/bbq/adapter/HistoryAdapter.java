/*
 * Lists cooking history records, each row showing end date, meat name, probe name, a favorite icon
 * and a selection icon. In edit mode, toggled by setOpenEdit, rows show a checkbox column and
 * selected rows get a dark background. Outside edit mode the checkbox column is hidden. The row,
 * the selection icon and the favorite area are registered for child clicks, so the caller receives
 * those taps.
 */
package com.cyrivio.haibosi.bbq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.RecordBean;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {
    private Context mContext;
    Resources res;
    private View mView;
    public boolean openEdit = false;
    List<Long> dId = new ArrayList<>();

    public HistoryAdapter(Context mContext, @Nullable List data) {
        super(R.layout.history_item, data);
        this.mContext = mContext;
        res = this.mContext.getResources();
        addChildClickViewIds(R.id.llHistoryItem, R.id.ivSelect, R.id.llFavorite);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder baseViewHolder, RecordBean chatRoomListBean) {
        try {
            // Favorite 0 shows the add-favorite icon and any other value shows the filled one. The
            // selection icon follows the record's own selected flag whether or not edit mode is
            // on.
            baseViewHolder.setText(R.id.tvDate, CommonUtil.timetodate(chatRoomListBean.getEndTime()))
                    .setText(R.id.tvMeatName, chatRoomListBean.getMeatName()).setText(R.id.tvProbeName, chatRoomListBean.getProbeName())
                    .setImageResource(R.id.ivFavorite, chatRoomListBean.getFavorite() == 0 ? R.mipmap.add_favorite : R.mipmap.g_favorite)
                    .setImageResource(R.id.ivSelect, chatRoomListBean.getIsSelected() ? R.mipmap.selected : R.mipmap.select);
            LinearLayout view = baseViewHolder.getView(R.id.llHistoryItem);
            // Both branches reset the background, so a recycled row never keeps the highlight of a
            // record shown before.
            if (openEdit) {
                baseViewHolder.setGone(R.id.llCheckbox, false);
                if (chatRoomListBean.getIsSelected()) {
                    view.setBackgroundColor(Color.parseColor("#595959"));
                } else {
                    view.setBackground(null);
                }
            } else {
                baseViewHolder.setGone(R.id.llCheckbox, true);
                view.setBackground(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Redraws every row so the checkbox column appears or hides on all of them at once.
     */
    public void setOpenEdit(boolean isOpen) {
        this.openEdit = isOpen;
        notifyDataSetChanged();
    }

    public boolean getOpenEdit() {
        return openEdit;
    }

    /**
     * Stores the caller's list itself, so a later clearIDS also empties that same list for the
     * caller.
     */
    public void setIDS(List<Long> ids) {
        this.dId = ids;
    }

    public void clearIDS() {
        dId.clear();
    }

}
