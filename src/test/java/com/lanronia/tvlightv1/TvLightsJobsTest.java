/*
 * Calls create on the four TV backlight modules and then checks what those calls left in shared
 * singletons. ModelMaker and Creator must answer for each goods type, and CmdBuilderManager must
 * return a switch command builder keyed by that goods type as text. Each test calls createModules
 * itself, so neither test depends on the other having run first.
 */
package com.lanronia.tvlightv1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.pact_tvlightv2.TvV2ApplicationImp;
import com.lanronia.pact_tvlightv3.TvV3ApplicationImp;
import com.lanronia.pact_tvlightv4.TvV4ApplicationImp;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The TV backlights (goods types 12, 24, 23 and 25) as the program joins them (each module's
 * IApplication.create, which AppLightApplicationImp calls): each is listed for adding and for the
 * device list, and its scene switch reaches the light as the switch frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class TvLightsJobsTest {
    /**
     * These are the goods types both tests loop over. The second test turns each one into its
     * decimal text, such as "12", and uses that as the builder key.
     */
    private static final int[] GOODS_TYPES = {12, 24, 23, 25};

    /**
     * Both tests begin with these four create calls, made in this fixed order.
     */
    private static void createModules() {
        new TvV1ApplicationImp().create();
        new TvV2ApplicationImp().create();
        new TvV3ApplicationImp().create();
        new TvV4ApplicationImp().create();
    }

    @Test
    public void createdModulesListTheirLightsForAddingAndForTheDeviceList() {
        createModules();
        for (int goodsType : GOODS_TYPES) {
            assertTrue("goods type " + goodsType, ModelMaker.getInstance().hasSkuItemByType(goodsType));
            assertNotNull("goods type " + goodsType, Creator.getInstance().getCreatorByGoodsType(goodsType));
        }
    }

    @Test
    public void sceneSwitchSendsTheSwitchFrameWithItsChecksum() {
        createModules();
        for (int goodsType : GOODS_TYPES) {
            String key = String.valueOf(goodsType);
            BleCmdBuilder<SwitchModel> builder = CmdBuilderManager.getInstance().getBleBuilder(new DeviceModel(), key, SwitchModel.class);
            assertNotNull(key, builder);
            byte[] on = builder.createCmd(new SwitchModel(new DeviceModel(), true)).getBleCmd();
            byte[] off = builder.createCmd(new SwitchModel(new DeviceModel(), false)).getBleCmd();
            // The frame is 20 bytes long. The on frame is checked at bytes 0 to 2, the off frame
            // only at byte 2, and byte 19 holds the checksum.
            assertEquals(key, 20, on.length);
            assertArrayEquals(key, new byte[]{0x33, 0x01, 0x01}, new byte[]{on[0], on[1], on[2]});
            assertEquals(key, 0x00, off[2]);
            // The checksum is the XOR of bytes 0 to 18. For example, a frame of 33 01 01 followed
            // by sixteen zero bytes would end in 0x33, because the two 0x01 bytes cancel out.
            byte xor = 0;
            for (int i = 0; i < 19; i++) xor ^= on[i];
            assertEquals(key, xor, on[19]);
        }
    }
}
