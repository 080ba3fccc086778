/*
 * Registers each device module through its create call and then checks what those calls put into
 * the shared registries. createModules fills the ModelMaker, Creator and CmdBuilderManager
 * singletons, so every test that looks something up there calls it first. The scene tests build
 * switch commands and check their shape: a JSON "msg" for Wi-Fi devices and a 20-byte frame with
 * an XOR checksum for BLE ones. The bulb-number and plug-screen tests use module classes directly.
 * reportStatus posts a status message and then idles the main looper, so the screen has handled it
 * before the caller asserts.
 */
package com.lanronia.h7014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanronia.barelightv1.BLightApplicationImp;
import com.lanronia.base2home.iot.protype.v0.IotMsg;
import com.lanronia.base2home.iot.protype.v0.IotMsgEvent;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.SwitchModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.bulblightstringv1.BLSV1ApplicationImp;
import com.lanronia.h5074.H5074ApplicationImp;
import com.lanronia.h6085.H6085ApplicationImp;
import com.lanronia.h608689.H608689ApplicationImp;
import com.lanronia.h7022.H7022ApplicationImp;
import com.lanronia.h7014.adjust.AdjustAc;
import com.lanronia.h7024.H7024ApplicationImp;
import com.solritor.base2app.TestBaseApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The Wi-Fi plug H7014, the Wi-Fi lights H6085, H6086/H6089 and H7022, the bulb strings H7024 and
 * goods types 3/5 (bulblightstringv1), the bare light (goods type 13) and the H5074 sensor as the
 * program joins them (each module's IApplication.create, which AppLightApplicationImp and
 * IhApplication call): each is listed for adding and for the device list, a Wi-Fi device's scene
 * switch is the IoT "turn" write, and a BLE light's scene switch is the 20-byte switch frame; the
 * plug's control screen, opened with the bundle its card and naming screen give, shows the switch
 * state that the plug's status reports; the bulb strings' bulb-number setting is the write frame
 * of the chosen number of sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class WifiAndBulbLightsJobsTest {
    /**
     * Each of these SKUs must have an IoT switch builder; H7022 also appears in BLE_KEYS because
     * it is looked up on both paths.
     */
    private static final String[] WIFI_SKUS = {"H7014", "H6085", "H6086", "H6089", "H7022"};
    /**
     * The keys are SKUs or goods types written as strings ("3", "5", "13"), all passed the same
     * way to getBleBuilder.
     */
    private static final String[] BLE_KEYS = {"H7022", "H7024", "3", "5", "13"};

    /**
     * Every lookup below depends on these registrations; a test that skips this call finds none of
     * these SKUs registered unless an earlier test already made them.
     */
    private static void createModules() {
        new H7014ApplicationImp().create();
        new H6085ApplicationImp().create();
        new H608689ApplicationImp().create();
        new H7022ApplicationImp().create();
        new H7024ApplicationImp().create();
        new BLSV1ApplicationImp().create();
        new BLightApplicationImp().create();
        new H5074ApplicationImp().create();
    }

    @Test
    public void createdModulesListTheirDevicesForAddingAndForTheDeviceList() {
        createModules();
        // H5074 is checked only here, for its list entries; it has no scene-switch check.
        for (String sku : new String[]{"H7014", "H6085", "H6086", "H6089", "H7022", "H7024", "H5074"}) {
            assertTrue(sku, ModelMaker.getInstance().hasSkuItem(sku));
            assertNotNull(sku, Creator.getInstance().getCreatorBySku(sku));
        }
        // Goods types 3, 5 and 13 have no SKU string, so they are checked through the by-type
        // lookups instead.
        for (int goodsType : new int[]{3, 5, 13}) {
            assertTrue("goods type " + goodsType, ModelMaker.getInstance().hasSkuItemByType(goodsType));
            assertNotNull("goods type " + goodsType, Creator.getInstance().getCreatorByGoodsType(goodsType));
        }
    }

    @Test
    public void wifiSceneSwitchIsTheTurnWrite() throws Exception {
        createModules();
        for (String sku : WIFI_SKUS) {
            CmdBuilder<SwitchModel> builder = CmdBuilderManager.getInstance().getBuilder(new DeviceModel(), sku, SwitchModel.class);
            assertNotNull(sku, builder);
            for (boolean on : new boolean[]{true, false}) {
                // getIotCmd gives a JSON string; its "msg" carries cmd, type and data, with type 1
                // marking a write, the same filter the H7014 control job uses on the plug's
                // received messages.
                JSONObject msg = new JSONObject(builder.createCmd(new SwitchModel(new DeviceModel(), on)).getIotCmd()).getJSONObject("msg");
                assertEquals(sku, "turn", msg.getString("cmd"));
                assertEquals(sku, 1, msg.getInt("type"));
                // For example, on=true must give data.val 1 and on=false must give data.val 0.
                assertEquals(sku, on ? 1 : 0, msg.getJSONObject("data").getInt("val"));
            }
        }
    }

    @Test
    public void bleSceneSwitchSendsTheSwitchFrameWithItsChecksum() {
        createModules();
        for (String key : BLE_KEYS) {
            BleCmdBuilder<SwitchModel> builder = CmdBuilderManager.getInstance().getBleBuilder(new DeviceModel(), key, SwitchModel.class);
            assertNotNull(key, builder);
            byte[] on = builder.createCmd(new SwitchModel(new DeviceModel(), true)).getBleCmd();
            byte[] off = builder.createCmd(new SwitchModel(new DeviceModel(), false)).getBleCmd();
            assertEquals(key, 20, on.length);
            // The on frame is checked by its first three bytes, and the off frame only by byte 2,
            // which must be 0x00.
            assertArrayEquals(key, new byte[]{0x33, 0x01, 0x01}, Arrays.copyOf(on, 3));
            assertEquals(key, 0x00, off[2]);
            byte xor = 0;
            // The last byte, index 19, must equal the XOR of bytes 0 through 18; only the on
            // frame's checksum is checked.
            for (int i = 0; i < 19; i++) xor ^= on[i];
            assertEquals(key, xor, on[19]);
        }
    }

    @Test
    public void bulbNumberSettingWritesTheChosenNumberOfSets() {
        // Both modules' controllers get 3, which must come back as the third byte of the frame.
        byte[][] frames = {new com.lanronia.h7024.ble.BulbNumController(3).getValue(),
                new com.lanronia.h7022.ble.BulbNumController(3).getValue()};
        for (byte[] frame : frames) {
            assertEquals(20, frame.length);
            assertArrayEquals(new byte[]{0x33, 0x0F, 0x03, 0x00}, Arrays.copyOf(frame, 4));
            byte xor = 0;
            for (int i = 0; i < 19; i++) xor ^= frame[i];
            assertEquals(xor, frame[19]);
        }
    }

    @Test
    public void plugScreenShowsTheSwitchStateThePlugReports() {
        // The SKU "H7014" and device "dev-7014" in this bundle match what reportStatus sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdjustAc.class).putExtras(
                ConsV1.buildBundle("H7014", "", "dev-7014", "Plug", "HomeWifi", "GD/dev-7014", "AA:BB:CC:DD:70:14", "1.00.01", "1.00.00"));
        AdjustAc ac = Robolectric.buildActivity(AdjustAc.class, intent).setup().get();
        // View ids 6 and 3 are the same ones the H7014 control job uses for the connect panel and
        // the delayed-off row.
        View connect = ac.findViewById(6);
        View delay = ac.findViewById(3);

        reportStatus(1);
        assertEquals(View.GONE, connect.getVisibility());
        assertTrue(delay.isEnabled());

        // The off report follows the on report, so this checks the change back, not just an
        // initial state.
        reportStatus(0);
        assertEquals(View.VISIBLE, connect.getVisibility());
        assertFalse(delay.isEnabled());
    }

    /** The plug's answer to the status read, as the IoT channel hands it on. */
    private static void reportStatus(int turn) {
        IotMsg msg = new IotMsg();
        msg.sku = "H7014";
        msg.device = "dev-7014";
        msg.cmd = "status";
        msg.type = 0;
        // Only the turn value changes between calls; the other status fields stay fixed.
        msg.data = "{\"softversion\":\"1.00.02\",\"turn\":" + turn + ",\"delayClose\":{\"enable\":0},\"timer\":{\"enable\":0}}";
        IotMsgEvent.sendAlexaIotMsgEvent(msg);
        // The event is handled on the main looper, so idling here makes the change visible before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
