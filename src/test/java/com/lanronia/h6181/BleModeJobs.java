package com.lanronia.h6181;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;
import com.solritor.base2app.IApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The mode jobs of the BLE lights whose control screens are base2light's AbsBleAdjustAcV1: the
 * light's module created as the program does, its control screen opened from its device-list
 * entry, and each shown icon of its mode row tapped in turn; each tap that changes the mode
 * writes 33 (mode command) (sub mode) to the light.
 */
public final class BleModeJobs {
    private static final int[] ICONS = {com.lanronia.base2home.R.id.mode_1_icon, com.lanronia.base2home.R.id.mode_2_icon,
            com.lanronia.base2home.R.id.mode_3_icon, com.lanronia.base2home.R.id.mode_4_icon, com.lanronia.base2home.R.id.mode_left_icon,
            com.lanronia.base2home.R.id.mode_center_icon, com.lanronia.base2home.R.id.mode_right_icon};
    /** The last screen opened, for the test's @After. */
    public static ActivityController<?> screen;
    /** The light's software version for the next open. */
    public static String softVersion = "1.00.05";

    private BleModeJobs() {
    }

    /** A light reading on, brightness 200, in the given mode (red colour mode: 02 FF 00 00), on the program that the manifest's IhApplication joined. */
    public static void modes(String sku, Class<? extends Activity> adjustAc, byte[] mode, int... expected) throws Exception {
        modes(sku, adjustAc, 0x05, mode, expected);
    }

    /**
     * Opens the light's control screen from its list entry, waits until it has read the mode
     * command, taps the mode icons, and checks the sub modes that reached the light, in order.
     */
    public static void modes(String sku, Class<? extends Activity> adjustAc, int modeCommand, byte[] mode, int... expected) throws Exception {
        BleDevice light = open(sku, adjustAc, modeCommand, mode);
        tapModes((Activity) screen.get(), light, modeCommand, expected);
    }

    /** Opens the light's control screen from its list entry and waits until it has read the mode command; returns the light. */
    public static BleDevice open(IApplication module, String sku, Class<? extends Activity> adjustAc, int modeCommand, byte[] mode) throws Exception {
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        module.create();
        return open(sku, adjustAc, modeCommand, mode);
    }

    /** The same on the program that the manifest's IhApplication joined (its modules created already). */
    public static BleDevice open(String sku, Class<? extends Activity> adjustAc, int modeCommand, byte[] mode) throws Exception {
        String address = "A4:C1:38:" + sku.substring(1, 3) + ":" + sku.substring(3, 5) + ":01";
        String name = "Lanronia_" + sku + "_" + sku.substring(3, 5) + "01";
        BleDevice light = new BleDevice(sku, address).name(name).show();
        light.protocol().state(0x06, softVersion.getBytes(StandardCharsets.US_ASCII))
                .readAnswer(0x07, 3, "\u00031.00.01".getBytes(StandardCharsets.US_ASCII))
                .state(0x01, (byte) 1).state(0x04, (byte) 200).state(modeCommand, mode);

        DeviceExtMode ext = new DeviceExtMode("{}", "{\"address\":\"" + address + "\",\"bleName\":\"" + name + "\"}");
        AbsDevice device = new AbsDevice(address, sku, "1.00.01", softVersion, "Light", ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // a tap on the list entry, past the quick-click guard of the last job's tap
        pause();
        View entry = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device));
        list.setContentView(entry); // the entry on the device list
        Tap.tap(entry);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(adjustAc.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(adjustAc, opened).setup();
        await(light::isConnected);
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == modeCommand));
        // the rows shown (the screens give them ids 1 to 10) span the screen, laid out 1080 wide, and have a height
        Activity ac = (Activity) screen.get();
        LightJobs.layout(ac.getWindow().getDecorView());
        for (int id = 1; id <= 10; id++) {
            View row = ac.findViewById(id);
            if (row != null && row.isShown()) assertTrue(sku + " row " + id, row.getWidth() == 1080 && row.getHeight() > 0);
        }
        return light;
    }

    /** Taps each shown mode icon of the screen in turn, and checks the sub modes (33 command m) that reached the light, in order. */
    public static void tapModes(Activity ac, BleDevice light, int modeCommand, int... expected) throws Exception {
        pause();
        List<Integer> written = new ArrayList<>();
        for (int id : ICONS) {
            View icon = ac.findViewById(id);
            if (icon == null || !icon.isShown()) continue;
            int before = light.writes().size();
            Tap.tap(icon);
            for (int i = 0; i < 100 && light.writes().stream().skip(before).noneMatch(w -> w.value[0] == 0x33 && w.value[1] == modeCommand); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            light.writes().stream().skip(before).filter(w -> w.value[0] == 0x33 && w.value[1] == modeCommand).findFirst()
                    .ifPresent(w -> written.add(w.value[2] & 0xFF));
            pause();
        }
        assertEquals(light.sku(), Arrays.toString(expected), written.toString());
        // the light keeps the last mode written
        assertEquals(light.sku(), expected[expected.length - 1], light.protocol().state(modeCommand)[0] & 0xFF);
    }

    /** Waits out the quick-click guard between taps. */
    public static void pause() throws InterruptedException {
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void close() {
        ActivityController<?> closing = screen;
        screen = null;
        softVersion = "1.00.05";
        H61Jobs.close(closing);
    }
}
