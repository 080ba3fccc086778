/*
 * Base for a three-slot mode panel, left, center and right, backed by IUiMode objects stored as
 * icon tags. Each constructor calls initLayout, which asks the subclass for the three modes,
 * writes their labels and tags the icons. setMode maps the device's sub-mode command type to a
 * slot through chooseSubMode, which highlights icons, sets the description and records mChoosePos.
 * It then reuses the shown fragment or swaps in a new one. Icon taps record clickPos and go
 * through changeMode, which posts the change event and may reset colour through AbsMicFragmentV4.
 * hide and onDestroy tear the fragments down.
 */
package com.lanronia.base2light.ble.v1;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.AbsUI;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

public abstract class AbsMode3UIV1 extends AbsUI {
    @BindView(R2.id.mode_des)
    TextView modeDesTv;
    @BindView(R2.id.mode_label)
    TextView modeLabelTv;
    @BindView(R2.id.mode_left_icon)
    ImageView modeLeftIconIv;
    @BindView(R2.id.mode_left_label)
    TextView modeLeftLabelTv;
    @BindView(R2.id.mode_center_icon)
    ImageView modeCenterIconIv;
    @BindView(R2.id.mode_center_label)
    TextView modeCenterLabelTv;
    @BindView(R2.id.mode_right_icon)
    ImageView modeRightIconIv;
    @BindView(R2.id.mode_right_label)
    TextView modeRightLabelTv;
    @BindView(R2.id.mode_sub_container)
    FrameLayout subModeContainer;
    /**
     * Besides hide, setMode clears this after its first match; while it is true, chooseSubMode
     * skips writing the mic flag.
     */
    private boolean isInit = true;//是否首次进入（hide 后重置）
    private EnumFucPos mChoosePos = EnumFucPos.music_mode;//当前选中的模式位置
    /**
     * Slot of the icon just tapped; set by the click handlers right before changeMode and reset to
     * null at its end, so null means the change did not come from a tap.
     */
    private EnumFucPos clickPos = null;
    protected AbsModeFragment curModeFragment;// 当前选中的模式 fragment
    /**
     * sku and device are passed to the AbsMicFragmentV4 helpers; device stays null and goodsType
     * stays 0 when the chosen constructor does not set them.
     */
    protected String sku;
    protected String device;
    protected int goodsType;
    protected IArguments arguments;

    /**
     * initLayout runs inside the constructor, so the views must already be bound by AbsUI. The
     * overridden getMode methods also run before any field initializers of the subclass.
     */
    public AbsMode3UIV1(AppCompatActivity ac, String sku) {
        super(ac, R.layout.compoent_mode_3_ui);
        this.sku = sku;
        initLayout();
    }

    public AbsMode3UIV1(AppCompatActivity ac, String sku, int goodsType) {
        super(ac, R.layout.compoent_mode_3_ui);
        this.sku = sku;
        this.goodsType = goodsType;
        initLayout();
    }

    public AbsMode3UIV1(AppCompatActivity ac, String sku, String device) {
        super(ac, R.layout.compoent_mode_3_ui);
        this.sku = sku;
        this.device = device;
        initLayout();
    }

    public AbsMode3UIV1(AppCompatActivity ac, IArguments arguments, String sku) {
        super(ac, com.lanronia.base2light.R.layout.compoent_mode_3_ui);
        this.sku = sku;
        this.arguments = arguments;
        initLayout();
    }

