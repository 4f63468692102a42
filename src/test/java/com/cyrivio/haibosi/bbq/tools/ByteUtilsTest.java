/*
 * Pins down the frame checksum, the hex text the tests use to compare frames, and the temperature
 * conversions between tenths of a Celsius degree and Fahrenheit.
 */
package com.cyrivio.haibosi.bbq.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void checksumIsXorOfFrameWithSlotStillZero() {
        // the frame BBQAlarmActivity sends with its checksum written out as 0x5D
        byte[] frame = {0x55, (byte) 0xAA, 0x00, 0x02, (byte) 0xA5, 0x05, 0x00};
        // 0x55^0xAA = 0xFF, ^0x00 = 0xFF, ^0x02 = 0xFD, ^0xA5 = 0x58, ^0x05 = 0x5D. The zero
        // checksum slot adds nothing, so the checksum can be computed before it is written in.
        assertEquals((byte) 0x5D, ByteUtils.byteXOR(frame));
    }

    @Test
    public void hexTextIsPlainUpperCaseAndRoundTrips() {
        byte[] frame = {0x55, (byte) 0xAA, 0x00, 0x07, (byte) 0xA3, 0x01, 0x5D};
        String hex = ByteUtils.byte2HexString(frame);
        // The hex is upper case with no separators, and hexToByte accepts lower case too.
        assertEquals("55AA0007A3015D", hex);
        assertArrayEquals(frame, ByteUtils.hexToByte(hex));
        assertArrayEquals(frame, ByteUtils.hexToByte(hex.toLowerCase()));
        // Two 0xFF bytes become "FFFF" with no sign extension, which parses back to 65535.
        assertEquals(0xFFFF, (int) Integer.valueOf(ByteUtils.byte2HexString(new byte[]{(byte) 0xFF, (byte) 0xFF}), 16));
    }

    @Test
    public void celsiusTenthsToFahrenheit() {
        // Takes tenths of °C and returns whole °F, rounded: 1000 is 100.0 and gives 212. 633 gives
        // 63.3*1.8 + 32 = 145.94, which rounds to 146.
        assertEquals(212, CommonUtil.getIntCtoF(1000));
        assertEquals(32, CommonUtil.getIntCtoF(0));
        assertEquals(146, CommonUtil.getIntCtoF(633)); // 145.94 rounds up
        assertEquals("140", CommonUtil.getStringCtoF(600));
    }

    @Test
    public void fahrenheitTenthsToCelsiusTenthsRoundsHalfUp() {
        // Takes tenths of °F and returns tenths of °C: 1400 gives (140-32)/1.8 = 60.0, so 600.
        // 1410 gives (141-32)/1.8 = 60.556, so 606.
        assertEquals(600, CommonUtil.getIntFtoC45(1400));
        assertEquals(606, CommonUtil.getIntFtoC45(1410)); // 605.56
        assertEquals(0, CommonUtil.getIntFtoC45(320));
        // Each of the 541 whole degrees from 32 to 572 must come back unchanged after going to
        // Celsius and back.
        for (int f = 32; f <= 572; f++) { // every whole degree of the pickers comes back unchanged
            assertEquals(f, CommonUtil.getIntCtoF(CommonUtil.getIntFtoC45(f * 10)));
        }
    }
}
