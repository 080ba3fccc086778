/*
 * Drives a five-slot mode bar for a light device. At construction each slot receives an IUiMode
 * from the subclass, stored as a tag on its icon. Icon clicks go through changeMode, which posts a
 * ChangeModeEvent and, around leaving or entering the first (music) slot, sends colour commands
 * through AbsMicFragmentV4. When a device mode is reported, setMode highlights the matching icon,
 * scrolls the bar to it and shows, reuses or swaps that slot's fragment in the sub-mode container.
 * currentModeType, pendingModeType, firstSwitch and lastSubModeCommandType carry state between
 * these calls, and hide resets the fragment and firstSwitch.
 */
package com.lanronia.base2light.ble.v1;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.AbsUI;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;

public abstract class AbsMode5UIV1 extends AbsUI {

    /**
     * The five icon and label pairs below are the slots, in the same order as getMode1 through
     * getMode5.
     */
    @BindView(6049)
    TextView modeDesTv;

    @BindView(6036)
    ImageView mode1IconIv;

    @BindView(6037)
    TextView mode1LabelTv;

    @BindView(6038)
    ImageView mode2IconIv;

    @BindView(6039)
    TextView mode2LabelTv;

    @BindView(6040)
    ImageView mode3IconIv;

    @BindView(6041)
    TextView mode3LabelTv;

    @BindView(6042)
    ImageView mode4IconIv;

    @BindView(6043)
    TextView mode4LabelTv;

    @BindView(6044)
    ImageView mode5IconIv;

    @BindView(6045)
    TextView mode5LabelTv;

    /**
     * Hosts the selected slot's fragment; the scroll view pans over modeContentContainer, whose
     * width is used to centre the third slot.
     */
    @BindView(6057)
    FrameLayout subModeContainer;
    @BindView(6056)
    HorizontalScrollView modeScrollContainer;
    @BindView(6048)
    ViewGroup modeContentContainer;

    /**
     * Key the AbsMicFragmentV4 mic-mode reads and writes for this device.
     */
    protected String sku;
    protected String deviceId;

    /**
     * Each constructor sets only one of these two, so the other keeps its default of 0 or null.
     */
    protected int modeType;
    protected IArguments arguments;

    protected AbsModeFragment subModeFragment;
    /**
     * True until the first setMode that matches a slot, and reset by hide. While it is true,
     * chooseSubMode does not store the mic flag, and setMode may redirect to slot 1.
     */
    private boolean firstSwitch = true;
    /**
     * Slot of the most recent mode that matched; only chooseSubMode updates it. It starts at
     * music_mode, so a click before any report counts as leaving the music slot.
     */
    private EnumFucPos currentModeType = EnumFucPos.music_mode;
    /**
     * Destination slot of a click, set by onClickModeN and cleared at the end of changeMode. It is
     * null when changeMode is reached any other way.
     */
    private EnumFucPos pendingModeType = null;
    /**
     * Starts at -1, so the first reported type triggers a scroll unless it is also -1.
     */
    private byte lastSubModeCommandType = -1;

    /**
     * sku, deviceId and modeType are assigned before initLayout, so the subclass getModeN
     * overrides can read them. Those overrides run before any subclass field initialiser has run.
     */
    public AbsMode5UIV1(AppCompatActivity ac, String sku, String deviceId, int modeType) {
        super(ac, R.layout.compoent_mode_5_ui);
        this.sku = sku;
        this.deviceId = deviceId;
        this.modeType = modeType;
        initLayout();
    }

    public AbsMode5UIV1(AppCompatActivity ac, String sku, String deviceId, IArguments arguments) {
        super(ac, R.layout.compoent_mode_5_ui);
        this.sku = sku;
        this.deviceId = deviceId;
        this.arguments = arguments;
        initLayout();
    }

    /**
     * Clears the container, sets its top margin, then replaces the fragment synchronously, so the
     * new fragment is attached when this returns, even after state has been saved.
     */
    protected void replaceFragment(@NonNull AbsModeFragment fragment) {
        subModeContainer.removeAllViews();
        updateSubModeContainerMarginTop(fragment.getModeCode());
        FragmentManager fm = ac.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(com.lanronia.base2home.R.id.mode_sub_container, fragment);
        ft.commitNowAllowingStateLoss();
    }

