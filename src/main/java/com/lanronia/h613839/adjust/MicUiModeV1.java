/*
 * Variant that keeps the parent's MicFragment but swaps in the V1 music sub-mode, loaded from
 * local storage, and reports sub-mode type 14.
 */
package com.lanronia.h613839.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h613839.ble.SubModeMusicV1;

public class MicUiModeV1 extends MicUiMode {
    public MicUiModeV1(String sku, String deviceName) {
        super(sku, deviceName);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusicV1 subMode = new SubModeMusicV1();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public byte getSubModeType() {
        return 14;
    }

}
