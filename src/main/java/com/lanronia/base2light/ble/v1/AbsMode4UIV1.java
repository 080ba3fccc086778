/*
 * Base UI for a four-slot mode picker. Each icon slot carries an IUiMode from a subclass's
 * getMode1..getMode4, stored as a view tag under R.id.ac_container, and that tag is read back
 * wherever a slot's mode is needed. A tap sets pendingFucPos and calls changeMode, which posts a
 * ChangeModeEvent through EventBus on the handler. A device report through setMode does the
 * reverse: chooseSubMode highlights the matching slot and records it in currentFucPos, then the
 * matching AbsModeFragment is shown in subModeContainer. isInit marks the first report after
 * construction or hide, which is when stored phone-mic state can redirect the UI to slot 1.
 */
package com.lanronia.base2light.ble.v1;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.UtilColor;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.mic.controller.EventMicPause;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.AbsUI;
import com.lanronia.base2light.ui.mode.ChangeModeEvent;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.solritor.base2app.infra.LogInfra;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsMode4UIV1 extends AbsUI {

    /**
     * Stays 0 when a constructor does not take it.
     */
    protected int                  modeType;

    /**
     * Fragment now shown in subModeContainer, or null. Its getMode() is compared with a sub-mode
     * type to choose between reusing it through saveMode and replacing it.
     */
    protected AbsModeFragment      currentFragment;
    @BindView(6037)
    TextView        mode1LabelTv;
    @BindView(6036)
    ImageView       mode1IconIv;
    @BindView(6039)
    TextView        mode2LabelTv;
    @BindView(6038)
    ImageView       mode2IconIv;
    @BindView(6041)
    TextView        mode3LabelTv;
    @BindView(6040)
    ImageView       mode3IconIv;
    @BindView(6043)
    TextView        mode4LabelTv;
    @BindView(6042)
    ImageView       mode4IconIv;
    @BindView(6049)
    TextView        modeDesTv;
    @BindView(6057)
    FrameLayout     subModeContainer;
    protected String                              deviceModel;
    protected String                              deviceSubType;
    protected IArguments                          arguments;
    /**
     * True until a setMode call matches a slot. hide sets it back to true.
     */
    private   boolean                             isInit             = true;
    /**
     * Slot last highlighted by chooseSubMode. changeMode reads it as the mode being left.
     */
    private   EnumFucPos                          currentFucPos      = EnumFucPos.music_mode;
    /**
     * Slot requested by a tap or by switchMicPickUpMode. changeMode clears it after every call.
     */
    private   EnumFucPos                          pendingFucPos      = null;

    /**
     * Every constructor assigns its fields before initLayout, so getModeN implementations can read
     * deviceModel, deviceSubType, arguments and modeType. Any fields a subclass declares are still
     * unset at that point, because initLayout runs inside the superclass constructor.
     */
    public AbsMode4UIV1(AppCompatActivity ac, String deviceModel) {
        super(ac, R.layout.compoent_mode_4_ui);
        this.deviceModel = deviceModel;
        initLayout();
    }

    public AbsMode4UIV1(AppCompatActivity ac, IArguments arguments, String deviceModel) {
        super(ac, R.layout.compoent_mode_4_ui);
        this.deviceModel = deviceModel;
        this.arguments = arguments;
        initLayout();
    }

    public AbsMode4UIV1(AppCompatActivity ac, String deviceModel, String deviceSubType) {
        super(ac, R.layout.compoent_mode_4_ui);
        this.deviceModel = deviceModel;
        this.deviceSubType = deviceSubType;
        initLayout();
    }

    public AbsMode4UIV1(AppCompatActivity ac, IArguments arguments, String deviceModel, String deviceSubType) {
        super(ac, R.layout.compoent_mode_4_ui);
        this.deviceModel = deviceModel;
        this.deviceSubType = deviceSubType;
        this.arguments = arguments;
        initLayout();
    }

    public AbsMode4UIV1(AppCompatActivity ac, String deviceModel, String deviceSubType, int modeType) {
        super(ac, R.layout.compoent_mode_4_ui);
        this.deviceModel = deviceModel;
        this.deviceSubType = deviceSubType;
        this.modeType = modeType;
        initLayout();
    }

    public AbsMode4UIV1(AppCompatActivity ac, IArguments arguments, String deviceModel, String deviceSubType, int modeType) {
        super(ac, R.layout.compoent_mode_4_ui);
        this.deviceModel = deviceModel;
        this.deviceSubType = deviceSubType;
        this.modeType = modeType;
        this.arguments = arguments;
        initLayout();
    }

    public AbsMode4UIV1(AppCompatActivity ac, String deviceModel, int modeType) {
        super(ac, R.layout.compoent_mode_4_ui);
        this.deviceModel = deviceModel;
        this.modeType = modeType;
        initLayout();
    }


    /**
     * Log tag used by the setMode and switchMicPickUpType logs.
     */
    protected abstract String getTAG();

    /**
     * Needs the bound views to exist once super returns. A null mode leaves that slot's label and
     * tag untouched, so chooseSubMode, the click handlers and getPositionUiMode treat the slot as
     * empty.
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
    }

    /**
     * Walks the four slots in order. Each tagged slot gets icon modeIcons()[1] if its type matches
     * and [0] if not, and the last match wins. Example: if the type matches slot 3, slot 3 shows
     * its selected icon and the others their normal icons, gravity becomes CENTER, currentFucPos
     * becomes scene_mode, and mode3 is returned. With no match, the method returns null, empties
     * the text and sets gravity START, and currentFucPos keeps its old value.
     */
    private IUiMode chooseSubMode(byte subModeType) {
        IUiMode result = null;
        String des = "";
        // The description is aligned start for slot 1, centre for slots 2 and 3, and end for slot
        // 4.
        int gravity = Gravity.START;

        IUiMode mode1 = (IUiMode) mode1IconIv.getTag(R.id.ac_container);

        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "isInit: " + isInit);
        }

        if (mode1 != null) {
            boolean select = mode1.getSubModeType() == subModeType;
            // Index 0 is the unselected icon and index 1 the selected one, so the array needs at
            // least two entries.
            int[] iconResourceList = mode1.modeIcons();
            mode1IconIv.setImageResource(select ? iconResourceList[1] : iconResourceList[0]);
            if (select) {
                currentFucPos = EnumFucPos.music_mode;
                result = mode1;
                des = mode1.getDes();
            } else {
                // After the first report, any report that does not land on slot 1 stores the
                // phone-mic flag as false. On the first report that step is skipped, so a stored
                // flag survives and setMode can redirect to slot 1.
                if (!isInit) {
                    AbsMicFragmentV4.saveMicModeByPhoneColorMode(deviceModel, deviceSubType, false);
                }
            }
        }

        IUiMode mode2 = (IUiMode) mode2IconIv.getTag(R.id.ac_container);
        if (mode2 != null) {
            boolean select = mode2.getSubModeType() == subModeType;
            int[] iconResourceList = mode2.modeIcons();
            mode2IconIv.setImageResource(select ? iconResourceList[1] : iconResourceList[0]);
            if (select) {
                gravity = Gravity.CENTER;
                currentFucPos = EnumFucPos.color_mode;
                result = mode2;
                des = mode2.getDes();
            }
        }

        IUiMode mode3 = (IUiMode) mode3IconIv.getTag(R.id.ac_container);
        if (mode3 != null) {
            boolean select = mode3.getSubModeType() == subModeType;
            int[] iconResourceList = mode3.modeIcons();
            mode3IconIv.setImageResource(select ? iconResourceList[1] : iconResourceList[0]);
            if (select) {
                gravity = Gravity.CENTER;
                currentFucPos = EnumFucPos.scene_mode;
                result = mode3;
                des = mode3.getDes();
            }
        }

        IUiMode mode4 = (IUiMode) mode4IconIv.getTag(R.id.ac_container);
        if (mode4 != null) {
            boolean select = mode4.getSubModeType() == subModeType;
            int[] iconResourceList = mode4.modeIcons();
            mode4IconIv.setImageResource(select ? iconResourceList[1] : iconResourceList[0]);
            if (select) {
                gravity = Gravity.END;
                currentFucPos = EnumFucPos.DIY_mode;
                result = mode4;
                des = mode4.getDes();
            }
        }

        modeDesTv.setText(des);
        modeDesTv.setGravity(gravity);
        return result;
    }

    /**
     * changePickUp turns true only when leaving slot 1 while the stored phone-mic flag is set and
     * the target is anything but music_mode. In that case the event is delayed 100 ms and can
     * carry a color.
     */
    protected void changeMode(ISubMode subMode) {
        int rgb = 0;
        boolean changePickUp = false;
        if (currentFucPos == EnumFucPos.music_mode) {
            if (AbsMicFragmentV4.isMicModeByPhoneColorMode(deviceModel, deviceSubType)) {
                // The condition holds whenever pendingFucPos is anything other than music_mode,
                // null included.
                if (EnumFucPos.switch_mic_pickup.equals(pendingFucPos) || !EnumFucPos.music_mode.equals(pendingFucPos)) {
                    changePickUp = true;
                    // 通知拾音模式应该退出
                    EventMicPause.post();
                    if (AbsMicFragmentV4.isMicModeByPhoneColorMode(deviceModel, deviceSubType)) {
                        // The saved color is used, or the fixed value from
                        // UtilColor.rgbToArgb(255, 0, 0) when auto color is stored.
                        rgb = AbsMicFragmentV4.getRgbValue(deviceModel, deviceSubType);
                        if (AbsMicFragmentV4.isAutoColor(deviceModel, deviceSubType)) {
                            rgb = UtilColor.rgbToArgb(255, 0, 0);
                        }
                    }
                }
            }
        }

        ChangeModeEvent event = new ChangeModeEvent(subMode);
        // 0 means no color was computed, so the event keeps its default.
        if (rgb != 0) {
            event.setRgb(rgb);
        }
        // The delay gives subscribers of the pause event a head start. Even with 0 delay, the post
        // runs later on the handler's thread and not inside this call.
        int delay = changePickUp ? 100 : 0;
        handler.postDelayed(new CaughtRunnable() {
            @Override
            protected void execute() {
                EventBus.getDefault().post(event);
            }
        }, delay);

        // 当前与目标均非 music 模式时,直接发送初始化色值
        if (pendingFucPos != null && currentFucPos != EnumFucPos.music_mode && !EnumFucPos.music_mode.equals(pendingFucPos)) {
            AbsMicFragmentV4.sendInitColor(deviceModel, deviceSubType);
        }
        // Clearing it here means a later call cannot act on an old request.
        pendingFucPos = null;
    }

    /**
     * ClickUtil's rapid-click guard drops the tap. setMode also calls this method directly, so the
     * same guard applies to that call. The pending slot is recorded before changeMode so that
     * method can compare it with currentFucPos.
     */
    @OnClick(6036)
    public void onClickMode1Icon() {
        boolean rapidClick = ClickUtil.instance.isRapidClick();
        if (rapidClick) {
            return;
        }
        pendingFucPos = EnumFucPos.music_mode;
        IUiMode iUiMode = (IUiMode) mode1IconIv.getTag(R.id.ac_container);
        changeMode(iUiMode.getSubMode());
    }

    /**
     * Same flow as slot 1, with color_mode as the target. Slots 3 and 4 follow the same pattern
     * with scene_mode and DIY_mode.
     */
    @OnClick(6038)
    public void onClickMode2Icon() {
        boolean rapidClick = ClickUtil.instance.isRapidClick();
        if (rapidClick) {
            return;
        }
        pendingFucPos = EnumFucPos.color_mode;
        IUiMode iUiMode = (IUiMode) mode2IconIv.getTag(R.id.ac_container);
        changeMode(iUiMode.getSubMode());
    }

    @OnClick(6040)
    public void onClickMode3Icon() {
        boolean rapidClick = ClickUtil.instance.isRapidClick();
        if (rapidClick) {
            return;
        }
        pendingFucPos = EnumFucPos.scene_mode;
        IUiMode iUiMode = (IUiMode) mode3IconIv.getTag(R.id.ac_container);
        changeMode(iUiMode.getSubMode());
    }

    @OnClick(6042)
    public void onClickMode4Icon() {
        boolean rapidClick = ClickUtil.instance.isRapidClick();
        if (rapidClick) {
            return;
        }
        pendingFucPos = EnumFucPos.DIY_mode;
        IUiMode iUiMode = (IUiMode) mode4IconIv.getTag(R.id.ac_container);
        changeMode(iUiMode.getSubMode());
    }

    /**
     * Swaps the mode held by slot 0–3 at runtime. Other positions leave every slot unchanged.
     * Icons are not redrawn until the next chooseSubMode call.
     */
    protected void changePositionUiMode(int modePosition, @NonNull IUiMode iUiMode) {
        if (isDestroy()) {
            return;
        }
        if (modePosition == 0) {
            if (mode1LabelTv != null) {
                mode1LabelTv.setText(iUiMode.getIconLabel());
            }
            if (mode1IconIv != null) {
                mode1IconIv.setTag(R.id.ac_container, iUiMode);
            }
        } else if (modePosition == 1) {
            if (mode2LabelTv != null) {
                mode2LabelTv.setText(iUiMode.getIconLabel());
            }
            if (mode2IconIv != null) {
                mode2IconIv.setTag(R.id.ac_container, iUiMode);
            }
        } else if (modePosition == 2) {
            if (mode3LabelTv != null) {
                mode3LabelTv.setText(iUiMode.getIconLabel());
            }
            if (mode3IconIv != null) {
                mode3IconIv.setTag(R.id.ac_container, iUiMode);
            }
        } else if (modePosition == 3) {
            if (mode4LabelTv != null) {
                mode4LabelTv.setText(iUiMode.getIconLabel());
            }
            if (mode4IconIv != null) {
                mode4IconIv.setTag(R.id.ac_container, iUiMode);
            }
        }

        // If the fragment on show has the new mode's type, it is replaced with the new mode's
        // fragment so the content follows the slot. saveMode is not called on it here.
        if (currentFragment != null && currentFragment.getMode() == iUiMode.getSubModeType()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AbsMode3UIV1", "changePositionUiMode() -- 更改选中模式 iUiMode = " + iUiMode);
            }
            currentFragment = iUiMode.getUiFragment();
            replaceFragment(currentFragment);
        }
    }

    /**
     * Returns null when the UI is destroyed, when the position is outside 0–3, or when the slot
     * has no IUiMode tag.
     */
    protected IUiMode getPositionUiMode(int modePosition) {
        if (isDestroy()) {
            return null;
        }

        ImageView iconIv = null;
        if (modePosition == 0) {
            iconIv = mode1IconIv;
        } else if (modePosition == 1) {
            iconIv = mode2IconIv;
        } else if (modePosition == 2) {
            iconIv = mode3IconIv;
        } else if (modePosition == 3) {
            iconIv = mode4IconIv;
        }

        if (iconIv != null) {
            Object tag = iconIv.getTag(R.id.ac_container);
            if (tag instanceof IUiMode) {
                return (IUiMode) tag;
            }
        }
        return null;
    }

    /**
     * Handles a mode reported by the device. Example: on the first report, with the phone-mic flag
     * stored and the color slot's type reported, chooseSubMode sets color_mode and
     * onClickMode1Icon then requests the music slot instead of showing the color fragment. In
     * every other case the method reuses the current fragment when its mode type matches and calls
     * saveMode on it, or builds, saves and shows a new one.
     */
    public void setMode(AbsMode mode) {
        boolean haveModeUi = false;
        if (null != mode) {
            ISubMode subMode = mode.subMode;
            byte subModeType = subMode.subModeCommandType();
            IUiMode iUiMode = chooseSubMode(subModeType);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTAG(), "setMode() subModeCommandType = " + subModeType + " ; result = " + iUiMode);
            }
            haveModeUi = iUiMode != null;
            if (haveModeUi) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("MicFragment", "isInit: " + isInit + AbsMicFragmentV4.isMicModeByPhoneColorMode(deviceModel, deviceSubType));
                }
                if (isInit) {
                    if (EnumFucPos.color_mode == currentFucPos && AbsMicFragmentV4.isMicModeByPhoneColorMode(deviceModel, deviceSubType)) {
                        onClickMode1Icon();
                    } else {
                        if (currentFragment == null || currentFragment.getMode() != subModeType) {
                            currentFragment = iUiMode.getUiFragment();
                            currentFragment.saveMode(subMode);
                            replaceFragment(currentFragment);
                        } else {
                            currentFragment.saveMode(subMode);
                        }
                    }
                    // Reached only when a slot matched, so a report with no matching slot leaves
                    // isInit true.
                    isInit = false;
                } else {
                    if (currentFragment == null || currentFragment.getMode() != subModeType) {
                        currentFragment = iUiMode.getUiFragment();
                        currentFragment.saveMode(subMode);
                        replaceFragment(currentFragment);
                    } else {
                        currentFragment.saveMode(subMode);
                    }
                }
            }
        }
        // Needed for a null mode, because chooseSubMode, which would clear the text, is not called
        // on that path. removeFragment does nothing when given null.
        if (!haveModeUi) {
            modeDesTv.setText("");
            removeFragment(currentFragment);
            currentFragment = null;
        }
    }

    /**
     * Re-reads slot 1 from getMode1 so a changed pickup type refreshes its label and tag. Unlike
     * setMode, it always creates and shows a new fragment, whatever isInit or the current
     * fragment.
     */
    public void switchMicPickUpType(AbsMode mode) {
        if (isDestroy()) {
            return;
        }
        IUiMode mode1 = getMode1();
        if (mode1 != null) {
            mode1LabelTv.setText(mode1.getIconLabel());
            mode1IconIv.setTag(R.id.ac_container, mode1);
        }
        boolean haveModeUi = false;
        if (null != mode) {
            ISubMode subMode = mode.subMode;
            byte subModeType = subMode.subModeCommandType();
            IUiMode iUiMode = chooseSubMode(subModeType);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(getTAG(), "setMode() subModeCommandType = " + subModeType + " ; result = " + iUiMode);
            }
            haveModeUi = iUiMode != null;
            if (haveModeUi) {
                currentFragment = iUiMode.getUiFragment();
                currentFragment.saveMode(subMode);
                replaceFragment(currentFragment);
            }
        }
        if (!haveModeUi) {
            modeDesTv.setText("");
            removeFragment(currentFragment);
            currentFragment = null;
        }
    }

    /**
     * Requests slot 1's mode with switch_mic_pickup pending. changeMode treats that as a non-music
     * target, so the pause, delay and color steps apply when slot 1 is current. When another slot
     * is current, the init color is sent instead.
     */
    public void switchMicPickUpMode() {
        pendingFucPos = EnumFucPos.switch_mic_pickup;
        IUiMode iUiMode = (IUiMode) mode1IconIv.getTag(R.id.ac_container);
        changeMode(iUiMode.getSubMode());
    }

    public int getModeNum() {
        return 4;
    }

    /**
     * Existing views are removed before the transaction. commitNowAllowingStateLoss runs it at
     * once, even after the activity's state has been saved.
     */
    protected void replaceFragment(@NonNull AbsModeFragment fragment) {
        subModeContainer.removeAllViews();
        updateSubModeContainerMarginTop(fragment.getModeCode());
        FragmentTransaction fragmentTransaction = ac.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(com.lanronia.base2home.R.id.mode_sub_container, fragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * The mode code is written straight into topMargin, which Android reads as pixels. The cast
     * requires the container's parent to give it margin layout params.
     */
    protected void updateSubModeContainerMarginTop(int mode) {
        if (subModeContainer != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) subModeContainer.getLayoutParams();
            int modeCode = mode;
            layoutParams.topMargin = modeCode;
            subModeContainer.setLayoutParams(layoutParams);
        }
    }

    protected void removeFragment(AbsModeFragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = ac.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * These are called from the constructor and must not rely on subclass fields. A null return
     * leaves the slot empty.
     */
    protected abstract IUiMode getMode1();

    protected abstract IUiMode getMode2();

    protected abstract IUiMode getMode3();

    protected abstract IUiMode getMode4();

    /**
     * Resets isInit so the first report after the UI is shown again follows the first-report path.
     */
    @Override
    public void hide() {
        super.hide();
        isInit = true;
        if (currentFragment != null) {
            removeFragment(currentFragment);
            currentFragment = null;
        }
    }

    /**
     * The first four values match slots 1–4 in order. switch_mic_pickup appears only as a pending
     * value, because chooseSubMode never assigns it to currentFucPos.
     */
    enum EnumFucPos {
        music_mode,
        color_mode,
        scene_mode,
        DIY_mode,
        switch_mic_pickup,
    }
}
