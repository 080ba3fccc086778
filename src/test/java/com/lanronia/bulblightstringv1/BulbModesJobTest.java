package com.lanronia.bulblightstringv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.barelightv1.PactLightsModesJobTest;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;
import com.solritor.base2app.IApplication;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    /** Opens the light (pact 1/1, in the given mode) from its list entry; group g of its bulbs' colours (AA A2 g) reads g, red, green, two unlit. */
    private static BleDevice open(IApplication module, String sku, int goodsType, Class<? extends Activity> adjustAc, byte... mode) throws Exception {
        BleDevice light = PactLightsModesJobTest.open(module, sku, goodsType, adjustAc, p -> {
            p.state(0x05, mode).state(0x0F, (byte) 2); // bulb string: two strings of 15 bulbs
            for (int g = 1; g <= 8; g++) p.readAnswer(0xA2, g, (byte) g, (byte) 0xFF, (byte) 0, (byte) 0, (byte) 0, (byte) 0xFF, (byte) 0);
        });
        BleModeJobs.pause();
        return light;
    }

    /** The colour page shows each bulb in the colour read: per group of four, red, green, then two unlit. */
    private static void coloursShown() throws Exception {
        Activity ac = (Activity) BleModeJobs.screen.get();
        RecyclerView bulbs = ac.findViewById(com.lanronia.base2home.R.id.bulb_string).findViewById(com.lanronia.base2home.R.id.list);
        LightJobs.await(() -> {
            LightJobs.layout(ac.getWindow().getDecorView());
            return bulbs.getChildCount() > 4;
        });
        int[] shown = new int[5];
        for (int i = 0; i < 5; i++) shown[i] = ((ColorDrawable) bulbs.getChildAt(i).findViewById(com.lanronia.base2home.R.id.bulb_icon).getBackground()).getColor();
        assertArrayEquals(new int[]{Color.RED, Color.GREEN, Color.BLACK, Color.BLACK, Color.RED}, shown);
    }

    /** Taps the n-th row of the screen's scenes list once laid out, and waits for the scenes write 33 05 04 scene. */
    private static void tapScene(int n, int scene, BleDevice light) throws Exception {
        Activity ac = (Activity) BleModeJobs.screen.get();
        RecyclerView rows = ac.findViewById(com.lanronia.base2home.R.id.scenes_list);
        await(() -> {
            LightJobs.layout(ac.getWindow().getDecorView());
            return rows.getChildCount() > n;
        });
        Tap.tap(rows.getChildAt(n));
        await(() -> light.protocol().state(0x05)[0] == 4 && light.protocol().state(0x05)[1] == scene);
    }

    @Test
    public void bulbStringReadsItsBulbColoursThenItsModeRowWrites() throws Exception {
        // in colour mode (0B) the screen reads the 30 bulbs' colours in groups of four (AA A2 g) before it shows;
        // then music (0E), colour (0B) and scenes (09) are written from the mode row
        BleDevice light = open(new BLSV1ApplicationImp(), "H7002", 3, com.lanronia.bulblightstringv1.adjust.AdjustAc.class, (byte) 0x0B);
        LightJobs.await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == (byte) 0xA2 && w.value[2] == 8));
        coloursShown();
        BleModeJobs.tapModes((Activity) BleModeJobs.screen.get(), light, 0x05, 14, 11, 9);
    }

    @Test
    public void wifiBulbStringReadsItsBulbColoursThenItsModeRowWrites() throws Exception {
        // goods type 5 (AdjustAcV2, over BLE): the same reads and colours shown, then music, colour and scenes written
        BleDevice light = open(new BLSV1ApplicationImp(), "H7005", 5, com.lanronia.bulblightstringv1.adjust.AdjustAcV2.class, (byte) 0x0B);
        LightJobs.await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == (byte) 0xA2 && w.value[2] == 8));
        coloursShown();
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
        Tap.tap(((RecyclerView) root.findViewById(com.lanronia.base2home.R.id.rv_scenes)).getChildAt(1));
        await(() -> light.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x04));
    }
}
