package com.solritor.lightbelt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.google.gson.JsonObject;
import com.lanronia.stub.device.ble.PacketProtocol;
import com.lanronia.stub.device.wifi.WifiDevice;
import com.lanronia.stub.server.CloudServer;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.lightbelt.adjust.copper.CopperRgbAdjustActivity;
import com.solritor.lightbelt.adjust.copper.CopperWcAdjustActivity;
import com.solritor.lightbelt.adjust.plant.H7017AdjustActivity;
import com.solritor.lightbelt.adjust.sku.h6104.CalibrationWifiActivity;
import com.solritor.lightbelt.adjust.sku.h6104.DragPointsView;
import com.solritor.lightbelt.adjust.sku.h6104.H6104AdjustActivity;
import com.solritor.lightbelt.adjust.sku.h6104.H6104SettingActivity;
import com.solritor.lightbelt.adjust.sku.h6181.H6181AdjustActivity;
import com.solritor.lightbelt.adjust.sku.h616063.H616063WifiBleAdjustActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The control screens of their own that some skus open from their device-list entry: the H7308
 * copper string light's (CopperWcAdjustActivity) scenes page and brightness, the H7310 RGB copper
 * light's (CopperRgbAdjustActivity) scenes, the H7017 plant
 * light's (H7017AdjustActivity) red/blue modes, the H6163 Wi-Fi strip's (H616063WifiBleAdjustActivity)
 * switch over BLE, as frames at the light; the H6104's calibration, opened from its settings, loads the
 * snapshot the light reports over the cloud and sends the dragged points to the light and the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class LightbeltSkuScreensJobTest {
    private static final String ADDRESS = "A4:C1:38:00:73:08";
    private static final String SERIAL = "11:22:33:44:55:66";
    private ActivityController<? extends android.app.Activity> screen;
    private BleDevice light;
    private WifiDevice wifiLight;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
        BleController.getInstance().closeBt();
        if (wifiLight != null) wifiLight.offline();
    }

    /** Opens the sku's control screen from its list entry, with the light in the given state; checks the screen the entry opens. */
    private <T extends android.app.Activity> T open(Class<T> type, String sku, java.util.function.Consumer<PacketProtocol> state) throws Exception {
        LightJobs.signIn("belt@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new LightbeltApplicationImp().create();
        light = new BleDevice(sku, ADDRESS).show();
        state.accept(light.protocol());
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"address\":\"" + ADDRESS + "\",\"bleName\":\"Lanronia_" + sku + "_7308\"}");
        AbsDevice device = new AbsDevice(ADDRESS, sku, "1.00.00", "1.00.00", "Light", ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Creator.getInstance().createItemView2(list, Creator.getInstance().createModel(device)).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(type.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<T> controller = Robolectric.buildActivity(type, opened).setup();
        screen = controller;
        return controller.get();
    }

    @Test
    public void aCopperScenePickedAndTheBrightnessReachTheLight() throws Exception {
        // on, brightness 200, the copper scene "Combination" (A1 14)
        CopperWcAdjustActivity adjust = open(CopperWcAdjustActivity.class, "H7308",
                p -> p.state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 0xA1, (byte) 20));

        LightbeltAdjustJobsTest.await(() -> {
            LightJobs.layout(adjust.getWindow().getDecorView());
            RecyclerView scenes = adjust.findViewById(R.id.scense_container);
            return scenes != null && scenes.isShown() && scenes.getChildCount() == 8;
        });
        RecyclerView scenes = adjust.findViewById(R.id.scense_container);
        // the third scene is "sequential" (22): 33 05 A1 16
        scenes.getChildAt(2).performClick();
        LightbeltAdjustJobsTest.await(() -> light.protocol().state(0x05)[1] == 22);
        assertEquals((byte) 0xA1, light.protocol().state(0x05)[0]);

        View bar = adjust.findViewById(R.id.brightness_seek_bar);
        H61Jobs.slideToMiddle(bar);
        LightbeltAdjustJobsTest.await(() -> light.protocol().state(0x04)[0] != (byte) 200);
    }

    @Test
    public void aPlantModePickedOnThePlantLightsScreenReachesIt() throws Exception {
        // on, red/blue 3:1, the first of the plant modes
        H7017AdjustActivity adjust = open(H7017AdjustActivity.class, "H7017",
                p -> p.state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x0D, (byte) 3, (byte) 1));
        LightbeltAdjustJobsTest.await(() -> {
            LightJobs.layout(adjust.getWindow().getDecorView());
            RecyclerView modes = adjust.findViewById(R.id.adjust_mode_sub_container);
            return modes != null && modes.isShown() && modes.getChildCount() > 1;
        });
        RecyclerView modes = adjust.findViewById(R.id.adjust_mode_sub_container);
        // the second mode is red/blue 4:1: 33 0D 04 01
        modes.getChildAt(1).performClick();
        LightbeltAdjustJobsTest.await(() -> light.protocol().state(0x0D)[0] == 4);
        assertEquals(1, light.protocol().state(0x0D)[1]);
    }

    @Test
    public void theWifiStripsSwitchTurnsItOffOverBle() throws Exception {
        H616063WifiBleAdjustActivity adjust = open(H616063WifiBleAdjustActivity.class, "H6163",
                p -> p.state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 2, (byte) 255, (byte) 0, (byte) 0));
        // connected and read (the mode is read last)
        LightbeltAdjustJobsTest.await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        H61Jobs.pause();
        adjust.findViewById(R.id.adjust_switch).performClick();
        LightbeltAdjustJobsTest.await(() -> light.protocol().state(0x01)[0] == 0);
    }

    @Test
    public void aSceneOfTheRgbCopperLightsScreenReachesIt() throws Exception {
        // on, in the scenes mode (33 05 04 00)
        CopperRgbAdjustActivity adjust = open(CopperRgbAdjustActivity.class, "H7310",
                p -> p.state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 4, (byte) 0));
        LightbeltAdjustJobsTest.await(() -> {
            LightJobs.layout(adjust.getWindow().getDecorView());
            RecyclerView scenes = adjust.findViewById(R.id.scense_container);
            return scenes != null && scenes.isShown() && scenes.getChildCount() > 1;
        });
        // the strip's second scene is the sunset (1)
        ((RecyclerView) adjust.findViewById(R.id.scense_container)).getChildAt(1).performClick();
        LightbeltAdjustJobsTest.await(() -> light.protocol().state(0x05)[1] == 1);
        assertEquals(4, light.protocol().state(0x05)[0]);
    }

    @Test
    public void thePlantLightsTimerSwitchedOnReachesIt() throws Exception {
        // on, its timer off, 07:30 to 08:00
        H7017AdjustActivity adjust = open(H7017AdjustActivity.class, "H7017",
                p -> p.state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x0D, (byte) 3, (byte) 1)
                        .state(0x0A, (byte) 0, (byte) 7, (byte) 30, (byte) 8, (byte) 0, (byte) 0));
        LightbeltAdjustJobsTest.await(() -> "07:30-08:00".equals(((TextView) adjust.findViewById(R.id.adjust_time_label)).getText().toString().replace(" ", "")));
        H61Jobs.pause();
        adjust.findViewById(R.id.adjust_time_switch).performClick();
        // 33 0A 01 07 1E 08 00
        LightbeltAdjustJobsTest.await(() -> light.protocol().state(0x0A)[0] == 1);
        assertEquals(30, light.protocol().state(0x0A)[2]);
    }

    @Test
    public void theH6181sSwitchTurnsItOff() throws Exception {
        H6181AdjustActivity adjust = open(H6181AdjustActivity.class, "H6181",
                p -> p.state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 2, (byte) 255, (byte) 0, (byte) 0));
        connected(adjust);
        H61Jobs.pause();
        adjust.findViewById(R.id.adjust_switch).performClick();
        LightbeltAdjustJobsTest.await(() -> light.protocol().state(0x01)[0] == 0);
    }

    @Test
    public void theH6104sSwitchTurnsItOffAndItsSettingsOpenTheCalibration() throws Exception {
        H6104AdjustActivity adjust = openH6104();
        H61Jobs.pause();
        adjust.findViewById(R.id.adjust_switch).performClick();
        LightbeltAdjustJobsTest.await(() -> light.protocol().state(0x01)[0] == 0);
        Intent calibration = calibrationFromSettings(adjust);
        assertEquals("H6104", calibration.getStringExtra("intent_ac_key_sku"));
        assertEquals(ADDRESS, calibration.getStringExtra("intent_ac_key_device_bluetooth_address"));
    }

    @Test
    public void theH6104sCalibrationPointsDraggedOnItsSnapshotReachItAndTheServer() throws Exception {
        H6104AdjustActivity adjust = openH6104();
        // bound under the serial it read from the light
        CloudServer.state().bind(CloudServer.state().account("belt@example.com"), "H6104", SERIAL);
        // the light on the cloud, with the address of its camera's snapshot (a small picture file)
        java.io.File picture = java.io.File.createTempFile("snapshot", ".png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 18, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", picture);
        picture.deleteOnExit();
        wifiLight = new WifiDevice("H6104", SERIAL, "device/H6104/" + SERIAL, 0).state("snapshotUrl", picture.toURI().toString()).online();
        CalibrationWifiActivity calibrationScreen = Robolectric.buildActivity(CalibrationWifiActivity.class, calibrationFromSettings(adjust)).setup().get();
        View done = calibrationScreen.findViewById(R.id.pic_calibration_done);
        LightbeltAdjustJobsTest.await(done::isEnabled);
        // the first point dragged 150 px to the right
        DragPointsView points = calibrationScreen.findViewById(R.id.point_move_view);
        LightJobs.layout(calibrationScreen.getWindow().getDecorView());
        points.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)));
        android.graphics.Point first = points.getPoints().get(0);
        touch(points, MotionEvent.ACTION_DOWN, first.x, first.y);
        touch(points, MotionEvent.ACTION_MOVE, first.x + 150, first.y);
        touch(points, MotionEvent.ACTION_UP, first.x + 150, first.y);
        int x = points.getPoints().get(0).x;
        // the point moves two thirds of the finger's way
        assertEquals(first.x + 100, x);
        done.performClick();
        LightbeltAdjustJobsTest.await(() -> wifiLight.state().has("points") && !CloudServer.calls("bi/rest/v1/calibrationPoints").isEmpty());
        assertEquals(x * 1280 / points.getValidWH()[0], wifiLight.state().getJSONArray("points").getJSONObject(0).getInt("x"));
        JsonObject upload = CloudServer.calls("bi/rest/v1/calibrationPoints").get(0).body;
        assertEquals(5, upload.getAsJsonArray("points").size());
        assertEquals(picture.toURI().toString(), upload.get("url").getAsString());
    }

    private static void touch(View view, int action, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The H6104 (firmware 1.01.35, serial 11:22:33:44:55:66) on its control screen, connected. */
    private H6104AdjustActivity openH6104() throws Exception {
        H6104AdjustActivity adjust = open(H6104AdjustActivity.class, "H6104",
                p -> p.state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 2, (byte) 255, (byte) 0, (byte) 0)
                        .state(0x06, "1.01.35".getBytes()).readAnswer(0x07, 2, (byte) 2, (byte) 0, (byte) 0, (byte) 0x11, (byte) 0x22, (byte) 0x33, (byte) 0x44, (byte) 0x55, (byte) 0x66)
                        .readAnswer(0x07, 3, (byte) 3, (byte) '1', (byte) '.', (byte) '0', (byte) '0', (byte) '.', (byte) '0', (byte) '1'));
        connected(adjust);
        return adjust;
    }

    /** The control screen's settings, and the calibration that their calibration row opens. */
    private static Intent calibrationFromSettings(H6104AdjustActivity adjust) throws Exception {
        H61Jobs.pause();
        adjust.findViewById(R.id.setting).performClick();
        Intent opened = shadowOf(adjust).getNextStartedActivity();
        assertEquals(H6104SettingActivity.class.getName(), opened.getComponent().getClassName());
        H6104SettingActivity settings = Robolectric.buildActivity(H6104SettingActivity.class, opened).setup().get();
        H61Jobs.pause();
        settings.findViewById(R.id.calibration_label).performClick();
        Intent calibration = shadowOf(settings).getNextStartedActivity();
        assertEquals(CalibrationWifiActivity.class.getName(), calibration.getComponent().getClassName());
        return calibration;
    }

    /** Waits until the control screen has read the light over BLE (it then says it is connected); taps before that are ignored. */
    private static void connected(android.app.Activity adjust) throws Exception {
        String connected = adjust.getString(R.string.lightbelt_aal_light_connect_label_suc);
        LightbeltAdjustJobsTest.await(() -> connected.equals(((TextView) adjust.findViewById(R.id.adjust_connect_status)).getText().toString()));
    }
}
