/*
 * Runs an activity's light control screen: the constructor binds views, fills name and brightness
 * from the LightModel, lays out up to three mode buttons from the items initModes adds, and sets
 * switch icons. Main-thread bus events then drive it: connection status swaps the connecting
 * animation and retry button for the light controls, version events set the version label, and
 * UpdateUIEvent shows the selected mode's fragment. Clicks and the brightness bar send commands
 * and show a loading dialog when one is accepted. Subclasses supply icons, mode items and time
 * switch support.
 */
package com.solritor.lightbelt.adjust.base;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanronia.base2home.custom.FullScreenScrollView;
import com.lanronia.base2home.custom.ISeekBar;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.ui.AbsActivity;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.AlexaSettingActivity;
import com.solritor.lightbelt.adjust.H6101SettingActivity;
import com.solritor.lightbelt.adjust.LimitingSettingActivity;
import com.solritor.lightbelt.adjust.NormalSettingActivity;
import com.solritor.lightbelt.adjust.Protocol;
import com.solritor.lightbelt.adjust.event.LoadingEvent;
import com.solritor.lightbelt.adjust.event.NameUpdateEvent;
import com.solritor.lightbelt.adjust.event.OpenBlueToothEvent;
import com.solritor.lightbelt.adjust.event.ReconnectEvent;
import com.solritor.lightbelt.adjust.event.UIEvent;
import com.solritor.lightbelt.adjust.event.UpdateUIEvent;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.view.IconView;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.BrightnessController;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.sku.Sku;
import com.solritor.lightbelt.update.LightUpdateInfo;
import com.solritor.lightbelt.update.UpdateLightActivity;
import com.solritor.lightbelt.update.event.UpdateEvent;
import com.solritor.lightbelt.util.QuickClickManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Of the listener roles, only ISeekBar drives behavior, through onProgressChangeEnd; the SeekBar
 * callbacks are empty and the toolbar callbacks swap header images.
 */
