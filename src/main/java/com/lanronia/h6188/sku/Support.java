/*
 * Works out from the hardware version whether an H6188 device supports the microphone feature, and
 * stores the result per SKU and device.
 */
package com.lanronia.h6188.sku;

import android.text.TextUtils;

import com.lanronia.base2light.light.v1.AbsMicFragmentV4;

public final class Support {

	private Support() {
	}

	/**
	 * 控制项目中 mic 显示或隐藏：
	 *
	 * @param sku          设备 sku
	 * @param device       设备 id
	 * @param versionHard  该参数必传：可为 null ！
	 */
	public static void applyMicSupport(String sku, String device, String versionHard) {
		AbsMicFragmentV4.SupportMicStatus not_support = AbsMicFragmentV4.SupportMicStatus.not_support;
		try {
			// With an empty or null version, nothing is stored and any earlier saved status stays.
			if (TextUtils.isEmpty(versionHard)) {
				return;
			}
			// Dots are removed before parsing; for example, "1.01.00" becomes 10100. A non-numeric
			// version throws, which the catch below swallows, so nothing is saved.
			int code = Integer.parseInt(versionHard.replace(".", ""));
			int minV = 0;
			if ("H6188".equals(sku)) {
				minV = 10100;
			}
			// Support needs a known SKU (non-zero minV) and a version of at least minV. For
			// example, 10100 gives support_new_order, while 10005 or another SKU gives
			// not_support.
			not_support = minV!=0&&minV <= code ? AbsMicFragmentV4.SupportMicStatus.support_new_order : AbsMicFragmentV4.SupportMicStatus.not_support;
			AbsMicFragmentV4.saveSupportMicStatus(sku, device, not_support);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
