/*
 * Four-icon mode selector on lightbelt_adjust_4_mode_layout, whose icons mode1 to mode4 are paired
 * in the constructor with BaseUiModes created by the subclass. updateModel runs applyIconState for
 * all four icons against the incoming sub-mode type, setting images, the description and the
 * matching fragment. When none matches, it empties the container, clears the description text and
 * drops modeFragment. All four icons share one click handler, which sends the clicked icon's new
 * sub-mode.
 */
package com.solritor.lightbelt.adjust.fuc.mode;

import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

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
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * 具有四个模式的UI
 * Abs4ModeUI
 * com.solritor.lightbelt.adjust.fuc.mode
 */
public abstract class Abs4ModeUI extends AbsModeUI {
    /**
     * This class declares its own modeDes and modeSubContainer, which hide the AbsModeUI fields of
     * the same names. The binding fills both sets with the same views. updateModel uses these
     * fields, while setDescription and showFragment use the inherited ones.
     */
    @BindView(R.id.adjust_mode_des)
    TextView modeDes;
    @BindView(R.id.adjust_mode_1)
    IconView mode1;
    @BindView(R.id.adjust_mode_2)
    IconView mode2;
    @BindView(R.id.adjust_mode_3)
    IconView mode3;
    @BindView(R.id.adjust_mode_4)
    IconView mode4;
    @BindView(R.id.adjust_mode_sub_container)
    PercentRelativeLayout modeSubContainer;

    protected BaseLightInfo lightInfo;

    public Abs4ModeUI(AppCompatActivity activity, BaseLightInfo lightInfo) {
        super(activity, R.layout.lightbelt_adjust_4_mode_layout);
        this.lightInfo = lightInfo;

        // Icons are bound in order 1 to 4, calling createMode1 to createMode4 before any subclass
        // constructor body runs.
        BaseUiMode uiMode1 = createMode1();
        bindIcon(mode1, uiMode1);

        BaseUiMode uiMode2 = createMode2();
        bindIcon(mode2, uiMode2);

        BaseUiMode uiMode3 = createMode3();
        bindIcon(mode3, uiMode3);

        BaseUiMode uiMode4 = createMode4();
        bindIcon(mode4, uiMode4);
    }

    protected abstract BaseUiMode createMode4();

    protected abstract BaseUiMode createMode3();

    protected abstract BaseUiMode createMode2();

    protected abstract BaseUiMode createMode1();

    @Override
    public void updateModel(ModeModel model) {
        if (model == null) {
            return;
        }
        // 获得要更新的子模式
        SubMode subMode = model.subMode;
        // model.subMode must be non-null, because getType is called on it unchecked.
        SubModeType selectedType = subMode.getType();

        // 更新模式UI
        boolean mode1Selected = applyIconState(mode1, selectedType, subMode);
        boolean mode2Selected = applyIconState(mode2, selectedType, subMode);
        boolean mode3Selected = applyIconState(mode3, selectedType, subMode);
        boolean mode4Selected = applyIconState(mode4, selectedType, subMode);

        boolean isSelectedMode = mode1Selected || mode2Selected || mode3Selected || mode4Selected;
        LogInfra.Log.i("Abs3ModeUI", "isSelectedMode = " + isSelectedMode);

        // Here the fragment is dropped by removing the container's views and nulling modeFragment,
        // with no fragment transaction.
        if (!isSelectedMode) {
            // 移除所有模式fragment
            modeSubContainer.removeAllViews();

            // 清空文字描述
            modeDes.setText("");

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

        // Each icon's tag is the BaseUiMode stored by bindIcon.
        BaseUiMode modeUI = (BaseUiMode) icon.getTag();
        boolean isSelected = modeUI.getSubModeType() == selectedType;
        icon.setImageResource(isSelected ? modeUI.getIconResId() : modeUI.getTitleResId());

        if (isSelected) {
            int desId = modeUI.getDescResId();
            // mode1 aligns the description to START, mode4 to END, and mode2 and mode3 to CENTER.
            // For example, a sub-mode matching mode3 centers mode3's description.
            setDescription(icon == mode1 ? Gravity.START : (icon == mode4 ? Gravity.END : Gravity.CENTER), desId);
            // A new fragment replaces the old one only on a type change. Otherwise the existing
            // fragment is updated in place.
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

    @OnClick({R.id.adjust_mode_1, R.id.adjust_mode_2, R.id.adjust_mode_3, R.id.adjust_mode_4})
    public void onClickMode(View view) {
        view.setEnabled(false);
        // The cast holds because only the four IconViews are bound to this handler.
        dispatchModeEvent((IconView) view);
        view.setEnabled(true);
    }
}
