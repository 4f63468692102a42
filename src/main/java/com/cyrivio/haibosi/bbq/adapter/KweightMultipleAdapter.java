/*
 * Binds scale rows from DeviceBean objects into a list with two layouts: type 0 is compact and
 * type 1 is large. Both convert overloads store the row holder on the bean and then call
 * updateView, which rewrites every field from the bean. updateView first sets the name, signal,
 * battery and level text. It then branches on the bean's weight view type and treats the device as
 * online only if its last update is at most 30 seconds old. In the large layout it also fills
 * usage days, weights, percentage and start time when a tank start time exists. initOneView and
 * initTwoView fill the plain ViewHolder and ViewHolder2 classes directly instead of going through
 * the library holder.
 */
package com.cyrivio.haibosi.bbq.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;
import com.cyrivio.haibosi.bbq.tools.CommonUtil;

import java.util.List;

/**
 * Generic holder type is MyViewHolder, so both convert overloads receive that class.
 */
public class KweightMultipleAdapter extends BaseMultiItemQuickAdapter<DeviceBean, KweightMultipleAdapter.MyViewHolder> {
    private Context mContext;

    public KweightMultipleAdapter(Context mContext) {
        // Passes no initial list, so rows are supplied later through the adapter's data methods.
        super(null);
        this.mContext = mContext;

        // Registers a layout for each item type; the base class inflates the layout whose type
        // matches the item.
        addItemType(0, R.layout.kweight_item);
        addItemType(1, R.layout.kweight_big_item);

        //绑定 convert()方法中 子控件id 的点击监听
        addChildClickViewIds(R.id.llSelectItem);
    }

