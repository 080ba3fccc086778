package com.lanronia.base2light.ac.diy.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The effect string of a DIY (what is saved, shared and sent to the light): a version-3 DIY made
 * on the edit screen reads back with the same segments, speed, base colour, brightness and colour
 * groups; strings of another version or cut short read as nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DiyProtocolParserTest {

    @Test
    public void versionThreeDiyReadsBackAsItWasMade() {
        HashMap<Integer, List<Integer>> colorMap = new HashMap<>();
        colorMap.put(0xFFFF0000, Arrays.asList(1, 2, 3));
        colorMap.put(0xFF0000FF, Arrays.asList(7));
        ParamsV3 made = new ParamsV3(15, new int[]{3, 26}, 60, 0xFF00FF00, 80, colorMap);

        String effect = DiyProtocolParser.generateEffectStrV32(made);
        ParamsV3 read = DiyProtocolParser.parseParamsV3(effect);

        assertNotNull(read);
        assertEquals(15, read.icNum);
        assertEquals(60, read.speed);
        assertArrayEquals(new int[]{3, 26}, read.effect);
        assertEquals(0xFF00FF00, read.baseColor);
        assertEquals(80, read.baseBrightness);
        assertEquals(colorMap, read.colorMap);
    }

    @Test
    public void otherVersionsAndShortStringsReadAsNothing() {
        ParamsV0 v0 = new ParamsV0(new int[]{1, 2}, null, new int[]{0xFFFF0000, 0xFF0000FF}, 50);
        String versionZero = DiyProtocolParser.generateEffectStrV02(v0);
        assertNotNull(versionZero);
        assertNull(DiyProtocolParser.parseParamsV3(versionZero));

        ParamsV3 made = new ParamsV3(15, new int[]{3, 26}, 60, 0xFF00FF00, 80, new HashMap<>());
        String full = DiyProtocolParser.generateEffectStrV32(made);
        byte[] bytes = com.lanronia.base2home.util.Encode.decodeBytes(full);
        String cut = com.lanronia.base2home.util.Encode.encodeBytes(Arrays.copyOf(bytes, 5));
        assertNull(DiyProtocolParser.parseParamsV3(cut));
    }
}
