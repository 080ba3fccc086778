package com.lanronia.bulblightstringv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * The mode rows of the bulb strings (goods types 3 and 35) and the bulb v3 (H6006, goods types 31
 * and 38), each screen opened from its device-list entry: the mode icons tapped in turn write their
 * sub modes (33 05 m).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BulbModesJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Before
    public void signIn() {
        LightJobs.signIn("bulbmodes@example.com");
    }

    @After
    public void close() {
        BleModeJobs.close();
    }

    /** Opens the light (pact 1/1, in the given mode) from its list entry and waits until it has read its mode. */
    private static BleDevice open(IApplication module, String sku, int goodsType, Class<? extends Activity> adjustAc, byte... mode) throws Exception {
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        module.create();
        String address = "A4:C1:38:56:" + sku.substring(3, 5) + ":" + String.format("%02d", goodsType);
        String name = "Lanronia_" + sku + "_" + sku.substring(3, 5) + String.format("%02d", goodsType);
        BleDevice light = new BleDevice(sku, address).name(name).advertisement(Advertisement.pact(1, 1).name(name)).show();
        light.protocol().state(0x06, "1.03.00".getBytes(StandardCharsets.US_ASCII))
                .readAnswer(0x07, 3, "\u00031.00.02".getBytes(StandardCharsets.US_ASCII))
                .state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, mode);
        for (int g = 1; g <= 8; g++) light.protocol().readAnswer(0xA2, g, (byte) g, (byte) 0xFF, (byte) 0, (byte) 0); // bulb string: group g's colours (first red)
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"pactType\":1,\"pactCode\":1,\"topic\":\"GD/" + sku + "\",\"address\":\"" + address + "\",\"bleName\":\"" + name + "\"}");
        AbsDevice device = new AbsDevice("11:22:33:45:" + address.substring(12), sku, "1.00.02", "1.03.00", "Light", goodsType, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Creator.getInstance().createItemView2(list, Creator.getInstance().createModel(device)).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(adjustAc.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BleModeJobs.screen = Robolectric.buildActivity(adjustAc, opened).setup();
        await(light::isConnected);
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        BleModeJobs.pause();
        return light;
    }

    /** Taps the n-th row of the screen's scenes list once laid out, and waits for the scenes write 33 05 04 scene. */
    private static void tapScene(int n, int scene, BleDevice light) throws Exception {
        Activity ac = (Activity) BleModeJobs.screen.get();
        RecyclerView rows = ac.findViewById(com.lanronia.base2home.R.id.scenes_list);
        await(() -> {
            LightJobs.layout(ac.getWindow().getDecorView());
            return rows.getChildCount() > n;
        });
        rows.getChildAt(n).performClick();
        await(() -> light.protocol().state(0x05)[0] == 4 && light.protocol().state(0x05)[1] == scene);
    }

    @Test
    public void bulbStringReadsItsBulbColoursThenItsModeRowWrites() throws Exception {
        // in colour mode (0B) the screen reads the 30 bulbs' colours in groups of four (AA A2 g) before it shows;
        // then music (0E), colour (0B) and scenes (09) are written from the mode row
        BleDevice light = open(new BLSV1ApplicationImp(), "H7002", 3, com.lanronia.bulblightstringv1.adjust.AdjustAc.class, (byte) 0x0B);
        LightJobs.await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == (byte) 0xA2 && w.value[2] == 8));
        BleModeJobs.tapModes((Activity) BleModeJobs.screen.get(), light, 0x05, 14, 11, 9);
    }

    @Test
    public void bulbStringV2ScenesRowWritesTheScene() throws Exception {
        BleDevice light = open(new com.lanronia.bulblightstringv2.BLSV2ApplicationImp(), "H7010", 35, com.lanronia.bulblightstringv2.adjust.AdjustAc.class, (byte) 4, (byte) 0x2C);
        tapScene(1, 10, light);
    }

    @Test
    public void bulbV3ModeRowWrites() throws Exception {
        BleDevice light = open(new com.lanronia.bulblightv3.BulblightV3ApplicationImp(), "H6006", 38, com.lanronia.bulblightv3.adjust.AdjustAc.class, (byte) 4, (byte) 1);
        BleModeJobs.tapModes((Activity) BleModeJobs.screen.get(), light, 0x05, 5, 13, 4, 10);
    }

    @Test
    public void bulbV3OnGoodsType31ShowsOnlyItsScenesWhoseChosenSceneIsWritten() throws Exception {
        BleDevice light = open(new com.lanronia.bulblightv3.BulblightV3ApplicationImp(), "H6006", 31, com.lanronia.bulblightv3.adjust.AdjustAc.class, (byte) 4, (byte) 0);
        android.view.View root = ((Activity) BleModeJobs.screen.get()).getWindow().getDecorView();
        assertEquals(null, root.findViewById(com.lanronia.base2home.R.id.mode_1_icon));
        await(() -> {
            LightJobs.layout(root);
            RecyclerView scenes = root.findViewById(com.lanronia.base2home.R.id.rv_scenes);
            return scenes != null && scenes.getChildCount() > 1;
        });
        BleModeJobs.pause();
        int before = light.writes().size();
        ((RecyclerView) root.findViewById(com.lanronia.base2home.R.id.rv_scenes)).getChildAt(1).performClick();
        await(() -> light.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x04));
    }
}
