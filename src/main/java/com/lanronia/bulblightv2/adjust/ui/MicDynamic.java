/*
 * Turns music rhythm updates into a pulsing color for the mic dynamic effect. update marks each
 * beat and then always calls runRhythm. runRhythm raises brightness in steps of 80 up to 254 while
 * a beat is active, and otherwise lowers it in steps of 50 to 70 down to 20. The palette advances
 * in the trough once a beat is pending and enough updates have passed. As in the other mic modes,
 * only changed RGB triples are posted, from the main looper's handler.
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

public class MicDynamic implements IMicModeV2 {
    protected String tag = "MicDynamicV2";
    /**
     * Stays true from a beat until brightness has hit the 254 cap on two updates in a row.
     */
    boolean beating = false;
    int brightness = 128;
    /**
     * Set at the first hit of the cap and cleared at the second, which also ends beating. This
     * holds the peak for one extra update.
     */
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
    int beatFrames = 0;//节拍计数
    /**
     * Zero selects the seven-color palette, so a single color with int value 0 behaves as auto.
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
     * Set by each beat and cleared when the color advances, so each color change needs a new beat
     * since the last one.
     */
    private boolean pendingBeat = false;

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void update(RhythmDataV2 rhythmData) {
        if (rhythmData == null) return;
        if (rhythmData.highPoint) {
            beating = true;
            // Each beat adds 10 to beatFrames on top of the 1 that every update adds, so frequent
            // beats reach the threshold of 50 sooner.
            beatFrames += 10;
            pendingBeat = true;
        }
        runRhythm();
    }

    private void runRhythm() {
        beatFrames++;
        if (beating) {
            //波峰
            brightness = brightness + 80;
            // From 20, a beat gives 100, then 180, then 260 clamped to 254 with rising set. The
            // next update clamps again and ends the beat.
            if (brightness > 254) {
                brightness = 254;
                if (rising) {
                    rising = false;
                    beating = false;
                } else {
                    rising = true;
                }
            }
        } else {
            //波谷
            if (brightness > 200) {
                brightness = brightness - 50;
            } else if (brightness > 160) {
                brightness = brightness - 60;
            } else {
                brightness = brightness - 70;
            }
            // Decay is 50, 60 or 70 depending on the current band. From 254 the values run 204,
            // 154, 84, then 14, which is clamped here to 20.
            if (brightness < 20) {
                brightness = 20;
            }

            // Unlike MicSoft, the color may advance on any trough update, not only at the floor,
            // once beatFrames exceeds 50 since the last change.
            if (pendingBeat && beatFrames > 50) {
                pendingBeat = false;
                beatFrames = 0;
                colorIndex++;
                if (colorIndex > 6) {
                    colorIndex = 0;
                }
            }
        }

        boolean autoColor = isAutoColor();
        if (LogInfra.openLog()) {
            LogInfra.Log.d(tag, "动感 isAutoColor= " + autoColor);
        }
        byte red;
        byte green;
        byte blue;
        if (autoColor) {
            // Channels use the same integer scaling and byte cast as MicDj. Values above 127 turn
            // negative but compare consistently with the last values.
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
