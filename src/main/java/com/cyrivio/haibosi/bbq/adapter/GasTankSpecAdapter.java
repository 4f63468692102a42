/*
 * Shows gas tank specifications as list rows, each with name, standard weight, tare weight and
 * volume. A tick marks the selected spec, and some specs show a delete icon. BaseQuickAdapter
 * calls convert for each row. The constructor registers the row, the delete icon and the tick icon
 * so that taps on them reach the adapter's child-click listener.
 */
package com.cyrivio.haibosi.bbq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.GasTankSpecBean;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;

import java.util.List;

public class GasTankSpecAdapter extends BaseQuickAdapter<GasTankSpecBean, BaseViewHolder> {
    private Context mContext;
    Resources res;

    public GasTankSpecAdapter(Context mContext, @Nullable List data) {
        super(R.layout.adapter_gas_tank_spec_item, data);
        this.mContext = mContext;
        res = this.mContext.getResources();
        addChildClickViewIds(R.id.llItem, R.id.ivDelGasTankSpec, R.id.ivSelectGTS);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder baseViewHolder, GasTankSpecBean chatRoomListBean) {
        try {
            // Only a selected value of exactly 1 counts as selected; any other value gets the
            // plain background and the empty tick.
            if (chatRoomListBean.getSelected() == 1) {
                baseViewHolder.setBackgroundColor(R.id.llItem, mContext.getColor(R.color.gray_133));
                baseViewHolder.setImageResource(R.id.ivSelectGTS, R.mipmap.tick);
            } else {
                baseViewHolder.setBackgroundColor(R.id.llItem, mContext.getColor(R.color.gray_134));
                baseViewHolder.setImageResource(R.id.ivSelectGTS, R.mipmap.untick);
            }
            baseViewHolder.setText(R.id.tvgasTankSpecName, chatRoomListBean.getSpecName());
            baseViewHolder.setText(R.id.tvStandardWeight, CommonUtil.getStandardWeight(chatRoomListBean.getPropaneKg()));
            baseViewHolder.setText(R.id.tvTareWeightVal, CommonUtil.getTareWeight(chatRoomListBean.getTareWeight()));
            baseViewHolder.setText(R.id.tvStandardVolume, chatRoomListBean.getPropaneVolume());
            // Specs with id 4 or lower hide the delete icon, while setGone with false shows it for
            // ids of 5 and above.
            if (chatRoomListBean.getId() > 4) {
                baseViewHolder.setGone(R.id.ivDelGasTankSpec, false);
            } else {
                baseViewHolder.setGone(R.id.ivDelGasTankSpec, true);
            }
        } catch (Exception ex) {
            // An exception in any setter is printed, and the row is left partly filled rather than
            // failing the whole list.
            ex.printStackTrace();
        }
    }

}
