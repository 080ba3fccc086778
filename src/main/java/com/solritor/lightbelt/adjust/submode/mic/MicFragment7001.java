/*
 * MicFragment variant whose effect buttons, after the usual switch, also make one update(0, 0,
 * true) call on the newly chosen strategy from the UI thread, outside the recording loop.
 */
package com.solritor.lightbelt.adjust.submode.mic;

import android.view.View;

public class MicFragment7001 extends MicFragment {

    @Override
    public void onClickMicPower(View view) {
        super.onClickMicPower(view);
        powerMode.update(0,0,true);
    }

    @Override
    public void onClickMicSoft(View view) {
        super.onClickMicSoft(view);
        softMode.update(0,0,true);
    }
}
