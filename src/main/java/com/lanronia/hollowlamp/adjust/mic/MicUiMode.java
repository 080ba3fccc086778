/*
 * Describes the microphone music mode entry: sub mode type 14, a SubModeMusic loaded from local
 * storage, and a MicFragment configured with the sku and the device subtype.
 */
package com.lanronia.hollowlamp.adjust.mic;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.hollowlamp.ble.SubModeMusic;

public class MicUiMode extends AbsMicByPhoneUiMode {

    public MicUiMode(String deviceModel, String deviceSubType) {
        super(deviceModel);
        // The device subtype is stored in label, and getUiFragment passes it as the fragment's
        // device argument.
        label = deviceSubType;
    }

    @Override
    public byte getSubModeType() {
        return 14;
    }

    @Override
    public ISubMode getSubMode() {
        // Each call builds a fresh SubModeMusic and fills it from local storage, so two callers
        // never receive the same instance.
        SubModeMusic sub = new SubModeMusic();
        sub.loadLocal();
        return sub;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        MicFragment micFragment = new MicFragment();
        micFragment.setSkuAndDevice(getSku(), label);
        micFragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return micFragment;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music, R.mipmap.new_control_light_btb_mode_music_press};
    }
}
