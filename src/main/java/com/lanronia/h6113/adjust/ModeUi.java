/*
 * Fills the three mode slots: color in the center, music on the left and DIY at position 0 on the
 * right, each created anew per call.
 */
package com.lanronia.h6113.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode3UIV1;
import com.lanronia.base2light.ui.mode.IUiMode;

public class ModeUi extends AbsMode3UIV1 {

	public ModeUi(AppCompatActivity context, String sku) {
		super(context, sku);
	}

	@Override
	protected IUiMode getModeCenter() {
		return new ColorUiMode(sku);
	}

	@Override
	protected IUiMode getModeLeft() {
		return new MusicUiMode(sku);
	}

	@Override
	protected IUiMode getModeRight() {
		return new DiyUiMode(sku,0);
	}

	@Override
	protected String getTAG() {
		return "ModeUi";
	}
}
