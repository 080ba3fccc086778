/*
 * Segment color panel backed by SubModeColorV2. sendSegmentCommand turns one pick of color,
 * brightness and zone into a sub-mode that is posted on the EventBus inside a Mode. onModeSaved
 * caches the saved sub-mode and calls refreshUi. refreshUi chooses the shown color from color and
 * color2, checks the stored zone, fills the bulb colors and brightness values, and sets the
 * gradual switch from the cached mode field.
 */
package com.lanronia.barelightv1.adjust.ui;

import com.lanronia.barelightv1.R;
import com.lanronia.barelightv1.ble.ColorGradualEvent;
import com.lanronia.barelightv1.ble.Mode;
import com.lanronia.barelightv1.ble.SubModeColorV2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV8;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class ColorFragmentV2 extends AbsColorFragmentV8 {
	private SubModeColorV2 colorSubMode = new SubModeColorV2();

	@Override
	protected void initViews() {
		super.initViews();
		refreshUi();
	}

	private void refreshUi() {
		if (!isViewAlive()) {
			return;
		}

		int color = colorSubMode.color;
		int color2 = colorSubMode.color2;
		int zone = colorSubMode.zone;

		// A preset color2 paired with color 0 or white wins over color. This is the shape
		// sendSegmentCommand writes when a brightness is given: color set to white, with the
		// picked color in color2.
		if ((colorSubMode.color == 0 && UtilColor.isPresetColor(color2)) || (colorSubMode.color == UtilColor.getWhite()
				&& UtilColor.isPresetColor(color2))) {
			setSelectedColor(colorSubMode.color2);
		} else if (color != UtilColor.rgbToArgb(0, 0, 0) && color != 0 && color != ResUtil.getColor(R.color.black)) {
			setSelectedColor(color);
		} else {
			// With no usable color, the default style color is shown only when zone is 0 and there
			// is no brightness set; otherwise the picker keeps its current color.
			if (zone == 0 && colorSubMode.brightnessSet == null) {
				setSelectedColor(ResUtil.getColor(R.color.ui_light_style_1));
			}
		}

		// setBrightnessForChecked runs only for a nonzero zone.
		if(zone != 0){
			setBrightnessForChecked(zone);
		}

		int[] colorSet = colorSubMode.colors;
		if (colorSet != null && colorSet.length > 0) {
			setBulbColors(colorSet);
		}

		int[] bis = colorSubMode.brightnessSet;
		if (bis != null && bis.length > 0) {
			setBrightnessValues(bis);
		}

		// 模式选择器&颜色选择器
		if (UtilColor.isPresetColor(color2)) {// 预设颜色mode，colorSliderColor显示白色
			setSelectedColorWithTem(UtilColor.getWhite(), color2);
		} else {
			setSelectedColorWithTem(color, 0);
		}

		//渐变开关
		setGradualSwitch(colorSubMode.mode == 1);
	}

	@Override
	protected void sendSegmentCommand(int tabIndex, int color, int brightness, boolean[] selectedSegments, int zone) {
		SubModeColorV2 subMode = new SubModeColorV2();
		// Three cases are chosen from the input. Color 0 with brightness 0 sends only the zone.
		// Brightness 0 with a color sends that color. Any nonzero brightness goes into delay, the
		// color moves to color2 and color becomes white; for example, red with brightness 50 gives
		// delay 50, color2 red and color white.
		if(color == 0 && brightness == 0){
			subMode.zone = zone;
		}else if(brightness == 0){
			subMode.color = color;
		}else{
			subMode.delay = brightness;
			subMode.color2 = color;
			subMode.color = UtilColor.getWhite();
		}
		subMode.selected = selectedSegments;

		AbsMode mode = new Mode();
		mode.subMode = subMode;
		EventBus.getDefault().post(mode);
		AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(tabIndex));
		AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
	}

	@Override
	protected void toggleGradual() {
		// Cached mode 1 posts 0, and any other value posts 1.
		int mode = (colorSubMode.mode == 1) ? 0 : 1;
		ColorGradualEvent.post(mode);
	}

	/**
	 * Matches getSubModeType in ColorUIModeV2, which creates this fragment.
	 */
	@Override
	public byte getMode() {
		return 21;
	}


	@Override
	public int getModeCode() {
		// Integer math, for example 720 * 37 / 750 = 26640 / 750 = 35.
		return AppUtil.getScreenWidth() * 37 / 750;
	}

	@Override
	protected void onModeSaved(ISubMode iSubMode) {
		colorSubMode = (SubModeColorV2) iSubMode;
		refreshUi();
	}
}
