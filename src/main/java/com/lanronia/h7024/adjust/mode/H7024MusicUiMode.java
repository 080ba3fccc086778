/*
 * Music entry of the mode bar: provides the music icons, a SubModeMusic loaded from local storage,
 * and an H7024MusicFragment given only the sku, under sub mode type 0x01.
 */
package com.lanronia.h7024.adjust.mode;

import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.mode.AbsMusicUiMode;
import com.lanronia.h7024.R;

public class H7024MusicUiMode extends AbsMusicUiMode {

    H7024MusicUiMode(String sku) {
        super(sku);
    }

    @Override
    public ISubMode getSubMode() {
        SubModeMusic subModeMusic = new SubModeMusic();
        // Loading the stored values makes the sub mode start from the last saved music settings.
        subModeMusic.loadLocal();
        return subModeMusic;
    }

    @Override
    public int[] modeIcons() {
        return new int[]{R.mipmap.new_control_light_btb_mode_music, R.mipmap.new_control_light_btb_mode_music_press};
    }

    @Override
    public AbsModeFragment getUiFragment() {
        AbsModeFragment modeFragment = new H7024MusicFragment();
        modeFragment.setSku(getSku());
        return modeFragment;
    }

    @Override
    public byte getSubModeType() {
        return 0x01;
    }

}
