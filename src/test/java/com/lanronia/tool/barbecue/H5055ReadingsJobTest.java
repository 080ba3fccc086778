package com.lanronia.tool.barbecue;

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
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.device.ble.PacketProtocol;
import com.lanronia.tap.Tap;
import com.lanronia.tool.barbecue.config.PresetTemHistoryConfig;
import com.lanronia.tool.barbecue.ui.H5055DetailActivity;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.infra.StorageInfra;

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
 * The H5055's detail screen, opened from its card: when Bluetooth comes on it connects to the
 * six-probe thermometer, reads all probes (type 0x07: inserted and warning bits, unit, each
 * probe's whole degrees, low byte first) from the device stand-in and shows the first probe's
 * temperature.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5055ReadingsJobTest {
    private static final String MAC = "AA:BB:CC:DD:50:55";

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
        PacketProtocol thermometer = new PacketProtocol();
        ActivityController<H5055DetailActivity> screen = connectedDetail(thermometer);
        // probe 1 now warns (its warning bit) at 66 degrees
        thermometer.state(0x07, new byte[]{0x01, 0x01, 0x00, 66, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        // on the open screen the alarm is the hint dialog over it
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            android.app.Dialog hint = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return hint != null && hint.isShowing() && hint.findViewById(com.lanronia.base2home.R.id.title) instanceof TextView
                    && "Temperature alarm".equals(((TextView) hint.findViewById(com.lanronia.base2home.R.id.title)).getText().toString());
        });
        screen.pause().stop().destroy();
    }

    /**
     * The detail screen as the card opens it, connected when Bluetooth comes on, once it shows probe 1's 64
     * degrees; commands answers the thermometer's commands.
     */
    static ActivityController<H5055DetailActivity> connectedDetail(PacketProtocol commands) throws Exception {
        LightJobs.signIn("grill@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new BarbecueApplicationImp().create();
        // the older app's recent presets are moved over on the pool; the probe page reads them
        await(() -> StorageInfra.get(PresetTemHistoryConfig.class) == null);
        new BleDevice("H5055", MAC).responder(commands);
        // probe 1 inserted, no warning, Celsius, 64 degrees; the other probes out (FFFF)
        byte[] all = {0x01, 0x00, 0x00, 64, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        commands.state(0x07, all);

        String settings = "{\"address\":\"" + MAC + "\",\"bleName\":\"H5055_1234\",\"device\":\"solritor_H5055_DD5055\",\"sku\":\"H5055\",\"deviceName\":\"Grill\"}";
        AbsDevice bound = new AbsDevice("solritor_H5055_DD5055", "H5055", "1.00.00", "1.00.01", "Grill", new DeviceExtMode("{}", settings));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemView<?> card = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(bound));
        list.setContentView(card); // the card on the device list
        Thread.sleep(400);
        Tap.tap(card);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(H5055DetailActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<H5055DetailActivity> screen = Robolectric.buildActivity(H5055DetailActivity.class, opened).setup();
        View root = screen.get().getWindow().getDecorView();
        // the phone tells the app that Bluetooth is on: the screen connects to the thermometer
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            TextView current = root.findViewById(R.id.current_tem);
            return current != null && current.getText().toString().startsWith("64");
        });
        return screen;
    }
}
