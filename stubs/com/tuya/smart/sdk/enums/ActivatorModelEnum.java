// Stand-in for the Tuya home SDK's pairing modes (EZ, AP, BLE).
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_EZ, TY_AP, TY_BLE
}
