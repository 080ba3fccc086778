/*
 * Turns music rhythm updates into flash colors for the mic DJ effect. Each beat jumps brightness
 * to 254, and later updates fade it by a step sized from the beat interval. The color comes either
 * from a seven-entry palette that advances after beats or from one color set through
 * setSingleColor. Only a changed RGB triple is sent, as a MicController posted on the default
 * EventBus from the main looper's handler.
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
            {160, 160, 160},//白,白调得淡了,变灰色了,暂定
    };
    int colorIndex = 0;//初始为0,相当于红色
    int beatCount = 0;//节拍高点计数
    /**
     * Zero selects the palette, so a chosen color whose int value is 0 cannot be told apart from
     * auto mode.
     */
    private int singleColor = 0;
    /**
     * Hold the last RGB sent, as sign-extended byte values; all three start at 0.
     */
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

    private Handler handler = new Handler(Looper.getMainLooper());
    private int step = 0;

    //接收音乐节拍信息
    @Override
    public void update(RhythmDataV2 rhythmData) {
        if (rhythmData == null) return;
        //一拍一闪
        if (rhythmData.highPoint) {
            // The step is 254 divided by half the average beat interval, with a minimum of 15.
            // With an average of 20, the step is 254 / 10 = 25. With an average of 200, it is 254
            // / 100 = 2, which is raised to 15.
            step = 254 / (rhythmData.pointTimeAverage / 2);
            if (step < 15) {
                step = 15;
            }
            brightness = 254;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "stepValue:" + step + "    rhythm.rhythmTimeAvg:" + rhythmData.pointTimeAverage);
            }
            beatCount += 1;//节拍计数
        } else {
            brightness = brightness - step;
            // At the floor of 20, the palette advances only if more than one beat has been
            // counted, and the count then restarts. Each color therefore lasts at least two beats.
            // With step 25 from 254, the tenth non-beat update reaches 4 and is clamped to 20.
            if (brightness < 20) {
                brightness = 20;//暂定20贴近黑色
                if (beatCount > 1) {
                    beatCount = 0;
                    colorIndex += 1;
                    if (colorIndex > 6) {
                        colorIndex = 0;
                    }
                }
            }
        }
        boolean isAutoColor = isAutoColor();
        if (LogInfra.openLog()) {
            LogInfra.Log.d(tag, "DJ isAutoColor= " + isAutoColor);
            LogInfra.Log.i(tag, "currentBrightness:" + brightness);
        }
        byte red;
        byte green;
        byte blue;
        if (isAutoColor) {
            // Each channel is scaled by brightness / 255 in integer math and cast to byte, so
            // values above 127 become negative. For example, red at brightness 254 gives 255 * 254
            // / 255 = 254, which becomes -2.
            red = (byte) (colors[colorIndex][0] * brightness / 255);
            green = (byte) (colors[colorIndex][1] * brightness / 255);
            blue = (byte) (colors[colorIndex][2] * brightness / 255);
        } else {
            int[] colorSelected = UtilColor.toRgbInts(singleColor);
            red = (byte) (colorSelected[0] * brightness / 255);
            green = (byte) (colorSelected[1] * brightness / 255);
            blue = (byte) (colorSelected[2] * brightness / 255);
        }
        // The last values hold the same signed bytes, so this comparison still detects a change. A
        // frame with no change posts nothing.
        if (lastRed != red || lastGreen != green || lastBlue != blue) {
            lastRed = red;
            lastGreen = green;
            lastBlue = blue;
            MicController micController = new MicController(red, green, blue);
            // Posting through the main-looper handler puts the EventBus post on the main thread,
            // whichever thread called update.
            handler.post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    EventBus.getDefault().post(micController);
                }
            });
        }
    }

}