    /*
     * 选择子模式
     * @return 返回选中模式的UIMode
     * */
    private IUiMode chooseSubMode(byte subModeType) {
        // Slots are checked left, center, right; if several tags match, each gets its selected
        // icon but the last one wins selection, description and gravity. Example: a type equal to
        // the center mode's gives center modeIcons[1], the others modeIcons[0], mChoosePos
        // color_mode and Gravity.CENTER. With no match, null is returned, the description becomes
        // empty, gravity is START and mChoosePos keeps its old value.
        IUiMode selectUIMode = null;//被选中的ui模式
        String modeDes = "";//描述文字
        int gravity = Gravity.START;// 左对齐
        //左图标
        IUiMode uiModeLeft = (IUiMode) modeLeftIconIv.getTag(com.lanronia.base2light.R.id.ac_container);
        if (uiModeLeft != null) {
            boolean isSelect = uiModeLeft.getSubModeType() == subModeType;
            // Index 0 is the normal icon and index 1 the selected one, so each array needs at
            // least two entries.
            int[] modeIcons = uiModeLeft.modeIcons();
            modeLeftIconIv.setImageResource(isSelect ? modeIcons[1] : modeIcons[0]);
            if (isSelect) {
                mChoosePos = EnumFucPos.music_mode;
                selectUIMode = uiModeLeft;
                modeDes = uiModeLeft.getDes();// 获取左边模式描述
            } else if (!isInit) {
                AbsMicFragmentV4.saveMicModeByPhoneColorMode(sku, device, false);
            }
        }
        //中间
        IUiMode uiModeCenter = (IUiMode) modeCenterIconIv.getTag(com.lanronia.base2light.R.id.ac_container);
        if (uiModeCenter != null) {
            boolean isSelect = uiModeCenter.getSubModeType() == subModeType;
            int[] modeIcons = uiModeCenter.modeIcons();
            modeCenterIconIv.setImageResource(isSelect ? modeIcons[1] : modeIcons[0]);
            if (isSelect) {
                mChoosePos = EnumFucPos.color_mode;
                gravity = Gravity.CENTER;// 居中对齐
                selectUIMode = uiModeCenter;
                modeDes = uiModeCenter.getDes();
            }
        }
        //右边
        IUiMode uiModeRight = (IUiMode) modeRightIconIv.getTag(com.lanronia.base2light.R.id.ac_container);
        if (uiModeRight != null) {
            boolean isSelect = uiModeRight.getSubModeType() == subModeType;
            int[] modeIcons = uiModeRight.modeIcons();
            modeRightIconIv.setImageResource(isSelect ? modeIcons[1] : modeIcons[0]);
            if (isSelect) {
                mChoosePos = EnumFucPos.scene_mode;
                gravity = Gravity.END;// 右对齐
                selectUIMode = uiModeRight;
                modeDes = uiModeRight.getDes();// 获取右边模式描述
            }
        }
        modeDesTv.setText(modeDes);
        modeDesTv.setGravity(gravity);
        return selectUIMode;
    }

    private void initLayout() {
        // A slot whose mode is null gets no label and no tag, which the click handlers and
        // chooseSubMode must tolerate.
        IUiMode iLeft = getModeLeft();
        if (iLeft != null) {
            modeLeftLabelTv.setText(iLeft.getIconLabel());
            modeLeftIconIv.setTag(com.lanronia.base2light.R.id.ac_container, iLeft);
        }

        IUiMode iCenter = getModeCenter();
        if (iCenter != null) {
            modeCenterLabelTv.setText(iCenter.getIconLabel());
            modeCenterIconIv.setTag(com.lanronia.base2light.R.id.ac_container, iCenter);
        }
        IUiMode iRight = getModeRight();
        if (iRight != null) {
            modeRightLabelTv.setText(iRight.getIconLabel());
            modeRightIconIv.setTag(com.lanronia.base2light.R.id.ac_container, iRight);
        }
    }

    protected abstract IUiMode getModeLeft();

    protected abstract IUiMode getModeCenter();

    protected abstract IUiMode getModeRight();

    public int getModeNum() {
        // Always three, matching the left, center and right slots.
        return 3;
    }

    protected void changeMode(ISubMode iSubMode) {
        // The delay is 100 ms only when the left slot is current, the tap was not on the left slot
        // (or there was no tap), and the stored mic flag is true. Example: left selected, right
        // tapped with the flag set gives 100; any other case gives 0.
        boolean isShowMic = mChoosePos == EnumFucPos.music_mode && !EnumFucPos.music_mode.equals(clickPos) && AbsMicFragmentV4.isMicModeByPhoneColorMode(sku, device);
        // Posting, even with 0 ms delay, defers the event until after this method returns, so
        // sendInitColor below runs first.
        handler.postDelayed(new CaughtRunnable() {
            @Override
            protected void execute() {
                ChangeModeEvent.sendChangeModeEvent(iSubMode);
            }
        }, isShowMic ? 100 : 0);
        // Only for a tap where neither the current slot nor the tapped slot is the left one.
        // Example: center selected and right tapped sends the initial colour; left selected and
        // right tapped does not.
        if (clickPos != null && mChoosePos != EnumFucPos.music_mode && !EnumFucPos.music_mode.equals(clickPos)) {
            AbsMicFragmentV4.sendInitColor(sku, device);
        }
        clickPos = null;
    }

