package com.solritor.lightbelt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.sku.ModelMaker;
import com.solritor.lightbelt.adjust.AdjustLightActivity;
import com.solritor.lightbelt.adjust.copper.CopperWcAdjustActivity;
import com.solritor.lightbelt.adjust.sku.h616063.H616063WifiBleAdjustActivity;
import com.solritor.lightbelt.ap.H6085PairActivity;
import com.solritor.lightbelt.light.controller.SwitchController;
import com.solritor.lightbelt.light.controller.mode.submode.ColorMode;
import com.solritor.lightbelt.light.event.EventCommResult;
import com.solritor.lightbelt.light.event.EventNotifyResult;
import com.solritor.lightbelt.ble.LightGattCallbackImp;
import com.solritor.lightbelt.sku.Sku;

import android.bluetooth.BluetoothGattCharacteristic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The light-belt module as the program joins it (LightbeltApplicationImp.create, which
 * IhApplication calls), and the rules its jobs rest on: the frames its lights are sent, where
 * their answers go, and which screen each sku opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LightbeltJobsTest {
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onComm(EventCommResult event) {
        events.add(event);
    }

    @Subscribe
    public void onNotify(EventNotifyResult event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void createdModuleListsItsLightsForAddingAndForTheDeviceList() {
        new LightbeltApplicationImp().create();

        assertTrue(ModelMaker.getInstance().hasSkuItem("H6001"));
        assertTrue(ModelMaker.getInstance().hasSkuItem("H7316"));
        assertNotNull(Creator.getInstance().getCreatorBySku("H6160"));
        assertNotNull(Creator.getInstance().getCreatorBySku("G0000"));
    }

    @Test
    public void switchFrameCarriesCommandStateAndXorChecksum() {
        byte[] on = new SwitchController(true).buildRequest();

        assertEquals(20, on.length);
        assertEquals((byte) 0x33, on[0]);
        assertEquals(0x01, on[1]);
        assertEquals(0x01, on[2]);
        byte xor = 0;
        for (int i = 0; i < 19; i++) xor ^= on[i];
        assertEquals(xor, on[19]);
        assertEquals(0x00, new SwitchController(false).buildRequest()[2]);
    }

    @Test
    public void colourWithWhiteChannelAppendsTheTemperature() {
        ColorMode mode = new ColorMode();
        mode.red = 10;
        mode.green = 20;
        mode.blue = 30;
        assertEquals(8, mode.toBytes().length);

        mode.useWc = true;
        mode.tempRed = 255;
        mode.tempGreen = 200;
        mode.tempBlue = 150;
        byte[] bytes = mode.copy().toBytes();
        assertArrayEquals(new byte[]{0x02, (byte) 255, 0, 0, 0, 10, 20, 30, 1, (byte) 255, (byte) 200, (byte) 150}, bytes);
    }

    @Test
    public void notificationsAndCommandAnswersReachTheirOwnQueues() {
        LightGattCallbackImp callback = new LightGattCallbackImp();
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);

        characteristic.setValue(new byte[]{(byte) 0xEE, 0x11, 0x00});
        callback.onCharacteristicChanged(null, characteristic);
        characteristic.setValue(new byte[]{(byte) 0x33, 0x01, 0x00});
        callback.onCharacteristicChanged(null, characteristic);
        characteristic.setValue(new byte[]{(byte) 0xA1, 0x11, 0x00});
        callback.onCharacteristicChanged(null, characteristic);

        assertEquals(3, events.size());
        assertTrue(events.get(0) instanceof EventNotifyResult);
        assertTrue(events.get(1) instanceof EventCommResult);
        assertTrue(events.get(2) instanceof EventCommResult);
    }

    @Test
    public void eachSkuOpensItsScreenAndOnlyWifiLightsNeedAnAccount() {
        assertEquals(H616063WifiBleAdjustActivity.class, Sku.getAdjustClass("H6160"));
        assertEquals(CopperWcAdjustActivity.class, Sku.getAdjustClass("H7308"));
        assertEquals(AdjustLightActivity.class, Sku.getAdjustClass("H6001"));
        assertEquals(AdjustLightActivity.class, Sku.getAdjustClass("H9999"));
        assertEquals(H6085PairActivity.class, Sku.getWifiPairClass("H6085"));
        assertNull(Sku.getWifiPairClass("H6001"));
        assertTrue(Sku.isAlexaSku("H6163"));
        assertFalse(Sku.isAlexaSku("H6001"));
        assertTrue(Sku.supportRgbMix("H6160", 10203));
        assertFalse(Sku.supportRgbMix("H6159", 10203));
    }
}
