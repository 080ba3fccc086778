package com.lanronia.barelightv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.device.ble.PacketProtocol;
import com.lanronia.tap.Tap;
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
import java.util.function.Consumer;

/**
 * The modes of the pact lights' control screens (base2light's AbsPactAdjustAc4Ble, and
 * AbsPactAdjustAc4BleIot over BLE for the table lamp and the home string light), each
 * opened from its device-list entry with the protocol its binding stored: the mode row's icons
 * tapped in turn write their sub modes (33 05 m) to the light, which reads as in scenes mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PactLightsModesJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Before
    public void signIn() {
        LightJobs.signIn("pactmodes@example.com");
    }

    @After
    public void close() {
        BleModeJobs.close();
    }

    /** Opens the light's screen from its list entry (goods type, pact 1/1), waits until it has read the light, and taps its modes. */
    static void modes(IApplication module, String sku, int goodsType, Class<? extends Activity> adjustAc, int... expected) throws Exception {
        BleDevice light = open(module, sku, goodsType, adjustAc);
        BleModeJobs.tapModes((Activity) BleModeJobs.screen.get(), light, 0x05, expected);
    }

    /** Opens the light's screen from its list entry and waits until it has read the light; returns the light. */
    public static BleDevice open(IApplication module, String sku, int goodsType, Class<? extends Activity> adjustAc) throws Exception {
        return open(module, sku, goodsType, adjustAc, p -> { });
    }

    /** As open, the light given more answers (or other ones) before the screen reads it. */
    public static BleDevice open(IApplication module, String sku, int goodsType, Class<? extends Activity> adjustAc,
                                 Consumer<PacketProtocol> answers) throws Exception {
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        module.create();
        String address = "A4:C1:38:55:" + sku.substring(3, 5) + ":" + String.format("%02d", goodsType);
        String name = "Lanronia_" + sku + "_" + sku.substring(3, 5) + String.format("%02d", goodsType);
        BleDevice light = new BleDevice(sku, address).name(name).advertisement(Advertisement.pact(1, 1).name(name)).show();
        light.protocol().state(0x06, "1.03.00".getBytes(StandardCharsets.US_ASCII))
                .readAnswer(0x07, 3, "\u00031.00.02".getBytes(StandardCharsets.US_ASCII))
                .state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 4, (byte) 0, (byte) 1);
        answers.accept(light.protocol());
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"pactType\":1,\"pactCode\":1,\"topic\":\"GD/" + sku + "\",\"address\":\"" + address + "\",\"bleName\":\"" + name + "\"}");
        AbsDevice device = new AbsDevice("11:22:33:44:" + address.substring(12), sku, "1.00.02", "1.03.00", "Light", goodsType, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View entry = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device));
        list.setContentView(entry); // the entry on the device list
        Tap.tap(entry);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(adjustAc.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BleModeJobs.screen = Robolectric.buildActivity(adjustAc, opened).setup();
        await(light::isConnected);
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return light;
    }

    @Test
    public void bareLight() throws Exception {
        modes(new BLightApplicationImp(), "H6145", 13, com.lanronia.barelightv1.adjust.AdjustAc.class, 12, 11, 4, 10);
    }

    @Test
    public void chassisLight() throws Exception {
        modes(new com.lanronia.chassislightv1.ChLV1ApplicationImp(), "H6184", 11, com.lanronia.chassislightv1.adjust.AdjustAc.class, 5, 2, 4, 10);
    }

    @Test
    public void carLight() throws Exception {
        modes(new com.lanronia.carlightv1.CarV1ApplicationImp(), "H6194", 6, com.lanronia.carlightv1.adjust.AdjustAc.class, 14, 13, 4, 10);
    }

    @Test
    public void bulbV2() throws Exception {
        modes(new com.lanronia.bulblightv2.BLV2ApplicationImp(), "H6005", 20, com.lanronia.bulblightv2.adjust.AdjustAc.class, 5, 13, 4, 10);
    }

    @Test
    public void tableLamp() throws Exception {
        modes(new com.lanronia.tablelampv1.TableLampV1ApplicationImp(), "H6051", 22, com.lanronia.tablelampv1.adjust.AdjustAc.class, 15, 13, 4, 10);
    }

    @Test
    public void homeStringLight() throws Exception {
        modes(new com.lanronia.homelightv1.HomeStringLightV1ApplicationImp(), "H6148", 16, com.lanronia.homelightv1.adjust.AdjustAc.class, 15, 13, 4, 10);
    }

    @Test
    public void pickUpBoxWithoutSubDevicesAsksForOneBeforeAMusicChange() throws Exception {
        // the pick-up box's screen reads the box (its number of sub devices, AA 40); with none, a
        // tap on its music sub mode writes nothing and asks for a device first
        BleDevice box = open(new com.lanronia.pickupbox.PickUpBoxApplication(), "H1161", 32, com.lanronia.pickupbox.adjust.AdjustAc.class);
        await(() -> box.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x40));
        Activity ac = (Activity) BleModeJobs.screen.get();
        BleModeJobs.pause();
        int before = box.writes().size();
        Tap.tap(ac.findViewById(com.lanronia.pickupbox.R.id.music_sub_mode_soft));
        await(() -> ac.getString(com.lanronia.pickupbox.R.string.pickupbox_add_device_first).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(before, box.writes().size());
    }

    /** In the colour mode (the second mode icon, sub mode sub), a colour piece reaches the light as 33 05 sub r g b. */
    private static void colourPiece(IApplication module, String sku, int goodsType, Class<? extends Activity> adjustAc, int sub) throws Exception {
        // lights of bulb segments read their bulbs' colours in groups (AA A2 g) on entering the colour mode
        BleDevice light = open(module, sku, goodsType, adjustAc,
                p -> { for (int g = 1; g <= 8; g++) p.readAnswer(0xA2, g, (byte) g, (byte) 0xFF, (byte) 0, (byte) 0, (byte) 0, (byte) 0xFF, (byte) 0); });
        Activity ac = (Activity) BleModeJobs.screen.get();
        com.lanronia.h6182.H61Jobs.mode(ac, light, com.lanronia.base2home.R.id.mode_2_icon, sub);
        await(() -> ac.findViewById(com.lanronia.base2light.R.id.color_2) != null && ac.findViewById(com.lanronia.base2light.R.id.color_2).isShown());
        android.view.View all = ac.findViewById(com.lanronia.base2light.R.id.select_all);
        if (all != null && all.isShown()) {
            BleModeJobs.pause();
            Tap.tap(all);
        }
        com.lanronia.ui.component.ColorItemView piece = ac.findViewById(com.lanronia.base2light.R.id.color_2);
        int c = piece.getColor();
        byte[] expected = {0x33, 0x05, (byte) sub, (byte) android.graphics.Color.red(c), (byte) android.graphics.Color.green(c), (byte) android.graphics.Color.blue(c)};
        BleModeJobs.pause();
        Tap.tap(piece);
        await(() -> light.writes().stream().anyMatch(w -> java.util.Arrays.equals(expected, java.util.Arrays.copyOf(w.value, 6))));
    }

    @Test
    public void bareLightsColourPiece() throws Exception {
        colourPiece(new BLightApplicationImp(), "H6145", 13, com.lanronia.barelightv1.adjust.AdjustAc.class, 0x0B);
    }

    @Test
    public void chassisLightsColourPiece() throws Exception {
        colourPiece(new com.lanronia.chassislightv1.ChLV1ApplicationImp(), "H6184", 11, com.lanronia.chassislightv1.adjust.AdjustAc.class, 0x02);
    }

    @Test
    public void carLightsColourPiece() throws Exception {
        colourPiece(new com.lanronia.carlightv1.CarV1ApplicationImp(), "H6194", 6, com.lanronia.carlightv1.adjust.AdjustAc.class, 0x0D);
    }

    @Test
    public void tableLampsColourPiece() throws Exception {
        colourPiece(new com.lanronia.tablelampv1.TableLampV1ApplicationImp(), "H6051", 22, com.lanronia.tablelampv1.adjust.AdjustAc.class, 0x0D);
    }

    @Test
    public void chassisLightsBrightnessAndSwitch() throws Exception {
        brightnessAndSwitch(new com.lanronia.chassislightv1.ChLV1ApplicationImp(), "H6184", 11, com.lanronia.chassislightv1.adjust.AdjustAc.class);
    }

    @Test
    public void carLightsBrightnessAndSwitch() throws Exception {
        brightnessAndSwitch(new com.lanronia.carlightv1.CarV1ApplicationImp(), "H6194", 6, com.lanronia.carlightv1.adjust.AdjustAc.class);
    }

    /** The brightness bar slid to its middle writes 33 04, and the switch turns the light off (33 01 00). */
    private static void brightnessAndSwitch(IApplication module, String sku, int goodsType, Class<? extends Activity> adjustAc) throws Exception {
        BleDevice light = open(module, sku, goodsType, adjustAc);
        Activity ac = (Activity) BleModeJobs.screen.get();
        com.lanronia.h6182.H61Jobs.brightnessAndModes(ac, light);
        com.lanronia.h6182.H61Jobs.switchOff(ac, light);
    }

    @Test
    public void bareLightsChosenScene() throws Exception {
        scene(new BLightApplicationImp(), "H6145", 13, com.lanronia.barelightv1.adjust.AdjustAc.class,
                com.lanronia.barelightv1.pact.Support.getScenes(0).scenesEffectSet()[2]);
    }

    @Test
    public void chassisLightsChosenScene() throws Exception {
        // its scenes in the list's order: 04, 05, 07 ...
        scene(new com.lanronia.chassislightv1.ChLV1ApplicationImp(), "H6184", 11, com.lanronia.chassislightv1.adjust.AdjustAc.class, 0x07);
    }

    @Test
    public void tableLampsChosenScene() throws Exception {
        pageScene(new com.lanronia.tablelampv1.TableLampV1ApplicationImp(), "H6051", 22, com.lanronia.tablelampv1.adjust.AdjustAc.class,
                com.lanronia.base2light.light.v1.AbsScenesFragmentV5.ScenesLayout.class,
                com.lanronia.tablelampv1.adjust.ui.ScenesV0.instance.getGroup().values().iterator().next()[1][3]);
    }

    @Test
    public void carLightsChosenScene() throws Exception {
        pageScene(new com.lanronia.carlightv1.CarV1ApplicationImp(), "H6194", 6, com.lanronia.carlightv1.adjust.AdjustAc.class,
                com.lanronia.base2light.light.v1.AbsScenesFragmentV4.ScenesLayout.class,
                com.lanronia.carlightv1.pact.Support.getScenes(1).getGroup().values().iterator().next()[1][3]);
    }

    /** The scenes page (its first page of the given layout) lists the light's scenes; the second goes to it as 33 05 04 code (low byte first). */
    private static void pageScene(IApplication module, String sku, int goodsType, Class<? extends Activity> adjustAc,
                                  Class<?> pageClass, int code) throws Exception {
        BleDevice light = open(module, sku, goodsType, adjustAc);
        Activity ac = (Activity) BleModeJobs.screen.get();
        android.view.View root = ac.getWindow().getDecorView();
        await(() -> {
            com.lanronia.base2light.LightJobs.layout(root);
            android.view.View page = scenesPage(root, pageClass);
            return page != null && ((androidx.recyclerview.widget.RecyclerView) page.findViewById(com.lanronia.base2light.R.id.rv_scenes)).getChildCount() > 1;
        });
        androidx.recyclerview.widget.RecyclerView scenes = scenesPage(root, pageClass).findViewById(com.lanronia.base2light.R.id.rv_scenes);
        int before = light.writes().size();
        BleModeJobs.pause();
        Tap.tap(scenes.getChildAt(1));
        await(() -> light.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x04
                && w.value[3] == (byte) code));
    }

    private static android.view.View scenesPage(android.view.View v, Class<?> pageClass) {
        if (pageClass.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = scenesPage(((android.view.ViewGroup) v).getChildAt(i), pageClass);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen opens in the scenes mode the light reads (04); its third scene is written as 33 05 04 code. */
    private static void scene(IApplication module, String sku, int goodsType, Class<? extends Activity> adjustAc, int code) throws Exception {
        BleDevice light = open(module, sku, goodsType, adjustAc);
        Activity ac = (Activity) BleModeJobs.screen.get();
        androidx.recyclerview.widget.RecyclerView scenes = ac.findViewById(com.lanronia.base2home.R.id.scenes_list);
        await(() -> {
            com.lanronia.base2light.LightJobs.layout(ac.getWindow().getDecorView());
            return scenes.getChildCount() > 2;
        });
        BleModeJobs.pause();
        Tap.tap(scenes.getChildAt(2));
        await(() -> light.protocol().state(0x05)[0] == 0x04 && light.protocol().state(0x05)[1] == (byte) code);
    }

    @Test
    public void bareLightsMusicEffect() throws Exception {
        musicEffect(new BLightApplicationImp(), "H6145", 13, com.lanronia.barelightv1.adjust.AdjustAc.class, 12, 5);
    }

    @Test
    public void tableLampsMusicEffect() throws Exception {
        musicEffect(new com.lanronia.tablelampv1.TableLampV1ApplicationImp(), "H6051", 22, com.lanronia.tablelampv1.adjust.AdjustAc.class, 15, 7);
    }

    @Test
    public void carLightsMusicEffect() throws Exception {
        // the car light's music page (mode 14) has its own panel: soft and dynamic effects; soft goes as 33 05 0E 01
        BleDevice light = open(new com.lanronia.carlightv1.CarV1ApplicationImp(), "H6194", 6, com.lanronia.carlightv1.adjust.AdjustAc.class);
        Activity ac = (Activity) BleModeJobs.screen.get();
        com.lanronia.h6182.H61Jobs.mode(ac, light, com.lanronia.base2home.R.id.mode_1_icon, 14);
        await(() -> ac.findViewById(com.lanronia.base2light.R.id.music_sub_mode_soft) != null && ac.findViewById(com.lanronia.base2light.R.id.music_sub_mode_soft).isShown());
        int before = light.writes().size();
        BleModeJobs.pause();
        Tap.tap(ac.findViewById(com.lanronia.base2light.R.id.music_sub_mode_soft));
        await(() -> light.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 14 && w.value[3] == 1));
    }

    /** In the music mode (the first mode icon, sub mode sub), the second effect reaches the light as 33 05 sub effect. */
    private static void musicEffect(IApplication module, String sku, int goodsType, Class<? extends Activity> adjustAc, int sub, int effect) throws Exception {
        BleDevice light = open(module, sku, goodsType, adjustAc);
        Activity ac = (Activity) BleModeJobs.screen.get();
        com.lanronia.h6182.H61Jobs.mode(ac, light, com.lanronia.base2home.R.id.mode_1_icon, sub);
        await(() -> ac.findViewById(com.lanronia.base2light.R.id.effect_2) != null && ac.findViewById(com.lanronia.base2light.R.id.effect_2).isShown());
        int before = light.writes().size();
        BleModeJobs.pause();
        Tap.tap(ac.findViewById(com.lanronia.base2light.R.id.effect_2));
        await(() -> light.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == (byte) sub && w.value[3] == effect));
    }
}
