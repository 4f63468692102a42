package com.cyrivio.haibosi.bbq.tools;

/**
 * Byte helpers for the device frames (55 AA ... checksum) and their hex text form.
 */
public class ByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * XOR of every byte of the frame. Callers fill the frame, call this while the checksum slot
     * (the last byte) is still 0, and store the result there: 55 AA 00 02 A5 00 gives 0x5D.
     */
    public static byte byteXOR(byte[] data) {
        byte xor = 0;
        for (byte b : data) {
            xor ^= b;
        }
        return xor;
    }

    /**
     * Upper-case hex without separators, two digits a byte: {0x55, 0x0A} gives "550A".
     */
    public static String byte2HexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * The reverse of byte2HexString, either letter case. An odd-length text gets a leading 0.
     */
    public static byte[] hexToByte(String hex) {
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /**
     * Hex text for the logs, bytes separated by spaces: "55 AA 00 02". Null gives "".
     */
    public static String byteArrayTo16String(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
        }
        return sb.toString();
    }
}
