/*
 * Variant of the mic mode that loads a SubModeMusicV1 and reports type 0x13, keeping the parent's
 * fragment, icons and label handling.
 */
package com.lanronia.dreamcolorlightv1.adjust.ui;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.dreamcolorlightv1.ble.SubModeMusicV1;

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
        return 0x13;
    }
}
