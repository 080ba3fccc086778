/*
 * Color-mode panel for SubModeColor lights. A picked color is wrapped in a Mode and posted on the
 * default EventBus, while saved state arrives through onModeSaved and is redrawn by updateUi.
 * colorSubMode holds the last saved sub-mode and is read by both updateUi and toggleGradual.
 * getMode returns 0x0b, the same type ColorUiMode reports.
 */
package com.lanronia.dreamcolorlightv2.adjust.ui;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV3;
import com.lanronia.dreamcolorlightv2.R;
import com.lanronia.dreamcolorlightv2.ble.EventChangeGradual;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.SubModeColor;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV3 {
    /**
     * This is an empty placeholder until onModeSaved stores the saved sub-mode, so updateUi in
     * initViews reads default fields.
     */
    private SubModeColor colorSubMode = new SubModeColor();

    @Override
    protected void applyColor(int colorType,int color, int brightness, boolean[] zones) {
        SubModeColor subModeColor = new SubModeColor();
        subModeColor.color = color;
        subModeColor.zones = zones;
        AbsMode mode = new Mode();
        mode.subMode = subModeColor;
        EventBus.getDefault().post(mode);
        AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(colorType));
        AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");

    }

    @Override
    protected void toggleGradual() {
        // A commandType of 0x01 marks gradual as on, so the posted event asks for the opposite
        // state.
        boolean gradual = colorSubMode.commandType == 0x01;
        EventChangeGradual.postChangeGradual(!gradual);
    }

    private void updateUi() {
        if(!isViewAlive())return;
        int color = colorSubMode.color;
        // A black color in any of the three forms checked, or 0, is shown with the
        // ui_light_style_1 color.
        if(color == UtilColor.rgbToArgb(0,0,0)||color==0||color==ResUtil.getColor(R.color.black)){
            applyColorToSelected(ResUtil.getColor(R.color.ui_light_style_1));
        }else{
            applyColorToSelected(color);
        }
        int[] zoneColors = colorSubMode.zoneColors;
        // Bulb colors are set only when the saved sub-mode carries at least one zone color.
        if (zoneColors != null && zoneColors.length > 0) {
            if(LogInfra.openLog()){
                LogInfra.Log.i(logTag, "updateUi() 设置全段颜色");
            }
            setBulbColors(zoneColors);
        }
        boolean hadSelect =  hasSelection();
        if(LogInfra.openLog()){
            LogInfra.Log.i(logTag, "updateUi() hadSelect = "+hadSelect+" ; rgb = "+color);
        }
        // without a selection no color is marked
        color = hadSelect ? color:0;
        // A preset color goes in as the second argument, with white as the first; any other color
        // goes first, with 0 second.
        if (UtilColor.isPresetColor(color)) {
            setSelectedColorWithTem(UtilColor.getWhite(), color);
        } else {
            setSelectedColorWithTem(color, 0);
        }
        // The switch shows on only when commandType is 0x01.
        setGradualSwitch(colorSubMode.commandType == 0x01);
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateUi();
    }

    @Override
    public byte getMode() {
        return (byte) 0x0b;
    }


    @Override
    public int getModeCode() {
        // Width is scaled by 37/750 with integer division; for example, a 1080-pixel screen gives
        // 1080*37/750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }


    @Override
    protected void onModeSaved(ISubMode subMode) {
        // The cast throws ClassCastException unless the saved sub-mode is a SubModeColor.
        colorSubMode = (SubModeColor) subMode;
        updateUi();
    }

}
