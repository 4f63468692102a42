package com.cyrivio.haibosi.bbq.bean;

/**
 * Result of one BluetoothManage.write: state 1 written, 0 failed.
 */
public class WriteBus {

    private int state;

    public WriteBus(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
