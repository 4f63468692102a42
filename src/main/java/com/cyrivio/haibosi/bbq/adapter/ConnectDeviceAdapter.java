/*
 * Binds device records to rows of a RecyclerView list. Each row shows a product image chosen from
 * the device name, and device types 3 and 4 also show a signal icon. The adapter reads from the
 * list given to the constructor or to setData. onBindViewHolder takes the bean at each position,
 * sets the image through getProductIcon and the signal bars through getRess. Row taps go with
 * their position to the OnItemClickListener, and getProductName offers a separate
 * name-to-display-name lookup.
 */
package com.cyrivio.haibosi.bbq.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.haibosi.MyBBQApp;
import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.bbq.bean.DeviceBean;

import java.util.List;

public class ConnectDeviceAdapter extends RecyclerView.Adapter<ConnectDeviceAdapter.MyViewHolder> {
    private Context mContext;
    private List<DeviceBean> list;
    private List<DeviceBean> myList;
    private OnItemClickListener onItemClickListener;
    private View inflater;
    private int selectedPosition = -1;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * once the adapter is notified. The list must be non-null because getItemCount calls size on
     * it.
     */
    public ConnectDeviceAdapter(Context mContext, List<DeviceBean> list) {
        this.mContext = mContext;
        this.list = list;
        myList = MyBBQApp.getInstance().getDeviceList();
    }