    /**
     * mode is the slot index: 0 left, 1 center, 2 right. Any other value changes no slot but can
     * still swap the fragment below. Each view is null-checked before use.
     */
    protected void changePositionUiMode(int mode, @NonNull IUiMode uiMode) {
        if (isDestroy()) {
            return;
        }
        if (mode == 0) {
            if (modeLeftLabelTv != null) modeLeftLabelTv.setText(uiMode.getIconLabel());
            if (modeLeftIconIv != null) modeLeftIconIv.setTag(com.lanronia.base2light.R.id.ac_container, uiMode);
        } else if (mode == 1) {
            if (modeCenterLabelTv != null) modeCenterLabelTv.setText(uiMode.getIconLabel());
            if (modeCenterIconIv != null) modeCenterIconIv.setTag(com.lanronia.base2light.R.id.ac_container, uiMode);
        } else if (mode == 2) {
            if (modeRightLabelTv != null) modeRightLabelTv.setText(uiMode.getIconLabel());
            if (modeRightIconIv != null) modeRightIconIv.setTag(com.lanronia.base2light.R.id.ac_container, uiMode);
        }

        // 当前显示的正是该模式时，替换为新的 fragment
        if (curModeFragment != null && curModeFragment.getMode() == uiMode.getSubModeType()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AbsMode3UIV1", "changePositionUiMode() -- 更改选中模式 iUiMode = " + uiMode);
            }

            curModeFragment = uiMode.getUiFragment();
            replaceFragment(curModeFragment);
        }
    }

    /**
     * Removes every fragment in the activity's support FragmentManager, not only this panel's;
     * with an empty list an empty transaction is still committed. Any exception is printed and
     * swallowed.
     */
    protected void clearFragment() {
        try {
            if (ac != null) {
                FragmentManager fragmentManager = ac.getSupportFragmentManager();
                List<Fragment> fragments = fragmentManager.getFragments();

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (!fragments.isEmpty()) {
                    for (Fragment fragment : fragments) {
                        transaction.remove(fragment);
                    }
                }
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据位置获取 tag 上的 UIMode
     *
     * @param mode 当前位置
     * @return UIMode
     */
    protected IUiMode getPositionUiMode(int mode) {
        // Returns null when destroyed, when mode is outside 0 to 2, or when the tag is not an
        // IUiMode.
        if (isDestroy()) {
            return null;
        }
        IUiMode iUiMode = null;
        View iconView = null;
        if (mode == 0) {
            iconView = modeLeftIconIv;
        } else if (mode == 1) {
            iconView = modeCenterIconIv;
        } else if (mode == 2) {
            iconView = modeRightIconIv;
        }

        if (iconView != null) {
            Object tag = iconView.getTag(com.lanronia.base2light.R.id.ac_container);
            if (tag instanceof IUiMode) {
                iUiMode = (IUiMode) tag;
            }
        }

        return iUiMode;
    }

    @Override
    public void hide() {
        super.hide();
        // Resetting isInit makes the next setMode take the first-entry path again, including the
        // possible jump to the left slot.
        isInit = true;
        if (curModeFragment != null) {
            removeFragment(curModeFragment);
            curModeFragment = null;
        }
    }

    @OnClick({R2.id.mode_left_icon})
    public void onClickModeLeftIcon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // clickPos has to be set before changeMode, which reads it and then clears it.
        clickPos = EnumFucPos.music_mode;
        changeMode(((IUiMode) modeLeftIconIv.getTag(com.lanronia.base2light.R.id.ac_container)).getSubMode());
    }

    @OnClick({R2.id.mode_right_icon})
    public void onClickModeRightIcon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        clickPos = EnumFucPos.scene_mode;
        changeMode(((IUiMode) modeRightIconIv.getTag(com.lanronia.base2light.R.id.ac_container)).getSubMode());
    }

    @OnClick({R2.id.mode_center_icon})
    public void onClickModeCenterIcon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        clickPos = EnumFucPos.color_mode;
        changeMode(((IUiMode) modeCenterIconIv.getTag(com.lanronia.base2light.R.id.ac_container)).getSubMode());
    }

    @Override
    public void onDestroy() {
        // The order matters: hide and clearFragment need ac, so they run before ac is cleared.
        // After this, removeFragment and replaceFragment can no longer be used.
        hide();
        clearFragment();
        super.onDestroy();
        ac = null;
    }

    /**
     * Null is ignored; ac must still be set, because the FragmentManager is taken from it.
     */
    protected void removeFragment(AbsModeFragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = ac.getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    protected void replaceFragment(@NonNull AbsModeFragment fragment) {
        // Existing views are removed and the top margin is set from the fragment's mode code
        // before the replace commits at once.
        subModeContainer.removeAllViews();
        updateSubModeContainerMarginTop(fragment.getModeCode());// 更新子模式容器顶部间距
        FragmentTransaction transaction = ac.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mode_sub_container, fragment);
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * On first entry, a center choice with the stored mic flag set is turned into a simulated left
     * tap, which sends the left mode's change event instead of showing the center fragment.
     * Otherwise, and on later calls, a fragment whose mode equals the command type is reused; if
     * not, a new fragment is created, given the sub-mode and swapped in.
     */
    public void setMode(AbsMode mode) {
        if (isDestroy()) {
            return;
        }
        boolean result = false;
        if (mode != null) {
            ISubMode subMode = mode.subMode;
            // mode.subMode is dereferenced directly, so a non-null mode must carry a sub-mode.
            byte subModeCommandType = subMode.subModeCommandType();
            IUiMode iUiMode = chooseSubMode(subModeCommandType);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTAG(), "setMode() subModeCommandType = " + subModeCommandType + " ; result = " + iUiMode);
            }
            if (iUiMode != null) {
                result = true;
                // 首次进入界面
                if (isInit) {
                    if (EnumFucPos.color_mode == mChoosePos && AbsMicFragmentV4.isMicModeByPhoneColorMode(sku, device)) {
                        onClickModeLeftIcon();
                    } else if (curModeFragment != null && curModeFragment.getMode() == subModeCommandType) {
                        curModeFragment.saveMode(subMode);
                    } else {
                        curModeFragment = iUiMode.getUiFragment();
                        curModeFragment.saveMode(subMode);
                        replaceFragment(curModeFragment);
                    }
                    isInit = false;
                } else if (curModeFragment != null && curModeFragment.getMode() == subModeCommandType) {
                    curModeFragment.saveMode(subMode);
                } else {
                    curModeFragment = iUiMode.getUiFragment();
                    curModeFragment.saveMode(subMode);
                    replaceFragment(curModeFragment);
                }
            }
        }
        // With a null mode or no matching slot, the description is cleared and the current
        // fragment is removed; removeFragment ignores null.
        if (!result) {
            modeDesTv.setText("");
            removeFragment(curModeFragment);
            curModeFragment = null;
        }
    }

    /**
     * clickPos stays null here, so changeMode never sends the initial colour; its delay still
     * depends on mChoosePos and the mic flag.
     */
    public void switchMicPickUpMode() {
        changeMode(((IUiMode) modeLeftIconIv.getTag(com.lanronia.base2light.R.id.ac_container)).getSubMode());
    }

    //刷新左侧模式后，按当前模式重新创建子模式 fragment
    public void switchMicPickUpType(AbsMode mode) {
        // Unlike setMode, this always builds a new fragment even when the mode is unchanged, and
        // it leaves isInit untouched.
        if (isDestroy()) {
            return;
        }
        IUiMode uiMode = getModeLeft();
        if (uiMode != null) {
            modeLeftLabelTv.setText(uiMode.getIconLabel());
            modeLeftIconIv.setTag(com.lanronia.base2light.R.id.ac_container, uiMode);
        }
        boolean result = false;
        if (mode != null) {
            ISubMode subMode = mode.subMode;
            byte subModeCommandType = subMode.subModeCommandType();
            IUiMode iUiMode = chooseSubMode(subModeCommandType);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTAG(), "setMode() subModeCommandType = " + subModeCommandType + " ; result = " + iUiMode);
            }
            if (iUiMode != null) {
                result = true;
                curModeFragment = iUiMode.getUiFragment();
                curModeFragment.saveMode(subMode);
                replaceFragment(curModeFragment);
            }
        }
        if (!result) {
            modeDesTv.setText("");
            removeFragment(curModeFragment);
            curModeFragment = null;
        }
    }

    protected abstract String getTAG();

    protected void updateModeLabel(String modeText) {
        modeLabelTv.setText(modeText);
    }

    /**
     * modeCode is written directly as the top margin in pixels. The container's layout params must
     * be MarginLayoutParams for the cast to succeed.
     */
    protected void updateSubModeContainerMarginTop(int modeCode) {
        if (subModeContainer != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) subModeContainer.getLayoutParams();
            layoutParams.topMargin = modeCode;
            subModeContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Slot positions used by mChoosePos and clickPos: music_mode is the left icon, color_mode the
     * center one and scene_mode the right one.
     */
    enum EnumFucPos {
        music_mode,              //0起
        color_mode,               //中间
        scene_mode             //最后
    }
}
