/*
 * Checks three device rules without any screen. The first test builds the 20-byte colour frame for
 * one colour across every segment and checks its header, colour bytes, segment bits and XOR
 * checksum. The second checks the firmware gate for the newer strip protocol. The third checks
 * what the Wi-Fi status parser returns for on, off and empty answers.
 */
package com.lanronia.dreamcolorlightv2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.ModeController;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;
import com.lanronia.dreamcolorlightv2.iot.CmdStatusV0;
import com.lanronia.dreamcolorlightv2.pact.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the strips' jobs rest on: the colour frame the adjust screen sends, which firmware
 * gets the newer strip protocol, and what the Wi-Fi status answer gives the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DreamColorV2RulesTest {

    @Test
    public void uniformColourFrameSelectsEverySegment() {
        Mode mode = new Mode();
        // 0xFF8000 splits into the colour bytes FF 80 00 that the assertion below expects at
        // indexes 4 to 6.
        mode.subMode = SubModeColorV2.ofUniformColor(0xFF8000);
        byte[] frame = new ModeController(mode).getValue();

        assertEquals(20, frame.length);
        assertArrayEquals(new byte[]{0x33, 0x05, 0x15, 0x01, (byte) 0xFF, (byte) 0x80, 0x00},
                new byte[]{frame[0], frame[1], frame[2], frame[3], frame[4], frame[5], frame[6]});
        // segments 0-7 and 8-14 all chosen
        assertEquals((byte) 0xFF, frame[12]);
        // 0x7F sets the seven low bits, one for each of segments 8 to 14, while 0xFF at index 12
        // covers the eight segments 0 to 7.
        assertEquals(0x7F, frame[13]);
        byte xor = 0;
        // The checksum byte at index 19 is the XOR of bytes 0 to 18.
        for (int i = 0; i < 19; i++) xor ^= frame[i];
        assertEquals(xor, frame[19]);
    }

    @Test
    public void newStripProtocolNeedsBothBleAndWifiFirmware() {
        // Both versions have to reach their floor. A BLE version of 1.05.99 fails, as does a Wi-Fi
        // version of 1.00.00.
        assertTrue(Support.isBleVersionSupported("1.06.00", "1.00.01"));
        assertFalse(Support.isBleVersionSupported("1.05.99", "1.00.01"));
        assertFalse(Support.isBleVersionSupported("1.06.00", "1.00.00"));
        assertFalse(Support.isBleVersionSupported("", "1.00.01"));
        // The same firmware pair gives scenes support level 2.
        assertEquals(2, Support.getScenesSupportLevel("H6143", 21, 1, 1, "1.06.00", "1.00.01"));
    }

    @Test
    public void wifiStatusGivesPowerBrightnessAndFirmware() {
        // The first argument is copied into status.device unchanged, and brightness is read
        // straight from the JSON.
        CmdStatusV0 status = CmdStatusV0.parse("1.04.05", "{\"state\":{\"onOff\":1,\"brightness\":50}}");
        assertTrue(status.on);
        assertEquals(50, status.brightness);
        assertEquals("1.04.05", status.device);
        // An onOff of 0 reads as off.
        assertFalse(CmdStatusV0.parse("1.04.05", "{\"state\":{\"onOff\":0,\"brightness\":5}}").on);
        // An empty body gives null rather than a status.
        assertNull(CmdStatusV0.parse("1.04.05", ""));
    }
}
