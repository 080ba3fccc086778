/*
 * Turns music rhythm updates into a gentle pulsing color for the mic soft effect. update marks a
 * beat and always calls runRhythm. runRhythm raises brightness by 80 up to 180 while a beat is
 * active, and otherwise lowers it by 15 to 30 down to a floor of 60, so brightness stays between
 * 60 and 180. The palette advances only at that floor. Only changed RGB triples are posted, as
 * MicController events from the main looper's handler.
 */
package com.lanronia.bulblightv2.adjust.ui;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.light.IMicModeV2;
import com.lanronia.base2light.light.RhythmDataV2;
import com.lanronia.bulblightv2.ble.MicController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.EventBus;

public class MicSoft implements IMicModeV2 {
    protected String tag = "MicFragmentV2";
    /**
     * Stays true from a beat until brightness has hit the 180 cap on two updates in a row.
     */
    boolean beating = false;
    int brightness = 128;
    boolean rising = false;
    int[][] colors = {
            {255, 0, 0},//红
            {200, 200, 0},//黄
            {0, 255, 0},//绿
            {0, 200, 200},//青
            {0, 0, 255},//蓝
            {139, 0, 255},//紫
            {160, 160, 160},//白,白调得淡了,变灰色了,暂定
    };
    int colorIndex = 0;//初始为0,相当于红色
    /**
     * Counts updates only, one per runRhythm call. Unlike MicDynamic, beats add nothing extra
     * here.
     */
    int beatFrames = 0;//节拍计数
    /**
     * Zero selects the palette, so a chosen color with int value 0 behaves as auto.
     */
    private int singleColor = 0;
    private int lastRed;
    private int lastGreen;
    private int lastBlue;

    private boolean isAutoColor() {
        return (singleColor == 0);
    }

    @Override
    public void setSingleColor(int color) {
        singleColor = color;
    }

    /**
     * Set by each beat and cleared when the palette advances.
     */
    private boolean pendingBeat = false;

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void update(RhythmDataV2 rhythmData) {
        if (rhythmData == null) return;
        if (rhythmData.highPoint) {
            beating = true;
            pendingBeat = true;
        }
        runRhythm();
    }

    private void runRhythm() {
        beatFrames++;
        if (beating) {
            brightness = brightness + 80;
            // From 60, a beat gives 140, then 220 clamped to 180 with rising set. The next update
            // clamps again and ends the beat.
            if (brightness > 180) {
                brightness = 180;
                if (rising) {
                    rising = false;
                    beating = false;
                } else {
                    rising = true;
                }
            }
        } else {
            // Decay slows near the top. From 180 the values run 165, 150, 125, 100, 70, then 40,
            // which is clamped to 60.
            if (brightness > 160) {
                brightness = brightness - 15;
            } else if (brightness > 100) {
                brightness = brightness - 25;
            } else {
                brightness = brightness - 30;
            }
            if (brightness < 60) {
                brightness = 60;
                // The color changes only on an update that clamps to 60, with a beat pending and
                // more than 50 updates since the last change. At the floor, every non-beat update
                // clamps again and so rechecks this condition.
                if (pendingBeat && beatFrames > 50) {
                    pendingBeat = false;
                    beatFrames = 0;
                    colorIndex++;
                    if (colorIndex > 6) {
                        colorIndex = 0;
                    }
                }
            }
        }
        boolean autoColor = isAutoColor();
        if (LogInfra.openLog()) {
            LogInfra.Log.d(tag, "柔和 AutoColorMode= " + autoColor);
        }
        byte red;
        byte green;
        byte blue;
        if (autoColor) {
            // Channels use the same integer scaling and byte cast as the other mic modes, and the
            // comparison below only posts changed triples.
            red = (byte) (colors[colorIndex][0] * brightness / 255);
            green = (byte) (colors[colorIndex][1] * brightness / 255);
            blue = (byte) (colors[colorIndex][2] * brightness / 255);
        } else {
            int[] colorSelected = UtilColor.toRgbInts(singleColor);
            red = (byte) (colorSelected[0] * brightness / 255);
            green = (byte) (colorSelected[1] * brightness / 255);
            blue = (byte) (colorSelected[2] * brightness / 255);
        }
        if (lastRed != red || lastGreen != green || lastBlue != blue) {
            lastRed = red;
            lastGreen = green;
            lastBlue = blue;
            MicController micController = new MicController(red, green, blue);
            handler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    EventBus.getDefault().post(micController);
                }
            });
        }
    }

}
