package com.lanronia.scalev1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.scalev1.sku.CreatorH5010;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.TestBaseApplication;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.out.QNBleApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The scale module joins the program as IhApplication creates it: H5010 is offered for adding and
 * has its device list creator. A scale found in the scan is read through the scale SDK, whose
 * licence (app id and configuration file) stays in force: the app ships no configuration file,
 * so the SDK refuses the scale and it is not listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ScaleAddJobTest {

    @Test
    public void scaleIsOfferedButTheUnlicensedSdkRefusesFoundScales() throws Exception {
        // a phone with Bluetooth LE, switched on
        shadowOf(BaseApplication.getContext().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BleDevice.enableBluetooth();
        new ScaleV1ApplicationImp().create();
        assertTrue(ModelMaker.getInstance().hasSkuItem("H5010"));
        assertEquals(CreatorH5010.class, Creator.getInstance().getCreatorBySku("H5010").getClass());

        // a scale advertising its data block: model 0x0101, Bluetooth scale (100), screen on
        Advertisement adv = new Advertisement().name("QN-Scale")
                .manufacturer(new byte[]{(byte) 0xFF, (byte) 0xFF, 0x01, 0x01, 100, 0x01, 0, 0x1B, 0x58, 0x01, (byte) 0xF4, 0, 0x01});
        BleDevice scale = new BleDevice("H5010", "C4:7A:01:02:03:04").advertisement(adv);
        ScanEvent found = new ScanEvent(scale.bluetoothDevice(), adv.toScanRecord(), -55);

        AtomicInteger code = new AtomicInteger(-1);
        for (int i = 0; i < 1500 && code.get() != CheckStatus.ERROR_FIRST_DATA_FILE_URI.getCode(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            QNBleApi.getInstance(BaseApplication.getContext()).buildDevice(found.getDevice(), -55, found.getScanRecord(), (c, m) -> code.set(c));
        }
        assertEquals(CheckStatus.ERROR_FIRST_DATA_FILE_URI.getCode(), code.get());
        assertNull(BleProcessorManager.getInstance().parse(found));
    }
}
