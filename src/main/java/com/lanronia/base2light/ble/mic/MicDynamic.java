/*
 * Turns rhythm samples into a color that swells on each peak and decays between them, with a
 * ceiling of 254 and a floor of 20. A peak starts a rise of 80 per sample. The color comes from a
 * seven-entry table when singleColor is 0, otherwise from that color, scaled by brightness. Each
 * changed color is posted to EventBus on the main thread as a MicSetRgbController.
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

public class MicDynamic implements IMicModeV3 {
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

            // A peak adds 10 on top of the usual per-sample increment, so frequent peaks reach the
            // color-change threshold of 50 sooner.
            beatCounter += 10;
            beatPending = true;
        }
        ++beatCounter;


        if (rising) {
            brightness += 80;
            // The ceiling is held for two samples: the first clamp sets reverse and the second
            // ends the rise, e.g. 128, 208, 254, 254, then the decay starts.
            if (brightness > 254) {
                brightness = 254;
                if (reverse) {
                    rising = false;
                    reverse = false;
                } else {
                    reverse = true;
                }
            }
        } else {
            // Steps grow as brightness falls, e.g. 254, 204, 154, 84, then 14 clamped to 20.
            if (brightness > 200) {
                brightness -= 50;
            } else if (brightness > 160) {
                brightness -= 60;
            } else {
                brightness -= 70;
            }

            if (brightness < 20)
                brightness = 20;

            // Unlike MicSoft, the table color may change anywhere in the decay, not only at the
            // floor. It needs a pending peak and a counter above 50.
            if (beatPending && beatCounter > 50) {
                beatPending = false;
                beatCounter = 0;
                if (++colorIndex > 6)
                    colorIndex = 0;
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
            MicSetRgbController micSetRgbController = new MicSetRgbController(new byte[]{r, g, b}, pickUpByColor);
            handler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    EventBus.getDefault().post(micSetRgbController);
                }
            });
        }
    }
}
