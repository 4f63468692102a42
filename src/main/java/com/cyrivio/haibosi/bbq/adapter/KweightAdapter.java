/*
 * Shows each device of the shared static list MainBBQActivity.kweightDevs with its gas tank level.
 * Rows use a compact layout when other BBQ or probe devices are present and a large card
 * otherwise. Item count and binding both read that static list, so callers change it and then call
 * setData or a notify method to redraw. A full bind sets the click handler and fills the views,
 * while a bind with payloads only refills the views through initOneView or initTwoView.
 */
package com.cyrivio.haibosi.bbq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.MainBBQActivity;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;

import java.util.List;

public class KweightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SMALL = 0;
    private static final int TYPE_BIG = 1;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    int spanCount = 1;

    public KweightAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public int getItemViewType(int position) {
        DeviceBean deviceBean = MainBBQActivity.kweightDevs.get(position);
        // Every position reports the same type, so RecyclerView treats all holders as
        // interchangeable, and the layout choice is made in onCreateViewHolder instead.
        return TYPE_BIG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Small items when other devices are shown, otherwise the large item layout
        if (MainBBQActivity.bbqDev != null || MainBBQActivity.wifiBBQDev != null || MainBBQActivity.advProbeDevs.size() > 0) {
            // The layout is fixed when a holder is created, so a holder keeps its layout after the
            // other devices appear or disappear, until RecyclerView creates new holders.
            View view = LayoutInflater.from(mContext).inflate(R.layout.kweight_item, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.kweight_big_item, parent, false);
            return new ViewHolder2(view);
        }

    }


    @Override
    public int getItemCount() {
        // Reads the static list directly, so a change to kweightDevs must be followed by setData
        // before the next layout to keep the count and the bound rows in step.
        return MainBBQActivity.kweightDevs.size();
    }

    public void setData() {
        // Redraws every row; the data itself lives in MainBBQActivity.kweightDevs, so nothing is
        // passed in.
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        try {
            DeviceBean deviceBean = MainBBQActivity.kweightDevs.get(position);
            // An empty payload list means a full bind, including the click handler. Any payload
            // only refreshes the views and keeps the handler set by an earlier full bind.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                if (holder instanceof ViewHolder) {
                    initOneView(deviceBean, (ViewHolder) holder);
                } else {
                    // Holders are only ever the two classes built in onCreateViewHolder, so
                    // anything that is not a ViewHolder is cast to ViewHolder2.
                    initTwoView(deviceBean, (ViewHolder2) holder);
                }
            }
        } catch (Exception ex) {
            // An index outside kweightDevs, or a failure in a CommonUtil call, is printed and
            // leaves the row as it was.
            ex.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            DeviceBean deviceBean = MainBBQActivity.kweightDevs.get(position);
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.llSelectItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is captured at bind time, and onItemClickListener must be
                        // set before a row is tapped.
                        onItemClickListener.onItemClick(view, position);
                    }
                });
                initOneView(deviceBean, viewHolder);
            } else if (holder instanceof ViewHolder2) {
                ViewHolder2 viewHolder = (ViewHolder2) holder;
                viewHolder.llSelectItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(view, position);
                    }
                });
                initTwoView(deviceBean, viewHolder);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Fills the large layout. Name, signal, battery and level are always set, and the remaining
     * fields show their values only when the tank has a start time.
     */
    private void initTwoView(DeviceBean deviceBean, ViewHolder2 holder) {
        holder.tvName.setText(deviceBean.getDeviceName());
        // Signal and battery images come from CommonUtil lookups. The large card's gas image uses
        // getGasTankLevel2, where the compact row uses getGasTankLevel.
        holder.ivSignal.setImageResource(CommonUtil.getKweightRess(deviceBean.getSignal()));
        holder.ivPower.setImageResource(CommonUtil.getKweightBattry(deviceBean.getBattery()));
        holder.tvGasTankLevel.setText(CommonUtil.getGasTankLevelStr(mContext, deviceBean.getWeight(), deviceBean.getGtsObj()));
        holder.ivGasLevel.setImageResource(CommonUtil.getGasTankLevel2(deviceBean.getWeight(), deviceBean.getGtsObj()));
        // Without a start time, the days, weights, percentage, start date and warning show as on a
        // new row, so a reused holder keeps nothing of the device it showed before.
        if (deviceBean.getGasTankStartTime() != null) {
            holder.tvUsingDays.setText(CommonUtil.getGasTankUsingDays(deviceBean.getGasTankStartTime()));
            // Weight unit 1 shows pounds; any other value shows kilograms for both the net and
            // total weight units.
            if (deviceBean.getWeightUnit() == 1) {
                holder.tvNetWeight.setText(CommonUtil.getGasStorageLbStr(deviceBean.getWeight(), deviceBean.getGtsObj()));
                holder.tvTotalWeightUnit.setText(R.string.unit_lbs);
                holder.tvNetWeightUnit.setText(R.string.unit_lbs);
            } else {
                holder.tvNetWeight.setText(CommonUtil.getGasStorageKgStr(deviceBean.getWeight(), deviceBean.getGtsObj()));
                holder.tvTotalWeightUnit.setText(R.string.unit_kg);
                holder.tvNetWeightUnit.setText(R.string.unit_kg);
            }
            holder.tvTotalWeight.setText(CommonUtil.getGasTotalWeight(deviceBean.getGtsObj(), deviceBean.getWeightUnit()));
            holder.tvProportion.setText(CommonUtil.getGasStoragePercentage(deviceBean.getWeight(), deviceBean.getGtsObj()));
            holder.tvStartTime.setText(CommonUtil.getDateTime(deviceBean.getGasTankStartTime()));
            // Warn when the measured weight does not exceed the tank's tare weight
            if (deviceBean.getWeight() - deviceBean.getGtsObj().getTareWeight() * 1000 > 0) {
                holder.llWrong.setVisibility(View.GONE);
            } else {
                holder.llWrong.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvUsingDays.setText("0");
            holder.tvNetWeight.setText("--");
            holder.tvTotalWeight.setText("--");
            holder.tvProportion.setText("");
            holder.tvStartTime.setText("");
            holder.llWrong.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the compact row with name, signal, battery and gas level only; it has no time or
     * weight fields, so it needs no start-time check.
     */
    private void initOneView(DeviceBean deviceBean, ViewHolder holder) {
        holder.tvName.setText(deviceBean.getDeviceName());
        holder.ivSignal.setImageResource(CommonUtil.getKweightRess(deviceBean.getSignal()));
        holder.ivPower.setImageResource(CommonUtil.getKweightBattry(deviceBean.getBattery()));
        holder.tvGasTankLevel.setText(CommonUtil.getGasTankLevelStr(mContext, deviceBean.getWeight(), deviceBean.getGtsObj()));
        holder.ivGasLevel.setImageResource(CommonUtil.getGasTankLevel(deviceBean.getWeight(), deviceBean.getGtsObj()));
    }

    /**
     * Holder for the compact kweight_item layout. The ids it looks up must exist in that layout,
     * or the fields stay null and binding throws inside the try block.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llSelectItem;
        private ImageView ivSignal;
        private ImageView ivPower;
        private TextView tvName;
        private TextView tvGasTankLevel;
        private ImageView ivGasTankIcon;
        private ImageView ivGasLevel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llSelectItem = itemView.findViewById(R.id.llSelectItem);
            ivSignal = itemView.findViewById(R.id.ivSignal);
            ivPower = itemView.findViewById(R.id.ivPower);
            tvName = itemView.findViewById(R.id.tvName);
            tvGasTankLevel = itemView.findViewById(R.id.tvGasTankLevel);
            ivGasLevel = itemView.findViewById(R.id.ivGasLevel);
            ivGasTankIcon = itemView.findViewById(R.id.ivGasTankIcon);
        }
    }

    /**
     * Holder for the large kweight_big_item layout, with the extra usage, weight and start-time
     * views that only initTwoView uses.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {
        private LinearLayout llSelectItem;
        private ImageView ivSignal;
        private ImageView ivPower;
        private TextView tvName;
        private ImageView ivGasLevel;
        private TextView tvGasTankLevel;
        private TextView tvUsingDays;
        private TextView tvProportion;
        private TextView tvNetWeight;
        private TextView tvNetWeightUnit;
        private TextView tvTotalWeight;
        private TextView tvTotalWeightUnit;
        private TextView tvStartTime;
        private LinearLayout llWrong;

        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            llSelectItem = itemView.findViewById(R.id.llSelectItem);
            ivSignal = itemView.findViewById(R.id.ivSignal);
            ivPower = itemView.findViewById(R.id.ivPower);
            tvName = itemView.findViewById(R.id.tvName);
            ivGasLevel = itemView.findViewById(R.id.ivGasLevel);
            tvGasTankLevel = itemView.findViewById(R.id.tvGasTankLevel);
            tvUsingDays = itemView.findViewById(R.id.tvUsingDays);
            tvProportion = itemView.findViewById(R.id.tvProportion);
            tvNetWeight = itemView.findViewById(R.id.tvNetWeight);
            tvNetWeightUnit = itemView.findViewById(R.id.tvNetWeightUnit);
            tvTotalWeight = itemView.findViewById(R.id.tvTotalWeight);
            tvTotalWeightUnit = itemView.findViewById(R.id.tvTotalWeightUnit);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            llWrong = itemView.findViewById(R.id.llWrong);
        }
    }


    /**
     * The row click handlers call this listener without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
