/*
 * Mic mode page that sets the mic mode label as its music description once the base views exist.
 */
package com.lanronia.h6165.adjust;

import com.lanronia.base2light.light.v1.AbsMicFragmentV1;
import com.lanronia.h6165.R;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class MicFragment extends AbsMicFragmentV1 {
    @Override
    protected void initViews() {
        super.initViews();
        updateMusicDes(true, ResUtil.getString(R.string.b2light_mic_model_label));
    }

    @Override
    public int getModeCode() {
        // Same screen-width scaling as the other mode pages.
        return AppUtil.getScreenWidth() * 37 / 750;
    }

    @Override
    public byte getMode() {
        // 5 matches MicUiMode.getSubModeType.
        return 5;
    }

}
