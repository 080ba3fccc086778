/*
 * Describes the red_blue_8_1 tile (byte 3) for the mode screen: its text, icon pair, sub-mode and
 * settings fragment. getSubMode and getUiFragment return a new object on every call.
 */
package com.lanronia.h7004.adjust;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.lanronia.h7004.R;
import com.lanronia.h7004.ble.BleProtocol;
import com.lanronia.h7004.ble.SubModeRedBlue81;
import com.solritor.base2app.util.ResUtil;

public class RB81UiMode implements IUiMode {
    private String sku;

    public RB81UiMode(String sku) {
        this.sku = sku;
    }

    @Override
    public String getDes() {
        return ResUtil.getString(R.string.h7004_plant_label_81);
    }

    @Override
    public String getIconLabel() {
        return ResUtil.getString(R.string.h7004_plant_ui_mode_label_81);
    }

    @Override
    public String getSku() {
        return sku;
    }

    @Override
    public ISubMode getSubMode() {
        // SubModeRedBlue81.loadLocal has an empty body, so the new sub-mode is returned unchanged.
        ISubMode subMode = new SubModeRedBlue81();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment fragment = new RedBlue81Fragment();
        // The fragment gets the same sku this mode was created with.
        fragment.setSku(getSku());
        return fragment;
    }

    @Override
    public int[] modeIcons() {
        // Element 0 is the normal icon and element 1 the pressed icon.
        return new int[]{
                R.mipmap.new_light_btb_mode_8_1,
                R.mipmap.new_light_btb_mode_8_1_press
        };
    }

    @Override
    public byte getSubModeType() {
        // This value matches RedBlue81Fragment.getMode and SubModeRedBlue81.subModeCommandType.
        // Mode.selectSubMode picks this sub-mode for hardware version 8 with software version 1.
        return BleProtocol.red_blue_8_1;
    }
}
