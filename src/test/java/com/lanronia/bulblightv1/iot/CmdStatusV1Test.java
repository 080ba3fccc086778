/*
 * Feeds JSON status strings to CmdStatusV1.parseStatus and parseConfigMode and checks which fields
 * each goods type yields: switch, brightness and colour temperature from "state", and a scene or
 * DIY sub-mode from "config". Each message is built inline, so no device or server is involved;
 * the Robolectric runner only supplies the test application.
 */
package com.lanronia.bulblightv1.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanronia.bulblightv1.adjust.ui.v1.SubModeColor;
import com.lanronia.bulblightv1.adjust.ui.v1.SubModeDiy;
import com.lanronia.bulblightv1.adjust.ui.v2.SubModeScenesV2;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Wi-Fi bulb's status report (the device's answer over IoT): switch, brightness, the colour or
 * colour temperature in "state", the scene or DIY in "config", by goods type (9 first bulb, 10
 * second).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class CmdStatusV1Test {

    @Test
    public void stateGivesSwitchBrightnessAndColourTemperatureOnlyWhereSupported() {
        String msg = "{\"state\":{\"onOff\":1,\"brightness\":80,\"colorTemInKelvin\":4000}}";
        CmdStatusV1 first = CmdStatusV1.parseStatus(msg, 9);
        assertTrue(first.on);
        assertEquals(80, first.brightness);
        SubModeColor color = (SubModeColor) first.mode.subMode;
        assertTrue(color.isCtOpen());
        assertEquals(4000, color.getCtRgb());

        // Goods type 10 leaves colorTemInKelvin unused, so mode stays null, yet onOff 0 still
        // gives on false; the state is read even when its colour part is not.
        CmdStatusV1 second = CmdStatusV1.parseStatus("{\"state\":{\"onOff\":0,\"colorTemInKelvin\":4000}}", 10);
        assertFalse(second.on);
        assertNull(second.mode);
    }

    @Test
    public void configGivesSceneOrDiy() {
        // Mode 1 with code 9 under goods type 10 gives a scenes sub-mode that reports itself as
        // not adjustable.
        CmdStatusV1 scene = CmdStatusV1.parseStatus("{\"config\":{\"modeValue\":{\"mode\":1,\"code\":9}}}", 10);
        assertFalse(((SubModeScenesV2) scene.mode.subMode).isSceneAdjustable());

        CmdStatusV1 diy = CmdStatusV1.parseStatus("{\"config\":{\"modeValue\":{\"mode\":3,\"code\":7}}}", 9);
        assertEquals(7, ((SubModeDiy) diy.mode.subMode).getDiyCode());
        // Mode 3 gives a DIY sub-mode carrying code 7 only for goods type 9; under goods type 10
        // the same config leaves mode null.
        assertNull(CmdStatusV1.parseStatus("{\"config\":{\"modeValue\":{\"mode\":3,\"code\":7}}}", 10).mode);
    }

    @Test
    public void configWithoutAModeStillGivesTheState() {
        CmdStatusV1 status = CmdStatusV1.parseStatus("{\"state\":{\"onOff\":1,\"brightness\":60},\"config\":{\"time\":[]}}", 9);
        assertTrue(status.on);
        assertEquals(60, status.brightness);
        // A config holding only a "time" array has no modeValue, so parseConfigMode returns null,
        // while parseStatus still fills on and brightness from "state".
        assertNull(CmdStatusV1.parseConfigMode("{\"time\":[]}", 9));
    }
}
