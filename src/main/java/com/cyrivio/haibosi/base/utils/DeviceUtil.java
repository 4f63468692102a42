package com.cyrivio.haibosi.base.utils;

/**
 * Reads BLE advertisements (scan records) of the BBQ hosts.
 */
public class DeviceUtil {
    private static final int AD_TYPE_FLAGS = 0x01;
    private static final int FLAG_LE_LIMITED_DISCOVERABLE = 0x01;

    /**
     * Parses the flags byte of a scan record. A host in pairing mode advertises as LE limited
     * discoverable: that gives 1. A record whose flags lack that bit gives 0, and one without a
     * flags field (or no record) gives -1.
     * The record is a list of AD structures: length, type, then length-1 data bytes.
     */
    public static int parseFB(byte[] scanRecord) {
        if (scanRecord == null) {
            return -1;
        }
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            if (type == AD_TYPE_FLAGS && length >= 2) {
                return (scanRecord[i + 2] & FLAG_LE_LIMITED_DISCOVERABLE) != 0 ? 1 : 0;
            }
            i += length + 1;
        }
        return -1;
    }
}
