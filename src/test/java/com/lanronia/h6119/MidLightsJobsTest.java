/*
 * Checks five light modules without the manifest's application. Under the plain Application
 * config, the only registration is the five create calls. One test checks that each module's sku
 * appears in the adding list and has a device-list creator. Another builds each sku's scene switch
 * frames through CmdBuilderManager. A third checks where the H6119 colour frame puts a colour
 * temperature.
 */
package com.lanronia.h6119;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.h612526.H612526ApplicationImp;
import com.lanronia.h6127.H6127ApplicationImp;
import com.lanronia.h613839.H613839ApplicationImp;
import com.lanronia.h6119.ble.SubModeColorV2;
import com.lanronia.h73101217.H73101217ApplicationImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The H6119, H612526, H6127, H613839 and H73101217 lights as the program joins them (each
 * module's IApplication.create, which AppLightApplicationImp calls): each is listed for adding
 * and for the device list, and its scene switch reaches the light as the switch frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MidLightsJobsTest {
    /**
     * There is one sku per module, in the same order as createModules; each module covering
     * several lights is checked through its first sku.
     */
    private static final String[] SKUS = {"H6119", "H6125", "H6127", "H6138", "H7310"};

    /**
     * Each test calls this itself, so neither test depends on the other having run first.
     */
    private static void createModules() {
        new H6119ApplicationImp().create();
        new H612526ApplicationImp().create();
        new H6127ApplicationImp().create();
        new H613839ApplicationImp().create();
        new H73101217ApplicationImp().create();
    }

    @Test
    public void createdModulesListTheirLightsForAddingAndForTheDeviceList() {
        createModules();
        for (String sku : SKUS) {
            assertTrue(sku, ModelMaker.getInstance().hasSkuItem(sku));
            assertNotNull(sku, Creator.getInstance().getCreatorBySku(sku));
        }
    }

    @Test
    public void sceneSwitchSendsTheSwitchFrameWithItsChecksum() {
        createModules();
        for (String sku : SKUS) {
            // A blank DeviceModel is enough, because the builder is chosen by sku.
            BleCmdBuilder<SwitchModel> builder = CmdBuilderManager.getInstance().getBleBuilder(new DeviceModel(), sku, SwitchModel.class);
            assertNotNull(sku, builder);
            byte[] on = builder.createCmd(new SwitchModel(new DeviceModel(), true)).getBleCmd();
            byte[] off = builder.createCmd(new SwitchModel(new DeviceModel(), false)).getBleCmd();
            // The frame is 20 bytes long and starts 33 01; byte 2 is 01 for on and 00 for off.
            assertEquals(sku, 20, on.length);
            assertArrayEquals(sku, new byte[]{0x33, 0x01, 0x01}, new byte[]{on[0], on[1], on[2]});
            assertEquals(sku, 0x00, off[2]);
            // The checksum is the XOR of bytes 0 to 18, checked on the on frame only. If bytes 3
            // to 18 were zero, it would be 0x33 ^ 0x01 ^ 0x01 = 0x33.
            byte xor = 0;
            for (int i = 0; i < 19; i++) xor ^= on[i];
            assertEquals(sku, xor, on[19]);
        }
    }

    @Test
    public void h6119ColourTemperatureRidesInTheColourFrameBetweenTheTwoColours() {
        // What the colour page sets for a temperature: white first, the preset colour second and
        // the kelvin value in the two bytes between them.
        SubModeColorV2 color = new SubModeColorV2();
        color.setColor(0xFFFFFFFF);
        color.setSecondColor(0xFFFF8000);
        // The speed field carries the kelvin value. 2700 = 10 * 256 + 140, so it lands big-endian
        // as 0A 8C in bytes 5 and 6.
        color.speed = 2700;
        byte[] frame = color.getWriteBytes();
        assertEquals(0x15, frame[0]);
        assertEquals(0x01, frame[1]);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF}, new byte[]{frame[2], frame[3], frame[4]});
        assertArrayEquals(new byte[]{0x0A, (byte) 0x8C}, new byte[]{frame[5], frame[6]});
        // The second colour 0xFFFF8000 is written without its alpha byte, as FF 80 00.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0x80, 0x00}, new byte[]{frame[7], frame[8], frame[9]});
    }
}
