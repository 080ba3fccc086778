/*
 * Second version of the phone-microphone mode entry: same MicFragment, mic modes and icons as
 * MicUiMode, but it loads a SubModeMusicV2 and reports sub-mode type 19 instead of 14.
 */
package com.lanronia.stringlightv2.adjust.ui;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.AbsMicByPhoneUiMode;
import com.lanronia.base2light.ble.mic.MicDj;
import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.MicSoft;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.stringlightv2.ble.SubModeMusicV2;

public class MicUiModeV2 extends AbsMicByPhoneUiMode
{
    public MicUiModeV2(String sku, String deviceName)
    {
        super(sku);
        // Stores the device name in label for the fragment.
        this.label = deviceName;
    }

    @Override
    public ISubMode getSubMode()
    {
        // Fills a new SubModeMusicV2 from local storage on each call.
        SubModeMusicV2 subMode = new SubModeMusicV2();
        subMode.loadLocal();
        return subMode;
    }

    @Override
    public AbsModeFragment getUiFragment()
    {
        // Uses the same MicFragment as MicUiMode, set up with the sku, device label and the same
        // three mic modes.
        MicFragment fragment = new MicFragment();
        fragment.setSkuAndDevice(getSku(), label);
        fragment.setMicModes(new MicDj(), new MicDynamic(), new MicSoft());
        return fragment;
    }

    @Override
    public int[] modeIcons()
    {
        return new int[]{
                R.mipmap.new_control_light_btb_mode_music_mini,
                R.mipmap.new_control_light_btb_mode_music_mini_press
        };
    }

    @Override
    public byte getSubModeType()
    {
        // Differs from MicUiMode's type 14, so the two versions map to different sub-mode types.
        return (byte) 19;
    }
}
