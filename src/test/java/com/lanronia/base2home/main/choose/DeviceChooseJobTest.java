/*
 * Opens BaseBleDeviceChooseActivity with the extras the H6182's add-device entry passes, and
 * drives it against the stub BLE devices and the stub cloud server from LightJobs. Before each
 * test the Bluetooth and location permissions are granted and the BLE and H6182 module objects are
 * created. The first test shows a light advertising as that sku and scripts its protocol answers.
 * It then waits for the light in the list, taps it, and waits until the account holds the device
 * and the naming screen has been started. The second test covers the Bluetooth-off layout and a
 * search that finds nothing and ends in the no-device hint.
 */
package com.lanronia.base2home.main.choose;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.R;
import com.lanronia.base2light.LightJobs;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.h6182.H6182ApplicationImp;
import com.lanronia.h6182.add.DeviceNameAc;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The BLE device choice, opened for a sku as the add-device list opens it: the light that the scan
 * finds is listed, and choosing it binds it to the account and opens its naming; with Bluetooth
 * off the screen asks for it, and a search that finds nothing ends with the no-device hint and a
 * rescan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DeviceChooseJobTest {

    @BeforeClass
    public static void startServer() {
        // One stub server is shared by both tests.
        LightJobs.startServer();
    }

    @Before
    public void modules() {
        // Granting on the shadow application lets the screen's permission checks pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        new BleApplicationImp().create();
        new H6182ApplicationImp().create();
    }

    /** What the H6182's add-device entry (AbsBleSku) opens. */
    private static BaseBleDeviceChooseActivity open() {
        // The sku comes in "intent_key_sku_name"; GPS is not forced on and no update result is
        // wanted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseBleDeviceChooseActivity.class)
                .putExtra("intent_key_force_open_gps", false)
                .putExtra("intent_key_sku_name", "H6182")
                .putExtra("intent_key_need_update_result", false);
        return Robolectric.buildActivity(BaseBleDeviceChooseActivity.class, intent).setup().get();
    }

    private static byte[] text(String s) {
        // ASCII bytes, used for the version strings in the light's scripted answers.
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void theFoundLightIsChosenAndBound() throws Exception {
        // signIn returns the account, so the devices bound to it can be read afterwards.
        CloudState.Account account = LightJobs.signIn("choose@example.com");
        BleDevice.enableBluetooth();
        // The advertised name has the brand_sku_suffix shape that parses to sku H6182.
        Advertisement adv = new Advertisement().name("Lanronia_H6182_5566");
        BleDevice light = new BleDevice("H6182", "A4:C1:38:61:55:66").name("Lanronia_H6182_5566").advertisement(adv).show();
        // Each state and readAnswer call fixes the bytes the stub light returns for that command,
        // so the bind flow gets complete answers once it connects; text() supplies the ASCII
        // version strings.
        light.protocol().state(0x06, text("1.05.00"))
                .readAnswer(0x07, 3, new byte[]{3, '1', '.', '0', '0', '.', '0', '3'})
                .readAnswer(0x07, 2, new byte[]{2, 0, 0, 0x61, 0x62, 0x63, 0x64, 0x55, 0x66})
                .state(0x21, text("1.01.00"))
                .state(0x14, new byte[]{0x11, 0x22, 0x33, 0x44, 0x55, 0x66});

        BaseBleDeviceChooseActivity choose = open();
        RecyclerView list = choose.findViewById(R.id.device_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        // Lays out the whole window, so the list has a view holder at position 0 to tap.
        LightJobs.layout(choose.getWindow().getDecorView());
        Tap.tap(list.findViewHolderForAdapterPosition(0).itemView);

        await(() -> account.devices.size() == 1);
        // The device stored on the server carries the light's address in its settings.
        assertEquals("A4:C1:38:61:55:66", account.devices.values().iterator().next().settings.get("address").getAsString());
        // Peeking does not consume the intent, so the next line can still read it with
        // getNextStartedActivity.
        await(() -> shadowOf(choose).peekNextStartedActivity() != null);
        assertEquals(DeviceNameAc.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        // Disconnects the stub light and idles, so no connection work spills into the next test.
        light.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bluetoothOffIsAskedForAndAnEmptySearchOffersARescan() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BaseBleDeviceChooseActivity off = open();
        // With the adapter off, the screen shows its Bluetooth-unavailable container in place of
        // the list.
        assertEquals(View.VISIBLE, off.findViewById(R.id.ble_unable_container).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.device_list).getVisibility());

        BleDevice.enableBluetooth();
        BaseBleDeviceChooseActivity choose = open();
        assertEquals(View.VISIBLE, choose.findViewById(R.id.searching).getVisibility());
        // Advancing the clock by 31 seconds with nothing advertising lets the search end empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.no_devices_hint).getVisibility());
        assertEquals(View.GONE, choose.findViewById(R.id.searching).getVisibility());

        // Tapping rescan restarts the search at once: searching shows again and the hint is
        // hidden.
        Tap.tap(choose.findViewById(R.id.rescan));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.searching).getVisibility());
        assertEquals(View.GONE, choose.findViewById(R.id.no_devices_hint).getVisibility());
    }
}
