/*
 * The same microphone entry as MicUiMode, differing only in the sub-mode: it restores a
 * SubModeMusicV1Rgb and reports type 0x0E. The page is the same MicFragment with the same three
 * mic modes. ModeUi puts it at position 0 when the RGB music variant is turned on.
 */
package com.lanronia.h6160.adjust;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.h6160.ble.SubModeMusicV1Rgb;

public class MicUiModeRgb extends AbsMicByPhoneUiMode {
    public MicUiModeRgb(String sku, String devName) {
        super(sku);
        this.label = devName;
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusicV1Rgb music = new SubModeMusicV1Rgb();
        music.loadLocal();
        return music;
    }

    @Override
    public AbsModeFragment getUiFragment() {
        // Creates a new fragment on each call; nothing is cached.
        MicFragment micFragment = new MicFragment();
        micFragment.setSkuAndDevice(getSku(), label);
        micFragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return micFragment;
    }


    @Override
    public byte getSubModeType() {
        return 0x0E;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
    }
}
