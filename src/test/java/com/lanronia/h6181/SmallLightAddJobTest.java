package com.lanronia.h6181;

import static org.junit.Assert.assertEquals;

import com.lanronia.base2home.util.UuidV1;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.ac.BleDeviceNameAc;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudState;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Adding a small BLE light: found in the scan and chosen in the add-device list, its connect
 * dialog (base2light's AbsBleConnectDialog) connects, reads its versions and serial number (the
 * H6181) or only its software version (the H6105), and binds it on the server; the naming screen
 * (BleDeviceNameAc) then names it there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SmallLightAddJobTest {
    @BeforeClass
    public static void startServer() {
        H61Jobs.startServer();
    }

    @After
    public void close() {
        H61Jobs.close(null);
    }

    @Test
    public void foundLightIsConnectedBoundAndNamed() throws Exception {
        CloudState.Account account = LightJobs.signIn("add6181@example.com");
        H61Jobs.join(new H6181ApplicationImp());
        BleDevice light = H61Jobs.strip("H6181", "A4:C1:38:61:81:02");
        CloudState.Device bound = H61Jobs.add(account, light, BleDeviceNameAc.class);
        H61Jobs.name(H61Jobs.next, BleDeviceNameAc.class, bound, "Shelf light");
    }

    /** The H6105's dialog reads only the software version: the device id is made from the account and the BLE name. */
    @Test
    public void lightReadingOnlyItsVersionIsBoundUnderAnIdOfAccountAndName() throws Exception {
        CloudState.Account account = LightJobs.signIn("add6105@example.com");
        H61Jobs.join(new com.lanronia.h6105.H6105ApplicationImp());
        BleDevice light = H61Jobs.strip("H6105", "A4:C1:38:61:05:02");
        CloudState.Device bound = H61Jobs.add(account, light, BleDeviceNameAc.class);
        assertEquals(UuidV1.getMd5Short(account.id, light.bluetoothDevice().getName()), bound.device);
        H61Jobs.name(H61Jobs.next, BleDeviceNameAc.class, bound, "Bedside");
    }
}
