/*
 * Checks both directions of the H5072 temperature alarm command. Building the command must yield
 * the expected 20 bytes, and parsing the device's answer must post an EventTemWarning, which this
 * test receives through EventBus.
 */
package com.lanronia.h5072;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanronia.h5072.ble.controller.EventTemWarning;
import com.lanronia.h5072.ble.controller.TemWarningController;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The H5072's temperature alarm command: the 20 bytes written (0x33, 0x04, switch, low and high
 * limits little-endian, XOR at the end) and the device's answer read into the alarm range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H5072TemWarningCommandTest {
    /**
     * Filled by onEvent; JUnit makes a new instance per test, so each test starts with an empty
     * list.
     */
    private final List<EventTemWarning> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventTemWarning event) {
        events.add(event);
    }

    @Before
    public void register() {
        // Registered before each test and removed after it, so a finished test instance no longer
        // collects events posted by later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void writeCommandBytes() {
        byte[] value = new TemWarningController(true, -1000, 3000).getValue();
        assertEquals(20, value.length);
        // -1000 is 0xFC18, 3000 is 0x0BB8
        assertArrayEquals(new byte[]{0x33, 0x04, 0x01, 0x18, (byte) 0xFC, (byte) 0xB8, 0x0B}, Arrays.copyOf(value, 7));
        // The check byte is the XOR of the 19 bytes before it, and this loop rebuilds it.
        byte xor = 0;
        for (int i = 0; i < 19; i++) xor ^= value[i];
        assertEquals(xor, value[19]);
    }

    @Test
    public void answerIsReadIntoTheAlarmRange() {
        // Read little-endian, bytes 3 and 4 give 0x03E8 = 1000 and bytes 5 and 6 give 0x1770 =
        // 6000.
        byte[] answer = {(byte) 0xaa, 0x04, 0x01, (byte) 0xE8, 0x03, 0x70, 0x17, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        assertTrue(new TemWarningController().onResult(true, answer));
        assertEquals(1, events.size());
        assertTrue(events.get(0).isEnabled());
        assertEquals(1000, events.get(0).getMinValue());
        assertEquals(6000, events.get(0).getMaxValue());

        // When the result is a failure, onResult returns false but still posts an event, so the
        // count rises to 2.
        assertFalse(new TemWarningController().onResult(false, answer));
        assertEquals(2, events.size());
    }
}
