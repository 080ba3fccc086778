/*
 * Creates every light module, then checks the registries by SKU: each SKU in both arrays must be
 * listed for adding and for the device list, and each switch SKU's scene switch must build a
 * 20-byte frame. Each test calls createModules first, because the lookups only succeed for SKUs
 * the modules have registered. Only the "on" frame's checksum is checked; the "off" frame is
 * checked only at its state byte.
 */
package com.lanronia.h6181;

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
import com.lanronia.h6001.H6001ApplicationImp;
import com.lanronia.h6102.H6102ApplicationImp;
import com.lanronia.h700123.H700123ApplicationImp;
import com.lanronia.h7004.H7004ApplicationImp;
import com.lanronia.h7017.H7017ApplicationImp;
import com.lanronia.h7308.H7308ApplicationImp;
import com.lanronia.h6101.H6101ApplicationImp;
import com.lanronia.h6105.H6105ApplicationImp;
import com.lanronia.h6113.H6113ApplicationImp;
import com.lanronia.h6114.H6114ApplicationImp;
import com.lanronia.h6129.H6129ApplicationImp;
import com.lanronia.h6165.H6165ApplicationImp;
import com.lanronia.h6185.H6185ApplicationImp;
import com.lanronia.h7318.H7318ApplicationImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The small BLE lights of H6181 to H6102, H7001, H7308 and the H7004/H7017 plant lights as the
 * program joins them (each module's IApplication.create, which AppLightApplicationImp calls): each
 * is listed for adding and for the device list, and the scene switch of all but the plant lights
 * reaches the light as the 20-byte switch frame with its XOR checksum.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallLightsJobsTest {
    /**
     * SKUs checked for listing and for the scene switch frame.
     */
    private static final String[] SWITCH_SKUS = {"H6181", "H6105", "H6113", "H6165", "H6185", "H6101", "H6129", "H6114", "H7318", "H6001", "H7001", "H7308", "H6102"};
    /**
     * Plant light SKUs, checked for listing only and never passed to the switch builder.
     */
    private static final String[] PLANT_SKUS = {"H7004", "H7017"};

    /**
     * The assertions only look things up by SKU after every create call has run, so the order of
     * these calls does not affect them.
     */
    private static void createModules() {
        new H6181ApplicationImp().create();
        new H6105ApplicationImp().create();
        new H6113ApplicationImp().create();
        new H6165ApplicationImp().create();
        new H6185ApplicationImp().create();
        new H6101ApplicationImp().create();
        new H6129ApplicationImp().create();
        new H6114ApplicationImp().create();
        new H7318ApplicationImp().create();
        new H6001ApplicationImp().create();
        new H700123ApplicationImp().create();
        new H7004ApplicationImp().create();
        new H7017ApplicationImp().create();
        new H7308ApplicationImp().create();
        new H6102ApplicationImp().create();
    }

    /**
     * Returns a new array holding a's entries followed by b's; for example, 13 switch SKUs plus 2
     * plant SKUs give 15 entries. Neither input array is changed.
     */
    private static String[] concat(String[] a, String[] b) {
        String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    @Test
    public void createdModulesListTheirLightsForAddingAndForTheDeviceList() {
        createModules();
        for (String sku : concat(SWITCH_SKUS, PLANT_SKUS)) {
            // The SKU is the assertion message, so a failure names the light that was not listed.
            assertTrue(sku, ModelMaker.getInstance().hasSkuItem(sku));
            assertNotNull(sku, Creator.getInstance().getCreatorBySku(sku));
        }
    }

    @Test
    public void sceneSwitchSendsTheSwitchFrameWithItsChecksum() {
        createModules();
        for (String sku : SWITCH_SKUS) {
            // A null builder means no module registered a switch builder for this SKU, and the
            // assertion below fails with that SKU.
            BleCmdBuilder<SwitchModel> builder = CmdBuilderManager.getInstance().getBleBuilder(new DeviceModel(), sku, SwitchModel.class);
            assertNotNull(sku, builder);
            byte[] on = builder.createCmd(new SwitchModel(new DeviceModel(), true)).getBleCmd();
            byte[] off = builder.createCmd(new SwitchModel(new DeviceModel(), false)).getBleCmd();
            // The frame is 0x33 (command), 0x01 (switch), then the state byte: 1 for on, 0 for
            // off.
            assertEquals(sku, 20, on.length);
            assertEquals(sku, 0x33, on[0]);
            assertEquals(sku, 0x01, on[1]);
            assertEquals(sku, 0x01, on[2]);
            assertEquals(sku, 0x00, off[2]);
            // XOR of bytes 0 to 18 must equal byte 19. If bytes 3 to 18 are zero, 0x33 ^ 0x01 ^
            // 0x01 gives 0x33.
            byte xor = 0;
            for (int i = 0; i < 19; i++) xor ^= on[i];
            assertEquals(sku, xor, on[19]);
        }
    }
}
