/*
 * Two-icon mode selector built on AbsModeUI with lightbelt_adjust_2_mode_layout. The constructor
 * asks the subclass for a left and a right BaseUiMode and stores each on its IconView via
 * bindIcon. updateModel compares the incoming sub-mode type with each icon's mode, switches icon
 * images and the description, and creates or updates the sub-mode fragment. When neither icon
 * matches, it clears the container, the description and modeFragment. Clicks never change the
 * display directly; they only send a new sub-mode through dispatchModeEvent.
 */
package com.solritor.lightbelt.adjust.fuc.mode;

import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.view.IconView;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

/**
 * 具有两个模式的UI
 * Abs2ModeUI
 * com.solritor.lightbelt.adjust.fuc.mode
 *
 */
public abstract class Abs2ModeUI extends AbsModeUI {
    @BindView(R.id.adjust_mode_left)
    IconView modeLeft;
    @BindView(R.id.adjust_mode_right)
    IconView modeRight;

    public Abs2ModeUI(AppCompatActivity activity) {
        super(activity, R.layout.lightbelt_adjust_2_mode_layout);

        // 绑定左边模式
        BaseUiMode leftMode = createLeftMode();
        // modeLeft and modeRight must already be bound when the super constructor returns, because
        // bindIcon dereferences them right away.
        bindIcon(modeLeft, leftMode);

        // 绑定右边模式
        BaseUiMode rightMode = createRightMode();
        bindIcon(modeRight, rightMode);
    }

    /**
     * 创建右边模式
     *
     * @return 右边模式
     */
    protected abstract BaseUiMode createRightMode();

    /**
     * 创建左边模式
     *
     * @return 左边模式
     */
    protected abstract BaseUiMode createLeftMode();


    @Override
    public void updateModel(ModeModel model) {
        if (model == null) {
            return;
        }
        // 获得要更新的子模式
        SubMode subMode = model.subMode;
        // model.subMode must be non-null, because getType is called on it without a check.
        SubModeType selectedType = subMode.getType();

        // 更新模式UI
        boolean leftSelected = applyIconState(modeLeft, selectedType, subMode);
        // Both icons are always processed, so each one gets its selected or unselected image even
        // after a match is found.
        boolean rightSelected = applyIconState(modeRight, selectedType, subMode);

        boolean isSelectedMode = leftSelected || rightSelected;
        LogInfra.Log.i("Abs3ModeUI", "isSelectedMode = " + isSelectedMode);

        if (!isSelectedMode) {
            // 移除掉所有的fragment，因为都没有选择模式
            modeSubContainer.removeAllViews();

            // 清空文字描述
            modeDes.setText("");

            // mode fragment清空
            modeFragment = null;
        }
    }

    /**
     * 更新图标的显示状态
     *
     * @param icon         图标
     * @param selectedType 模式的选择类型
     * @return true 选择了此模式图标  false 没有选择此图标
     */
    private boolean applyIconState(IconView icon, SubModeType selectedType, SubMode subMode) {

        // The tag is the BaseUiMode stored by bindIcon in the constructor.
        BaseUiMode modeUI = (BaseUiMode) icon.getTag();
        boolean isSelected = modeUI.getSubModeType() == selectedType;
        icon.setImageResource(isSelected ? modeUI.getIconResId() : modeUI.getTitleResId());

        if (isSelected) {
            int desId = modeUI.getDescResId();
            setDescription(icon == modeLeft ? Gravity.START : (icon == modeRight ? Gravity.END : Gravity.CENTER), desId);
            // A new fragment is built only when there is none or its type differs. For example,
            // with the left fragment showing and a model of the right icon's type, the right
            // mode's fragment is created, given the sub-mode, then swapped into the container.
            if (modeFragment == null || modeFragment.getSubModeType() != selectedType) {

                // 子模式变更
                modeFragment = modeUI.createFragment();
                modeFragment.updateMode(subMode);
                LogInfra.Log.i("Abs3ModeUI", "changeFragment = " + modeFragment);
                showFragment(modeFragment);
            } else {

                // 子模式没有变更
                LogInfra.Log.i("Abs3ModeUI", "fragmentUpdate = " + modeFragment);
                modeFragment.updateMode(subMode);
            }
        }
        return isSelected;
    }

    @OnClick(R.id.adjust_mode_left)
    public void onClickModeLeft(View view) {
        // The view is disabled only while dispatchModeEvent runs and is re-enabled before the
        // handler returns.
        view.setEnabled(false);
        dispatchModeEvent(modeLeft);
        view.setEnabled(true);
    }

    @OnClick(R.id.adjust_mode_right)
    public void onClickModeRight(View view) {
        view.setEnabled(false);
        dispatchModeEvent(modeRight);
        view.setEnabled(true);
    }
}