    /**
     * Swaps in a new list and redraws every row, since notifyDataSetChanged tells RecyclerView
     * nothing about which positions changed.
     */
    public void setData(List<DeviceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(mContext).inflate(R.layout.adapter_connect_device_item, parent, false);
        MyViewHolder holder = new MyViewHolder(inflater);
        return holder;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Every branch below sets the visibility of both the signal block and the probe number, so
        // a recycled row never keeps views left visible by the device it showed before.
        DeviceBean bean = list.get(position);
        getProductIcon(holder.ivProductIcon, bean.getDeviceName());
        // Type 3 shows signal bars and a probe number, type 4 shows only the signal bars, and any
        // other type hides both.
        if (bean.getDeviceType() == 3 || bean.getDeviceType() == 4) {
            holder.llSignal.setVisibility(View.VISIBLE);
            holder.ivSignal.setImageResource(getRess(bean.getSignal()));
            if (bean.getDeviceType() == 3) {
                holder.tvProbeNumber.setVisibility(View.VISIBLE);
                // The probe id is appended directly after the localized label with no separator
                // added here; for probe id 2 the text is the label followed by 2.
                holder.tvProbeNumber.setText(mContext.getResources().getString(R.string.probe_number) + bean.getProbeId());
            } else {
                holder.tvProbeNumber.setVisibility(View.GONE);
            }
        } else {
            holder.tvProbeNumber.setVisibility(View.GONE);
            holder.llSignal.setVisibility(View.GONE);
        }
        // The position is captured when the row is bound, so a click reports the position the row
        // had at its last bind.
        holder.rlDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view, position);
            }
        });
    }

    /**
     * Picks the product image by exact, case-sensitive match on the device name, so key must be
     * non-null. A name not listed sets no image, so the view keeps whatever it showed before.
     * Several names share one image; for example, Pro-02 through Pro-09 all use the same drawable.
     */
    public void getProductIcon(ImageView icon, String key) {
        // This check stands apart from the chain below. For Pro-10 or Pro10 it sets the image, and
        // then none of the later branches match, so that image is kept.
        if (key.equals("Pro-10") || key.equals("Pro10")) {
            icon.setImageResource(R.mipmap.pro10_device);
        }
        if (key.equals("Pro-00")) {
            icon.setImageResource(R.mipmap.pro00);
        } else if (key.equals("Mini5")) {
            icon.setImageResource(R.mipmap.mini5_device);
        } else if (key.equals("MiniClk")) {
            icon.setImageResource(R.mipmap.miniclock_icon);
        } else if (key.equals("MW-01")) {
            icon.setImageResource(R.mipmap.australia);
        } else if (key.equals("AT-01")) {
            icon.setImageResource(R.mipmap.at02);
        } else if (key.equals("AT-02")) {
            icon.setImageResource(R.mipmap.at02);
        } else if (key.equals("NEX-01")) {
            icon.setImageResource(R.mipmap.nex01);
        } else if (key.equals("WM-01")) {
            icon.setImageResource(R.mipmap.australia);
        } else if (key.equals("Nano")) {
            icon.setImageResource(R.mipmap.pro00);
        } else if (key.equals("AP-MTT980")) {
            icon.setImageResource(R.mipmap.ap_mtt980);
        } else if (key.equals("Candy")) {
            icon.setImageResource(R.mipmap.candy);
        } else if (key.equals("Pro-01")) {
            icon.setImageResource(R.mipmap.pro01);
        } else if (key.equals("Pro-02")) {
            icon.setImageResource(R.mipmap.pro_02050609);
        } else if (key.equals("Pro-03")) {
            icon.setImageResource(R.mipmap.pro_02050609);
        } else if (key.equals("Pro-04")) {
            icon.setImageResource(R.mipmap.pro_02050609);
        } else if (key.equals("Pro-05")) {
            icon.setImageResource(R.mipmap.pro_02050609);
        } else if (key.equals("Pro-06")) {
            icon.setImageResource(R.mipmap.pro_02050609);
        } else if (key.equals("Pro-07")) {
            icon.setImageResource(R.mipmap.pro_02050609);
        } else if (key.equals("Pro-08")) {
            icon.setImageResource(R.mipmap.pro_02050609);
        } else if (key.equals("Pro-09")) {
            icon.setImageResource(R.mipmap.pro_02050609);
        } else if (key.equals("NC01")) {
            icon.setImageResource(R.mipmap.nc01);
        } else if (key.equals("X1")) {
            icon.setImageResource(R.mipmap.x1x2);
        } else if (key.equals("X2")) {
            icon.setImageResource(R.mipmap.x1x2);
        } else if (key.equals("Nano2")) {
            icon.setImageResource(R.mipmap.nano2);
        } else if (key.equals("HTD")) {
            icon.setImageResource(R.mipmap.testdevice);
        } else if (key.equals("Kweight")) {
            icon.setImageResource(R.mipmap.tankscale);
        } else if (key.equals("WPprobe")) {
            icon.setImageResource(R.mipmap.bleprobe);
        } else if (key.equals("CyriVio")) {
            icon.setImageResource(R.mipmap.australia);
        } else if (key.equals("WP-01")) {
            icon.setImageResource(R.mipmap.wp01);
        } else if (key.equals("SG1")) {
            icon.setImageResource(R.mipmap.sg1);
        } else if (key.equals("WPS2")) {
            icon.setImageResource(R.mipmap.wps2);
        } else if (key.equals("PS2")) {
            icon.setImageResource(R.mipmap.ps2);
        } else if (key.equals("WPS1")) {
            icon.setImageResource(R.mipmap.wps1);
        } else if (key.equals("PS1")) {
            icon.setImageResource(R.mipmap.ps1);
        } else if (key.equals("ES1")) {
            icon.setImageResource(R.mipmap.es1);
        }
    }


    /**
     * Turns a device name into a display name, adding spaces for Mini5 and MiniClk and folding
     * Pro10 into Pro-10. Any name not listed, such as Candy, falls back to Pro-10.
     */
    public String getProductName(String key) {
        if (key.equals("Pro-10") || key.equals("Pro10")) {
            return "Pro-10";
        } else if (key.equals("Pro-00")) {
            return "Pro-00";
        } else if (key.equals("Mini5")) {
            return "Mini 5";
        } else if (key.equals("MiniClk")) {
            return "Mini Clock";
        } else if (key.equals("MW-01")) {
            return "MW-01";
        } else if (key.equals("AT-01")) {
            return "AT-01";
        } else if (key.equals("AT-02")) {
            return "AT-02";
        } else if (key.equals("NEX-01")) {
            return "NEX-01";
        }
        return "Pro-10";
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlDevice;
        private LinearLayout llSignal;
        private ImageView ivSignal;
        private TextView tvDeviceName;
        private TextView tvProbeNumber;
        private ImageView ivProductIcon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rlDevice = itemView.findViewById(R.id.rlDevice);
            llSignal = itemView.findViewById(R.id.llSignal);
            ivSignal = itemView.findViewById(R.id.ivSignal);
            tvDeviceName = itemView.findViewById(R.id.tvDeviceName);
            tvProbeNumber = itemView.findViewById(R.id.tvProbeNumber);
            ivProductIcon = itemView.findViewById(R.id.ivProductIcon);
        }
    }


    /**
     * Must be called before any row is clicked, since the click handlers call the listener without
     * a null check.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // Maps signal strength thresholds to a signal-bar icon
    public int getRess(int signalPercent) {
        // Checks run from strongest to weakest, with each upper bound exclusive. For example, -59
        // gives signal4, -60 and -65 give signal3, -75 gives signal2, -95 gives signal1, and -100
        // or lower gives signal0.
        if (signalPercent > -60) {
            return R.mipmap.signal4;
        } else if (signalPercent <= -60 && signalPercent > -70) {
            return R.mipmap.signal3;
        } else if (signalPercent <= -70 && signalPercent > -90) {
            return R.mipmap.signal2;
        } else if (signalPercent <= -90 && signalPercent > -100) {
            return R.mipmap.signal1;
        } else if (signalPercent <= -100) {
            return R.mipmap.signal0;
        }
        return R.mipmap.signal4;
    }

}
