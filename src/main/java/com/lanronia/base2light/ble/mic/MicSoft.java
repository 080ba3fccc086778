/*
 * Turns rhythm samples into a gentle pulse. A peak starts a rise of 80 per sample up to 180, then
 * brightness decays in steps of 15, 25 or 30 down to 60. The color is a seven-entry table entry
 * when singleColor is 0, otherwise that color, scaled by brightness. A changed color is handed to
 * the main thread, which builds a MicSetRgbController and posts it to EventBus on a further
 * main-thread turn.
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

public class MicSoft implements IMicModeV3 {
    boolean rising = false;
    int brightness = 128;
    boolean reverse = false;
    int[][] colorTable = {
            {255, 0, 0},
            {200, 200, 0},
            {0, 255, 0},
            {0, 200, 200},
            {0, 0, 255},
            {139, 0, 255},
            {160, 160, 160}
    };
    int colorIndex = 0;
    int beatCounter = 0;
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
    private boolean beatPending = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void update(RhythmDataV2 res) {
        if (null == res) return;

        if (res.highPoint) {
            rising = true;

            beatPending = true;
        }
        // Counts every sample, peak or not, and this count gates color changes.
        ++beatCounter;


        if (rising) {
            brightness += 80;
            // The first clamp at 180 sets reverse and the next one ends the rise, so the top is
            // held for two samples, e.g. 60, 140, 180, 180.
            if (brightness > 180) {
                brightness = 180;
                if (reverse) {
                    rising = false;
                    reverse = false;
                } else {
                    reverse = true;
                }
            }
        } else {
            // Higher brightness fades more slowly, e.g. 180, 165, 150, 125, 100, 70, then 40
            // clamped to 60.
            if (brightness > 160) {
                brightness -= 15;
            } else if (brightness > 100) {
                brightness -= 25;
            } else {
                brightness -= 30;
            }

            if (brightness < 60) {
                brightness = 60;
                // The table color advances only at the floor, after a peak and more than 50
                // samples since the last change, and wraps from 6 back to 0.
                if (beatPending && beatCounter > 50) {
                    beatPending = false;
                    beatCounter = 0;
                    if (++colorIndex > 6)
                        colorIndex = 0;
                }
            }
        }

        byte r = 0, g = 0, b = 0;
        if (useColorTable()) {
            int[] colors = colorTable[colorIndex];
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
            // Copies into effectively final locals so the anonymous runnable can capture them.
            byte finalR = r;
            byte finalG = g;
            byte finalB = b;
            handler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    // Sets the last values again on the main thread before building the
                    // controller. The EventBus post happens in a second runnable queued behind
                    // this one.
                    lastRed = finalR;
                    lastGreen = finalG;
                    lastBlue = finalB;
                    MicSetRgbController micSetRgbController = new MicSetRgbController(new byte[]{finalR, finalG, finalB}, pickUpByColor);
                    handler.post(new CaughtRunnable() {
                        @Override
                        protected void runSafe() {
                            EventBus.getDefault().post(micSetRgbController);
                        }
                    });
                }
            });
        }


    }
}
