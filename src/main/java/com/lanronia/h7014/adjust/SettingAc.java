/*
 * Opens the Wi-Fi settings screen for this plug and, when the user asks to change Wi-Fi, sends
 * them back into access-point pairing for the current device. The static start builds the launch
 * arguments through the base class and then switches screens.
 */
package com.lanronia.h7014.adjust;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.h7014.add.AddInfo;
import com.lanronia.h7014.add.PairAc;
import com.lanronia.h7014.sku.Sku;
import com.lanronia.ui.ac.AbsWifiSettingAcV1;
import com.solritor.base2app.util.JumpUtil;

public class SettingAc extends AbsWifiSettingAcV1 {
	public static void start(Context ctx, String sku, String device, String deviceName, int maxLength,
			String lastDeviceData, String topic) {
		Bundle arguments = AbsWifiSettingAcV1.createArguments(sku, device, deviceName, maxLength, lastDeviceData,
				topic);
		JumpUtil.jump(ctx, SettingAc.class, arguments);
	}

	@Override
	protected void openWifiSetting() {
		int[] pairArgs = Sku.getPairArgs();
		// Using jumpWithResult sends the pairing outcome back to this screen, and deviceId tells
		// the pairing flow which existing device is being re-paired.
		PairAc.jumpWithResult(this, false,
				AddInfo.createApMode(sku, pairArgs[0], pairArgs[1], "Lanronia_plug", "192.168.1.1", 600 * 12, deviceId));
	}
}
