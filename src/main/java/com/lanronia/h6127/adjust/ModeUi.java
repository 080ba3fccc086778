/*
 * Fills the four mode slots of the control screen for a device: slot 1 is microphone or music,
 * slot 2 colour, slot 3 scenes and slot 4 DIY. Each call builds a new UI mode from the
 * deviceModel, deviceSubType and arguments held by the base class.
 */
package com.lanronia.h6127.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.solritor.base2app.infra.LogInfra;

class ModeUi extends AbsMode4UIV1 {

    public ModeUi(AppCompatActivity activity, String sku, String device, IArguments arguments) {
        super(activity, arguments, sku, device);
    }

    @Override
    protected IUiMode getMode1() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "getMode1 deviceModel deviceSubType：" + deviceModel + deviceSubType);
        }
        // 1.麦克风与音乐模式的列表
        if ("H6107".equals(deviceModel)) {
            // For "H6107" the V1 variants are returned; in both branches isMicModeByPhone decides
            // between the phone-microphone entry and the music entry.
            if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
                return new MicUiModeV1(deviceModel, deviceSubType);
            } else {
                return new MusicUiModeV1(deviceModel, deviceSubType);
            }
        } else {
            if (AbsMicFragmentV4.isMicModeByPhone(deviceModel, deviceSubType)) {
                return new MicUiMode(deviceModel, deviceSubType);
            } else {
                return new MusicUiMode(deviceModel, deviceSubType);
            }

        }
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode(deviceModel, arguments);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiMode(deviceModel, arguments);
    }

    @Override
    protected IUiMode getMode4() {
        // Sub-mode code 0 is passed on to DiyFragment's arguments.
        return new DiyUiMode(deviceModel, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base class is torn down, so this object no longer holds the arguments.
        arguments = null;
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }
}
