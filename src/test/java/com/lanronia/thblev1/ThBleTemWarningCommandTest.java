package com.lanronia.thblev1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanronia.thblev1.ble.ControllerTemWarning;
import com.lanronia.thblev1.ble.EventTemWarning;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.solritor.base2app.TestBaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The temperature alarm command: the bytes written (0x33, 0x04, switch, low and high limits
 * little-endian and held to -20..60 degrees, XOR at the end), and the device's answer read back
 * into the low and high limits that the settings screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ThBleTemWarningCommandTest {
    private final List<EventTemWarning> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventTemWarning event) {
        events.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void writeCommandBytes() {
        byte[] value = new ControllerTemWarning(true, -2500, 3000).getValue();
        assertEquals(20, value.length);
        // -2500 is held to -2000 (0xF830), 3000 is 0x0BB8
        assertArrayEquals(new byte[]{0x33, 0x04, 0x01, 0x30, (byte) 0xF8, (byte) 0xB8, 0x0B}, java.util.Arrays.copyOf(value, 7));
        byte xor = 0;
        for (int i = 0; i < 19; i++) xor ^= value[i];
        assertEquals(xor, value[19]);
    }

    @Test
    public void answerIsReadIntoLowAndHighLimits() {
        // answer to a read: 0xaa 0x04, switch on, low 10.00 (0x03E8), high 70.00 (held to 60.00)
        byte[] answer = {(byte) 0xaa, 0x04, 0x01, (byte) 0xE8, 0x03, 0x58, 0x1B, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        assertTrue(new ControllerTemWarning().onResult(true, answer));
        assertEquals(1, events.size());
        EventTemWarning event = events.get(0);
        assertTrue(event.getResult());
        assertTrue(event.enabled);
        assertEquals(1000, event.lowLimit);
        assertEquals(6000, event.highLimit);

        assertFalse(new ControllerTemWarning().onResult(true, new byte[]{(byte) 0xaa, 0x04}));
        assertFalse(events.get(1).getResult());
    }
}
