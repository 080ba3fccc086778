package com.lanronia.h6001;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.h6001.adjust.AdjustAc;
import com.lanronia.h6001.adjust.TimerAc;
import com.lanronia.h6001.sku.MainH6001;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.device.ble.PacketProtocol;
import com.lanronia.tap.Tap;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/**
 * The H6001 bulb's timers as the program joins it (IhApplication from the manifest): its control
 * screen's timer row opens the timer screen with the two timers read from the bulb, and switching
 * the first one on writes it to the bulb (33 0A: on, 07:00 to 22:00, timer 0).
 */
@RunWith(RobolectricTestRunner.class)
public class H6001TimerJobTest {
    private static final String ADDRESS = "A4:C1:38:60:01:01";
    private ActivityController<AdjustAc> screen;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        H61Jobs.close(screen);
    }

    @Test
    public void aTimerSwitchedOnInTheTimerScreenIsWrittenToTheBulb() throws Exception {
        BleDevice light = openControlScreen("h6001@example.com", ADDRESS);
        Thread.sleep(400); // past the quick-click guard
        Tap.tap(screen.get().findViewById(R.id.timer_container));
        Intent timers = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(TimerAc.class.getName(), timers.getComponent().getClassName());
        TimerAc timer = Robolectric.buildActivity(TimerAc.class, timers).setup().get();
        Thread.sleep(400);
        Tap.tap(timer.findViewById(R.id.timer_switch_1));
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x0A));
        byte[] written = light.writes().stream().filter(w -> w.value[0] == 0x33 && w.value[1] == 0x0A).findFirst().get().value;
        assertArrayEquals(new byte[]{1, 7, 0, 22, 0, 0}, java.util.Arrays.copyOfRange(written, 2, 8));
    }

    /** The bulb refuses a delayed close (33 0B answered with status 1): the screen shows no countdown and keeps the list open. */
    @Test
    public void aDelayTheBulbRefusesIsNotShownAsSet() throws Exception {
        BleDevice light = openControlScreen("h6001delay@example.com", "A4:C1:38:60:01:02");
        PacketProtocol protocol = light.protocol();
        light.responder((service, characteristic, written) -> written[0] == 0x33 && written[1] == 0x0B
                ? java.util.Collections.singletonList(PacketProtocol.packet(0x33, 0x0B, new byte[]{1})) : protocol.answer(service, characteristic, written));
        Thread.sleep(400); // past the quick-click guard
        Tap.tap(screen.get().findViewById(R.id.delay_new_container));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView choices = list.findViewById(R.id.list);
        LightJobs.layout(choices.getRootView());
        String label = "30 " + screen.get().getString(R.string.mins);
        Thread.sleep(400);
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (label.equals(((TextView) choices.getChildAt(i).findViewById(R.id.label)).getText().toString())) Tap.tap(choices.getChildAt(i));
        }
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x0B));
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("", ((TextView) screen.get().findViewById(R.id.delay_countdown_showing)).getText().toString());
        assertTrue(list.isShowing());
    }

    private BleDevice openControlScreen(String email, String address) throws Exception {
        LightJobs.signIn(email);
        BleDevice.enableBluetooth();
        BleDevice light = new BleDevice("H6001", address).name("Lanronia_H6001_0101").show();
        // on, brightness 200, red colour mode, timers off from 07:00 to 22:00, firmware 1.00.05 / 1.00.01
        light.protocol().state(0x06, "1.00.05".getBytes(StandardCharsets.US_ASCII))
                .readAnswer(0x07, 3, "\u00031.00.01".getBytes(StandardCharsets.US_ASCII))
                .state(0x0A, (byte) 0, (byte) 7, (byte) 0, (byte) 22, (byte) 0, (byte) 0, (byte) 0).state(0x01, (byte) 1).state(0x04, (byte) 200).state(0x05, (byte) 0x02, (byte) 0xFF, (byte) 0, (byte) 0);

        // the light as the server lists it, with the BLE address and name its binding stored
        DeviceExtMode ext = new DeviceExtMode("{}", "{\"address\":\"" + address + "\",\"bleName\":\"Lanronia_H6001_0101\"}");
        AbsDevice device = new AbsDevice(address, "H6001", "1.00.01", "1.00.05", "Bulb", ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((MainH6001) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AdjustAc.class.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(AdjustAc.class, opened).setup();
        await(light::isConnected);
        // the screen reads versions, time, delay, both timers, switch, brightness and last the mode (AA 05)
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return light;
    }
}
