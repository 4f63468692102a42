// Stand-in for the Tuya home SDK's DP access modes.
package com.tuya.smart.android.device.enums;

public enum ModeEnum {
    RO("ro"), RW("rw");

    private final String type;

    ModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