    /**
     * Only defers to the base class, so the type still comes from the item itself.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(MyViewHolder baseViewHolder, DeviceBean item, List<?> payloads) {
        // A payload-only refresh still runs the full updateView, so payload contents do not narrow
        // what is redrawn.
        super.convert(baseViewHolder, item, payloads);
        try {
            // The bean keeps a reference to its current row holder, so code holding the bean can
            // later reach the row, for example to call updateView again.
            item.setMyWeightHolder(baseViewHolder);
            updateView(item, baseViewHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void convert(MyViewHolder baseViewHolder, DeviceBean item) {
        try {
            item.setMyWeightHolder(baseViewHolder);
            updateView(item, baseViewHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Public so callers can redraw one row from a bean and its stored holder without a full list
     * refresh. Every call resets visibility and images, because recycled holders keep the previous
     * row's state.
     */
    public void updateView(DeviceBean deviceBean, MyViewHolder myViewHolder) {
        myViewHolder.setText(R.id.tvName, mContext.getString(R.string.weight_name));
        myViewHolder.setImageResource(R.id.ivSignal, CommonUtil.getKweightRess(deviceBean.getSignal()));
        myViewHolder.setImageResource(R.id.ivPower, CommonUtil.getKweightBattry(deviceBean.getBattery()));
        myViewHolder.setText(R.id.tvGasTankLevel, CommonUtil.getGasTankLevelStr(mContext, deviceBean.getWeight(), deviceBean.getGtsObj()));

        // Weight view type 1 means the large layout with usage statistics; any other value uses
        // the compact layout fields only.
        if (deviceBean.getWeightViewType() == 1) {
            // online if an update arrived within the last 30 seconds
            boolean isOnLine = (deviceBean.getUpdateTimestamp() > 0 && System.currentTimeMillis() - deviceBean.getUpdateTimestamp() <= 30 * 1000);
            // Example: an update 25 seconds ago counts as online and 31 seconds counts as offline.
            // A timestamp of 0 or less is always offline.
            if (isOnLine) {
                myViewHolder.setVisible(R.id.ivSignal, true);
                myViewHolder.setVisible(R.id.ivPower, true);
                myViewHolder.setVisible(R.id.tvGasTankLevel, true);
                myViewHolder.setImageResource(R.id.ivGasLevel, CommonUtil.getGasTankLevel2(deviceBean.getWeight(), deviceBean.getGtsObj()));
            } else {
                myViewHolder.setVisible(R.id.ivSignal, false);
                myViewHolder.setVisible(R.id.ivPower, false);
                myViewHolder.setVisible(R.id.tvGasTankLevel, false);
                // When offline, the level image is replaced by the empty-tank image, and signal,
                // battery and level text are hidden.
                myViewHolder.setImageResource(R.id.ivGasLevel, R.mipmap.tankempty);
            }

            // Without a tank start time, the else branch shows placeholders instead of computed
            // weights.
            if (deviceBean.getGasTankStartTime() != null) {
                myViewHolder.setText(R.id.tvUsingDays, CommonUtil.getGasTankUsingDays(deviceBean.getGasTankStartTime()));

                // Unit 1 selects pounds; any other value falls back to kilograms for both the net
                // and total labels.
                if (deviceBean.getWeightUnit() == 1) {
                    myViewHolder.setText(R.id.tvNetWeight, CommonUtil.getGasStorageLbStr(deviceBean.getWeight(), deviceBean.getGtsObj()));
                    myViewHolder.setText(R.id.tvTotalWeightUnit, R.string.unit_lbs);
                    myViewHolder.setText(R.id.tvNetWeightUnit, R.string.unit_lbs);
                } else {
                    myViewHolder.setText(R.id.tvNetWeight, CommonUtil.getGasStorageKgStr(deviceBean.getWeight(), deviceBean.getGtsObj()));
                    myViewHolder.setText(R.id.tvTotalWeightUnit, R.string.unit_kg);
                    myViewHolder.setText(R.id.tvNetWeightUnit, R.string.unit_kg);
                }
                // The total-weight helper gets the unit code directly, so it picks the unit
                // itself.
                myViewHolder.setText(R.id.tvTotalWeight, CommonUtil.getGasTotalWeight(deviceBean.getGtsObj(), deviceBean.getWeightUnit()));
                myViewHolder.setText(R.id.tvProportion, CommonUtil.getGasStoragePercentage(deviceBean.getWeight(), deviceBean.getGtsObj()));
                myViewHolder.setText(R.id.tvStartTime, CommonUtil.getDateTime(deviceBean.getGasTankStartTime()));

                // The tare is multiplied by 1000 before comparing. Example: tare 5 gives 5000, so
                // a weight of 5000 shows the warning row and 5001 hides it.
                if (deviceBean.getWeight() - deviceBean.getGtsObj().getTareWeight() * 1000 > 0) {
                    myViewHolder.setVisible(R.id.llWrong, false);
                } else {
                    myViewHolder.setVisible(R.id.llWrong, true);
                }
            } else {
                // Placeholders here also hide the warning row, so a tank with no start time never
                // shows it.
                myViewHolder.setText(R.id.tvUsingDays, "0");
                myViewHolder.setText(R.id.tvNetWeight, "--");
                myViewHolder.setText(R.id.tvTotalWeight, "--");
                myViewHolder.setText(R.id.tvProportion, "");
                myViewHolder.setText(R.id.tvStartTime, "");
                myViewHolder.setVisible(R.id.llWrong, false);
            }
        } else {
            // The compact layout uses the same 30-second rule but a different level-image helper
            // and empty image.
            boolean isOnLine = (deviceBean.getUpdateTimestamp() > 0 && System.currentTimeMillis() - deviceBean.getUpdateTimestamp() <= 30 * 1000);
            if (isOnLine) {
                myViewHolder.setVisible(R.id.ivSignal, true);
                myViewHolder.setVisible(R.id.ivPower, true);
                myViewHolder.setVisible(R.id.tvGasTankLevel, true);
                myViewHolder.setImageResource(R.id.ivGasLevel, CommonUtil.getGasTankLevel(deviceBean.getWeight(), deviceBean.getGtsObj()));
            } else {
                myViewHolder.setVisible(R.id.ivSignal, false);
                myViewHolder.setVisible(R.id.ivPower, false);
                myViewHolder.setVisible(R.id.tvGasTankLevel, false);
                myViewHolder.setImageResource(R.id.ivGasLevel, R.mipmap.gas_empty);
            }
        }
    }


