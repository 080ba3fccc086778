package com.lanronia.bbqmulti;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.bbqmulti.ui.BbqMultiDetailActivity;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.device.ble.PacketProtocol;
import com.lanronia.tap.Tap;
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

import java.util.HashMap;

/**
 * The H5184's detail screen, opened from its card: when Bluetooth comes on it connects to the
 * four-probe thermometer, reads the probes (command 3: battery, inserted and warning bits, each
 * probe's temperature) from the device stand-in and shows the first probe's temperature.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqMultiReadingsJobTest {
    private static final String MAC = "AA:BB:CC:DD:51:84";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void tearDown() {
        BleController.getInstance().closeBt();
    }

    @Test
    public void detailShowsTheFirstProbesReadingAndAlarms() throws Exception {
        PacketProtocol heart = new PacketProtocol();
        ActivityController<BbqMultiDetailActivity> screen = connectedDetail(new PacketProtocol(), heart);
        // the heartbeat (probes 1 and 2, Celsius): probe 1 inserted and warning at 31.00 C, its preset 30.00 C
        // (high byte first); probe 2 out
        heart.state(0x01, (byte) 1, (byte) 0, (byte) 0x0C, (byte) 0x1C, (byte) 0x0B, (byte) 0xB8, (byte) 0xC0, (byte) 0, (byte) 0,
                (byte) -1, (byte) -1, (byte) -1, (byte) -1, (byte) 0, (byte) 0, (byte) 0);
        // on the open screen the alarm is the hint dialog over it
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            android.app.Dialog hint = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return hint != null && hint.isShowing() && hint.findViewById(com.lanronia.base2home.R.id.title) instanceof TextView
                    && "Temperature alarm".equals(((TextView) hint.findViewById(com.lanronia.base2home.R.id.title)).getText().toString());
        });
        screen.pause().stop().destroy();
    }

    /**
     * The detail screen as the card opens it, connected when Bluetooth comes on, once it shows probe 1's 27.00 C;
     * commands and heart answer the thermometer's commands and heartbeat.
     */
    static ActivityController<BbqMultiDetailActivity> connectedDetail(PacketProtocol commands, PacketProtocol heart) throws Exception {
        return connectedDetail(commands, heart, () -> { });
    }

    /** The same, with what the server stand-in holds set up after the sign-in. */
    static ActivityController<BbqMultiDetailActivity> connectedDetail(PacketProtocol commands, PacketProtocol heart, Runnable server) throws Exception {
        LightJobs.signIn("grill@example.com");
        server.run();
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new BarbecueMultiApplicationImp().create();
        HashMap<String, Integer> goodsTypes = new HashMap<>();
        goodsTypes.put("H5184", 34);
        Pact.instance.addGoodsTypes(goodsTypes);
        // the heart characteristic has commands of its own
        new BleDevice("H5184", MAC).responder((service, characteristic, written) ->
                (BleDevice.SENSOR_HEART.equals(characteristic) ? heart : commands).answer(service, characteristic, written));
        // battery 80, probes 1 and 2 inserted, no warning, 27.00 C (0x0A8C) and 31.50 C (0x0C4E)
        commands.state(0x02, (byte) 0).state(0x03, (byte) 80, (byte) 0x03, (byte) 0,
                (byte) 0x0A, (byte) 0x8C, (byte) 0x0C, (byte) 0x4E, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF);

        String settings = "{\"address\":\"" + MAC + "\",\"bleName\":\"GVH5184_010001\",\"device\":\"H5184_0001\",\"sku\":\"H5184\",\"deviceName\":\"Grill\"}";
        AbsDevice bound = new AbsDevice("H5184_0001", "H5184", "1.00.00", "1.00.01", "Grill", 34, new DeviceExtMode("{}", settings));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemView<?> card = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(bound));
        list.setContentView(card); // the card on the device list
        Thread.sleep(400);
        Tap.tap(card);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(BbqMultiDetailActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<BbqMultiDetailActivity> screen = Robolectric.buildActivity(BbqMultiDetailActivity.class, opened).setup();
        View root = screen.get().getWindow().getDecorView();
        // the phone tells the app that Bluetooth is on: the screen connects to the thermometer
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            TextView current = root.findViewById(R.id.current_tem);
            return current != null && current.getText().toString().startsWith("27");
        });
        return screen;
    }
}
