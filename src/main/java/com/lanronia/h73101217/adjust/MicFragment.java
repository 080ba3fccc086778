/*
 * Microphone-mode screen built on the shared V1 fragment. It sets the music description label at
 * init. After the base class handles a click, it calls the matching mode object with a true flag
 * so that object sends its command. It reports sub-mode code 5 as its mode.
 */
package com.lanronia.h73101217.adjust;

import com.lanronia.base2light.light.v1.AbsMicFragmentV1;
import com.lanronia.h73101217.R;
import com.lanronia.h73101217.ble.BleProtocol;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class MicFragment extends AbsMicFragmentV1 {


    @Override
    protected void initViews() {
        super.initViews();
        updateMusicDes(true, ResUtil.getString(R.string.b2light_mic_model_label));
    }


    @Override
    public void onClickDynamicSubMode() {
        super.onClickDynamicSubMode();
        dynamicMicMode.update(0,0,true);
    }

    @Override
    public void onClickSoftSubMode() {
        super.onClickSoftSubMode();
        softMicMode.update(0,0,true);
    }

    @Override
    public int getModeCode() {
        // Scales 37 units of a 750-wide layout to the real screen width with integer division,
        // e.g. a 1080 px screen gives 1080 * 37 / 750 = 53.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        return BleProtocol.sub_mode_mic;
    }
}
