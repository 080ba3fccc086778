/*
 * Registers the color mode with type 11. getSubMode builds a SubModeColor from local storage.
 * getUiFragment creates a new ColorFragment on each call and passes it the arguments stored for
 * type 11 plus the sku. modeIcons lists the normal icon first and the pressed icon second.
 */
package com.lanronia.barelightv1.adjust.ui;

import com.lanronia.barelightv1.R;
import com.lanronia.barelightv1.ble.SubModeColor;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsColorUiMode;
import com.lanronia.base2light.ui.mode.IArguments;

public class ColorUIMode extends AbsColorUiMode {

	private IArguments its;

	public ColorUIMode(IArguments its,String sku) {
		super(sku);
		this.its = its;
	}

	@Override
	public ISubMode getSubMode() {
		SubModeColor subMode = new SubModeColor();
		subMode.loadLocal();
		return subMode;
	}

	@Override
	public AbsModeFragment getUiFragment() {
		AbsModeFragment fragment = new ColorFragment();
		// A null IArguments is accepted and passes null arguments to the fragment.
		fragment.setSkuArguments((null == its) ? null : its.arguments(getSubModeType()),getSku());
		return fragment;
	}

	@Override
	public int[] modeIcons() {
		return new int[]{
				R.mipmap.new_control_light_btb_mode_color_mini,
				R.mipmap.new_control_light_btb_mode_color_mini_press
		};
	}

	@Override
	public byte getSubModeType() {
		return 11;
	}
}
