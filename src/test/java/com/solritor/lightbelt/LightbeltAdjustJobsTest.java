package com.solritor.lightbelt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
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
import com.lanronia.stub.device.ble.PacketProtocol;
import com.lanronia.stub.server.CloudServer;
import com.solritor.lightbelt.update.UpdateLightActivity;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.lightbelt.adjust.AdjustLightActivity;
import com.solritor.lightbelt.adjust.submode.color.ColorPickerActivity;
import com.solritor.lightbelt.adjust.H6101SettingActivity;
import com.solritor.lightbelt.adjust.LimitingSettingActivity;
import com.solritor.lightbelt.adjust.NormalSettingActivity;
import com.solritor.lightbelt.adjust.sku.camera.CalibrationActivity;
import com.solritor.lightbelt.adjust.submode.diy.DiyEditActivity;
import com.solritor.lightbelt.adjust.timer.SetTimeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The control screen (AdjustLightActivity) opened from the device-list entry: the H6001 bulb's
 * brightness, scenes, timers and firmware update, the H6127 strip's DIY editor, the H6101's
 * calibration, the H6102's current limit, the bulb's microphone mode, as frames at the light; the
 * bulb's renaming in its settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class LightbeltAdjustJobsTest {
    private static final String ADDRESS = "A4:C1:38:00:60:02";
    private ActivityController<AdjustLightActivity> screen;
    private BleDevice light;
    private com.lanronia.stub.server.CloudState.Account account;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
        BleController.getInstance().closeBt();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // up to 20 s of the machine's time, which a busy machine needs
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private AdjustLightActivity open() throws Exception {
        return open(p -> { });
    }

    private AdjustLightActivity open(java.util.function.Consumer<PacketProtocol> state) throws Exception {
        return open("H6001", state);
    }

    /** Opens the control screen of a light of the sku that is on, in colour mode, from its list entry, and waits for its reads. */
    private AdjustLightActivity open(String sku, java.util.function.Consumer<PacketProtocol> state) throws Exception {
        account = LightJobs.signIn("belt@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new LightbeltApplicationImp().create();
        light = new BleDevice(sku, ADDRESS).show();
        light.protocol().state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 2, (byte) 255, (byte) 0, (byte) 0);
        state.accept(light.protocol());
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"address\":\"" + ADDRESS + "\",\"bleName\":\"Lanronia_" + sku + "_6002\"}");
        AbsDevice device = new AbsDevice(ADDRESS, sku, "1.00.00", "1.00.00", "Light", ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Creator.getInstance().createItemView2(list, Creator.getInstance().createModel(device)).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(AdjustLightActivity.class, opened).setup();
        await(() -> screen.get().findViewById(R.id.aal_light_adjust_container).getVisibility() == View.VISIBLE);
        return screen.get();
    }

    private boolean wrote(int... frame) {
        return light.writes().stream().anyMatch(w -> {
            for (int i = 0; i < frame.length; i++) if (w.value[i] != (byte) frame[i]) return false;
            return true;
        });
    }

    @Test
    public void brightnessSlidToTheMiddleIsSentToTheBulb() throws Exception {
        AdjustLightActivity adjust = open();
        View bar = adjust.findViewById(R.id.lal_adjust_brightness_seek_bar);
        H61Jobs.slideToMiddle(bar);
        // the bar spans brightness 20..255: its middle is about 137 (33 04 xx)
        await(() -> light.protocol().state(0x04)[0] != (byte) 200);
        int sent = light.protocol().state(0x04)[0] & 0xFF;
        assertTrue("brightness " + sent, sent > 120 && sent < 155);
    }

    @Test
    public void scenesModeThenAScenePickedInItsListReachTheBulb() throws Exception {
        AdjustLightActivity adjust = open();
        adjust.findViewById(R.id.mode_btn_3).performClick();
        await(() -> light.protocol().state(0x05)[0] == 0x04);
        H61Jobs.pause();
        await(() -> {
            LightJobs.layout(adjust.getWindow().getDecorView());
            RecyclerView list = adjust.findViewById(R.id.scense_container);
            return list != null && list.getChildCount() == 8;
        });
        RecyclerView scenes = adjust.findViewById(R.id.scense_container);
        // the second scene of the bulb's list is "reading" (ordinal 13)
        scenes.getChildAt(1).performClick();
        await(() -> light.protocol().state(0x05)[1] == 13);
        assertEquals(0x04, light.protocol().state(0x05)[0]);
    }

    @Test
    public void aDelayPickedInTheDelayDialogIsSentAndCountedDown() throws Exception {
        AdjustLightActivity adjust = open();
        adjust.findViewById(R.id.lal_adjust_delay_time_container).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView delays = dialog.findViewById(R.id.list);
        LightJobs.layout(delays.getRootView());
        // row 0 turns the delay off; row 1 is 15 minutes: 33 0B 01 00 0F
        delays.getChildAt(1).performClick();
        await(() -> wrote(0x33, 0x0B, 0x01, 0x00, 0x0F));
        TextView countdown = adjust.findViewById(R.id.lal_adjust_delay_time_countdown);
        await(() -> countdown.getVisibility() == View.VISIBLE && countdown.getText().toString().matches(".*\\d+.*"));
    }

    @Test
    public void anAutoTimeRangeSwitchedOnInTheTimerScreenIsSentAndBadged() throws Exception {
        AdjustLightActivity adjust = open(p -> p.state(0x0A, (byte) 0, (byte) 7, (byte) 30, (byte) 8, (byte) 0, (byte) 0)
                .readAnswer(0x0A, 1, (byte) 0, (byte) 20, (byte) 0, (byte) 22, (byte) 0, (byte) 1));
        adjust.findViewById(R.id.lal_adjust_auto_time_container).performClick();
        Intent timers = shadowOf(adjust).getNextStartedActivity();
        assertEquals(SetTimeActivity.class.getName(), timers.getComponent().getClassName());
        SetTimeActivity set = Robolectric.buildActivity(SetTimeActivity.class, timers).setup().get();
        assertEquals("07:30 - 08:00", ((TextView) set.findViewById(R.id.ast_auto_time_show1)).getText().toString());

        set.findViewById(R.id.ast_auto_time_switcher1).performClick();
        // range 1 on, 07:30 to 08:00, group 0: 33 0A 01 07 1E 08 00 00
        await(() -> wrote(0x33, 0x0A, 0x01, 0x07, 0x1E, 0x08, 0x00, 0x00));
        await(() -> adjust.findViewById(R.id.lal_adjust_auto_time_status).getVisibility() == View.VISIBLE);
    }


    @Test
    public void newerFirmwareOnTheServerIsOfferedAndSentToTheBulb() throws Exception {
        byte[] firmware = new byte[64];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) i;
        okhttp3.mockwebserver.MockWebServer fileHost = new okhttp3.mockwebserver.MockWebServer();
        fileHost.enqueue(new okhttp3.mockwebserver.MockResponse().setBody(new okio.Buffer().write(firmware)));
        fileHost.start();
        try {
            com.google.gson.JsonObject release = new com.google.gson.JsonObject();
            release.addProperty("versionHard", "1.00.00");
            release.addProperty("versionSoft", "1.00.02");
            release.addProperty("downloadUrl", fileHost.url("/firmware/H6001.bin").toString());
            // the server's md5 is the middle 16 characters of the file's
            release.addProperty("md5", com.solritor.base2app.util.Md5Util.getMd5Str(firmware).substring(8, 24));
            release.addProperty("size", firmware.length);
            release.addProperty("des", "Smoother fades");
            AdjustLightActivity adjust = open(p -> {
                p.state(0x06, "1.00.01".getBytes());
                CloudServer.state().firmware.put("H6001", release);
            });
            TextView version = adjust.findViewById(R.id.aal_light_version);
            String offered = adjust.getString(R.string.lightbelt_aal_version_label_new);
            await(() -> offered.equals(version.getText().toString()));

            version.performClick();
            Intent update = shadowOf(adjust).getNextStartedActivity();
            assertEquals(UpdateLightActivity.class.getName(), update.getComponent().getClassName());
            UpdateLightActivity updating = Robolectric.buildActivity(UpdateLightActivity.class, update).setup().get();
            assertEquals("Smoother fades", ((TextView) updating.findViewById(R.id.aul_update_version_des)).getText().toString());
            updating.findViewById(R.id.aul_btn_update).performClick();
            // the start command 01 FF, the file's packets, then the end command 02 FF
            await(() -> light.writesTo(BleDevice.OTA_CHARACTERISTIC).stream().anyMatch(w -> w[0] == 0x02 && w[1] == (byte) 0xFF));
            assertEquals(0x01, light.writesTo(BleDevice.OTA_CHARACTERISTIC).get(0)[0]);
        } finally {
            fileHost.shutdown();
        }
    }

    /** Opens the H6127's DIY editor from its control screen, picks two colours and names the effect "Evening", then applies it. */
    private void applyDiy(String version) throws Exception {
        AdjustLightActivity adjust = open("H6127", p -> p.state(0x06, version.getBytes()));
        adjust.findViewById(R.id.lal_adjust_diy_container).performClick();
        Intent diy = shadowOf(adjust).getNextStartedActivity();
        assertEquals(DiyEditActivity.class.getName(), diy.getComponent().getClassName());
        DiyEditActivity editor = Robolectric.buildActivity(DiyEditActivity.class, diy).setup().get();
        LightJobs.layout(editor.getWindow().getDecorView());
        // two colours picked from the colour dialog into the empty slots
        for (int slot = 0; slot < 2; slot++) {
            RecyclerView colours = editor.findViewById(R.id.lightbelt_diy_color_list);
            LightJobs.layout(editor.getWindow().getDecorView());
            colours.getChildAt(slot).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(slot == 0 ? R.id.color_1 : R.id.color_2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((TextView) editor.findViewById(R.id.lightbelt_diy_name_edit)).setText("Evening");
        editor.findViewById(R.id.lightbelt_diy_edit_ok).performClick();
    }

    @Test
    public void aDiyEffectNamedInTheDiyEditorIsSentToTheStrip() throws Exception {
        applyDiy("1.01.00");
        // the strip's firmware takes the one-frame DIY mode: 33 05 07 code effect sub-effect speed, then the colours
        await(() -> light.protocol().state(0x05)[0] == 0x07);
        byte[] mode = light.protocol().state(0x05);
        assertArrayEquals(new byte[]{(byte) 0xFF, 0, 0, (byte) 0xFF, 0x7F, 0}, java.util.Arrays.copyOfRange(mode, 5, 11));
    }

    @Test
    public void firmwareFrom1_01_20TakesTheDiyEffectAsAMultiPacketCommand() throws Exception {
        applyDiy("1.01.20");
        // the A1 02 packets carry the effect, then its colours
        await(() -> light.protocol().multiState(0x02) != null);
        String effect = new String(light.protocol().multiState(0x02), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(effect.contains("\u00FF\u0000\u0000\u00FF\u007F\u0000"));
    }

    @Test
    public void theCameraLightIsSwitchedToVideoAndCalibratedFromItsSettings() throws Exception {
        AdjustLightActivity adjust = open("H6101", p -> { });
        adjust.findViewById(R.id.aal_btn_setting).performClick();
        Intent settings = shadowOf(adjust).getNextStartedActivity();
        assertEquals(H6101SettingActivity.class.getName(), settings.getComponent().getClassName());
        H6101SettingActivity setting = Robolectric.buildActivity(H6101SettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.calibration_label).performClick();
        Intent calibrate = shadowOf(setting).getNextStartedActivity();
        assertEquals(CalibrationActivity.class.getName(), calibrate.getComponent().getClassName());
        CalibrationActivity calibration = Robolectric.buildActivity(CalibrationActivity.class, calibrate).setup().get();
        // the screen reads the mode first: colour, so the calibration asks to switch to the video mode (33 05 00), then starts (33 08)
        await(() -> light.writes().stream().filter(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05).count() >= 2);
        H61Jobs.pause();
        calibration.findViewById(R.id.ac_calibration_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dcc_done).performClick();
        await(() -> wrote(0x33, 0x05, 0x00));
        await(() -> wrote(0x33, 0x08));
    }

    @Test
    public void theBulbIsRenamedInItsSettingsAtTheServerAndOnItsScreen() throws Exception {
        AdjustLightActivity adjust = open();
        com.lanronia.stub.server.CloudState.Device bound = CloudServer.state().bind(account, "H6001", ADDRESS, d -> d.deviceName = "Bulb");
        adjust.findViewById(R.id.aal_btn_setting).performClick();
        Intent settings = shadowOf(adjust).getNextStartedActivity();
        assertEquals(NormalSettingActivity.class.getName(), settings.getComponent().getClassName());
        NormalSettingActivity setting = Robolectric.buildActivity(NormalSettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.device_name_edit).performClick();
        ((TextView) setting.findViewById(R.id.device_name_edit)).setText("Hall bulb");
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.device_name_done).performClick();
        await(() -> "Hall bulb".equals(bound.deviceName));
        TextView name = adjust.findViewById(R.id.aal_light_name);
        await(() -> "Hall bulb".equals(name.getText().toString()));
    }

    @Test
    public void anH6102WithTheNewerHardwareLimitsItsCurrentFromItsSettings() throws Exception {
        // firmware 1.01.20 makes the screen read the hardware version (AA 07 03); 1.00.02 and later can limit the current
        AdjustLightActivity adjust = open("H6102", p -> p.state(0x06, "1.01.20".getBytes())
                .readAnswer(0x07, 3, "\u00031.00.02".getBytes()).state(0x0E, (byte) 0));
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x0E));
        H61Jobs.pause();
        adjust.findViewById(R.id.aal_btn_setting).performClick();
        Intent settings = shadowOf(adjust).getNextStartedActivity();
        assertEquals(LimitingSettingActivity.class.getName(), settings.getComponent().getClassName());
        LimitingSettingActivity setting = Robolectric.buildActivity(LimitingSettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.limit_switch).performClick();
        await(() -> wrote(0x33, 0x0E, 0x01));
    }

    @Test
    public void theMicModeDrivesTheBulbFromThePhonesMicrophone() throws Exception {
        // a loud beat at the microphone
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) audioData[offsetInShorts + i] = (short) (i % 2 == 0 ? 20000 : -20000);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInShorts;
            }
        });
        try {
            AdjustLightActivity adjust = open();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            // the first mode is the microphone: 33 05 05, then the recorded sound keeps sending it
            adjust.findViewById(R.id.mode_btn_1).performClick();
            await(() -> light.writes().stream().filter(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x05).count() >= 3);
        } finally {
            org.robolectric.shadows.ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void aColourTakenWithTheCameraPickerReachesTheBulb() throws Exception {
        AdjustLightActivity adjust = open();
        await(() -> adjust.findViewById(R.id.mcl_camera_choose_container) != null && adjust.findViewById(R.id.mcl_camera_choose_container).isShown());
        adjust.findViewById(R.id.mcl_camera_choose_container).performClick();
        Intent opened = shadowOf(adjust).getNextStartedActivity();
        assertEquals(ColorPickerActivity.class.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, opened).setup().get();
        // the camera's picture cannot be had here: the circle's colour before any frame, white, is sent as the
        // colour mode with the white channel on (33 05 02 .. FF FF FF 01)
        H61Jobs.pause();
        picker.findViewById(R.id.acp_done).performClick();
        await(() -> light.protocol().state(0x05)[0] == 2 && light.protocol().state(0x05)[8] == 1);
        assertEquals((byte) 255, light.protocol().state(0x05)[5]);
    }
}
