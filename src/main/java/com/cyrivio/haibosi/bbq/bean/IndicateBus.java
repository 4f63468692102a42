package com.cyrivio.haibosi.bbq.bean;

/**
 * Result of a notify subscription, posted by BluetoothManage: state 0 subscribe failed, 1
 * subscribed, 3 a frame arrived (characteristicChanged holds it; null for 0 and 1).
 */
public class IndicateBus {

    private int state;
    private byte[] characteristicChanged;

    public IndicateBus(int state, byte[] characteristicChanged) {
        this.state = state;
        this.characteristicChanged = characteristicChanged;
    }

    public int getState() {
        return state;
    }

    public byte[] getCharacteristicChanged() {
        return characteristicChanged;
    }
}
