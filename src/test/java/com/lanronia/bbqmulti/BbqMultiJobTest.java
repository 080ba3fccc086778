/*
 * The H5184 goods type is registered as the server's list would give it. The test then checks that
 * ModelMaker has an add entry for type 34 and that Creator resolves type 34 to H5184Creator. Last,
 * it parses a scan record and checks the SKU, goods type, BLE name and protocol of the resulting
 * model.
 */
package com.lanronia.bbqmulti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.bbqmulti.pact.H5184Creator;
import com.lanronia.stub.device.ble.BleDevice;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * The multi-probe thermometers (H5182, H5184) as the program joins them: listed for adding under
 * their goods types and found in a scan by their advertisement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class BbqMultiJobTest {

    @Test
    public void listedAndFoundInAScan() {
        new BarbecueMultiApplicationImp().create();
        HashMap<String, Integer> goodsTypes = new HashMap<>();
        goodsTypes.put("H5184", 34); // as the server's SKU list gives it
        Pact.instance.addGoodsTypes(goodsTypes);
        // This holds only after the module's create() and the goods-type registration above.
        assertTrue(ModelMaker.getInstance().hasSkuItemByType(34));
        assertEquals(H5184Creator.class, Creator.getInstance().getCreatorByGoodsType(34).getClass());

        // The record uses the same 62-byte layout as in BbqMultiAddJobTest: a 16-byte head
        // followed by zeros.
        byte[] record = new byte[62];
        byte[] head = {0x03, 0x03, 0x51, (byte) 0x84,
                0x0A, (byte) 0xFF, 0x00, 0x00, 0x00, 0x01, 0x00, 0x01, 0x01, 0x30, 0x00, 0x00};
        System.arraycopy(head, 0, record, 0, head.length);
        BleDevice thermometer = new BleDevice("H5184", "AA:BB:CC:DD:51:84");
        // The scan has a signal strength of -60; a null result would mean the record was not
        // recognised.
        BaseBleDeviceModel model = BleProcessorManager.getInstance().parse(new ScanEvent(thermometer.bluetoothDevice(), record, -60));
        assertNotNull(model);
        assertEquals("H5184", model.getSku());
        assertEquals(34, model.goodsType);
        // The expected BLE name is the one the other H5184 tests put in the device settings.
        assertEquals("GVH5184_010001", model.getBleName());
        assertNotNull(model.protocol);
    }
}
