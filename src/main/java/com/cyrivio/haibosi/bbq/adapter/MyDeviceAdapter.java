/*
 * Shows the device management list. Each row's background reflects its selected flag, its icon is
 * looked up from the model name, and a probe number is shown only for device type 3. Clicks on the
 * row and on its delete icon go to the base adapter's child-click listener. An edit-mode flag and
 * a list of device ids are kept for callers; setOpenEdit rebinds every row.
 */
package com.cyrivio.haibosi.bbq.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    /**
     * Public and also exposed through getOpenEdit; setOpenEdit is the path that triggers a redraw.
     */
    public boolean openEdit = false;

    private Context mContext;
    Resources res;
    /**
     * Holds device ids given by callers; it starts as an empty list.
     */
    List<Long> dId = new ArrayList<>();

    /**
     * The list is raw-typed, so its elements are used as DeviceBean without a compile-time check.
     */
    public MyDeviceAdapter(Context mContext, List data) {
        super(R.layout.adapter_device_manage_item, data);
        this.mContext = mContext;
        res = mContext.getResources();

        //绑定 convert()方法中 子控件id 的点击监听
        addChildClickViewIds(R.id.rlDevice, R.id.ivDelDevice);
    }

    /**
     * Only defers to the base class; this adapter has a single layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DeviceBean item) {
        try {

            // Selected value 1 gives the orange background and any other value gives gray. Both
            // branches set a color so recycled rows never keep the old one.
            if (item.getSelected() == 1) {
                baseViewHolder.setBackgroundColor(R.id.rlDevice, mContext.getColor(R.color.orange_9));
            } else {
                baseViewHolder.setBackgroundColor(R.id.rlDevice, mContext.getColor(R.color.gray_119));
            }

            baseViewHolder.setImageResource(R.id.ivProductIcon, getProductIcon(item.getDeviceName()));

            // Only device type 3 shows the probe label. The text is the probe_number string
            // followed directly by the probe id, for example the label plus "2".
            if (item.getDeviceType() == 3) {
                baseViewHolder.setVisible(R.id.tvProbeNumber, true);
                baseViewHolder.setText(R.id.tvProbeNumber, mContext.getResources().getString(R.string.probe_number) + item.getProbeId());
            } else {
                baseViewHolder.setVisible(R.id.tvProbeNumber, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a model name to its icon by exact, case-sensitive match, except names containing
     * "CyriVio". Unknown names get the mini-clock icon. A null name throws, and convert catches
     * it, so the row keeps its previous icon. Several models share one image, such as Pro-02 to
     * Pro-09, or X1 and X2.
     */
    public int getProductIcon(String deviceName) {
        // Default used when no branch below matches, and also the result for "MiniClk".
        int icon = R.mipmap.miniclock_icon;
        if (deviceName.equals("Pro-10") || deviceName.equals("Pro10")) {
            icon = R.mipmap.pro10_device;
        } else if (deviceName.equals("Pro-00")) {
            icon = R.mipmap.pro00;
        } else if (deviceName.equals("Mini5")) {
            icon = R.mipmap.mini5_device;
        } else if (deviceName.equals("MiniClk")) {
            icon = R.mipmap.miniclock_icon;
        } else if (deviceName.equals("MW-01")) {
            icon = R.mipmap.australia;
        } else if (deviceName.equals("AT-01")) {
            icon = R.mipmap.at02;
        } else if (deviceName.equals("AT-02")) {
            icon = R.mipmap.at02;
        } else if (deviceName.equals("NEX-01")) {
            icon = R.mipmap.nex01;
        } else if (deviceName.equals("WM-01")) {
            icon = R.mipmap.australia;
        } else if (deviceName.equals("Nano")) {
            icon = R.mipmap.pro00;
        } else if (deviceName.equals("AP-MTT980")) {
            icon = R.mipmap.ap_mtt980;
        } else if (deviceName.equals("Candy")) {
            icon = R.mipmap.candy;
        } else if (deviceName.equals("Pro-01")) {
            icon = R.mipmap.pro01;
        } else if (deviceName.equals("Pro-02")) {
            icon = R.mipmap.pro_02050609;
        } else if (deviceName.equals("Pro-03")) {
            icon = R.mipmap.pro_02050609;
        } else if (deviceName.equals("Pro-04")) {
            icon = R.mipmap.pro_02050609;
        } else if (deviceName.equals("Pro-05")) {
            icon = R.mipmap.pro_02050609;
        } else if (deviceName.equals("Pro-06")) {
            icon = R.mipmap.pro_02050609;
        } else if (deviceName.equals("Pro-07")) {
            icon = R.mipmap.pro_02050609;
        } else if (deviceName.equals("Pro-08")) {
            icon = R.mipmap.pro_02050609;
        } else if (deviceName.equals("Pro-09")) {
            icon = R.mipmap.pro_02050609;
        } else if (deviceName.equals("NC01")) {
            icon = R.mipmap.nc01;
        } else if (deviceName.equals("X1")) {
            icon = R.mipmap.x1x2;
        } else if (deviceName.equals("X2")) {
            icon = R.mipmap.x1x2;
        } else if (deviceName.equals("Nano2")) {
            icon = R.mipmap.nano2;
        } else if (deviceName.equals("HTD")) {
            icon = R.mipmap.testdevice;
        } else if (deviceName.equals("Kweight")) {
            icon = R.mipmap.tankscale;
        } else if (deviceName.equals("WPprobe")) {
            icon = R.mipmap.bleprobe;
        } else if (deviceName.contains("CyriVio")) {
            icon = R.mipmap.wifipcba;
        } else if (deviceName.equals("WP-01")) {
            icon = R.mipmap.wp01;
        } else if (deviceName.equals("SG1")) {
            icon = R.mipmap.sg1;
        } else if (deviceName.equals("WPS2")) {
            icon = R.mipmap.wps2;
        } else if (deviceName.equals("PS2")) {
            icon = R.mipmap.ps2;
        } else if (deviceName.equals("WPS1")) {
            icon = R.mipmap.wps1;
        } else if (deviceName.equals("PS1")) {
            icon = R.mipmap.ps1;
        } else if (deviceName.equals("ES1")) {
            icon = R.mipmap.es1;
        }
        return icon;
    }


    /**
     * Stores the flag and rebinds all rows so they can reflect the new mode.
     */
    public void setOpenEdit(boolean open) {
        this.openEdit = open;
        notifyDataSetChanged();
    }

    public boolean getOpenEdit() {
        return openEdit;
    }


    /**
     * Stores the caller's list object itself, so later changes by either side, including clearIDS,
     * affect the same list.
     */
    public void setIDS(List<Long> id) {
        this.dId = id;
    }

    /**
     * Empties the list in place rather than replacing it, so any holder of the same list reference
     * sees it empty.
     */
    public void clearIDS() {
        this.dId.clear();
    }
}
