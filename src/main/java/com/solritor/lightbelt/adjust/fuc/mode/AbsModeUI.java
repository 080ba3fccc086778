/*
 * Common base for the mode selectors. It holds the description TextView, the container for
 * sub-mode fragments, and the current fragment in modeFragment, which subclasses replace and
 * clear. bindIcon stores a BaseUiMode as an icon's tag; applyIconState in the subclasses and
 * dispatchModeEvent both read it back from there. showFragment and hideFragment change the
 * fragment shown in modeSubContainer through the activity's support FragmentManager.
 */
package com.solritor.lightbelt.adjust.fuc.mode;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.view.IconView;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * 抽像的模式UI
 * AbsModeUI
 * com.solritor.lightbelt.adjust.fuc.mode
 */
public abstract class AbsModeUI extends AbsUI {
    @BindView(R.id.adjust_mode_des)
    TextView modeDes;
    @BindView(R.id.adjust_mode_sub_container)
    PercentRelativeLayout modeSubContainer;
    // 模式的碎片fragment
    protected BaseModeFragment modeFragment;

    public AbsModeUI(AppCompatActivity activity, int layoutResId) {
        super(activity, layoutResId);
    }

    /**
     * 更新模式UI状态显示
     *
     * @param model 模式相关数据模型
     */
    public abstract void updateModel(ModeModel model);

    /**
     * The header picture of the light while it is off.
     */
    public abstract int getHeaderImageOff();


    /**
     * The header picture of the light while it is on.
     */
    public abstract int getHeaderImageOn();

    /**
     * 初始化Icon的Ui
     *
     * @param icon 模式对应的图标
     */
    protected void bindIcon(IconView icon, BaseUiMode mode) {
        // The label comes from mode.getTag(), not from the view tag that is set on the next line.
        icon.setLabel(mode.getTag());
        icon.setTag(mode);
    }

    /**
     * 显示碎片
     *
     * @param fragment 碎片
     */
    protected void showFragment(BaseModeFragment fragment) {
        // Any views already in the container are removed before replace attaches the new fragment
        // there.
        modeSubContainer.removeAllViews();

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.adjust_mode_sub_container, fragment);
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, at the risk that this change is lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏碎片
     *
     * @param fragment 碎片
     */
    protected void hideFragment(BaseModeFragment fragment) {

        if (fragment == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置描述信息
     *
     * @param gravity 文字显示方向
     * @param desId   描述的资源ID
     */
    protected void setDescription(int gravity, int desId) {
        // desId is a string resource id, because setText receives an int here.
        modeDes.setText(desId);
        modeDes.setGravity(gravity);
    }

    /**
     * 分发点击事件
     *
     * @param icon 点击的图标
     */
    protected void dispatchModeEvent(IconView icon) {
        BaseUiMode modeUI = (BaseUiMode) icon.getTag();
        // Nothing on screen changes here. The icons and fragment change only on a later
        // updateModel call.
        ModeEvent.sendModeEvent(modeUI.createSubMode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the fragment and nulling the field means a later updateModel would create a new
        // fragment.
        if (modeFragment != null) {
            hideFragment(modeFragment);
            modeFragment = null;
        }
    }
}
