/*
 * Color mode page that turns user picks into Mode events and shows the saved color. A color pick
 * or a temperature change copies the saved SubModeColor, adjusts the copy, wraps it in a new Mode,
 * posts it on the default EventBus and records two use counts. The selection is refreshed from the
 * saved submode in initViews and whenever onModeSaved replaces it, but only while the view is
 * alive.
 */
package com.lanronia.h6102.adjust;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.v1.AbsColorFragmentV1;
import com.lanronia.h6102.ble.Mode;
import com.lanronia.h6102.ble.SubModeColor;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorFragment extends AbsColorFragmentV1 {
	/**
	 * Replaced in onModeSaved; every command sent starts from a copy of it.
	 */
	private SubModeColor colorSubMode = new SubModeColor();

	@Override
	protected List<Integer> getSavedColorIndexes() {
		if (colorSubMode == null) return null;
		List<Integer> indexes = new ArrayList<>();
		indexes.add(colorSubMode.getColor());
		return indexes;
	}

	@Override
	public void sendColorCommand(int mode, int index) {
		// Works on a copy, so the saved submode changes only through onModeSaved.
		SubModeColor subMode = colorSubMode.copy();
		subMode.setColor(index);
		// false marks a plain color pick; onColorTemChanged sets it to true.
		subMode.setOther(false);
		AbsMode newMode = new Mode();
		newMode.subMode = subMode;
		EventBus.getDefault().post(newMode);
		AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(mode));
		AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
	}

	@Override
	protected void onColorTemChanged(int tem) {
		SubModeColor subMode = colorSubMode.copy();
		subMode.setOther(true);
		// A temperature is sent as white in the main color with the temperature in the second
		// color; refreshColorState reads the second color back only when isOther is true.
		subMode.setColor(UtilColor.getWhite());
		subMode.setSecondColor(tem);
		AbsMode mode = new Mode();
		mode.subMode = subMode;
		EventBus.getDefault().post(mode);
		// Temperature changes are logged as color type 3.
		AnalyticsRecorder.getInstance().recordTimes("use_count", getSku(), ParamFixedValue.modeColorTypeParam(3));
		AnalyticsRecorder.getInstance().recordTimes("use_count", "color_mode", "times");
	}

	@Override
	protected void initViews() {
		super.initViews();
		refreshColorState();
	}

	@Override
	public int getModeCode() {
		// Scales with screen width: on a 1080-pixel screen, 1080 * 37 / 750 gives 53 after integer
		// division.
		return AppUtil.getScreenWidth() * 37 / 750;
	}

	@Override
	protected Colors getSavedColor() {
		return null;
	}

	@Override
	public byte getMode() {
		// Mode 2 matches ColorUiMode.getSubModeType.
		return 2;
	}

	@Override
	protected boolean isCameraVisible() {
		return false;
	}

	@Override
	protected void onModeSaved(ISubMode subMode) {
		colorSubMode = (SubModeColor) subMode;
		refreshColorState();
	}

	@Override
	protected boolean hasColorTem() {
		return false;
	}

	@Override
	protected boolean shouldShowLoginHint() {
		return true;
	}

	private void refreshColorState() {
		if (isViewAlive()) {
			// Temperature 0 is passed when the saved mode holds a plain color.
			int selectTem = 0;
			if (colorSubMode.isOther()){
				selectTem = colorSubMode.getSecondColor();
			}
			setSelectedColorWithTem(colorSubMode.getColor(),selectTem);
		}
	}
}
