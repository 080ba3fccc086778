/*
 * Turns rhythm samples into an RGB color for the device in the DJ style. A beat sets brightness to
 * 254; each later update lowers it by a step worked out from the average beat interval, and the
 * color moves through a seven color palette after beats. With a single color set, that color is
 * scaled instead. A MicController is posted on the main looper only when the color differs from
 * the last one. State carries over between calls, so each instance follows one stream of samples.
 */
package com.lanronia.h6001.adjust;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.light.IMicModeV2;
import com.lanronia.base2light.light.RhythmDataV2;
import com.lanronia.h6001.ble.MicController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.EventBus;

public class MicDj implements IMicModeV2 {
    protected String logTag = "MicDJ";
    int brightness = 128;
    /**
     * Seven entries, so colorIndex wraps within 0 to 6.
     */
    int[][] palette = {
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
    private int lastR, lastG, lastB;
    private int singleColor = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int brightnessStep = 0;

    @Override
    public void setSingleColor(int singleColor) {
        this.singleColor = singleColor;
    }

    /**
     * A value of 0 means auto color, so setSingleColor(0) returns to cycling through the palette.
     */
    private boolean isAutoColor() {
        return singleColor == 0;
    }

    @Override
    public void update(RhythmDataV2 v) {
        if (v == null) return;


        if (v.highPoint) {
            // The fall from 254 is spread over about half the average interval; for example,
            // pointTimeAverage 10 gives 254 / 5 = 50 per update, and a result below 15 is raised
            // to 15.
            brightnessStep = 254 / (v.pointTimeAverage / 2);
            if (brightnessStep < 15) {
                brightnessStep = 15;
            }
            brightness = 254;
            if (LogInfra.openLog())
                LogInfra.Log.i(logTag, "stepValue:" + brightnessStep + "    rhythm.rhythmTimeAvg:" + v.pointTimeAverage);
            beatCount++;
        } else {
            // Until the first beat brightnessStep is 0, so brightness stays at 128.
            brightness -= brightnessStep;
            if (brightness < 20) {
                brightness = 20;
                // The color moves on only when brightness reaches the floor of 20 after more than
                // one beat; the beat count then starts over.
                if (beatCount > 1) {
                    beatCount = 0;
                    colorIndex++;
                    if (colorIndex > 6) colorIndex = 0;
                }
            }
        }


        boolean autoColorMode = isAutoColor();
        if (LogInfra.openLog()) {
            LogInfra.Log.d(logTag, "DJ isAutoColor= " + autoColorMode);
            LogInfra.Log.i(logTag, "currentBrightness:" + brightness);
        }

        byte r, g, b;
        if (autoColorMode) {
            // Channels scale with brightness, for example 200 at brightness 127 gives 200 * 127 /
            // 255 = 99; the byte cast wraps values above 127, so 254 is stored as -2.
            r = (byte) (palette[colorIndex][0] * brightness / 255);
            g = (byte) (palette[colorIndex][1] * brightness / 255);
            b = (byte) (palette[colorIndex][2] * brightness / 255);
        } else {
            int[] rgb = UtilColor.toRgbInts(singleColor);
            r = (byte) (rgb[0] * brightness / 255);
            g = (byte) (rgb[1] * brightness / 255);
            b = (byte) (rgb[2] * brightness / 255);
        }

        // Skips colors equal to the last one posted, so unchanged frames cause no event.
        if (lastR == r && lastG == g && lastB == b) return;
        lastR = r;
        lastG = g;
        lastB = b;

        MicController controller = new MicController(r, g, b);
        // The controller is handed to EventBus.getDefault().post on the main looper.
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                EventBus.getDefault().post(controller);
            }
        });

    }
}
