/*
 * Turns rhythm samples into an RGB color in the dynamic style. A beat starts a rise of 80 per
 * update, capped at 254, that holds for one more update at the cap. The fall then takes 50, 60 or
 * 70 per update depending on the level, down to 20. While falling, the palette moves on once a
 * beat is pending and more than 50 ticks have passed. A MicController is posted on the main looper
 * only when the color changes.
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

public class MicDynamic implements IMicModeV2 {
    protected String logTag = "MicDynamicV2";
    boolean rising = false;
    int brightness = 128;
    boolean peaked = false;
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
    int beatTicks = 0;
    private int lastR, lastG, lastB;
    private int singleColor = 0;
    private boolean beatPending = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setSingleColor(int singleColor) {
        this.singleColor = singleColor;
    }

    private boolean isAutoColor() {
        return singleColor == 0;
    }


    @Override
    public void update(RhythmDataV2 v) {
        if (v == null) return;

        if (v.highPoint) {
            rising = true;
            beatPending = true;
            // Each beat adds 10 extra ticks, so frequent beats reach the 50 tick threshold sooner.
            beatTicks = beatTicks + 10;
        }

        // Counts one tick per update, on top of any beat bonus.
        beatTicks++;

        if (rising) {
            brightness += 80;
            // The cap is held for two updates, for example 128, 208, 254 (peaked set), then 254
            // again, after which rising and peaked are cleared.
            if (brightness > 254) {
                brightness = 254;
                if (peaked) {
                    peaked = false;
                    rising = false;
                } else {
                    peaked = true;
                }
            }
        } else {
            // Falls faster as it gets dimmer, for example 254, 204, 154, 84, then 14, which the
            // floor raises to 20.
            if (brightness > 200) {
                brightness -= 50;
            } else if (brightness > 160) {
                brightness -= 60;
            } else {
                brightness -= 70;
            }
            if (brightness < 20) {
                brightness = 20;
            }
            // The color can change on any falling update, not only at the floor, once a beat is
            // pending and more than 50 ticks have passed.
            if (beatPending && beatTicks > 50) {
                beatPending = false;
                beatTicks = 0;
                colorIndex++;
                if (colorIndex > 6) colorIndex = 0;
            }
        }

        boolean autoColorMode = isAutoColor();
        if (LogInfra.openLog())
            LogInfra.Log.d(logTag, "动感 isAutoColor= " + autoColorMode);

        byte r, g, b;
        if (autoColorMode) {
            // Same scaling as the other mic modes; the byte cast wraps channels above 127 into
            // negative values.
            r = (byte) (palette[colorIndex][0] * brightness / 255);
            g = (byte) (palette[colorIndex][1] * brightness / 255);
            b = (byte) (palette[colorIndex][2] * brightness / 255);
        } else {
            int[] rgb = UtilColor.toRgbInts(singleColor);
            r = (byte) (rgb[0] * brightness / 255);
            g = (byte) (rgb[1] * brightness / 255);
            b = (byte) (rgb[2] * brightness / 255);
        }

        // No event when the color is the same as the last one.
        if (lastR == r && lastG == g && lastB == b) return;
        lastR = r;
        lastG = g;
        lastB = b;
        MicController controller = new MicController(r, g, b);
        handler.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                EventBus.getDefault().post(controller);
            }
        });

    }
}