    /**
     * Mirrors the large-layout branch of updateView for a ViewHolder2, but shows the device's own
     * name, has no online check, and leaves the fields untouched when no start time is set.
     */
    private void initTwoView(DeviceBean deviceBean, ViewHolder2 viewHolder) {
        viewHolder.tvName.setText(deviceBean.getDeviceName());
        viewHolder.ivSignal.setImageResource(CommonUtil.getKweightRess(deviceBean.getSignal()));
        viewHolder.ivPower.setImageResource(CommonUtil.getKweightBattry(deviceBean.getBattery()));
        viewHolder.tvGasTankLevel.setText(CommonUtil.getGasTankLevelStr(mContext, deviceBean.getWeight(), deviceBean.getGtsObj()));
        viewHolder.ivGasLevel.setImageResource(CommonUtil.getGasTankLevel2(deviceBean.getWeight(), deviceBean.getGtsObj()));

        if (deviceBean.getGasTankStartTime() != null) {
            viewHolder.tvUsingDays.setText(CommonUtil.getGasTankUsingDays(deviceBean.getGasTankStartTime()));

            if (deviceBean.getWeightUnit() == 1) {
                viewHolder.tvNetWeight.setText(CommonUtil.getGasStorageLbStr(deviceBean.getWeight(), deviceBean.getGtsObj()));
                viewHolder.tvTotalWeightUnit.setText(R.string.unit_lbs);
                viewHolder.tvNetWeightUnit.setText(R.string.unit_lbs);
            } else {
                viewHolder.tvNetWeight.setText(CommonUtil.getGasStorageKgStr(deviceBean.getWeight(), deviceBean.getGtsObj()));
                viewHolder.tvTotalWeightUnit.setText(R.string.unit_kg);
                viewHolder.tvNetWeightUnit.setText(R.string.unit_kg);
            }

            viewHolder.tvTotalWeight.setText(CommonUtil.getGasTotalWeight(deviceBean.getGtsObj(), deviceBean.getWeightUnit()));
            viewHolder.tvProportion.setText(CommonUtil.getGasStoragePercentage(deviceBean.getWeight(), deviceBean.getGtsObj()));
            viewHolder.tvStartTime.setText(CommonUtil.getDateTime(deviceBean.getGasTankStartTime()));

            if (deviceBean.getWeight() - deviceBean.getGtsObj().getTareWeight() * 1000 > 0) {
                viewHolder.llWrong.setVisibility(View.GONE);
            } else {
                viewHolder.llWrong.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Compact counterpart that sets only name, signal, battery and level text and image on a plain
     * ViewHolder.
     */
    private void initOneView(DeviceBean deviceBean, ViewHolder viewHolder) {
        viewHolder.tvName.setText(deviceBean.getDeviceName());
        viewHolder.ivSignal.setImageResource(CommonUtil.getKweightRess(deviceBean.getSignal()));
        viewHolder.ivPower.setImageResource(CommonUtil.getKweightBattry(deviceBean.getBattery()));
        viewHolder.tvGasTankLevel.setText(CommonUtil.getGasTankLevelStr(mContext, deviceBean.getWeight(), deviceBean.getGtsObj()));
        viewHolder.ivGasLevel.setImageResource(CommonUtil.getGasTankLevel(deviceBean.getWeight(), deviceBean.getGtsObj()));
    }


    /**
     * Caches the large layout's child views once, so binding avoids repeated findViewById lookups.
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

        public ViewHolder2(View zoneShow) {
            super(zoneShow);
            this.llSelectItem = zoneShow.findViewById(R.id.llSelectItem);
            this.ivSignal = zoneShow.findViewById(R.id.ivSignal);
            this.ivPower = zoneShow.findViewById(R.id.ivPower);
            this.tvName = zoneShow.findViewById(R.id.tvName);
            this.ivGasLevel = zoneShow.findViewById(R.id.ivGasLevel);
            this.tvGasTankLevel = zoneShow.findViewById(R.id.tvGasTankLevel);
            this.tvUsingDays = zoneShow.findViewById(R.id.tvUsingDays);
            this.tvProportion = zoneShow.findViewById(R.id.tvProportion);
            this.tvNetWeight = zoneShow.findViewById(R.id.tvNetWeight);
            this.tvNetWeightUnit = zoneShow.findViewById(R.id.tvNetWeightUnit);
            this.tvTotalWeight = zoneShow.findViewById(R.id.tvTotalWeight);
            this.tvTotalWeightUnit = zoneShow.findViewById(R.id.tvTotalWeightUnit);
            this.tvStartTime = zoneShow.findViewById(R.id.tvStartTime);
            this.llWrong = zoneShow.findViewById(R.id.llWrong);
        }
    }

    /**
     * Caches the compact layout's child views, including a tank icon that is looked up here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llSelectItem;
        private ImageView ivSignal;
        private ImageView ivPower;
        private TextView tvName;
        private TextView tvGasTankLevel;
        private ImageView ivGasLevel;
        private ImageView ivGasTankIcon;

        public ViewHolder(View zoneShow) {
            super(zoneShow);
            this.llSelectItem = zoneShow.findViewById(R.id.llSelectItem);
            this.ivSignal = zoneShow.findViewById(R.id.ivSignal);
            this.ivPower = zoneShow.findViewById(R.id.ivPower);
            this.tvName = zoneShow.findViewById(R.id.tvName);
            this.tvGasTankLevel = zoneShow.findViewById(R.id.tvGasTankLevel);
            this.ivGasLevel = zoneShow.findViewById(R.id.ivGasLevel);
            this.ivGasTankIcon = zoneShow.findViewById(R.id.ivGasTankIcon);
        }
    }

    /**
     * Static holder that the base adapter creates for each row; it adds nothing beyond
     * BaseViewHolder.
     */
    public static class MyViewHolder extends BaseViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }


    }
}
