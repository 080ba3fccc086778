/*
 * Gives AbsRedBlueFragment a description string, a plant picture and the mode byte red_blue_8_1
 * (3). The description string is the same for all three fragments.
 */
package com.lanronia.h7004.adjust;

import com.lanronia.h7004.R;
import com.lanronia.h7004.ble.BleProtocol;

public class RedBlue81Fragment extends AbsRedBlueFragment {
    @Override
    protected int getPlantDesRes() {
        return R.string.h7004_plant_des;
    }

    @Override
    protected int getPlantIconRes() {
        return R.mipmap.new_light_pics_7004_8_1;
    }

    @Override
    public byte getMode() {
        return BleProtocol.red_blue_8_1;
    }
}
