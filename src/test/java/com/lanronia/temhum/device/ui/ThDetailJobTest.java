/*
 * Walks from a device-list card to the detail screen and on to the export, with no BLE device
 * involved. A signed-in account and the module's creator turn an AbsDevice with settings JSON into
 * a card. Tapping the card starts the detail screen, which the test builds from that intent and
 * taps again to reach the export. Each hop is checked through the started intent's class and
 * extras.
 */
package com.lanronia.temhum.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2light.LightJobs;
import com.lanronia.tap.Tap;
import com.lanronia.temhum.R;
import com.lanronia.temhum.TemHumApplicationImp;
import com.solritor.base2app.TestBaseApplication;

import io.objectbox.internal.NativeLibraryLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A bound H5052 as the device list shows it: its card (made by the module's creator from the
 * server's device) opens the detail screen for that thermo-hygrometer, which shows its name and
 * whose export button opens the export of its data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThDetailJobTest {

    /**
     * Catches Throwable because a failed native load is an Error.
     */
    private static boolean objectBoxLoads() {
        try {
            NativeLibraryLoader.ensureLoaded();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Test
    public void cardOpensTheDetailScreen() throws Exception {
        LightJobs.signIn("th@example.com");
        new TemHumApplicationImp().create();
        // The settings JSON carries the device's address, Bluetooth name, name and alarm ranges.
        String settings = "{\"address\":\"A4:C1:38:00:50:54\",\"bleName\":\"GVH5052_5054\",\"device\":\"A4:C1:38:00:50:54\","
                + "\"sku\":\"H5052\",\"deviceName\":\"Cellar\",\"temMin\":-2000,\"temMax\":6000,\"humMin\":0,\"humMax\":10000}";
        AbsDevice bound = new AbsDevice("A4:C1:38:00:50:54", "H5052", "1.00.01", "1.00.02", "Cellar", new DeviceExtMode("{}", settings));
        // A bare activity hosts the card, since only the card's tap is under test.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AbsMainModel model = Creator.getInstance().createModel(bound);
        ItemView<?> card = Creator.getInstance().createItemView(host, model);
        host.setContentView(card); // the card on the device list

        // Real time passes before the tap so the quick-click guard lets it through.
        Thread.sleep(400);
        Tap.tap(card);
        // Draining the main looper runs the click's posted work, after which the started intent
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(DeviceTHDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("A4:C1:38:00:50:54", opened.getStringExtra("intent_ac_key_device_bluetooth_address"));
        // Placed after the card checks, so those checks still run where the library is missing.
        assumeTrue("ObjectBox native library", objectBoxLoads()); // the detail screen opens the history store
        ActivityController<DeviceTHDetailActivity> screen = Robolectric.buildActivity(DeviceTHDetailActivity.class, opened).setup();
        // The title shows "Cellar", the name given to the bound device.
        assertEquals("Cellar", ((TextView) screen.get().findViewById(R.id.title)).getText().toString());

        // its export button opens the data export for this thermo-hygrometer
        Thread.sleep(400);
        Tap.tap(screen.get().findViewById(R.id.export_data));
        Intent export = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(ExportDataAcV1.class.getName(), export.getComponent().getClassName());
        // The export is keyed by sku and device address, both passed on from the detail screen.
        assertEquals("H5052", export.getStringExtra("intent_ac_key_sku"));
        assertEquals("A4:C1:38:00:50:54", export.getStringExtra("intent_ac_key_device"));
        screen.pause().stop().destroy();
    }
}
