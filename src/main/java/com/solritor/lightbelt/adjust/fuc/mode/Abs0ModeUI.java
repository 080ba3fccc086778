/*
 * Shows one sub-mode panel with no selectable mode icons, using the layout
 * lightbelt_adjust_0_mode_layout. A subclass supplies a single BaseUiMode through createUiMode,
 * which getUiMode creates lazily and caches in uiMode. The first non-null model passed to
 * updateModel creates that mode's fragment and places it in modeSubContainer through a fragment
 * transaction. Every later model only forwards its sub-mode to that same fragment.
 */
package com.solritor.lightbelt.adjust.fuc.mode;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * 没有任何模式的UI
 * Abs0ModeUI
 * com.solritor.lightbelt.adjust.fuc.mode
 *
 */
public abstract class Abs0ModeUI extends AbsUI {
    @BindView(R.id.adjust_mode_sub_container)
    PercentRelativeLayout modeSubContainer;

    private BaseModeFragment modeFragment;
    private BaseUiMode uiMode;

    public Abs0ModeUI(AppCompatActivity activity) {
        super(activity, R.layout.lightbelt_adjust_0_mode_layout);
    }

    /**
     * 创建UiMode
     *
     * @return 创建的UiMode
     */
    protected abstract BaseUiMode createUiMode();

    /**
     * Calls createUiMode until it returns non-null. A null result is not cached, so the next call
     * asks the subclass again.
     */
    private BaseUiMode getUiMode() {
        if (uiMode == null) {
            uiMode = createUiMode();
        }
        return uiMode;
    }

    /**
     * 更新模型
     *
     * @param model 模式模型
     */
    public void updateModel(ModeModel model) {
        if (model == null) {
            return;
        }

        BaseUiMode uiMode = getUiMode();
        if (uiMode == null) {
            return;
        }

        // The fragment is created and shown only once. It is never swapped out, even if a later
        // model.subMode has a different type.
        if (modeFragment == null) {
            modeFragment = uiMode.createFragment();
            showFragment(modeFragment);
        }
        modeFragment.updateMode(model.subMode);
    }


    private void showFragment(BaseModeFragment fragment) {
        // Views still in the container are removed before replace attaches the fragment there.
        modeSubContainer.removeAllViews();

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.adjust_mode_sub_container, fragment);
        transaction.commitAllowingStateLoss();
    }
}
