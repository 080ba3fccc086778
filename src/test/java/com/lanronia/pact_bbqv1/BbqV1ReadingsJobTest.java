package com.lanronia.pact_bbqv1;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.pact_bbqv1.alarm.AlarmManager;
import com.lanronia.pact_bbqv1.ui.BbqV1DetailActivity;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.device.ble.PacketProtocol;
import com.solritor.base2app.TestBaseApplication;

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
 * The H5181's detail screen, opened as its card opens it: when Bluetooth comes on it connects to the thermometer, reads
 * the probe's temperature, battery and warning flag from the device stand-in and shows the
 * temperature; a heartbeat past the probe's preset raises the temperature alarm (no notification
 * while the app is in front: a hint dialog).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqV1ReadingsJobTest {
    private static final String MAC = "AA:BB:CC:DD:51:81";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void tearDown() {
        AlarmManager.getInstance().clearAll();
    }

    private static String texts(android.view.View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(texts(group.getChildAt(i))).append('\n');
        }
        return all.toString();
    }

    private static NotificationManager nm() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The detail screen as the card opens it, connected when Bluetooth comes on, once it shows the
     * reading (27.00 C) of the thermometer, whose commands and heart answers are given.
     */
    static ActivityController<BbqV1DetailActivity> connectedDetail(PacketProtocol commands, PacketProtocol heart) throws Exception {
        return connectedDetail(commands, heart, () -> { });
    }

    /** The same, with what the server stand-in holds set up after the sign-in. */
    static ActivityController<BbqV1DetailActivity> connectedDetail(PacketProtocol commands, PacketProtocol heart, Runnable server) throws Exception {
        LightJobs.signIn("grill@example.com");
        server.run();
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new BarbecueV1ApplicationImp().create();
        // the heart characteristic has commands of its own (its prepare write is command 3 too)
        new BleDevice("H5181", MAC).responder((service, characteristic, written) ->
                (BleDevice.SENSOR_HEART.equals(characteristic) ? heart : commands).answer(service, characteristic, written));
        // command 3: temperature 0x0A8C = 2700 (27.00 C), battery 80, probe inserted, no warning
        commands.state(0x02, (byte) 0).state(0x03, (byte) 0x0A, (byte) 0x8C, (byte) 80, (byte) 1, (byte) 0)
                .state(0x04, "1.00.01".getBytes()).state(0x05, "1.00.02".getBytes());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbqV1DetailActivity.class)
                .putExtra("intent_ac_key_device_uuid", "H5181_0001").putExtra("intent_ac_sku", "H5181")
                .putExtra("intent_ac_key_device_name", "Grill").putExtra("intent_ac_key_ble_name", "GVH5181_010001")
                .putExtra("intent_ac_key_device_bluetooth_address", MAC);
        ActivityController<BbqV1DetailActivity> screen = Robolectric.buildActivity(BbqV1DetailActivity.class, intent).setup();
        TextView current = screen.get().findViewById(R.id.current_tem);
        // the phone tells the app that Bluetooth is on: the screen connects to the thermometer
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return current.getText().toString().startsWith("27");
        });
        return screen;
    }

    @Test
    public void detailShowsTheProbeReadingAndAlarms() throws Exception {
        PacketProtocol heart = new PacketProtocol();
        ActivityController<BbqV1DetailActivity> screen = connectedDetail(new PacketProtocol(), heart);
        TextView current = screen.get().findViewById(R.id.current_tem);
        assertEquals(0, shadowOf(nm()).getAllNotifications().size());

        // the heartbeat: 31.00 C, warning, preset 30.00 C (0x0BB8): past the preset, the alarm
        heart.state(0x01, (byte) 0x0C, (byte) 0x1C, (byte) 80, (byte) 1, (byte) 1, (byte) 0x0B, (byte) 0xB8);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return current.getText().toString().startsWith("31");
        });
        // on the open screen the alarm is the hint dialog over it
        android.app.Dialog hint = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertTrue(texts(hint.getWindow().getDecorView()).contains("is out of the set temperature range"));
        screen.pause().stop().destroy();
        BleController.getInstance().closeBt();
    }
}
