/*
 * Carries a BLE device together with two ints, state and type, as one Parcelable value so it can
 * travel in an Android Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, state, device, type, or reading shifts values into the wrong fields. CREATOR is
 * the hook Android uses to rebuild instances from a Parcel.
 */
package com.cyrivio.haibosi.bbq.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.clj.fastble.data.BleDevice;

public class ConnectBus implements Parcelable {


    private BleDevice bleDevice;
    private int state;
    private int type = 0;

    public ConnectBus(BleDevice bleDevice, int state , int type) {
        this.type = type;
        this.state = state;
        this.bleDevice = bleDevice;
    }

    /**
     * Reads in exactly the order writeToParcel wrote; the BleDevice class loader is needed to
     * recreate the nested Parcelable.
     */
    protected ConnectBus(Parcel in) {
        state = in.readInt();
        bleDevice = in.readParcelable(BleDevice.class.getClassLoader());
        type = in.readInt();
    }

    /**
     * Android finds this static field by name when it unparcels the type.
     */
    public static final Creator<ConnectBus> CREATOR = new Creator<ConnectBus>() {
        @Override
        public ConnectBus createFromParcel(Parcel in) {
            return new ConnectBus(in);
        }

        @Override
        public ConnectBus[] newArray(int size) {
            return new ConnectBus[size];
        }
    };

    public int getType() {
        return type;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public int getState() {
        return state;
    }


    @Override
    public int describeContents() {
        // 0 states that no file descriptors are among the parceled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeParcelable(bleDevice, flags);
        dest.writeInt(type);
    }
}
