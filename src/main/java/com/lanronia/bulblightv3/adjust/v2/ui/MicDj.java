/*
 * Turns rhythm peaks into pulsing light colors. Each peak sets brightness to 254 and derives a
 * decay step from the average time between peaks; each later update lowers brightness by that
 * step, down to a floor of 20. The color moves to the next of seven presets once the floor is
 * reached after more than one peak. The chosen color, or singleColor when set, is scaled by
 * brightness into RGB bytes and posted as a MicController on EventBus only when it differs from
 * the last one sent.
 */
package com.lanronia.bulblightv3.adjust.v2.ui;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.light.IMicModeV2;
import com.lanronia.base2light.light.RhythmDataV2;
import com.lanronia.bulblightv3.ble.MicController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;

import org.greenrobot.eventbus.EventBus;

public class MicDj implements IMicModeV2 {
    protected String tag = "MicDJ";
    int brightness = 128;
    int[][] colors = {
            {255, 0, 0},//红
            {200, 200, 0},//黄
            {0, 255, 0},//绿
            {0, 200, 200},//青
            {0, 0, 255},//蓝
            {139, 0, 255},//紫
            {160, 160, 160},//白
    };
    int colorIndex = 0;//,1,2,3,4,5,6

    int peakCount = 0;

    private int lastRed;
    private int lastGreen;
    private int lastBlue;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int stepValue = 0;
    /**
     * ARGB的值为0表示自动颜色和亮度，使用内部定义的渐变颜色，外部只能修改亮度(音频的强度)。
     */
    private int singleColor = 0;

    private boolean isAutoColor() {
        return singleColor == 0;
    }

    @Override
    public void setSingleColor(int value) {
        singleColor = value;
    }

    @Override
    public void update(RhythmDataV2 rhythm) {
        if (rhythm == null) {
            return;
        }
        if (rhythm.highPoint) {
            // Half the average peak interval spreads the fall from 254: pointTimeAverage 20 gives
            // 254 / 10 = 25 per update, while 40 gives 254 / 20 = 12, which is raised to the
            // minimum of 15.
            stepValue = 254 / (rhythm.pointTimeAverage / 2);
            if (stepValue < 15) {
                stepValue = 15;
            }
            brightness = 254;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "stepValue:" + stepValue + "    rhythm.rhythmTimeAvg:" + rhythm.pointTimeAverage);
            }
            peakCount++;

        } else {
            brightness = brightness - stepValue;
            if (brightness < 20) {
                brightness = 20;
                // peakCount counts peaks since the last color change, so the color advances only
                // at the floor and only after at least two peaks, then wraps from index 6 back to
                // 0.
                if (peakCount > 1) {
                    peakCount = 0;
                    colorIndex++;
                    if (colorIndex > 6) {
                        colorIndex = 0;
                    }
                }
            }
        }
        boolean autoColor = isAutoColor();
        if (LogInfra.openLog()) {
            LogInfra.Log.d(tag, "DJ isAutoColor= " + autoColor);
            LogInfra.Log.i(tag, "currentBrightness:" + brightness);
        }
        byte red;
        byte green;
        byte blue;
        if (autoColor) {
            // Each channel is scaled by brightness / 255 in integer math and narrowed to byte: 200
            // at brightness 254 gives 50800 / 255 = 199, stored as byte -57.
            red = (byte) (colors[colorIndex][0] * brightness / 255);
            green = (byte) (colors[colorIndex][1] * brightness / 255);
            blue = (byte) (colors[colorIndex][2] * brightness / 255);
        } else {
            int[] rgbs = UtilColor.toRgbInts(singleColor);
            red = (byte) (rgbs[0] * brightness / 255);
            green = (byte) (rgbs[1] * brightness / 255);
            blue = (byte) (rgbs[2] * brightness / 255);
        }
        if (lastRed != red || lastGreen != green || lastBlue != blue) {
            lastRed = red;
            lastGreen = green;
            lastBlue = blue;
            MicController micController = new MicController(red, green, blue);
            // Posting through the main-looper Handler sends the event on the main thread, whatever
            // thread calls update.
            handler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    EventBus.getDefault().post(micController);
                }
            });
        }
    }

}
