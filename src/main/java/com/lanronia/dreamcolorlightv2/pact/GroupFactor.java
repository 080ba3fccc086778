/*
 * Group-control factor for these lights. matches uses Support.isSupportedByVersion to decide
 * whether a device belongs to the group. createFactorInfo builds each device's starting FactorInfo
 * with a SubModeColor mode. createBleUi wraps a FactorInfo in FactorBleUi after optionally
 * swapping its mode.
 */
package com.lanronia.dreamcolorlightv2.pact;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.group.AbsGroupFactor;
import com.lanronia.base2light.group.ble.AbsFactorBleUi;
import com.lanronia.base2light.group.ble.FactorInfo;
import com.lanronia.dreamcolorlightv2.ble.Mode;
import com.lanronia.dreamcolorlightv2.ble.SubModeColor;
import com.lanronia.dreamcolorlightv2.ble.SubModeColorV2;

public class GroupFactor extends AbsGroupFactor {

    @Override
    public AbsFactorBleUi createBleUi(@NonNull FactorInfo factorInfo) {
        // An enabled factor gets a fresh mode with SubModeColorV2, replacing any earlier one. A
        // disabled factor keeps its existing absMode, such as the SubModeColor set by
        // createFactorInfo.
        if (factorInfo.enabled) {
            AbsMode subMode = new Mode();
            subMode.subMode = new SubModeColorV2();
            factorInfo.absMode = subMode;
        }
        return new FactorBleUi(factorInfo);
    }

    @Override
    public boolean matches(int groupType, String sku, String goodsType, String pactCode) {
        return Support.isSupportedByVersion(groupType, sku, goodsType, pactCode);
    }

    @Override
    public FactorInfo createFactorInfo(DeviceModel deviceModel) {
        FactorInfo configReport = new FactorInfo();
        // Goods type 21 and mode 100 are set the same way for every device model passed in.
        configReport.setGoodsType(21);
        configReport.mode = 100;
        AbsMode subMode = new Mode();
        subMode.subMode = new SubModeColor();
        configReport.absMode = subMode;
        configReport.device = deviceModel;
        return configReport;
    }

    @Override
    public int getType() {
        return 4;
    }
}
