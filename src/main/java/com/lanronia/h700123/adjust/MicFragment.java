/*
 * Music mode screen. Each sub mode button pushes an update with the mode-change flag set, so the
 * chosen mic mode posts its controller at once.
 */
package com.lanronia.h700123.adjust;

import com.lanronia.base2light.light.v1.AbsMicFragmentV1;
import com.lanronia.h700123.R;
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
        // The zero arguments are ignored by MicDynamic, which acts only on the true flag.
        dynamicMicMode.update(0,0,true);
    }

    @Override
    public void onClickSoftSubMode() {
        super.onClickSoftSubMode();
        softMicMode.update(0,0,true);
    }

    @Override
    public int getModeCode() {
        // Scales 37 by screen width over 750 with integer division, e.g. 1080 pixels gives 53.
        return 37 * AppUtil.getScreenWidth() / 750;
    }
    @Override
    public byte getMode() {
        return 0x05;
    }
}
