package com.lanronia.tool.barbecue;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.tap.Tap;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.device.ble.PacketProtocol;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tool.barbecue.ble.controller.TemperatureUnitController;
import com.lanronia.tool.barbecue.event.EventTemperatureUnit;
import com.lanronia.tool.barbecue.sku.H5055Creator;
import com.lanronia.tool.barbecue.type.TemperatureUnitType;
import com.lanronia.tool.barbecue.ui.DeviceNameAc;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The H5055 barbecue thermometer as the program joins it: listed for adding under its SKU and
 * found in a scan by its advertisement, then (chosen there) connected, read, bound on the
 * server and named there; the unit that its settings switch is kept by the device (the stand-in's firmware) and
 * read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5055JobTest {
    private static final String MAC = "AA:BB:CC:DD:50:55";

    private final List<EventTemperatureUnit> units = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Test
    public void listedAndFoundInAScan() {
        new BarbecueApplicationImp().create();
        assertTrue(ModelMaker.getInstance().hasSkuItem("H5055"));
        assertEquals(H5055Creator.class, Creator.getInstance().getCreatorBySku("H5055").getClass());

        // manufacturer data: bytes 5-6 of the record the SKU code, bytes 10-11 the short id
        Advertisement ad = new Advertisement().manufacturer(new byte[]{0x50, 0x55, 0, 0, 0, 0x12, 0x34});
        BleDevice thermometer = new BleDevice("H5055", MAC).advertisement(ad);
        byte[] record = ad.toScanRecord();
        BaseBleDeviceModel model = BleProcessorManager.getInstance().parse(new ScanEvent(thermometer.bluetoothDevice(), record, -60));
        assertNotNull(model);
        assertEquals("H5055", model.getSku());
        assertEquals("H5055_1234", model.getModelKey());
    }

    @Test
    public void chosenThermometerIsReadAndBound() throws Exception {
        CloudState.Account account = LightJobs.signIn("grill@example.com");
        BleDevice.enableBluetooth();
        BleController.getInstance().closeBt(); // no link left from an earlier run in this process
        new BleApplicationImp().create();
        new BarbecueApplicationImp().create();
        Advertisement ad = new Advertisement().manufacturer(new byte[]{0x50, 0x55, 0, 0, 0, 0x12, 0x34});
        BleDevice thermometer = new BleDevice("H5055", MAC).advertisement(ad);
        thermometer.protocol().state(0x05, "1.00.02".getBytes(StandardCharsets.US_ASCII))
                .state(0x04, "1.00.01".getBytes(StandardCharsets.US_ASCII))
                .state(0x06, new byte[]{0, 0, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, 0x50, 0x55});

        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(thermometer.bluetoothDevice(), ad.toScanRecord(), -50));
        AppCompatActivity choose = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(BleProcessorManager.getInstance().onItemClick(choose, found, false));

        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H5055", bound.sku);
        assertEquals(MAC, bound.settings.get("address").getAsString());
        await(() -> shadowOf(choose).peekNextStartedActivity() != null);
        android.content.Intent naming = shadowOf(choose).getNextStartedActivity();
        assertEquals(DeviceNameAc.class.getName(), naming.getComponent().getClassName());
        // the name given there is saved on the server
        DeviceNameAc name = Robolectric.buildActivity(DeviceNameAc.class, naming).setup().get();
        ((android.widget.TextView) name.findViewById(com.lanronia.base2home.R.id.sensor_name_edit)).setText("Smoker");
        Thread.sleep(400); // past the quick-click guard (ClickUtil reads the real clock)
        Tap.tap(name.findViewById(com.lanronia.base2home.R.id.done));
        await(() -> "Smoker".equals(bound.deviceName));
        thermometer.disconnect(); // the thermometer goes out of range: no link is left for later runs
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Subscribe
    public void onUnit(EventTemperatureUnit event) {
        units.add(event);
    }

    @Test
    public void unitSwitchIsKeptByTheDeviceAndReadBack() {
        EventBus.getDefault().register(this);
        PacketProtocol firmware = new BleDevice("H5055", MAC).protocol();
        // the settings screen's switch to Fahrenheit: 0x33, type 0x03, the unit, XOR at the end
        TemperatureUnitController write = new TemperatureUnitController(TemperatureUnitType.Fahrenheit);
        byte[] value = write.getValue();
        assertArrayEquals(new byte[]{0x33, 0x03, (byte) TemperatureUnitType.Fahrenheit.ordinal()}, Arrays.copyOf(value, 3));
        byte xor = 0;
        for (int i = 0; i < 19; i++) xor ^= value[i];
        assertEquals(xor, value[19]);
        write.onResult(true, firmware.answer(BleDevice.LIGHT_SERVICE, BleDevice.LIGHT_CHARACTERISTIC, value).get(0));

        // the detail screen's read of the unit gets the one the device keeps
        TemperatureUnitController read = new TemperatureUnitController();
        read.onResult(true, firmware.answer(BleDevice.LIGHT_SERVICE, BleDevice.LIGHT_CHARACTERISTIC, read.getValue()).get(0));
        assertEquals(2, units.size());
        assertTrue(units.get(0).ok && units.get(0).isReady());
        assertTrue(units.get(1).ok);
        assertEquals(TemperatureUnitType.Fahrenheit, units.get(1).unitType);
    }
}
