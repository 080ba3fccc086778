/*
 * Three-icon mode selector (left, center, right) on the layout lightbelt_adjust_mode_layout, with
 * an optional BaseLightInfo kept for subclasses. initModes pairs each icon with a BaseUiMode from
 * the subclass. updateModel checks every icon against the incoming sub-mode type and marks the
 * match with its icon image, a description aligned to the icon's side, and a fragment for that
 * sub-mode. When no icon matches, it clears the description and removes the current fragment
 * through hideFragment. Icon clicks only send a new sub-mode event and leave the display to the
 * next updateModel.
 */
package com.solritor.lightbelt.adjust.fuc.mode;

import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.BaseLightInfo;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.view.IconView;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

/**
 * 具有三个模式的UI
 * Abs3ModeUI
 * com.solritor.lightbelt.adjust.fuc.mode
 */
public abstract class Abs3ModeUI extends AbsModeUI {
    @BindView(R.id.adjust_mode_left)
    IconView modeLeft;
    @BindView(R.id.adjust_mode_center)
    IconView modeCenter;
    @BindView(R.id.adjust_mode_right)
    IconView modeRight;

    protected BaseLightInfo lightInfo;

    public Abs3ModeUI(AppCompatActivity activity) {
        // With this constructor, lightInfo stays null.
        this(activity, null);
    }

    public Abs3ModeUI(AppCompatActivity activity, BaseLightInfo lightInfo) {
        super(activity, R.layout.lightbelt_adjust_mode_layout);
        this.lightInfo = lightInfo;

        // initModes runs from this constructor, so createLeftMode, createCenterMode and
        // createRightMode run before any subclass constructor body. They must not depend on
        // subclass fields.
        initModes();
    }

    /**
     * 初始化模式
     */
    private void initModes() {
        BaseUiMode leftModeUi = createLeftMode();
        bindIcon(modeLeft, leftModeUi);

        BaseUiMode centerModeUi = createCenterMode();
        bindIcon(modeCenter, centerModeUi);

        BaseUiMode rightModeUi = createRightMode();
        bindIcon(modeRight, rightModeUi);
    }

    /**
     * 创建右边模式
     *
     * @return 右边模式
     */
    protected abstract BaseUiMode createRightMode();

    /**
     * 创建中间模式
     *
     * @return 中间模式
     */
    protected abstract BaseUiMode createCenterMode();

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
        // model.subMode must be non-null here, because getType is called on it unchecked.
        SubModeType selectedType = subMode.getType();

        // 更新模式UI
        boolean leftSelected = applyIconState(modeLeft, selectedType, subMode);
        boolean centerSelected = applyIconState(modeCenter, selectedType, subMode);
        boolean rightSelected = applyIconState(modeRight, selectedType, subMode);

        // If two icons share a type, both count as selected. The second one finds modeFragment
        // already of that type and only updates it.
        boolean isSelectedMode = leftSelected || centerSelected || rightSelected;
        LogInfra.Log.i("Abs3ModeUI", "isSelectedMode = " + isSelectedMode);

        if (!isSelectedMode) {
            // 清空文字描述
            modeDes.setText("");

            // Unlike Abs2ModeUI, the fragment is removed with a transaction instead of by clearing
            // the container's views.
            hideFragment(modeFragment);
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

        BaseUiMode modeUI = (BaseUiMode) icon.getTag();
        boolean isSelected = modeUI.getSubModeType() == selectedType;
        icon.setImageResource(isSelected ? modeUI.getIconResId() : modeUI.getTitleResId());

        if (isSelected) {
            int desId = modeUI.getDescResId();
            // Gravity follows the icon position: left gives START, right gives END, and center
            // gives CENTER.
            setDescription(icon == modeLeft ? Gravity.START : (icon == modeRight ? Gravity.END : Gravity.CENTER), desId);
            // A fragment of the same type is reused and just receives the new sub-mode. Otherwise
            // the new fragment gets updateMode before showFragment commits it.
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
        // The view is disabled only for the synchronous dispatch call.
        view.setEnabled(false);
        dispatchModeEvent(modeLeft);
        view.setEnabled(true);
    }

    @OnClick(R.id.adjust_mode_center)
    public void onClickModeCenter(View view) {
        view.setEnabled(false);
        dispatchModeEvent(modeCenter);
        view.setEnabled(true);
    }

    @OnClick(R.id.adjust_mode_right)
    public void onClickModeRight(View view) {
        view.setEnabled(false);
        dispatchModeEvent(modeRight);
        view.setEnabled(true);
    }
}