    /**
     * A null fragment is ignored, which lets callers pass subModeFragment unchecked.
     */
    protected void removeFragment(AbsModeFragment fragment) {
        if (fragment != null) {
            FragmentManager fm = ac.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitNowAllowingStateLoss();
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Re-arms the first-switch handling for the next setMode after the UI is shown again.
        firstSwitch = true;
        if (subModeFragment != null) {
            removeFragment(subModeFragment);
            subModeFragment = null;
        }
    }

    protected abstract IUiMode getMode1();

    protected abstract IUiMode getMode2();

    protected abstract IUiMode getMode3();

    protected abstract IUiMode getMode4();

    protected abstract IUiMode getMode5();

    public int getModeNum() {
        return 5;
    }

    protected abstract String getTAG();

    /**
     * The value is written directly as topMargin. The cast requires the container's layout params
     * to be MarginLayoutParams.
     */
    protected void updateSubModeContainerMarginTop(int pos) {
        if (subModeContainer != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) subModeContainer.getLayoutParams();
            params.topMargin = pos;
            subModeContainer.setLayoutParams(params);
        }
    }


    /**
     * Visits all five slots in order and gives each icon its selected image (res[1]) or normal
     * image (res[0]). A later match overwrites an earlier one, so the last matching slot decides
     * the result, description, currentModeType and text gravity. With no match it returns null,
     * shows empty text aligned to START, and leaves currentModeType unchanged. Example: if the
     * third slot matches, currentModeType becomes color_mode and the text is centred.
     */
    private IUiMode chooseSubMode(byte subModeCommandType) {
        String des = "";
        IUiMode result = null;
        int pos = Gravity.START;
        IUiMode mode1 = (IUiMode) mode1IconIv.getTag(R.id.ac_container);
        if (mode1 != null) {
            boolean isSame = mode1.getSubModeType() == subModeCommandType;
            int[] res = mode1.modeIcons();
            mode1IconIv.setImageResource(isSame ? res[1] : res[0]);
            if (isSame) {
                result = mode1;
                des = mode1.getDes();
                currentModeType = EnumFucPos.music_mode;
            } else if (!firstSwitch) {
                AbsMicFragmentV4.saveMicModeByPhoneColorMode(sku, deviceId, false);
            }
        }

        IUiMode mode2 = (IUiMode) mode2IconIv.getTag(R.id.ac_container);
        if (mode2 != null) {
            boolean isSame = mode2.getSubModeType() == subModeCommandType;
            int[] res = mode2.modeIcons();
            mode2IconIv.setImageResource(isSame ? res[1] : res[0]);
            if (isSame) {
                result = mode2;
                des = mode2.getDes();
                currentModeType = EnumFucPos.video_mode;
                pos = Gravity.CENTER;
            }
        }

        IUiMode mode3 = (IUiMode) mode3IconIv.getTag(R.id.ac_container);
        if (mode3 != null) {
            boolean isSame = mode3.getSubModeType() == subModeCommandType;
            int[] res = mode3.modeIcons();
            mode3IconIv.setImageResource(isSame ? res[1] : res[0]);
            if (isSame) {
                result = mode3;
                des = mode3.getDes();
                currentModeType = EnumFucPos.color_mode;
                pos = Gravity.CENTER;
            }
        }

        IUiMode mode4 = (IUiMode) mode4IconIv.getTag(R.id.ac_container);
        if (mode4 != null) {
            boolean isSame = mode4.getSubModeType() == subModeCommandType;
            int[] res = mode4.modeIcons();
            mode4IconIv.setImageResource(isSame ? res[1] : res[0]);
            if (isSame) {
                result = mode4;
                des = mode4.getDes();
                currentModeType = EnumFucPos.scene_mode;
                pos = Gravity.CENTER;
            }
        }

        IUiMode mode5 = (IUiMode) mode5IconIv.getTag(R.id.ac_container);
        if (mode5 != null) {
            boolean isSame = mode5.getSubModeType() == subModeCommandType;
            int[] res = mode5.modeIcons();
            mode5IconIv.setImageResource(isSame ? res[1] : res[0]);
            if (isSame) {
                result = mode5;
                des = mode5.getDes();
                currentModeType = EnumFucPos.DIY_mode;
                pos = Gravity.END;
            }
        }

        // Alignment follows the slot's position: START for slot 1 or no match, CENTER for slots 2
        // to 4, END for slot 5.
        modeDesTv.setText(des);
        modeDesTv.setGravity(pos);
        return result;
    }