public abstract class BaseUIManager extends BaseNetManager implements SeekBar.OnSeekBarChangeListener,
        FullScreenScrollView.ToolbarChangeListener, ISeekBar.ISeekBarListener {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_setting)
    ImageView btnSetting;
    @BindView(R.id.connect_anim)
    ImageView connectAnim;
    @BindView(R.id.connect_label)
    View connectHintLabel;
    @BindView(R.id.connect_btn)
    TextView connectBtn;

    @BindView(R.id.light_switch_off_label)
    TextView lightSwitchOffLabel;
    @BindView(R.id.light_adjust_container)
    ViewGroup lightAdjustContainer;
    @BindView(R.id.time_switch_container)
    View timeSwitchContainer;
    @BindView(R.id.connect_status_label)
    TextView lightConnectLabel;
    @BindView(R.id.connect_status_icon)
    ImageView lightConnectStatus;
    @BindView(R.id.light_status)
    ImageView lightStatus;
    @BindView(R.id.light_switch)
    ImageView lightSwitch;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(LoadingEvent loadingEvent){
        // Events are dropped once the activity is null or finishing, so the screen isn't updated
        // during teardown.
        if(isActivityFinishing()){
            return;
        }
        Log.i(tag, "onLoadingEvent = " + loadingEvent.isFlag);
        if (loadingEvent.isFlag) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    protected void showLoading(){
        
        // Uses the same style and argument as every other loading dialog in this class.
        LoadingDialog.createDialog(activity, R.style.DialogDim,
                10000L)
                .show();
    }
    protected void hideLoading(){
        // Hiding goes through LoadingDialog's static call, so it needs no reference to the dialog
        // shown earlier.
        LoadingDialog.hideDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(UIEvent event) {
        if(isActivityFinishing()){
            return;
        }
        Log.i(tag, "onUIEvent");
        // A null status would throw in updateUiStatus's switch, so it is filtered here.
        if (event.status == null) {
            return;
        }
        updateUiStatus(event.status);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        Log.i(tag, "onUpdateEvent()");
        // Only a successful update resets anything; a failed result leaves the version state as it
        // was.
        if (!event.result) {
            return;
        }
        Log.i(tag, "升级成功,重置升级版本信息");
        // Clearing hardVersion first makes hasNewVersion false, so the refresh below shows the
        // prefix plus lightModel.lightVersion instead of the new-version text.
        hardVersion = null;
        refreshVersionUi();
        Log.i(tag, "升级成功，重新链接");
        ReconnectEvent.sendReconnectEvent();
    }

    /**
     * Callers must pass a non-null status. Each branch sets the connection label, then shows
     * either the controls or the connecting or failed state; the switch icons are refreshed for
     * every status afterwards.
     */
    protected void updateUiStatus(UIEvent.UIStatus status){
        switch (status) {
            case CONNECT_SUC:
                updateConnectStatus(true);
                showLightControls();
                // Converts brightness to bar progress by subtracting the minimum, e.g. brightness
                // 100 gives progress 80 with the default minimum of 20.
                adjustBrightnessSeekBar.setProgress(lightModel.brightness-minBrightness);
                break;
            case CONNECT_FAIL:
                updateConnectStatus(false);
                showConnecting(false);
                break;
            case CONNECT_ING:
                updateConnectStatus(false);
                showConnecting(true);
                break;
        }
        refreshLightSwitchUi();
    }

    @OnClick(R.id.btn_setting)
    public void onClickBtnSetting(View view) {
        // The button stays disabled while the target is chosen and the jump call runs, and is
        // enabled again once that call returns.
        view.setEnabled(false);
        String lightSku = lightModel.lightSku;
        Class target;
        Bundle extras=new Bundle();
        extras.putString("intent_ac_key_device_uuid",lightModel.uuid);
        extras.putString("intent_ac_key_sku",lightSku);
        extras.putString("intent_ac_key_device_bluetooth_address", lightModel.lightMac);
        extras.putString("intent_ac_key_device_name", lightModel.lightName);
        // The checks run in order, so a sku matching H6101 never reaches the Alexa or H6102
        // branches; unmatched skus open NormalSettingActivity.
        if(Sku.H6101.name().equals(lightSku)){
            target= H6101SettingActivity.class;
            extras.putBoolean("intent_ac_key_gaining_status", lightModel.isGaining);
        }else if(Sku.isAlexaSku(lightSku)){
            extras.putString("intent_ac_key_wifi_name",lightModel.wifiName);
            target=AlexaSettingActivity.class;
        }else if(Sku.H6102.name().equals(lightSku)){
            extras.putBoolean("intent_ac_key_current_limit", lightModel.limitOpen);
            // H6102 opens LimitingSettingActivity only when Protocol accepts the hardware version
            // against 1.00.02; the limit flag is put in the extras in both cases.
            if(Protocol.isLimitVersionSupported(lightSku, lightModel.hwVersion, "1.00.02")){
                target= LimitingSettingActivity.class;
            }else{
                target= NormalSettingActivity.class;
            }
        }else {
            target= NormalSettingActivity.class;
        }
        JumpUtil.jumpWithBundle(activity, target, false,extras);
        view.setEnabled(true);
    }

    @OnClick(R.id.btn_back)
    public void onClickBtnBack(View view) {
        // Closes the shared Bluetooth connection before the activity finishes.
        BleController.getInstance().closeBt();
        activity.finish();
    }

    @OnClick(R.id.light_switch)
    public void onClickLightSwitch(View view) {
        // Taps rejected by QuickClickManager are ignored, as are taps while disconnected.
        if (!quickClickManager.isValidClick(view.getId())) {
            return;
        }
        Log.w(tag, "点击lightSwitch按钮");
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        // changeLightSwitch reports whether a command went out; the icons aren't changed here but
        // by refreshLightSwitchUi the next time updateUiStatus runs.
        if(lightModel.changeLightSwitch()){
            LoadingDialog.createDialog(activity, R.style.DialogDim,
                    10000L)
                    .show();
        }
    }

    @BindView(R.id.version_label)
    TextView lightVersion;
    @BindView(R.id.version_new_flag)
    View lightVersionFlag;

    private void refreshVersionUi() {
        boolean hadNewVersion = hasNewVersion();
        Log.i(tag, "isHadNewVersion = " + hadNewVersion);
        updateVersionLabel(hadNewVersion);
    }

    private void updateVersionLabel(boolean isHadNewVersion) {
        String version;
        // The new-version text replaces the version number and shows the flag; otherwise the
        // current device version follows the prefix and the flag is hidden.
        if (isHadNewVersion) {
            version = ResUtil.getString(R.string.lightbelt_aal_version_label_new);
            lightVersionFlag.setVisibility(View.VISIBLE);
        } else {
            version = ResUtil.getString(R.string.lightbelt_aal_version_label_prefix) + lightModel.lightVersion;
            lightVersionFlag.setVisibility(View.GONE);
        }
        lightVersion.setText(version);
    }

    protected CheckVersion hardVersion;
    private boolean hasNewVersion(){
        // lightSku is read only for logging.
        String lightSku=lightModel.lightSku;
        Log.i(tag, "lightSku = " + lightSku);
        // Any difference counts, not only a higher number: equal strings give false, and a null
        // lightModel.lightVersion gives true whenever hardVersion is set.
        return hardVersion != null && !hardVersion.getVersionSoft().equals(lightModel.lightVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionUIEvent(VersionUIEvent event) {
        if(isActivityFinishing()){
            return;
        }
        Log.w(tag, "onVersionUIEvent()");
        // A null version keeps the last known hardVersion, but the label is still refreshed.
        if (event.version != null) {
            hardVersion = event.version;
        }

        refreshVersionUi();
    }

    @OnClick(R.id.version_label)
    public void onClickCheckVersion(View view) {
        if (!quickClickManager.isValidClick(view.getId())) {
            return;
        }
        Log.w(tag, "点击检测升级按钮");
        if (!BleController.getInstance().isConnected()) {
            return;
        }
        // The update screen opens only with a connection and a differing version as hasNewVersion
        // defines it.
        if (!hasNewVersion()) {
            return;
        }
        Log.w(tag, "跳转到升级检测界面");
        Bundle extras = new Bundle();
        // Keyed by the LightUpdateInfo class name, carrying the device name, current version, sku
        // and the CheckVersion received.
        extras.putSerializable(
                LightUpdateInfo.class.getName(),
                new LightUpdateInfo(lightModel.lightName,
                        lightModel.lightVersion, lightModel.lightSku, hardVersion));
        JumpUtil.jump(activity, UpdateLightActivity.class, extras);
    }
    @OnClick(R.id.connect_btn)
    public void onClickRetryLink(View view) {
        if (!quickClickManager.isValidClick(view.getId())) {
            return;
        }
        Log.w(tag, "点击重连按钮");
        boolean openBle = BleController.getInstance().isBluetoothEnabled();
        Log.i(tag, "blueToothOpen = " + openBle);
        // With Bluetooth on, the screen switches to connecting and disconnected before the
        // reconnect is requested; with it off, only an open-Bluetooth request is sent.
        if (openBle) {
            showConnecting(true);
            updateConnectStatus(false);
            ReconnectEvent.sendReconnectEvent();
        } else {
            Log.i(tag, "蓝牙断开，重连失败；需要打开蓝牙");
            OpenBlueToothEvent.sendOpenBlueToothEvent();
        }

    }

    private void refreshLightSwitchUi() {
        // While disconnected, the disabled switch image and the off icon are shown whatever the
        // model's switch state.
        if (!BleController.getInstance().isConnected()) {
            lightSwitch.setImageResource(R.mipmap.lightbelt_light_btn_switch_off_un);
            lightStatus.setImageResource(getOffIcon());
            return;
        }
        lightStatus.setImageResource(lightModel.lightSwitchOn ? getOnIcon() : getOffIcon());
        lightSwitch.setImageResource(lightModel.lightSwitchOn ? R.mipmap.lightbelt_light_btn_switch_on
                : R.mipmap.lightbelt_light_btn_switch_off);
    }

    protected LightModel lightModel;

    /**
     * Order matters: activity is set before binding, views are bound before preInit and before any
     * view is used, and lightModel is set before preInit. quickClickManager is created after
     * preInit, so preInit must not use it.
     */
    public BaseUIManager(AbsActivity activity,LightModel lightModel){
        this.activity=activity;
        unbinder = ButterKnife.bind(this, activity);
        destroyed = false;
        this.lightModel=lightModel;
        preInit();
        quickClickManager = new QuickClickManager();

        scrollView.setToolbar(toolbar, this);
        lightName.setText(lightModel.lightName);
        lightNameTitle.setText(lightModel.lightName);
        // The bar counts from 0, so its max is maxBrightness minus minBrightness: 255 - 20 = 235,
        // and brightness 255 maps to progress 235.
        adjustBrightnessSeekBar.setMax(maxBrightness - minBrightness);
        adjustBrightnessSeekBar.setProgress(lightModel.brightness - minBrightness);
        adjustBrightnessSeekBar.setListener(this);
        connectAnim.setBackgroundResource(getDefaultConnectIcon());

        // initModes must fill modeItems through addModeItem; only the first three items get
        // buttons.
        initModes();
        // each mode button keeps its label view under the app_name tag key
        if(modeItems.size()>0) {
            modeBtn1.setTag(modeItems.get(0));
            modeBtn1.setTag(R.string.app_name,modeLabelLeft);
            modeItem1.setVisibility(View.VISIBLE);
        }
        // With exactly two items the second button uses the right label; with three it takes the
        // middle label and the third button takes the right.
        if(modeItems.size()>1) {
            modeBtn2.setTag(modeItems.get(1));
            if(modeItems.size()>2) {
                modeBtn2.setTag(R.string.app_name, modeLabelMidle);
            }else{
                modeBtn2.setTag(R.string.app_name, modeLabelRight);
            }
            modeItem2.setVisibility(View.VISIBLE);
        }
        if(modeItems.size()>2) {
            modeBtn3.setTag(modeItems.get(2));
            modeBtn3.setTag(R.string.app_name,modeLabelRight);
            modeItem3.setVisibility(View.VISIBLE);
        }
        refreshLightSwitchUi();
        adjustConnectButtonMargin();
    }
    private void adjustConnectButtonMargin() {
        // Posting defers the margin change to the view's queue, so it runs after the constructor
        // has finished.
        connectBtn.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int screenWidth = AppUtil.getScreenWidth();
                    int screenHeight = AppUtil.getScreenHeight();
                    PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) connectBtn.getLayoutParams();
                    // Places the button near the bottom of the screen, e.g. width 1080 and height
                    // 1920 give 1920 - 77 - 120 = 1723 pixels of top margin.
                    layoutParams.topMargin = screenHeight - (int)(screenWidth * 0.072f) - (int)(screenWidth * 0.112f);
                    connectBtn.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Brightness range sent to the device; preInit runs before the bar's max is set from these
     * values.
     */
    protected int maxBrightness = 255;
    protected int minBrightness = 20;

    @BindView(R.id.light_name)
    TextView lightName;
    @BindView(R.id.light_name_title)
    TextView lightNameTitle;

    @BindView(R.id.adjust_brightness_sb)
    ISeekBar adjustBrightnessSeekBar;

    protected int getDefaultConnectIcon(){
        return R.mipmap.popup_pics_connect_device;
    }

    /**
     * Both states show the animation view and hint label; only connecting starts the animation and
     * only failure shows the retry button. Light controls are hidden either way.
     */
    private void showConnecting(boolean isConnecting){
        connectAnim.setVisibility(View.VISIBLE);
        int resId = isConnecting? R.drawable.popup_pics_connect_move: R.mipmap.popup_pics_connect_fail;
        connectAnim.setImageResource(resId);
        if(isConnecting){
            Drawable imgDraw = connectAnim.getDrawable();
            // Started only if the resource produced an AnimationDrawable.
            if (imgDraw instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) imgDraw;
                anim.start();
            }
        }

        connectHintLabel.setVisibility(View.VISIBLE);

        connectBtn.setVisibility(isConnecting? View.GONE: View.VISIBLE);
        hideLightControls();
    }
    private void hideLightControls() {
        lightSwitchOffLabel.setVisibility(View.GONE);
        lightAdjustContainer.setVisibility(View.GONE);
        setTimeSwitchVisible(false);
    }
    private void showLightControls() {
        // With the switch on, the adjust container shows and the off label hides; with it off, the
        // reverse.
        final boolean lightSwitchOn = lightModel.lightSwitchOn;
        lightSwitchOffLabel.setVisibility(lightSwitchOn ? View.GONE : View.VISIBLE);
        lightAdjustContainer.setVisibility(lightSwitchOn ? View.VISIBLE : View.GONE);
        setTimeSwitchVisible(true);
        hideConnectViews();
    }

    protected void setTimeSwitchVisible(boolean boo) {
        timeSwitchContainer.setVisibility(boo ? View.VISIBLE : View.GONE);
        // The time switch gets a bottom margin only when it is shown and the subclass supports it,
        // e.g. screen width 1080 gives (int)(1080 * 0.00533) = 5 pixels; otherwise the margin is
        // 0.
        boolean supports = boo&&supportsTimeSwitch();
        float bottomMargin=supports ? 0.00533f : 0f;
        setTimeSwitchBottomMargin(bottomMargin);
    }
    private void setTimeSwitchBottomMargin(float percent){
        // Any exception here is printed rather than thrown.
        try {
            int width = AppUtil.getScreenWidth();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) timeSwitchContainer.getLayoutParams();
            layoutParams.bottomMargin = (int) (width * percent);
            timeSwitchContainer.setLayoutParams(layoutParams);
            LogInfra.Log.w(tag,"bottomMargin = "+layoutParams.bottomMargin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideConnectViews() {
        connectAnim.setVisibility(View.GONE);
        connectHintLabel.setVisibility(View.GONE);
        connectBtn.setVisibility(View.GONE);
    }

    /**
     * Sets the status text and icon from one flag; connecting and failed both show the error pair.
     */
    private void updateConnectStatus(boolean isConnectSuc) {
        int connectStatusLabel = isConnectSuc ? R.string.lightbelt_aal_light_connect_label_suc :
                R.string.lightbelt_aal_light_connect_label_error;
        lightConnectLabel.setText(ResUtil.getString(connectStatusLabel));
        int connectStatusIcon = isConnectSuc ? R.mipmap.lightbelt_icon_connect_bluetooth :
                R.mipmap.lightbelt_light_icon_loose;
        lightConnectStatus.setImageResource(connectStatusIcon);
    }
    /**
     * Released in onDestroy; destroyed records that this has happened.
     */
    protected Unbinder unbinder;
    protected boolean destroyed;

    protected AbsActivity activity;
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    protected QuickClickManager quickClickManager;
    private void changeLightBrightness(int progress) {
        // Progress is shifted back by the minimum, so progress 0 sends 20 and 235 sends 255 with
        // the defaults; enqueue's result decides whether the loading dialog appears.
        boolean isSend = BleSingleComm.getInstance().enqueue(new BrightnessController( minBrightness+progress));
        if (isSend) {
            LoadingDialog.createDialog(activity, R.style.DialogDim,
                    10000L)
                    .show();
        }
        Log.i(tag, "changeLightBrightness() setBrightness = " + isSend + " ; progress = " + progress);
    }

    @Override
    public void onDestroy() {
        // Runs after the parent's teardown; once unbind has run, bound view fields must not be
        // used.
        super.onDestroy();
        quickClickManager.reset();
        destroyed = true;
        unbinder.unbind();
    }


    protected boolean isActivityFinishing() {
        // A missing activity counts as finishing, so handlers also return early when no activity
        // is set.
        return null == activity || activity.isFinishing();
    }
    @BindView(R.id.scroll_view)
    FullScreenScrollView scrollView;
    @BindView(R.id.toolbar)
    View toolbar;
    /**
     * Instance initializers run before the constructor body, so tag and modeItems already exist
     * for the constructor and its hooks.
     */
    protected String tag=getClass().getSimpleName();
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameUpdate(NameUpdateEvent event) {
        if(isActivityFinishing()){
            return;
        }
        String newLightName = event.newLightName;
        Log.i(tag, "onNameUpdate() event.newLightName = " + newLightName);
        // The model is updated too, so later settings and update screens receive the new name.
        lightModel.lightName=newLightName;
        lightName.setText(newLightName);
        lightNameTitle.setText(newLightName);
    }
    @Override
    public void onProgressChangeEnd(ISeekBar seekBar, int progress) {
        changeLightBrightness(progress);
    }

    /**
     * In this state the btn_back and btn_setting images are used and the title is shown; onNormal
     * switches to the other images and hides the title.
     */
    @Override
    public void onChange() {
        btnBack.setImageResource(R.drawable.btn_back);
        btnSetting.setImageResource(R.drawable.btn_setting);
        lightNameTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNormal() {
        btnBack.setImageResource(R.drawable.btn_back_white);
        btnSetting.setImageResource(R.drawable.lightbelt_setting_btn);
        lightNameTitle.setVisibility(View.GONE);
    }

    private List<BaseUiMode> modeItems=new ArrayList<>();
    /**
     * Items are used in insertion order: indexes 0 to 2 become buttons 1 to 3.
     */
    protected void addModeItem(BaseUiMode modeItem){
        modeItems.add(modeItem);
    }
    protected abstract void initModes();
    public abstract int getOffIcon();
    public abstract int getOnIcon();
    protected abstract boolean supportsTimeSwitch();
    protected void preInit(){

    }

    /**
     * The button's tag is the BaseUiMode set by the constructor; the loading dialog appears only
     * when ModeModel accepts the submode.
     */
    @OnClick({R.id.mode_btn1, R.id.mode_btn2, R.id.mode_btn3})
    public void onClickModel(final View v) {
        if (!quickClickManager.isValidClick(v.getId())) {
            return;
        }
        BaseUiMode modeItem=(BaseUiMode)v.getTag();
        boolean isSend = ModeModel.send(modeItem.createSubMode());
        if (isSend) {
            LoadingDialog.createDialog(activity, R.style.DialogDim,
                    10000L)
                    .show();
        }
    }

    protected BaseModeFragment submodeFragment;
    @BindView(R.id.mode_btn1)
    protected IconView modeBtn1;
    @BindView(R.id.mode_btn2)
    protected IconView modeBtn2;
    @BindView(R.id.mode_btn3)
    protected IconView modeBtn3;
    @BindView(R.id.mode_item1)
    View modeItem1;
    @BindView(R.id.mode_item2)
    View modeItem2;
    @BindView(R.id.mode_item3)
    View modeItem3;
    @BindView(R.id.submode_container)
    protected PercentRelativeLayout submodeContainer;

    private void refreshModeButtons(SubModeType modeType) {
        Log.i(tag,"setMode");
        // Only buttons whose item view is visible are refreshed.
        if(modeItem1.getVisibility()==View.VISIBLE) {
            bindModeButton(modeBtn1, modeType);
        }
        if(modeItem2.getVisibility()==View.VISIBLE) {
            bindModeButton(modeBtn2, modeType);
        }
        if(modeItem3.getVisibility()==View.VISIBLE) {
            bindModeButton(modeBtn3, modeType);
        }
    }
    private void bindModeButton(IconView modeBtn,SubModeType modeType){
        // Reads the mode item and its label view from the two tags set in the constructor.
        BaseUiMode modeItem=(BaseUiMode)modeBtn.getTag();
        TextView lableView=(TextView)modeBtn.getTag(R.string.app_name);
        modeBtn.setLabel(modeItem.getTag());
        // The matching button shows its icon and description; a current fragment of the same type
        // is reused and updated, otherwise a new one is created, updated and shown. Other buttons
        // show their title image and hide the label.
        if(modeItem.getSubModeType()==modeType){
            modeBtn.setImageResource(modeItem.getIconResId());
            lableView.setVisibility(View.VISIBLE);
            lableView.setText(modeItem.getDescResId());
            if(submodeFragment!=null&&submodeFragment.getSubModeType()==modeType){
                submodeFragment.updateMode(lightModel.modeModel.subMode);
            }else {
                submodeFragment = modeItem.createFragment();
                submodeFragment.updateMode(lightModel.modeModel.subMode);
                showSubmodeFragment(submodeFragment);
            }
        }else{
            modeBtn.setImageResource(modeItem.getTitleResId());
            lableView.setVisibility(View.GONE);
        }
    }
    protected void showSubmodeFragment(BaseFragment fragment) {
        // Clears the container's views before replacing the fragment; commit schedules the
        // transaction rather than running it at once.
        submodeContainer.removeAllViews();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.submode_container, fragment);
        transaction.commit();
    }
    /**
     * Treats the update as a connected state, runs onModeChanged before the buttons refresh, and
     * disables brightness in scenes mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUIEvent(UpdateUIEvent event) {
        if(isActivityFinishing()){
            return;
        }
        updateUiStatus(UIEvent.UIStatus.CONNECT_SUC);
        SubModeType modeType=lightModel.modeModel.subMode.getType();
        onModeChanged(modeType);
        refreshModeButtons(modeType);
        boolean isScenesType=SubModeType.scenes.equals(modeType);
        Log.i(tag,"isScenesType = "+isScenesType);
        setBrightnessEnabled(isScenesType);
    }

    protected void onModeChanged(SubModeType modeType) {

    }

    @BindView(R.id.modeLabelLeft)
    TextView modeLabelLeft;
    @BindView(R.id.modeLabelMidle)
    TextView modeLabelMidle;
    @BindView(R.id.modeLabelRight)
    TextView modeLabelRight;
    @BindView(R.id.mode_label_area)
    protected PercentRelativeLayout modeLabelArea;

    private void setBrightnessEnabled(boolean isScenesType) {
        // The null check covers calls made after the views have been unbound.
        if (adjustBrightnessSeekBar == null) {
            return;
        }
        // True disables the bar, so brightness can't be changed in scenes mode.
        adjustBrightnessSeekBar.setEnabled(!isScenesType);

    }

    @BindView(R.id.aal_btn_new)
    ImageView aalBtnNew;
}
