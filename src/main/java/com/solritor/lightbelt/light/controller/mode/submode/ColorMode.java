/*
 * Color sub mode, code 0x02. It holds brightness, warm and cold white, a power flag and an RGB
 * colour, all decoded from and encoded to a flat byte array. It also has an optional white-channel
 * block of three temperature values that only encoding emits. restore copies a cached ColorMode
 * from StorageInfra over all these fields. copy makes a duplicate, and getArgb turns the RGB into
 * an opaque Android colour int.
 */
package com.solritor.lightbelt.light.controller.mode.submode;

import android.graphics.Color;

import com.solritor.base2app.infra.StorageInfra;
import com.solritor.lightbelt.ble.BleUtil;

public class ColorMode extends SubMode {

    /**
     * Channel values are kept as ints; encoding casts them to bytes, so anything above 255 wraps,
     * e.g. 256 becomes 0.
     */
    public int brightness = 255;
    public int warmWhite = 0;
    public int coldWhite = 0;
    public boolean powerOn;

    public int red = 0;
    public int green = 0;
    public int blue = 0;

    /** The white channel: when set, the light shows the colour temperature tempRed/Green/Blue. */
    public boolean useWc;
    /**
     * Sent only when useWc is set; parseBytes never reads or resets these three values.
     */
    public int tempRed;
    public int tempGreen;
    public int tempBlue;

    public ColorMode() {
        this.brightness = 255;
        this.warmWhite = 0;
        this.coldWhite = 0;
        this.powerOn = false;

        this.red = 0;
        this.green = 0;
        this.blue = 0;
    }

    @Override
    public void parseBytes(byte[] bytes) {
        // bytes[0] is the 0x02 code already matched by ModeModel; fields start at index 1, and an
        // array shorter than 8 bytes throws ArrayIndexOutOfBoundsException.
        this.brightness = BleUtil.getUnsignedByte(bytes[1]);
        this.warmWhite = BleUtil.getUnsignedByte(bytes[2]);
        this.coldWhite = BleUtil.getUnsignedByte(bytes[3]);
        // Any nonzero byte counts as powered on.
        this.powerOn = bytes[4] == 0 ? false : true;

        this.red = BleUtil.getUnsignedByte(bytes[5]);
        this.green = BleUtil.getUnsignedByte(bytes[6]);
        this.blue = BleUtil.getUnsignedByte(bytes[7]);
    }

    @Override
    public byte[] toBytes() {
        // With useWc the frame grows from 8 to 12 bytes: a marker 1 at index 8, then tempRed,
        // tempGreen and tempBlue. Example: temps 255, 200, 150 append 1, -1, -56, -106 as signed
        // bytes.
        if (useWc) {
            return new byte[]{0x02, (byte) brightness, (byte) warmWhite, (byte) coldWhite, (byte) (powerOn ? 1 : 0), (byte) red, (byte) green, (byte) blue,
                    1, (byte) tempRed, (byte) tempGreen, (byte) tempBlue};
        }
        return new byte[]{0x02, (byte) brightness, (byte) warmWhite, (byte) coldWhite, (byte) (powerOn ? 1 : 0), (byte) red, (byte) green, (byte) blue};
    }

    @Override
    public void restore() {
        // Nothing cached leaves the current values, defaults included, unchanged.
        ColorMode cachedMode = StorageInfra.get(ColorMode.class);
        if (cachedMode == null) {
            return;
        }
        this.brightness = cachedMode.brightness;
        this.warmWhite = cachedMode.warmWhite;
        this.coldWhite = cachedMode.coldWhite;
        this.powerOn = cachedMode.powerOn;

        this.red = cachedMode.red;
        this.green = cachedMode.green;
        this.blue = cachedMode.blue;
        this.useWc = cachedMode.useWc;
        this.tempRed = cachedMode.tempRed;
        this.tempGreen = cachedMode.tempGreen;
        this.tempBlue = cachedMode.tempBlue;
    }

    /**
     * Every field is a primitive, so the copy shares no state with this instance.
     */
    public ColorMode copy() {
        ColorMode colorMode = new ColorMode();
        colorMode.brightness = brightness;
        colorMode.warmWhite = warmWhite;
        colorMode.coldWhite = coldWhite;
        colorMode.powerOn = powerOn;

        colorMode.red = red;
        colorMode.green = green;
        colorMode.blue = blue;
        colorMode.useWc = useWc;
        colorMode.tempRed = tempRed;
        colorMode.tempGreen = tempGreen;
        colorMode.tempBlue = tempBlue;
        return colorMode;
    }

    public int getArgb() {
        // Alpha is fixed at 255; the stored red, green and blue go to Color.argb as they are.
        return Color.argb(255, red, green, blue);
    }

    @Override
    public SubModeType getType() {
        return SubModeType.color;
    }
}
