/*
 * Unit jobs for the box's frame code, with no screen or BLE link. DeviceInfoController answers are
 * parsed and their results arrive over the default EventBus, where this object collects them.
 * SubModeMusic parses and rebuilds a music frame. MultiDeviceController builds the payload of
 * lights written to the box from Gson-made DeviceModels.
 */
package com.lanronia.pickupbox.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lanronia.pickupbox.adjust.net.DeviceModel;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pick-up box's frames: its slot answers, its music mode and the lights written to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class PickupBoxRulesTest {
    /**
     * Filled by onInfo only while registered; events keep the order of the parse calls.
     */
    private final List<EventH1161.EventDeviceInfo> infos = new ArrayList<>();

    @Subscribe
    public void onInfo(EventH1161.EventDeviceInfo event) {
        infos.add(event);
    }

    @Test
    public void aSlotIsReadByNameOrByAddressWithItsStatus() {
        // Registered before parsing and unregistered in finally, so a failed assertion does not
        // leave this object on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            // The answer gives slot 1, name length 4, the letters "Lamp" and one last byte; it
            // yields a name and no address.
            assertTrue(new DeviceInfoController(1).parseValidBytes(new byte[]{1, 1, 4, 'L', 'a', 'm', 'p', 2}));
            // The six address bytes come back to front: 13 45 55 38 C1 A4 becomes
            // A4:C1:38:55:45:13.
            assertTrue(new DeviceInfoController(0).parseValidBytes(new byte[]{0, 0, 0x13, 0x45, 0x55, 0x38, (byte) 0xC1, (byte) 0xA4, 0}));
            // a name said to run past the answer (no status byte left) is refused
            assertFalse(new DeviceInfoController(2).parseValidBytes(new byte[]{2, 1, 3, 'L', 'a', 'm'}));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Only two events: the refused answer posts none.
        assertEquals(2, infos.size());
        assertEquals("Lamp", infos.get(0).bleName);
        assertEquals("", infos.get(0).bleAddress);
        assertEquals(1, infos.get(0).mark);
        assertEquals(2, infos.get(0).cmdVersion);
        assertEquals("A4:C1:38:55:45:13", infos.get(1).bleAddress);
        assertEquals("", infos.get(1).bleName);
    }

    @Test
    public void theMusicAnswerIsClampedAndAWhiteModeKeepsItsColour() {
        SubModeMusic music = new SubModeMusic();
        // rhythm, sensitivity 150, soft, white (0 on the wire), a colour that white does not take
        music.parse(new byte[]{0x0F, 0x04, (byte) 150, 0, 0, 1, 2, 3});
        // The sensitivity 150 is kept at 99.
        assertEquals(99, music.getBrightness());
        assertFalse(music.getPower());
        assertTrue(music.getUseWhite());
        // With white on, the colour bytes 1 2 3 are not taken: the colour reads 0xFFFF0000, and
        // toBytes writes zeros in their place.
        assertEquals(0xFFFF0000, music.getColor());
        assertArrayEquals(new byte[]{0x0F, 0x04, 99, 0, 0, 0, 0, 0}, music.toBytes());
    }

    @Test
    public void theLightsWrittenToTheBoxAreCountedAndGivenByAddressOrName() {
        Gson gson = new Gson();
        DeviceModel byAddress = gson.fromJson("{\"bleAddress\":\"A4:C1:38:55:45:13\",\"mark\":1,\"currentCmdV\":2}", DeviceModel.class);
        DeviceModel byName = gson.fromJson("{\"bleName\":\"Lamp\",\"mark\":2}", DeviceModel.class);
        byte[] payload = new MultiDeviceController(Arrays.asList(byAddress, byName)).getWriteBytes();
        byte[] name = "Lamp".getBytes(StandardCharsets.US_ASCII);
        // Traced: count 2; the address light gives mark 1, 0, currentCmdV 2 and its address back
        // to front; the name light gives mark 2, 1, 0 (no currentCmdV given), length 4 and the
        // ASCII letters.
        assertArrayEquals(new byte[]{2, 1, 0, 2, 0x13, 0x45, 0x55, 0x38, (byte) 0xC1, (byte) 0xA4, 2, 1, 0, 4, name[0], name[1], name[2], name[3]}, payload);
    }

    @Test
    public void aLightWithNeitherAddressNorNameIsNotCounted() {
        Gson gson = new Gson();
        DeviceModel byName = gson.fromJson("{\"bleName\":\"Lamp\",\"mark\":2}", DeviceModel.class);
        DeviceModel unknown = gson.fromJson("{\"mark\":3}", DeviceModel.class);
        byte[] payload = new MultiDeviceController(Arrays.asList(byName, unknown)).getWriteBytes();
        // The model with neither address nor name adds no bytes, and the count byte leaves it out.
        assertEquals(1, payload[0]);
        // One count byte, the name entry's four header bytes and the four letters of "Lamp" make
        // nine.
        assertEquals(1 + 4 + 4, payload.length);
    }
}
