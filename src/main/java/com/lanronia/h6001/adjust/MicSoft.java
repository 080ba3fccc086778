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

/**
 * Turns rhythm samples into an RGB color in the soft style. A beat starts a rise of 80 per update,
 * capped at 180, that holds for one more update. The fall then takes 15, 25 or 30 per update, down
 * to a floor of 60. The palette moves on only when brightness reaches the floor with a beat
 * pending and more than 50 ticks passed. Beats add no bonus ticks. A MicController is posted on
 * the main looper only when the color changes.
 */
public class MicSoft implements IMicModeV2 {
    protected String logTag = "MicFragmentV2";

    boolean rising = false;
    int brightness = 128;
    boolean peaked = false;
    int[][] palette = {
            {255, 0, 0},       // 红
            {200, 200, 0},     // 黄
            {0, 255, 0},       // 绿
            {0, 200, 200},     // 青
            {0, 0, 255},       // 蓝
            {139, 0, 255},     // 紫
            {160, 160, 160}    // 白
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
        }

        // Only one tick per update; unlike MicDynamic, beats add no extra ticks.
        beatTicks++;

        if (rising) {
            brightness += 80;
            // For example, from 128 the next update gives 180 with peaked set, the one after gives
            // 180 again, and rising ends.
            if (brightness > 180) {
                brightness = 180;
                if (peaked) {
                    peaked = false;
                    rising = false;
                } else {
                    peaked = true;
                }
            }
        } else {
            // A slow fall, for example 180, 165, 150, 125, 100, 70, then 40, which the floor
            // raises to 60.
            if (brightness > 160) {
                brightness -= 15;
            } else if (brightness > 100) {
                brightness -= 25;
            } else {
                brightness -= 30;
            }
            if (brightness < 60) {
                brightness = 60;
                // The color can change only at the floor, so a beat during a long fall waits until
                // brightness bottoms out.
                if (beatPending && beatTicks > 50) {
                    beatPending = false;
                    beatTicks = 0;
                    colorIndex++;
                    if (colorIndex > 6) colorIndex = 0;
                }
            }
        }

        boolean autoColorMode = isAutoColor();
        if (LogInfra.openLog())
            LogInfra.Log.d(logTag, "柔和 AutoColorMode= " + autoColorMode);

        byte r, g, b;
        if (autoColorMode) {
            // Brightness never goes above 180, so a channel is at most 180, which the byte cast
            // stores as -76.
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
