package com.lanronia.tvlightv1;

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
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.IApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

/** What the TV backlights' job tests (goods types 12, 24, 23, 25) share. */
public final class TvJobs {
    private TvJobs() {
    }

    public static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** The program's start as far as these jobs need it: Bluetooth on, the BLE module and the light's module created, its sku's goods type known. */
    public static void join(IApplication module, String sku, int goodsType) {
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        module.create();
        Pact.instance.addGoodsTypes(new java.util.HashMap<>(Collections.singletonMap(sku, goodsType)));
    }

    /** A backlight in reach advertising protocol 1/1, switched on (both halves), answering its versions, serial and Wi-Fi MAC. */
    public static BleDevice light(String sku, String address) {
        return light(sku, address, 1, 1);
    }

    /** The same, advertising the given protocol. */
    public static BleDevice light(String sku, String address, int pactType, int pactCode) {
        String name = "Lanronia_" + sku + "_" + address.substring(12, 14) + address.substring(15);
        BleDevice light = new BleDevice(sku, address).name(name).advertisement(Advertisement.pact(pactType, pactCode).name(name)).show();
        light.protocol().state(0x06, text("1.02.00"))
                .readAnswer(0x07, 3, concat(new byte[]{3}, text("1.00.01")))
                .readAnswer(0x07, 2, new byte[]{2, 0, 0, 0x11, 0x22, 0x33, 0x44, 0x12, 0x34})
                .state(0x21, text("1.01.00")).state(0x20, text("1.00.02"))
                .state(0x14, new byte[]{0x11, 0x22, 0x33, 0x44, 0x55, 0x66})
                .state(0x01, new byte[]{1}).state(0x04, new byte[]{(byte) 200}).state(0x33, new byte[]{0x11});
        return light;
    }

    /** The screen that the last add() opened after binding. */
    public static Intent next;

    /** Adds the light found in the scan from the add-device list; returns what the server bound once the next screen opened. */
    public static CloudState.Device add(CloudState.Account account, BleDevice light, int goodsType, Class<?> nextAc) throws Exception {
        Advertisement adv = Advertisement.pact(1, 1).name(light.bluetoothDevice().getName());
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(new ScanEvent(light.bluetoothDevice(), adv.toScanRecord(), -50));
        assertEquals(goodsType, found.goodsType);
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));
        await(() -> account.devices.size() == 1);
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        next = shadowOf(addList).getNextStartedActivity();
        assertEquals(nextAc.getName(), next.getComponent().getClassName());
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals(light.sku(), bound.sku);
        assertEquals(1, bound.settings.get("pactType").getAsInt());
        assertEquals(light.bluetoothDevice().getAddress(), bound.settings.get("address").getAsString());
        return bound;
    }

    /** Opens the light's control screen from its device-list entry and waits until it has read the light's mode. */
    public static <T extends Activity> ActivityController<T> control(Class<T> adjustAc, BleDevice light, int goodsType) throws Exception {
        return control(adjustAc, light, goodsType, 1, 1);
    }

    /** The same, for a light bound with the given protocol. */
    public static <T extends Activity> ActivityController<T> control(Class<T> adjustAc, BleDevice light, int goodsType, int pactType, int pactCode) throws Exception {
        String address = light.bluetoothDevice().getAddress();
        DeviceExtMode ext = new DeviceExtMode();
        ext.setLastDeviceData("{}");
        ext.setDeviceSettings("{\"pactType\":" + pactType + ",\"pactCode\":" + pactCode + ",\"address\":\"" + address + "\",\"bleName\":\""
                + light.bluetoothDevice().getName() + "\"}");
        AbsDevice device = new AbsDevice("11:22:33:44:" + address.substring(12), light.sku(), "1.00.01", "1.02.00", "TV", goodsType, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View entry = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device));
        list.setContentView(entry); // the entry on the device list
        Tap.tap(entry);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(adjustAc.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<T> screen = H61Jobs.open(adjustAc, opened);
        await(light::isConnected);
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        return screen;
    }

    /** The switch of the control screen turns the light off with the switch frame 33 01 00. */
    public static void switchOff(Activity screen, BleDevice light, int switchId) throws Exception {
        Thread.sleep(400); // past the quick-tap guard of the list entry's tap
        shadowOf(Looper.getMainLooper()).idle();
        Tap.tap(screen.findViewById(switchId));
        await(() -> light.protocol().state(0x01)[0] == 0);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x01 && w.value[2] == 0x00));
    }

    /** Closes a job's screen, the screens the jobs opened, scan and BLE link, so that the next job starts with none (H61Jobs.close). */
    public static void close(ActivityController<?> screen) {
        H61Jobs.close(screen);
    }
}
