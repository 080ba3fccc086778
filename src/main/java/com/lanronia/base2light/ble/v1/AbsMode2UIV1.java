/*
 * Base for a two-slot mode panel. Each icon is expected to carry an IUiMode as its tag under
 * R.id.ac_container. A tap, unless ClickUtil reports a rapid click, sends a change-mode event with
 * that tag's sub-mode. hide removes the fragment currently shown in the sub-container.
 */
package com.lanronia.base2light.ble.v1;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.ui.AbsUI;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.ui.mode.IUiMode;

public abstract class AbsMode2UIV1 extends AbsUI {
    @BindView(R2.id.mode_des)
    TextView modeDesTv;
    @BindView(R2.id.mode_left_icon)
    ImageView modeLeftIconIv;
    @BindView(R2.id.mode_left_label)
    TextView modeLeftLabelTv;
    @BindView(R2.id.mode_right_icon)
    ImageView modeRightIconIv;
    @BindView(R2.id.mode_right_label)
    TextView modeRightLabelTv;
    @BindView(R2.id.mode_sub_container)
    FrameLayout subModeContainer;

    protected void changeMode(ISubMode iSubMode) {
        ChangeModeEvent.sendChangeModeEvent(iSubMode);
    }

    /**
     * Fragment shown for the current mode; hide removes it and resets it to null, so a second hide
     * does nothing.
     */
    protected AbsModeFragment modeFragment;

    @Override
    public void hide() {
        super.hide();
        if (modeFragment != null) {
            removeFragment(modeFragment);
            modeFragment = null;
        }
    }

    @OnClick({R2.id.mode_left_icon})
    public void onClickModeLeftIcon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The tag must already hold an IUiMode, because both the cast and the getSubMode call
        // depend on it.
        changeMode(((IUiMode) modeLeftIconIv.getTag(R.id.ac_container)).getSubMode());
    }

    @OnClick({R2.id.mode_right_icon})
    public void onClickModeRightIcon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        changeMode(((IUiMode) modeRightIconIv.getTag(R.id.ac_container)).getSubMode());
    }

    /**
     * Null is ignored; the removal commits at once, even after state has been saved, and uses the
     * activity held in ac.
     */
    protected void removeFragment(AbsModeFragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = ac.getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    protected AbsMode2UIV1() {
        super(null, 0);
    }
}
