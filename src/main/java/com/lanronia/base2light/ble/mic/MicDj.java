/*
 * Turns rhythm samples into a pulsing color. Each peak jumps brightness to 254 and counts a beat.
 * Later samples fade it by a step taken from the average beat spacing, down to a floor of 20. The
 * color comes from a seven-entry table when singleColor is 0, otherwise from that color, scaled by
 * brightness. Only changed colors are posted to EventBus, as a MicSetRgbController on the main
 * thread.
 */
package com.lanronia.base2light.ble.mic;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.lanronia.base2light.light.IMicModeV3;
import com.lanronia.base2light.light.RhythmDataV2;
import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.EventBus;

public class MicDj implements IMicModeV3 {
    int brightness = 128;
    int colorTable[][] = {
            {255, 0, 0},
            {200, 200, 0},
            {0, 255, 0},
            {0, 200, 200},
            {0, 0, 255},
            {139, 0, 255},
            {160, 160, 160}
    };
    int colorIndex = 0;
    int beatCount = 0;
    private int singleColor = 0;

    private boolean useColorTable() {
        return singleColor == 0;
    }

    private boolean pickUpByColor;

    @Override
    public void setPickUpByColorMode(boolean pickUpByColor) {
        this.pickUpByColor = pickUpByColor;
    }

    @Override
    public void setSingleColor(int singleColor) {
        this.singleColor = singleColor;
    }

    private int lastRed;
    private int lastGreen;
    private int lastBlue;
    private Handler handler = new Handler(Looper.getMainLooper());

    private int fadeStep = 0;

    @Override
    public void update(RhythmDataV2 res) {
        if (null == res) return;

        int r = 0, g = 0, b = 0;

        if (res.highPoint) {
            // The fade reaches the floor in about half the average spacing. For example, an
            // average of 20 gives 254/10 = 25 per sample, while 40 gives 12, which is raised to
            // the minimum of 15.
            fadeStep = 254 / (res.pointTimeAverage / 2);
            if (fadeStep < 15)
                fadeStep = 15;

            brightness = 254;
            ++beatCount;
        } else {
            brightness -= fadeStep;
            if (brightness < 20) {
                brightness = 20;

                // The table color advances only once the fade bottoms out after two or more peaks,
                // wrapping from index 6 back to 0.
                if (beatCount > 1) {
                    beatCount = 0;
                    if (++colorIndex > 6)
                        colorIndex = 0;
                }

            }


        }


        if (useColorTable()) {
            int[] colors = colorTable[colorIndex];
            // For example, brightness 254 on {200,200,0} gives 199. The byte cast stores it as
            // -57, and the later byte cast for the payload keeps the same bits.
            r = (byte) (brightness * colors[0] / 255);
            g = (byte) (brightness * colors[1] / 255);
            b = (byte) (brightness * colors[2] / 255);

        } else {
            int[] rgb = UtilColor.toRgbInts(singleColor);
            r = (byte) (brightness * rgb[0] / 255);
            g = (byte) (brightness * rgb[1] / 255);
            b = (byte) (brightness * rgb[2] / 255);

        }
        if (lastRed != r || lastGreen != g || lastBlue != b) {
            lastRed = r;
            lastGreen = g;
            lastBlue = b;
            MicSetRgbController micSetRgbController = new MicSetRgbController(new byte[]{(byte) r, (byte) g, (byte) b}, pickUpByColor);
            handler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    EventBus.getDefault().post(micSetRgbController);
                }
            });
        }
    }
}
