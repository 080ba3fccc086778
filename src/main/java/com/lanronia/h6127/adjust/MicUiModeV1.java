/*
 * Variant of MicUiMode that ModeUi picks for "H6107"; it keeps the fragment and icons but switches
 * to SubModeMusicV1 and sub-mode type 3.
 */
package com.lanronia.h6127.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6127.ble.SubModeMusicV1;

public class MicUiModeV1 extends MicUiMode {

    public MicUiModeV1(String sku, String device) {
        super(sku, device);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusicV1 subMode = new SubModeMusicV1();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public byte getSubModeType() {
        return (byte) 3;
    }
}
