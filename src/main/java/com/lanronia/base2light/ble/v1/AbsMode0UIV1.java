/*
 * Hosts one mode fragment in a sub-container and feeds it the device's current sub-mode. On the
 * first setMode with a non-null mode, createUiMode supplies the IUiMode once, its fragment is
 * placed into the container, and that fragment is kept. Every later call only passes the new
 * sub-mode to that same fragment through saveMode.
 */
package com.lanronia.base2light.ble.v1;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.AbsUI;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.zhy.android.percent.support.PercentRelativeLayout;

public abstract class AbsMode0UIV1 extends AbsUI {
    @BindView(R2.id.adjust_mode_sub_container)
    PercentRelativeLayout modeSubContainer;
    /**
     * Set on the first setMode that gets a non-null IUiMode and never cleared here, so the
     * fragment shown first keeps receiving every later sub-mode.
     */
    private AbsModeFragment modeFragment;
    protected String modeTag;
    private IUiMode uiMode;
    public AbsMode0UIV1(AppCompatActivity ac, String modeTag) {
        super(ac, R.layout.compoent_mode_0_ui);
        this.modeTag=modeTag;
    }

    private void showFragment(AbsModeFragment fragment) {
        modeSubContainer.removeAllViews();
        FragmentTransaction transaction = ac.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.adjust_mode_sub_container, fragment);
        // Committing now runs the replace before setMode goes on to call saveMode, and allowing
        // state loss lets it run even after the activity has saved its state.
        transaction.commitNowAllowingStateLoss();
    }

    private IUiMode getUiMode() {
        // A null result is not cached, so createUiMode is asked again on the next call.
        if (uiMode == null) {
            uiMode = createUiMode();
        }
        return uiMode;
    }

    protected abstract IUiMode createUiMode();

    public void setMode(AbsMode absMode) {
        if (absMode == null) {
            return;
        }
        IUiMode iUiMode = getUiMode();
        if (iUiMode == null) {
            return;
        }
        if (modeFragment == null) {
            modeFragment = iUiMode.getUiFragment();
            showFragment(modeFragment);
        }
        modeFragment.saveMode(absMode.subMode);
    }
}
