/*
 * Two tests on the H5055's presets. The first connects through the BleController singleton and
 * opens the preset page for probe 2 from a bare host activity. It taps a cooking mode and then
 * done, and waits for the device to keep a type 0x01 state, for the page to finish, and for a 0x33
 * 0x01 write among all writes. The second saves a recent-preset history under the older config,
 * opens the connected detail screen through H5055ReadingsJobTest.connectedDetail, and checks that
 * the two titles keep their saved order.
 */
package com.lanronia.tool.barbecue;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleController;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.device.ble.PacketProtocol;
import com.lanronia.tap.Tap;
import com.lanronia.tool.barbecue.ble.BarbecuerGattCallbackImp;
import com.lanronia.tool.barbecue.config.PresetTemHistoryConfig;
import com.lanronia.tool.barbecue.model.PresetTemHistoryModel;
import com.lanronia.tool.barbecue.model.ProbeInfo;
import com.lanronia.tool.barbecue.type.PresetFoodType;
import com.lanronia.tool.barbecue.type.ProbeId;
import com.lanronia.tool.barbecue.ui.H5055DetailActivity;
import com.lanronia.tool.barbecue.ui.PresetTemperatureActivity;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The H5055's preset temperatures for a probe (as its probe page opens them, with the
 * thermometer connected): the cooking mode chosen is written to the thermometer as the probe's
 * preset, which the thermometer keeps, and the page closes on its answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5055PresetJobTest {
    /**
     * The same address the other H5055 job tests use, so a link left open here would still be
     * there in a later test.
     */
    private static final String MAC = "AA:BB:CC:DD:50:55";

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void tearDown() {
        // Closes the link before dropping the event-bus registration, so the next test starts from
        // an idle controller.
        BleController.getInstance().closeBt();
        BleController.getInstance().unregisterEventBus();
    }

    @Test
    public void chosenPresetIsKeptByTheThermometer() throws Exception {
        BleDevice.enableBluetooth();
        new BarbecueApplicationImp().create();
        // show() puts the thermometer in reach before the controller connects to it.
        BleDevice thermometer = new BleDevice("H5055", MAC).show();
        BleController.getInstance().closeBt(); // no link left from an earlier run in this process
        BleController.getInstance().registerEventBus();
        BleController.getInstance().connect(thermometer.bluetoothDevice(), new BarbecuerGattCallbackImp(), true);
        await(() -> thermometer.isConnected() && BleController.getInstance().isConnected());

        Activity probePage = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records the intent on probePage; the preset page is built from that intent on
        // the next line.
        PresetTemperatureActivity.start(probePage, "H5055", "solritor_H5055_DD5055", new ProbeInfo(ProbeId.Two));
        Intent opened = shadowOf(probePage).getNextStartedActivity();
        PresetTemperatureActivity presets = Robolectric.buildActivity(PresetTemperatureActivity.class, opened).setup().get();
        // the person taps the first cooking mode of the probe's food type, then done
        await(() -> presets.findViewById(R.id.tem_container) != null);
        // Waits out the quick-click guard before the first tap; the second tap is spaced the same
        // way.
        Thread.sleep(400);
        // findViewById returns the first view with this id, which here is the first cooking mode.
        Tap.tap(presets.findViewById(R.id.tem_container));
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle(); // the taps' guard opens again
        Tap.tap(presets.findViewById(R.id.preset_done));

        // type 0x01 keeps the probe's preset: the probe first
        await(() -> thermometer.protocol().state(0x01) != null);
        // The first byte of the kept 0x01 state is the probe id, so it must be probe 2's.
        assertEquals(ProbeId.Two.getId(), thermometer.protocol().state(0x01)[0]);
        // Polls until the page is finishing, which it reaches after the thermometer's answer.
        await(presets::isFinishing);
        // Among all writes to the device, one must start with 0x33 then 0x01, the frame that set
        // the preset.
        assertTrue(thermometer.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x01));
    }

    @Test
    public void recentPresetsFromTheOlderAppStayNewestFirst() throws Exception {
        // kept by the older app version, newest first: brisket, then ribs
        PresetTemHistoryConfig older = PresetTemHistoryConfig.read();
        // The key is "H5055_" followed by the device id that connectedDetail binds. The list
        // order, Brisket first, is the newest-first order the screen must keep.
        older.historyMap.put("H5055_solritor_H5055_DD5055", new ArrayList<>(Arrays.asList(recent("Brisket"), recent("Ribs"))));
        // writeDef saves the history before the detail screen starts.
        older.writeDef();
        // connectedDetail waits until StorageInfra no longer holds the old config before it
        // connects.
        ActivityController<H5055DetailActivity> detail = H5055ReadingsJobTest.connectedDetail(new PacketProtocol());
        View root = detail.get().getWindow().getDecorView();
        assertEquals("Brisket", ((TextView) root.findViewById(R.id.history_tem_dec1)).getText().toString());
        assertEquals("Ribs", ((TextView) root.findViewById(R.id.history_tem_dec2)).getText().toString());
        // Runs the screen through pause, stop and destroy so it does not outlive the test.
        detail.pause().stop().destroy();
    }

    /**
     * Every entry gets food type Pork and temperatures {0, 70}, so only the title tells them
     * apart.
     */
    private static PresetTemHistoryModel recent(String title) {
        PresetTemHistoryModel model = new PresetTemHistoryModel();
        model.foodType = PresetFoodType.Pork;
        model.title = title;
        model.temperature = new int[]{0, 70};
        return model;
    }
}
