/*
 * Mic mode page with mode type 5. After the views are built, it sets the music description to the
 * mic mode label.
 */
package com.lanronia.h6185.adjust;

import com.lanronia.base2light.light.v1.AbsMicFragmentV1;
import com.lanronia.h6185.R;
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
        // Width-scaled: 37 × width / 750, with integer division.
        return 37 * AppUtil.getScreenWidth() / 750;
    }

    @Override
    public byte getMode() {
        return 5;
    }
}
