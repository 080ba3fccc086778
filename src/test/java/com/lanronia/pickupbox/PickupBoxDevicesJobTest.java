/*
 * Robolectric jobs that drive the pick-up box's control screen (AdjustAc) against a simulated BLE
 * box and an in-process cloud state. The first job adds the account's other light through DeviceAc
 * and checks it both at the server and in the box's 0x130 state. It then drops the BLE link and
 * empties the box through RemoveSubAc. The second job seeds the box's answers and the app's device
 * list, connects the listed light and checks the music colour frame. Both jobs reach the open
 * screen through BleModeJobs.screen and space every tap with the local tap helper.
 */
package com.lanronia.pickupbox;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.DeviceListConfig;
import com.lanronia.base2light.LightJobs;
import com.lanronia.barelightv1.PactLightsModesJobTest;
import com.lanronia.h6181.BleModeJobs;
import com.lanronia.pickupbox.adjust.AdjustAc;
import com.lanronia.pickupbox.adjust.ui.DeviceAc;
import com.lanronia.pickupbox.adjust.ui.RemoveSubAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;
import com.lanronia.ui.component.ColorItemView;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * The pick-up box's lights: from the box's control screen the add button opens DeviceAc, which
 * lists the account's other devices; the chosen light is written to the box and joins it at the
 * server. With the box out of reach, the screen's removal hint opens RemoveSubAc, which empties the
 * box at the server. A light the box already holds (read slot by slot) is connected from the list,
 * and the music mode's colour is written to the box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PickupBoxDevicesJobTest {
    /**
     * The server is started once for the class; each job signs in with its own address so their
     * devices stay apart.
     */
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        // Runs after every job, also a failed one, so the next job starts without the last screen
        // or link.
        BleModeJobs.close();
    }

    @Test
    public void aChosenLightJoinsTheBoxAndRemovalEmptiesIt() throws Exception {
        CloudState.Account a = LightJobs.signIn("pickupbox@example.com");
        CloudState.Device box = CloudServer.state().bind(a, "H1161", "11:22:33:44:61:32");
        // The light's settings carry the BLE name and address that the written entry and the
        // connect step rely on.
        CloudServer.state().bind(a, "H6145", "11:22:33:44:45:13", d -> {
            d.deviceName = "Desk light";
            d.settings.addProperty("bleName", "Lanronia_H6145_4513");
            d.settings.addProperty("address", "A4:C1:38:55:45:13");
        });
        BleDevice boxBle = PactLightsModesJobTest.open(new PickUpBoxApplication(), "H1161", 32, AdjustAc.class);
        // Waits until the app has sent the box a frame starting 0xAA 0x40, so the screen is up and
        // talking before it is taken from BleModeJobs.screen.
        await(() -> boxBle.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x40));
        Activity adjust = (Activity) BleModeJobs.screen.get();
        tap(adjust.findViewById(R.id.img_add_new));
        Intent opened = shadowOf(adjust).getNextStartedActivity();
        assertEquals(DeviceAc.class.getName(), opened.getComponent().getClassName());
        ActivityController<DeviceAc> chooser = Robolectric.buildActivity(DeviceAc.class, opened).setup();
        RecyclerView list = chooser.get().findViewById(R.id.device_list);
        // The account holds two devices, box and light, and the chooser is expected to list only
        // one, the light.
        await(() -> list.getAdapter().getItemCount() == 1);
        // Lays out the window so the RecyclerView has built its rows; without it getChildAt(0)
        // would have nothing to tap.
        LightJobs.layout(chooser.get().getWindow().getDecorView());
        tap(list.getChildAt(0));
        tap(chooser.get().findViewById(R.id.btn_ok));
        // Waiting on the substring first lets the server's write land before the exact JSON is
        // compared; the entry carries the light's cloud device id, not its BLE address.
        await(() -> String.valueOf(box.settings.get("pickupDevices")).contains("H6145"));
        assertEquals("[{\"sku\":\"H6145\",\"device\":\"11:22:33:44:45:13\"}]", box.settings.get("pickupDevices").toString());
        // The box's 0x130 state starts with 1, one light; in MultiDeviceController's payload the
        // first byte counts the lights.
        assertEquals(1, boxBle.protocol().multiState(0x130)[0]);
        chooser.pause().stop().destroy();
        // the box out of reach: its screen offers removing it, which empties the box at the server
        boxBle.acceptConnections(false);
        boxBle.disconnect();
        View hint = adjust.findViewById(R.id.tv_delete_hint);
        // Polls at most 750 rounds, each advancing the main looper 2 s and sleeping 20 ms of real
        // time, until the hint is visible; if it never shows, the tap still runs and the next
        // assertion fails.
        for (int i = 0; i < 750 && hint.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(20);
        }
        tap(hint);
        Intent remove = shadowOf(adjust).getNextStartedActivity();
        assertEquals(RemoveSubAc.class.getName(), remove.getComponent().getClassName());
        ActivityController<RemoveSubAc> removeAc = Robolectric.buildActivity(RemoveSubAc.class, remove).setup();
        tap(removeAc.get().findViewById(R.id.guide_done));
        // Confirms in the dialog that the guide's done button opened.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        // The box is empty at the server once its pickupDevices list reads "[]".
        await(() -> "[]".equals(box.settings.get("pickupDevices").toString()));
        removeAc.pause().stop().destroy();
    }

    @Test
    public void theBoxConnectsItsLightAndGivesItTheChosenMusicColour() throws Exception {
        CloudState.Account a = LightJobs.signIn("pickupmodes@example.com");
        CloudServer.state().bind(a, "H1161", "11:22:33:44:61:32");
        // the box holds the light (slot 0: its address, not connected); the app's device list has it
        DeviceListConfig.read().initDeviceList(Collections.singletonList(new AbsDevice("11:22:33:44:45:13", "H6145", "1.00.02",
                "1.03.00", "Desk light", 13, new DeviceExtMode("{}", "{\"address\":\"A4:C1:38:55:45:13\",\"bleName\":\"Lanronia_H6145_4513\"}"))));
        // Seeds the box's answers: 0x05 a music frame with sensitivity 50, 0x40 the value 1, and
        // 0x41 slot 0 given by address, its bytes back to front (13 45 55 38 C1 A4 reads
        // A4:C1:38:55:45:13), with a trailing 0.
        BleDevice boxBle = PactLightsModesJobTest.open(new PickUpBoxApplication(), "H1161", 32, AdjustAc.class, p -> p
                .state(0x05, bytes(0x0F, 0x04, 50, 1, 1, 0xFF, 0, 0)).state(0x40, (byte) 1)
                .state(0x41, bytes(0, 0, 0x13, 0x45, 0x55, 0x38, 0xC1, 0xA4, 0)));
        Activity adjust = (Activity) BleModeJobs.screen.get();
        RecyclerView list = adjust.findViewById(R.id.device_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        LightJobs.layout(adjust.getWindow().getDecorView());
        TextView op = list.getChildAt(0).findViewById(R.id.tv_status);
        assertEquals("Desk light", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Before connecting, the row's status shows the ap_comm_title text, and tapping it starts
        // the connect.
        assertEquals(adjust.getString(R.string.ap_comm_title), op.getText().toString());
        tap(op);
        // The connect is written to the box: its 0x43 state starts 0, 1.
        await(() -> Arrays.equals(new byte[]{0, 1}, Arrays.copyOf(boxBle.protocol().state(0x43), 2)));
        // The same row's status then switches to the disconnect label.
        await(() -> adjust.getString(R.string.b2light_disconnect_label).equals(
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString()));
        // the music mode's colour piece reaches the box (0F 04, sensitivity 50, dynamic, colour r g b)
        ColorItemView piece = adjust.findViewById(R.id.color_2);
        // The colour is read before the tap so the expected frame uses whatever colour this piece
        // holds.
        int c = piece.getColor();
        tap(piece);
        // Sensitivity 50 is the value seeded in 0x05; only the colour bytes come from the tapped
        // piece.
        byte[] expected = bytes(0x0F, 0x04, 50, 1, 1, Color.red(c), Color.green(c), Color.blue(c));
        await(() -> Arrays.equals(expected, Arrays.copyOf(boxBle.protocol().state(0x05), 8)));
    }

    /**
     * Each int is cut to its low 8 bits, so 0xFF, 0xC1 and 0xA4 can be written unsigned without
     * casts.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    /**
     * Both pauses come before the tap so either click guard sees enough time since the last tap;
     * the final idle runs the work the tap posted.
     */
    private static void tap(View v) throws InterruptedException {
        // the quick-click guard reads the wall clock, the butterknife guard the looper's
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Tap.tap(v);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