    /**
     * Scrolls the bar only when the reported type differs from the last one seen. Repeated reports
     * of the same mode therefore do not undo a scroll the user made.
     */
    private void checkSubModeChange2(byte subModeCommandType) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTAG(), "checkSubModeChange() subModeCommandType = "+subModeCommandType+" ; lastSubModeCommandType = "+lastSubModeCommandType);
        }
        if (lastSubModeCommandType == subModeCommandType) {
            return;
        }
        lastSubModeCommandType = subModeCommandType;
        int pos = getSubModePos(subModeCommandType);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(getTAG(), "checkSubModeChange() pos = "+pos);
        }
        if (pos < 0) {
            return;
        }
        // Posted so the scroll runs after pending layout, when modeContentContainer has its
        // measured width.
        modeScrollContainer.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                switch (pos) {
                    case 0:
                    case 1:
                        modeScrollContainer.fullScroll(View.FOCUS_LEFT);
                        break;
                    case 4:
                    case 3:
                        modeScrollContainer.fullScroll(View.FOCUS_RIGHT);
                        break;
                    case 2:
                        // Offset that centres the content on screen. Example: content 1500 px wide
                        // on a 1080 px screen gives (1500 - 1080) / 2 = 210.
                        int centerScrollX = (modeContentContainer.getWidth() - AppUtil.getScreenWidth()) / 2;
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(AbsMode5UIV1.this.getTAG(), "checkSubModeChange() centerScrollX = "+centerScrollX);
                        }
                        modeScrollContainer.scrollTo(centerScrollX, 0);
                        break;
                }
            }
        });
    }

    /**
     * Returns the first matching slot index from 0 to 4, or -1, so with duplicate types the first
     * slot wins here while chooseSubMode picks the last. Every slot must carry a tag, because each
     * one is cast and dereferenced without a null check.
     */
    private int getSubModePos(byte subModeCommandType) {
        if (((IUiMode) mode1IconIv.getTag(R.id.ac_container)).getSubModeType() == subModeCommandType) {
            return 0;
        }
        if (((IUiMode) mode2IconIv.getTag(R.id.ac_container)).getSubModeType() == subModeCommandType) {
            return 1;
        }
        if (((IUiMode) mode3IconIv.getTag(R.id.ac_container)).getSubModeType() == subModeCommandType) {
            return 2;
        }
        if (((IUiMode) mode4IconIv.getTag(R.id.ac_container)).getSubModeType() == subModeCommandType) {
            return 3;
        }
        if (((IUiMode) mode5IconIv.getTag(R.id.ac_container)).getSubModeType() == subModeCommandType) {
            return 4;
        }
        return -1;
    }

    /**
     * A slot whose getModeN returns null gets no label and no tag, so chooseSubMode skips it.
     */
    private void initLayout() {
        IUiMode mode1 = getMode1();
        if (mode1 != null) {
            mode1LabelTv.setText(mode1.getIconLabel());
            mode1IconIv.setTag(R.id.ac_container, mode1);
        }

        IUiMode mode2 = getMode2();
        if (mode2 != null) {
            mode2LabelTv.setText(mode2.getIconLabel());
            mode2IconIv.setTag(R.id.ac_container, mode2);
        }

        IUiMode mode3 = getMode3();
        if (mode3 != null) {
            mode3LabelTv.setText(mode3.getIconLabel());
            mode3IconIv.setTag(R.id.ac_container, mode3);
        }

        IUiMode mode4 = getMode4();
        if (mode4 != null) {
            mode4LabelTv.setText(mode4.getIconLabel());
            mode4IconIv.setTag(R.id.ac_container, mode4);
        }

        IUiMode mode5 = getMode5();
        if (mode5 != null) {
            mode5LabelTv.setText(mode5.getIconLabel());
            mode5IconIv.setTag(R.id.ac_container, mode5);
        }
    }

    /**
     * 切换功能，依次是点歌、视频、灯光创意、场景、定制
     */
    @OnClick(6036)
    public void onClickMode1Icon() {
        // Rapid repeat clicks are dropped. pendingModeType is set before changeMode so it knows
        // the destination slot; the other four handlers follow the same pattern.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        pendingModeType = EnumFucPos.music_mode;
        ISubMode subMode = ((IUiMode) mode1IconIv.getTag(R.id.ac_container)).getSubMode();
        changeMode(subMode);
    }

    @OnClick(6038)
    public void onClickMode2Icon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        pendingModeType = EnumFucPos.video_mode;
        ISubMode subMode = ((IUiMode) mode2IconIv.getTag(R.id.ac_container)).getSubMode();
        changeMode(subMode);
    }

    @OnClick(6040)
    public void onClickMode3Icon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        pendingModeType = EnumFucPos.color_mode;
        ISubMode subMode = ((IUiMode) mode3IconIv.getTag(R.id.ac_container)).getSubMode();
        changeMode(subMode);
    }

    @OnClick(6042)
    public void onClickMode4Icon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        pendingModeType = EnumFucPos.scene_mode;
        ISubMode subMode = ((IUiMode) mode4IconIv.getTag(R.id.ac_container)).getSubMode();
        changeMode(subMode);
    }

    @OnClick(6044)
    public void onClickMode5Icon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        pendingModeType = EnumFucPos.DIY_mode;
        ISubMode subMode = ((IUiMode) mode5IconIv.getTag(R.id.ac_container)).getSubMode();
        changeMode(subMode);
    }

    /**
     * Leaving the music slot while the phone-colour mic mode is on first sends the final colour,
     * then delays the event 100 ms so that command goes out ahead of it. Otherwise the event is
     * still posted with zero delay, so it runs after this method returns. currentModeType is not
     * changed here; it moves only when the device reports the new mode.
     */
    protected void changeMode(ISubMode subMode) {
        boolean needDelayChange = false;
        if (currentModeType == EnumFucPos.music_mode && !EnumFucPos.music_mode.equals(pendingModeType) && AbsMicFragmentV4.isMicModeByPhoneColorMode(sku, deviceId)) {
            AbsMicFragmentV4.sendFinalColor(sku, deviceId);
            needDelayChange = true;
        }
        handler.postDelayed(new com.lanronia.base2home.util.CaughtRunnable() {
            @Override
            protected void execute() {
                ChangeModeEvent.sendChangeModeEvent(subMode);
            }
        }, needDelayChange ? 100L : 0L);
        // A click from one non-music slot to another non-music slot sends the initial colour right
        // away, before the posted event runs.
        if (pendingModeType != null && currentModeType != EnumFucPos.music_mode && !EnumFucPos.music_mode.equals(pendingModeType)) {
            AbsMicFragmentV4.sendInitColor(sku, deviceId);
        }
        pendingModeType = null;
    }

    /**
     * 选中与当前模式对应的子模式，并显示其界面
     */
    public void setMode(AbsMode mode) {
        boolean hasMode = false;
        if (mode != null) {
            ISubMode super_mode = mode.subMode;
            byte subModeCommandType = super_mode.subModeCommandType();
            checkSubModeChange2(subModeCommandType);
            IUiMode result = chooseSubMode(subModeCommandType);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTAG(), "setMode() subModeCommandType = "+subModeCommandType+" ; result = "+result);
            }
            if (hasMode = null != result) {
                if (firstSwitch) {
                    // On the first report after showing, a colour-slot mode with the phone-colour
                    // mic flag set triggers a slot 1 click instead of installing a fragment. That
                    // click is still subject to the rapid-click check.
                    if (EnumFucPos.color_mode == currentModeType && AbsMicFragmentV4.isMicModeByPhoneColorMode(sku, deviceId)) {
                        onClickMode1Icon();
                    } else if (subModeFragment != null && subModeFragment.getMode() == subModeCommandType) {
                        subModeFragment.saveMode(super_mode);
                    } else {
                        subModeFragment = result.getUiFragment();
                        subModeFragment.saveMode(super_mode);
                        replaceFragment(subModeFragment);
                    }
                    // Cleared after any match, including the redirect, so later reports take the
                    // plain reuse-or-replace path below.
                    firstSwitch = false;
                } else if (subModeFragment != null && subModeFragment.getMode() == subModeCommandType) {
                    subModeFragment.saveMode(super_mode);
                } else {
                    subModeFragment = result.getUiFragment();
                    subModeFragment.saveMode(super_mode);
                    replaceFragment(subModeFragment);
                }
            }
        }
        // A null mode or a type no slot matches clears the description and removes any shown
        // fragment.
        if (!hasMode) {
            modeDesTv.setText("");
            removeFragment(subModeFragment);
            subModeFragment = null;
        }
    }

    /** 不论什么情况下，都需要切换到对应的模式
     */
    public void switchMicPickUpMode() {
        changeMode(((IUiMode) mode1IconIv.getTag(R.id.ac_container)).getSubMode());
    }

    /**
     * 刷新第一个模式后，重新选中对应的子模式
     */
    public void switchMicPickUpType(AbsMode mode) {
        // Refreshes slot 1's label and tag from getMode1, then always builds a new fragment for
        // the reported mode. Unlike setMode, it does not scroll, does not reuse the current
        // fragment and ignores firstSwitch.
        if (isDestroy()) {
            return;
        }
        IUiMode mode1 = getMode1();
        if (mode1 != null) {
            mode1LabelTv.setText(mode1.getIconLabel());
            mode1IconIv.setTag(R.id.ac_container, mode1);
        }
        boolean hasMode = false;
        if (mode != null) {
            ISubMode super_mode = mode.subMode;
            byte subModeCommandType = super_mode.subModeCommandType();
            IUiMode result = chooseSubMode(subModeCommandType);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTAG(), "setMode() subModeCommandType = "+subModeCommandType+" ; result = "+result);
            }
            if (hasMode = null != result) {
                subModeFragment = result.getUiFragment();
                subModeFragment.saveMode(super_mode);
                replaceFragment(subModeFragment);
            }
        }
        if (!hasMode) {
            modeDesTv.setText("");
            removeFragment(subModeFragment);
            subModeFragment = null;
        }
    }

    /**
     * Constants in slot order 1 to 5; chooseSubMode and the click handlers map each slot to its
     * constant.
     */
    enum EnumFucPos {
        music_mode, video_mode, color_mode, scene_mode, DIY_mode
    }
}
