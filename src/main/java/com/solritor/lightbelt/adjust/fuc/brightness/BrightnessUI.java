/*
 * Shows brightness on a seek bar and posts a BrightnessEvent when a drag ends, mapping device
 * brightness 20..255 to progress 0..235.
 */
package com.solritor.lightbelt.adjust.fuc.brightness;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.lanronia.base2home.custom.ISeekBar;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.AbsUI;

public class BrightnessUI extends AbsUI implements ISeekBar.ISeekBarListener
{
    private static final String logTag = "BrightnessUI";
    @BindView(R.id.brightness_seek_bar) ISeekBar brightnessSeekBar;

    public BrightnessUI(AppCompatActivity activity)
    {
        super(activity, R.layout.lightbelt_adjust_brightness_layout);

        // A max of 235 plus the offset of 20 in onProgressChangeEnd gives brightness 20 to 255.
        brightnessSeekBar.setMax(235);
        brightnessSeekBar.setListener(this);
    }

    @Override
    public void onProgressChangeEnd(ISeekBar seekBar, int progress)
    {
        // For example, progress 0 sends 20 and progress 235 sends 255.
        int realBrightness = 20 + progress;
        LogInfra.Log.i(logTag, "realBrightness = " + realBrightness);
        BrightnessEvent.sendBrightnessEvent(realBrightness);
    }

    public void updateBrightness(boolean enable, int brightness)
    {
        LogInfra.Log.i(logTag, "updateBrightness() brightness = " + brightness);
        // Reverses the offset and clamps values under 20 to progress 0. For example, 128 shows
        // progress 108 and 5 shows 0.
        int progress = Math.max(0, brightness - 20);
        brightnessSeekBar.setProgress(progress);//20,255
        brightnessSeekBar.setEnabled(enable);
    }

    @Override
    public void onStateChanged(boolean powerOn, float rate)
    {
        super.onStateChanged(powerOn, rate);
        // Power off only disables the bar; updateBrightness is what enables it again.
        if (!powerOn) brightnessSeekBar.setEnabled(false);
    }

    @Override
    public int getLayoutWidth()
    {
        // The width is 12.8% of the screen width, cast down to whole pixels.
        return (int) (AppUtil.getScreenWidth() * 0.128f);
    }
}
