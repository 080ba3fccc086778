/*
 * Checks that the five light-strip modules register with the program's shared singletons once
 * their create methods run. Each SKU must be known to ModelMaker for adding and to Creator for the
 * device list, and CmdBuilderManager must hand out a BLE builder for its SwitchModel. Both tests
 * register the modules themselves first, so neither depends on which test ran before it. The
 * switch test builds an on frame and an off frame for each SKU and checks the length, the header,
 * the state byte and the trailing XOR checksum.
 */
package com.lanronia.h6182;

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
import com.lanronia.h6104.H6104ApplicationImp;
import com.lanronia.h6159.H6159ApplicationImp;
import com.lanronia.h6160.H6160ApplicationImp;
import com.lanronia.h6188.H6188ApplicationImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The H6182, H6188, H6159, H6160 and H6104 light strips as the program joins them (each
 * module's IApplication.create, which AppLightApplicationImp calls): each is listed for adding
 * and for the device list, and its scene switch reaches the light as the switch frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H61LightsJobsTest {
    /**
     * Both tests walk this list, and each entry needs a matching create call in createModules.
     */
    private static final String[] SKUS = {"H6182", "H6188", "H6159", "H6160", "H6104"};

    /**
     * Runs each module's create, after which the tests expect its SKU in every registry they
     * query.
     */
    private static void createModules() {
        new H6182ApplicationImp().create();
        new H6188ApplicationImp().create();
        new H6159ApplicationImp().create();
        new H6160ApplicationImp().create();
        new H6104ApplicationImp().create();
    }

    @Test
    public void createdModulesListTheirLightsForAddingAndForTheDeviceList() {
        createModules();
        for (String sku : SKUS) {
            // The SKU is the assertion message, so a failure names the strip that is missing.
            assertTrue(sku, ModelMaker.getInstance().hasSkuItem(sku));
            assertNotNull(sku, Creator.getInstance().getCreatorBySku(sku));
        }
    }

    @Test
    public void sceneSwitchSendsTheSwitchFrameWithItsChecksum() {
        createModules();
        for (String sku : SKUS) {
            // The builder is looked up by SKU and model class; an empty DeviceModel is enough to
            // get and use it.
            BleCmdBuilder<SwitchModel> builder = CmdBuilderManager.getInstance().getBleBuilder(new DeviceModel(), sku, SwitchModel.class);
            assertNotNull(sku, builder);
            byte[] on = builder.createCmd(new SwitchModel(new DeviceModel(), true)).getBleCmd();
            byte[] off = builder.createCmd(new SwitchModel(new DeviceModel(), false)).getBleCmd();
            // The frame is 20 bytes: 33 01 as header, the state in byte 2 (01 on, 00 off), and the
            // checksum in byte 19.
            assertEquals(sku, 20, on.length);
            assertArrayEquals(sku, new byte[]{0x33, 0x01, 0x01}, new byte[]{on[0], on[1], on[2]});
            assertEquals(sku, 0x00, off[2]);
            // The checksum is the XOR of bytes 0 to 18; if bytes 3 to 18 were all zero, 0x33 ^
            // 0x01 ^ 0x01 gives 0x33 in byte 19.
            byte xor = 0;
            for (int i = 0; i < 19; i++) xor ^= on[i];
            assertEquals(sku, xor, on[19]);
        }
    }
}
