/*
 * Parcelable pair of a BleDevice and an int type, so both can be written to and rebuilt from a
 * Parcel. writeToParcel and the Parcel constructor must keep the same order: device first, then
 * type.
 */
package com.cyrivio.haibosi.bbq.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.clj.fastble.data.BleDevice;

public class ScanBus implements Parcelable {

    private int type = 0;

    private BleDevice bleDevice;

    public ScanBus(BleDevice bleDevice, int type) {
        super();
        this.type = type;
        this.bleDevice = bleDevice;
    }

    protected ScanBus(Parcel in) {
        // The read order must mirror writeToParcel exactly. Reading the int first would misalign
        // the parcel data.
        bleDevice = in.readParcelable(BleDevice.class.getClassLoader());
        type = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances from the parcel constructor and to
     * create typed arrays.
     */
    public static final Creator<ScanBus> CREATOR = new Creator<ScanBus>() {
        @Override
        public ScanBus createFromParcel(Parcel in) {
            return new ScanBus(in);
        }

        @Override
        public ScanBus[] newArray(int size) {
            return new ScanBus[size];
        }
    };

    public int getType() {
        return type;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bleDevice, flags);
        dest.writeInt(type);
    }
}
