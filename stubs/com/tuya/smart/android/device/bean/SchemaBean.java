// Stand-in for the Tuya home SDK's DP schema entry: DP id and access mode.
package com.tuya.smart.android.device.bean;

public class SchemaBean {
    private String id;
    private String mode;

    public SchemaBean(String id, String mode) {
        this.id = id;
        this.mode = mode;
    }

    public String getId() { return id; }

    public String getMode() { return mode; }
}
