package com.lanronia.base2light.ble.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanronia.base2light.util.NumUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The 20-byte commands of a light's switch and brightness (0x33, command, payload, XOR of the
 * first 19 bytes), the brightness slider's percent mapped onto the device range, and a light's
 * answers (0xAA reads, 0x33 write results) turned into the events the screens act on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleControllerTest {
    private final List<AbsControllerEvent> events = new ArrayList<>();

    @Subscribe
    public void onSwitch(EventSwitch event) {
        events.add(event);
    }

    @Subscribe
    public void onBrightness(EventBrightness event) {
        events.add(event);
    }

    @Subscribe
    public void onMode(EventMode event) {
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
    public void switchAndBrightnessCommandBytes() {
        assertArrayEquals(packet(0x33, 0x01, 0x01), new SwitchController(true).getValue());
        assertArrayEquals(packet(0x33, 0x01, 0x00), new SwitchController(false).getValue());
        // the slider's percent goes out on the device's 20..254 range
        assertEquals(254, NumUtil.percentToRange(254, 20, 100));
        assertEquals(20, NumUtil.percentToRange(254, 20, 0));
        assertEquals(137, NumUtil.percentToRange(254, 20, 50));
        assertEquals(254, NumUtil.percentToRange(254, 20, 120));
        assertArrayEquals(packet(0x33, 0x04, 0xFE), new BrightnessController(NumUtil.percentToRange(254, 20, 100)).getValue());
        // a read asks with 0xAA
        assertArrayEquals(packet(0xAA, 0x04), new BrightnessController().getValue());
    }

    @Test
    public void answersBecomeEvents() {
        // read answers: the device's state
        assertTrue(new SwitchController().onResult(true, packet(0xAA, 0x01, 0x01)));
        EventSwitch on = (EventSwitch) events.get(0);
        assertTrue(on.hasData());
        assertTrue(on.isSwitchOn());
        assertTrue(new BrightnessController().onResult(true, packet(0xAA, 0x04, 0x89)));
        EventBrightness brightness = (EventBrightness) events.get(1);
        assertTrue(brightness.hasData());
        assertEquals(137, brightness.getBrightness());

        // write answers: byte 2 is 0 when the light took the command
        new BrightnessController(200).onResult(true, packet(0x33, 0x04, 0x00));
        assertTrue(events.get(2).hasData());
        assertEquals(200, ((EventBrightness) events.get(2)).getBrightness());
        new BrightnessController(200).onResult(true, packet(0x33, 0x04, 0x01));
        assertFalse(events.get(3).hasData());

        // no answer at all
        assertFalse(new BrightnessController(200).onResult(false, null));
        assertFalse(events.get(4).hasData());
        assertTrue(events.get(4).isWrite());
    }

    @Test
    public void aModeIsWrittenAsItsSubModeBytesAndAnAnswerIsParsedIntoModeAndData() {
        LightMode mode = new LightMode();
        mode.subMode = new Scenes(new byte[]{0x04, 0x07});
        assertArrayEquals(packet(0x33, 0x05, 0x04, 0x07), new ModeController(mode).getValue());
        assertArrayEquals(packet(0xAA, 0x05, 0x01), new ModeController().getValue());

        // the light answers its mode: 0x04 (scenes), then the scene's data
        assertTrue(new ModeController().onResult(true, packet(0xAA, 0x05, 0x04, 0x09, 0x01)));
        EventMode event = (EventMode) events.get(0);
        assertTrue(event.hasData());
        LightMode read = (LightMode) event.getMode();
        assertEquals(0x04, read.modeByte);
        assertEquals(16, read.subData.length);
        assertEquals(0x09, read.subData[0]);
        assertEquals(0x01, read.subData[1]);
    }

    /** A light module's mode: byte 0 picks the sub mode, the rest is its data. */
    private static class LightMode extends AbsMode {
        byte modeByte;
        byte[] subData;

        @Override
        protected void parseSubMode(byte mode, byte[] data) {
            modeByte = mode;
            subData = data;
        }
    }

    private static class Scenes implements ISubMode {
        private final byte[] bytes;

        Scenes(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public byte subModeCommandType() {
            return bytes[0];
        }

        @Override
        public void saveLocal() {
        }

        @Override
        public void loadLocal() {
        }

        @Override
        public String getAnalyticModeName() {
            return "scenes";
        }

        @Override
        public void parse(byte[] original) {
        }

        @Override
        public byte[] getWriteBytes() {
            return bytes;
        }
    }

    /** A light module's mode controller: writes a mode, or reads into a new one. */
    private static class ModeController extends AbsModeController {
        ModeController(AbsMode mode) {
            super(mode);
        }

        ModeController() {
            super();
        }

        @Override
        protected AbsMode createMode() {
            return new LightMode();
        }
    }

    private static byte[] packet(int... head) {
        byte[] bytes = new byte[20];
        for (int i = 0; i < head.length; i++) bytes[i] = (byte) head[i];
        byte xor = 0;
        for (int i = 0; i < 19; i++) xor ^= bytes[i];
        bytes[19] = xor;
        return bytes;
    }
}
