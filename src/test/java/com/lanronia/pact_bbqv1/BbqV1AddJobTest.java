/*
 * Walks through adding an H5181 thermometer in two tests. The first resolves a server SKU model
 * through ModelMaker into an add-list entry. It then follows the entry's click to PairAc, and the
 * done button to the BLE choice screen for that SKU. The second test feeds a scan of a simulated
 * thermometer to BleProcessorManager and chooses it. It waits until the account holds the bound
 * device with the version and address the thermometer reported, then names it on DeviceNameAc and
 * waits for the name to reach the server.
 */
package com.lanronia.pact_bbqv1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.pact_bbqv1.ui.DeviceNameAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.sku.SkuItem;
import com.lanronia.base2home.sku.SkuModel;
import com.lanronia.pact_bbqv1.add.PairAc;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Adding an H5181: its entry in the add-device list (the server's SKU model, resolved by the
 * module's maker) opens the pairing guide, whose done button opens the BLE device choice for
 * that SKU; the thermometer chosen there is connected, its versions and id are read and it is
 * bound on the server, then named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqV1AddJobTest {

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void addEntryOpensPairingThenTheDeviceChoice() {
        // The module's application setup runs before ModelMaker is asked, so an entry can be made
        // for this SKU.
        new BarbecueV1ApplicationImp().create();
        // SKU H5181 with goods type 28, shown online. The maker turns this model into the entry
        // whose click opens pairing.
        SkuModel listed = new Gson().fromJson(
                "{\"modelName\":\"Meat thermometer\",\"showingSku\":\"H5181\",\"online\":true,"
                        + "\"products\":[{\"sku\":\"H5181\",\"goodsType\":28}]}", SkuModel.class);
        SkuItem entry = ModelMaker.getInstance().createSkuItem(listed);
        // A bare activity serves as the add list, only so the click has a context whose started
        // intents can be read.
        Activity addList = Robolectric.buildActivity(Activity.class).setup().get();
        entry.getItem().onItemClick(addList, listed);

        Intent pairing = shadowOf(addList).getNextStartedActivity();
        assertEquals(PairAc.class.getName(), pairing.getComponent().getClassName());
        PairAc pairAc = Robolectric.buildActivity(PairAc.class, pairing).setup().get();
        Tap.tap(pairAc.findViewById(R.id.pair_done));
        Intent choose = shadowOf(pairAc).getNextStartedActivity();
        assertEquals(BaseBleDeviceChooseActivity.class.getName(), choose.getComponent().getClassName());
        // The choice screen must receive the SKU under intent_key_sku_name.
        assertEquals("H5181", choose.getStringExtra("intent_key_sku_name"));
    }

    @Test
    public void chosenThermometerIsReadBoundAndNamed() throws Exception {
        CloudState.Account account = LightJobs.signIn("grill@example.com");
        // Bluetooth is turned on before any controller call or app setup runs.
        BleDevice.enableBluetooth();
        BleController.getInstance().closeBt(); // no link left from an earlier run in this process
        new BleApplicationImp().create();
        new BarbecueV1ApplicationImp().create();
        // Registers goods type 28 for H5181 with Pact, the same type the first test's model lists.
        HashMap<String, Integer> goodsTypes = new HashMap<>();
        goodsTypes.put("H5181", 28);
        Pact.instance.addGoodsTypes(goodsTypes);
        BleDevice thermometer = new BleDevice("H5181", "AA:BB:CC:DD:51:81");
        // The thermometer answers these state reads. The assertions below expect the 0x05 answer,
        // 1.00.02, to become the server's versionSoft.
        thermometer.protocol().state(0x05, "1.00.02".getBytes(StandardCharsets.US_ASCII))
                .state(0x04, "1.00.01".getBytes(StandardCharsets.US_ASCII))
                .state(0x01, new byte[]{0, 0, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, 0x51, (byte) 0x81});

        // The scan result uses the advertisement shared with BbqV1JobTest, at an RSSI of -50.
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(thermometer.bluetoothDevice(), BbqV1JobTest.advertisement(), -50));
        AppCompatActivity choose = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Choosing the parsed model must report true before the connection and binding are
        // awaited.
        assertTrue(BleProcessorManager.getInstance().onItemClick(choose, found, false));

        // Binding is awaited by polling until the account's device map holds exactly one entry.
        await(() -> account.devices.size() == 1);
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals("H5181", bound.sku);
        assertEquals("1.00.02", bound.versionSoft);
        assertEquals("AA:BB:CC:DD:51:81", bound.settings.get("address").getAsString());
        // peek leaves the intent in place while waiting, and get then takes it.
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
        // Runs the main-looper work the disconnect posted before the test ends.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
