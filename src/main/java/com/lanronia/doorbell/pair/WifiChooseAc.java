/*
 * Lets the user pick or type the Wi-Fi network and password, plus a prompt language, and passes
 * them on to PrepareAc inside AddInfo. The screen runs as a small state machine over UIType:
 * onWifiSelected and onClickArrow set uiType, and refreshUiByType then shows or hides every panel
 * to match. savedUiType remembers which choose mode to return to after the network list is
 * collapsed. Scans started from onResume are silent and auto-select the phone's current SSID, or
 * else the first result, until the user picks one; refresh scans show a loading dialog.
 * onClickNext checks the name and the password and may ask for confirmation before savePswAndStart
 * stores the password, fills addInfo and starts pairing.
 */
package com.lanronia.doorbell.pair;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseLocationRPActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.service.Wifi;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.wifi.WifiListViewV1;
import com.lanronia.base2home.custom.wifi.WifiModel;
import com.lanronia.base2home.sku.WifiPswConfig;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.WifiUtil;
import com.lanronia.doorbell.DoorbellConstants;
import com.lanronia.doorbell.R;
import com.lanronia.doorbell.pair.mode.LanguageModel;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 配网时选择wifi界面
 */
public class WifiChooseAc extends BaseLocationRPActivity implements WifiListViewV1.WifiChooseListener {

    /**
     * ButterKnife binds these fields from the layout ids in the annotations, so they cannot be
     * private.
     */
    @BindView(6938)
    TextView wifiChoose;
    @BindView(6942)
    View wifiHint;
    @BindView(6943)
    View wifiHintTips;
    @BindView(6947)
    View wifiLimitHint;
    @BindView(6951)
    ImageView wifiRefresh;
    @BindView(6952)
    View wifiSearching;
    @BindView(6949)
    WifiListViewV1 wifiList;
    @BindView(6937)
    ImageView wifiArrow;
    @BindView(6262)
    EditText otherWifiName;
    @BindView(6284)
    ClearEditText passwordEdit;
    @BindView(6287)
    View passwordHint;
    @BindView(6222)
    View sendWifi;
    @BindView(5620)
    TextView promptLanguage;
    @BindView(5621)
    ImageView promptLanguageArrow;
    @BindView(5954)
    RecyclerView languageList;
    /**
     * Read from the launch intent in onCreate; the activity finishes when it is missing, so the
     * later code treats it as non-null.
     */
    private AddInfo addInfo;
    /**
     * Starts as wifi_searching, so the first refreshUiByType in onResume shows only the searching
     * indicator.
     */
    private UIType uiType = UIType.wifi_searching;
    /**
     * Set only by the two choose branches of refreshUiByType. onClickArrow ignores clicks while
     * searching, so wifi_expand is reached only from a choose state, and this is non-null when it
     * is restored.
     */
    private UIType savedUiType;
    /**
     * Once true, results of silent scans no longer replace the network the user picked.
     */
    private boolean wifiChosenByUser;
    /**
     * Holds the searching text from onCreate until a network is selected; in normal mode it is the
     * SSID that is sent.
     */
    private String chooseWifiName;
    private SupManager supManager;
    @BindView(6796)
    TextView tvSavePsw;
    @BindView(5544)
    View controller3;
    @BindView(5545)
    View controller4;
    @BindView(5542)
    View controller2;
    @BindView(5543)
    View controller2Bg;
    private int languageValue;
    /**
     * Runs the delayed list scroll; onDestroy removes its pending callbacks so none runs after the
     * views are gone.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    //用户选择的wifi
    private WifiModel selectedWifi;

    /**
     * Re-anchors the password hint below the given view: below the SSID row in normal mode and
     * below the typed name in other mode. It assumes PercentRelativeLayout params.
     */
    private void layoutPasswordHintBelow(int viewId) {
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) passwordHint.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, viewId);
        passwordHint.setLayoutParams(params);
    }

    private void setController4Visible(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        controller4.setVisibility(visible);
    }

    /**
     * The icon side is 21/375 of the screen width, multiplied first to keep integer precision; for
     * example 1080 * 21 / 375 = 60 px.
     */
    private void updateSavePswDrawable() {
        Drawable drawable = ResUtil.getDrawable(R.drawable.checkbox_selector);
        drawable.setBounds(0, 0, AppUtil.getScreenWidth() * 21 / 375, AppUtil.getScreenWidth() * 21 / 375);
        tvSavePsw.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Only normal mode with a non-empty name is filled here; in other mode
     * fillPasswordForOtherWifi loads the password when the field gains focus. Callers must set
     * uiType first.
     */
    private void fillSavedPassword() {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "uiType" + uiType + "-----chooseWifiName:" + chooseWifiName);
        }
        if (UIType.wifi_choose_normal.equals(uiType)) {
            if (!TextUtils.isEmpty(chooseWifiName)) {
                String savePsw = WifiPswConfig.read().getSavePsw(chooseWifiName);
                passwordEdit.setText(savePsw);
            }
        }
    }

    private void goBackToPair() {
        PairAc.startFromActivity(this, true, addInfo);
    }

    /**
     * Always resets the button to enabled and fully opaque, so the other branch calls
     * updateSendButton afterwards to apply its own rule. supManager is shown or dismissed together
     * with the button.
     */
    private void setSendWifiState(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        sendWifi.setVisibility(visible);
        sendWifi.setEnabled(true);
        sendWifi.setAlpha(1f);
        SupManager supManager = this.supManager;
        if (supManager != null) {
            if (show) {
                supManager.show();
            } else {
                supManager.dismiss();
            }
        }
    }

    private void setWifiLimitHintShown(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        wifiLimitHint.setVisibility(visibility);
        wifiHintTips.setVisibility(visibility);
    }

    /**
     * Each branch sets the same set of panels, so what is visible depends only on uiType and not
     * on the state before.
     */
    private void refreshUiByType() {
        switch (uiType) {
            case wifi_searching: {
                setWifiSearchingVisible(true);
                setWifiChooseWeight(false);
                wifiChoose.setText(chooseWifiName);
                setWifiArrowState(false, false);
                setWifiRefreshVisible(false);
                setController2Visible(false);
                setController3Visible(false);
                setSendWifiState(false);
                setWifiListVisible(false);
                setController4Visible(false);
                setLanguageArrowState(false, false);
                setLanguageListVisible(false);
                setWifiLimitHintShown(false);
                tvSavePsw.setVisibility(View.GONE);
            }
            break;
            case wifi_choose_normal: {
                // Recorded so that collapsing the network list returns to this mode.
                savedUiType = uiType;
                setWifiArrowState(true, false);
                setController3Visible(true);
                setSendWifiState(true);
                layoutPasswordHintBelow(R.id.wifi_choose);
                setWifiChooseWeight(false);
                wifiChoose.setText(chooseWifiName);
                setController2Visible(false);
                setWifiSearchingVisible(false);
                setWifiRefreshVisible(false);
                setWifiListVisible(false);
                setController4Visible(true);
                setLanguageArrowState(true, false);
                setLanguageListVisible(false);
                setWifiLimitHintShown(true);
                tvSavePsw.setVisibility(View.VISIBLE);
            }
            break;
            case wifi_choose_other: {
                //默认切换控件时的显示
                savedUiType = uiType;
                setWifiArrowState(true, false);

                setController2Visible(true);
                setController3Visible(true);
                setSendWifiState(true);
                layoutPasswordHintBelow(R.id.other_wifi_name);
                setWifiChooseWeight(false);
                wifiChoose.setText(chooseWifiName);

                setWifiSearchingVisible(false);
                setWifiRefreshVisible(false);
                setWifiListVisible(false);
                setController4Visible(true);

                setLanguageArrowState(true, false);
                setLanguageListVisible(false);
                // Runs after setSendWifiState has force-enabled the button, and disables it again
                // while no name is typed.
                updateSendButton();
                setWifiLimitHintShown(true);

                //切换wifi的时候，清空上次wifi密码
                passwordEdit.setText("");
                tvSavePsw.setVisibility(View.VISIBLE);
            }
            break;
            case wifi_expand: {
                setWifiArrowState(true, true);
                setWifiListVisible(true);
                setWifiRefreshVisible(true);
                setWifiChooseWeight(true);
                wifiChoose.setText(chooseWifiName);

                setController3Visible(false);
                setSendWifiState(false);
                setController2Visible(false);
                setWifiSearchingVisible(false);
                tvSavePsw.setVisibility(View.GONE);
                // The scroll runs 200 ms after the list is made visible; scrollListToTop skips it
                // if the activity has been destroyed.
                mainHandler.postDelayed(this::scrollListToTop, 200);
                setWifiLimitHintShown(false);

                setController4Visible(false);
                setLanguageArrowState(false, false);
                setLanguageListVisible(false);
            }
            break;
        }
    }

    /**
     * The image changes only while the arrow is shown; up picks the "on" arrow and down the
     * "under" arrow.
     */
    private void setWifiArrowState(boolean show, boolean up) {
        int visible = show ? View.VISIBLE : View.GONE;
        wifiArrow.setVisibility(visible);

        if (!show) {
            return;
        }
        int drawable = up ? R.mipmap.new_update_list_arrow_on : R.mipmap.new_update_list_arrow_under;
        wifiArrow.setImageResource(drawable);
    }

    /**
     * Sets the right padding percent of the SSID row to 0.18 while the list is expanded and 0.08
     * otherwise. If the layout defines no paddingRightPercent, the params are only re-applied.
     */
    private void setWifiChooseWeight(boolean expand) {
        final float weight = expand ? 0.18F : 0.08f;
        PercentRelativeLayout.LayoutParams layoutParams =
                (PercentRelativeLayout.LayoutParams) wifiChoose.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal percentVal =
                layoutParams.getPercentLayoutInfo().paddingRightPercent;
        if (percentVal != null) {
            percentVal.percent = weight;
        }
        wifiChoose.setLayoutParams(layoutParams);
    }

    private void setWifiRefreshVisible(boolean show) {
        final int visible = show ? View.VISIBLE : View.GONE;
        wifiRefresh.setVisibility(visible);
    }

    private void setWifiLimitHintVisible(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        wifiLimitHint.setVisibility(visible);
        wifiHintTips.setVisibility(visible);
    }

    private void setWifiListVisible(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        wifiList.setVisibility(visible);
    }

    private void setWifiSearchingVisible(boolean show) {
        final int visible = show ? View.VISIBLE : View.GONE;
        wifiSearching.setVisibility(visible);
    }

    /**
     * Restores the choose-mode panels that expandLanguageList hid and clears the expanded flag
     * that onClickLanguageArrow reads.
     */
    private void collapseLanguageList() {
        languageListExpanded = false;
        setController4Visible(true);
        setLanguageListVisible(false);
        setLanguageArrowState(true, false);
        setWifiLimitHintVisible(true);
        setSendWifiState(true);
    }

    /**
     * Hides the send button and the limit hint while the list is open and closes the keyboard for
     * both inputs.
     */
    private void expandLanguageList() {
        languageListExpanded = true;
        setController4Visible(true);
        setLanguageListVisible(true);
        setLanguageArrowState(true, true);
        setWifiLimitHintVisible(false);
        setSendWifiState(false);
        InputUtil.hideSoftInput(passwordEdit);
        InputUtil.hideSoftInput(otherWifiName);
    }

    /**
     * Called from the confirm button of the space warning and proceeds with the same arguments.
     */
    private void savePasswordAndNext(String ssid, String password, boolean isChooseMode) {
        savePswAndStart(ssid, password, isChooseMode);
    }

    /**
     * Called from the confirm button of the 5 GHz name warning, so the space check still follows
     * that confirmation.
     */
    private void checkPasswordAfterNameWarning(String ssid, String password, boolean isChooseMode) {
        checkPasswordAndSave(ssid, password, isChooseMode);
    }

    /**
     * A password containing a space needs confirmation; only the dialog's done listener continues
     * to savePswAndStart.
     */
    private void checkPasswordAndSave(String ssid, String password, boolean isChooseMode) {
        if (password.contains(" ")) {
            ConfirmDialog confirmDialog = ConfirmDialog.createWithDoneListener(this,
                    ResUtil.getString(R.string.password_include_space),
                    ResUtil.getString(R.string.no),
                    ResUtil.getString(R.string.yes),
                    () -> savePasswordAndNext(ssid, password, isChooseMode));
            confirmDialog.show();
        } else {
            savePswAndStart(ssid, password, isChooseMode);
        }
    }

    /**
     * Marks the item in the adapter, shows its name, keeps its value for addInfo.language and
     * collapses the list. From onCreate, the collapse shows the choose panels until onResume's
     * refreshUiByType applies the current uiType.
     */
    private void selectLanguage(LanguageModel language) {
        languageAdapter.selectItem(language);
        promptLanguage.setText(language.getName());
        languageValue = language.getValue();
        collapseLanguageList();
    }

    /**
     * Any open ConfirmDialogs are dismissed unless the new name is a 5 GHz SSID. A name that the
     * WifiUtil SSID check flags shows the hint, clears the typed name and switches to the list's
     * hidden model. The mode follows the model: visible gives wifi_choose_normal, and anything
     * else gives wifi_choose_other.
     */
    private void onWifiSelected(WifiModel wifiModel) {
        String wifiName = wifiModel.name;
        LogInfra.Log.i(tag, "wifiName = " + wifiName);
        if (!WifiUtil.is5GhzSsid(wifiName)) {
            ConfirmDialog.dismissAll();
        }
        boolean showLanroniaHint = WifiUtil.isLanroniaSsid(wifiName);
        showWifiNameHint(showLanroniaHint);
        if (showLanroniaHint) {
            otherWifiName.setText("");
            wifiModel = wifiList.getHiddenModel();
        }
        // Keeps the original name even when the hidden model replaced the picked one.
        chooseWifiName = wifiName;
        uiType = wifiModel.isVisible() ? UIType.wifi_choose_normal : UIType.wifi_choose_other;
        selectedWifi = wifiModel;
        fillSavedPassword();
        refreshUiByType();
    }

    private void onLanguageItemClick(int index, LanguageModel model, View view) {
        selectLanguage(model);
    }

    /**
     * Saves the checkbox state, then the password keyed by SSID together with that flag, fills
     * addInfo and opens PrepareAc. Pairing starts from the scan result only in normal mode when
     * the picked model has one and its name equals ssid. For example, picking "Home" from the list
     * uses beginFromScan, while a typed name uses beginFromInput.
     */
    private void savePswAndStart(String ssid, String password, boolean isChooseMode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "wifiPassword length = " + password.length());
        }
        WifiPswConfig.read().savePswOpen(tvSavePsw.isSelected());
        WifiPswConfig.read().savePsw(tvSavePsw.isSelected(), ssid, password);
        addInfo.wifiName = ssid;
        addInfo.wifiPassword = password;
        addInfo.language = languageValue;
        PrepareAc.launch(this, true, addInfo);
        boolean fromScan = isChooseMode && selectedWifi != null
                && selectedWifi.getScanResult() != null
                && ssid.equals(selectedWifi.name);
        if (fromScan) {
            Wifi.beginFromScan("H7205", selectedWifi.getScanResult(), password);
        } else {
            Wifi.beginFromInput(ssid, password, "H7205");
        }
    }

    public enum UIType {
        wifi_searching,
        wifi_choose_normal,
        wifi_choose_other,
        wifi_expand,
    }

    /**
     * Callback from WifiListViewV1 when the user taps a network. It marks the choice as the user's
     * and clears both inputs so fillSavedPassword can refill the password.
     */
    @Override
    public void chooseWifi(WifiModel wifiModel) {
        if (isDestroyed()) {
            return;
        }
        wifiChosenByUser = true;
        otherWifiName.getText().clear();
        passwordEdit.getText().clear();
        onWifiSelected(wifiModel);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.doorbell_activity_wifi_choose;
    }

    HintDialog1 wifiNameHintDialog;

    /**
     * The dialog is created lazily and reused. Hiding leaves the field set; only a dismiss
     * reported through the lifecycle callback clears it, so the next show builds a new dialog.
     */
    private void showWifiNameHint(boolean show) {
        if (show) {
            if (wifiNameHintDialog == null) {
                wifiNameHintDialog = HintDialog1.create(this, ResUtil.getString(R.string.wifi_name_hint_1), ResUtil.getString(R.string.confirm));
                wifiNameHintDialog.setLifeCycle(new BaseDialog.DialogLifeCycle() {
                    @Override
                    public void onDialogDismiss(String tag) {
                        wifiNameHintDialog = null;
                    }

                    @Override
                    public void onDialogShow(String tag) {
                    }
                });
            }
            if (wifiNameHintDialog != null && !wifiNameHintDialog.isShowing()) {
                wifiNameHintDialog.show();
            }
        } else {
            if (wifiNameHintDialog != null && wifiNameHintDialog.isShowing()) {
                wifiNameHintDialog.hide();
            }
        }
    }

    /**
     * When the password field gains focus in other mode, it replaces the password with the one
     * saved for the trimmed typed name; for example " Home " looks up "Home".
     */
    private void fillPasswordForOtherWifi(boolean focused) {
        if (!focused) {
            return;
        }
        if (uiType == UIType.wifi_choose_other) {
            //切换到手动输入Wifi的模式时，由于wifi名可能改变，需要把此Wifi名对应的密码取出来显示
            String wifiName = otherWifiName.getText().toString().trim();
            String savePsw = WifiPswConfig.read().getSavePsw(wifiName);
            passwordEdit.setText(savePsw);
        }
    }

    private LanguageAdapter languageAdapter;

    private boolean languageListExpanded;

    /**
     * Back goes to the pair screen instead of only finishing this activity.
     */
    @Override
    public void onBackPressed() {
        goBackToPair();
    }

    @Override
    protected void onDestroy() {
        // Removed first so that a pending scrollListToTop cannot run during teardown.
        mainHandler.removeCallbacksAndMessages(null);
        if (wifiList != null) {
            wifiList.destroy();
        }
        if (supManager != null) {
            supManager.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The loading dialog is opened only for non-silent scans, so only those hide it here. The hint
     * appears when exactly one network is found on Android 8.0 or later.
     */
    @Override
    public void onReadWifiListOver(List<WifiModel> arrayList) {
        if (isDestroyed()) {
            return;
        }
        if (!silentWifiRead) {
            LoadingDialog.hideLoading();
        }

        boolean showHint = arrayList.size() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        wifiHint.setVisibility(showHint ? View.VISIBLE : View.GONE);
        // Auto-selection happens only for silent scans made before the user has picked a network.
        // The phone's current SSID wins when it is in the list; otherwise the first result is
        // used.
        if (silentWifiRead && !wifiChosenByUser) {
            String wifiName = WifiUtil.getCurrentSsid();
            LogInfra.Log.w(tag, "curConnectWifiName = " + wifiName);
            if (wifiName != null && !TextUtils.isEmpty(wifiName)) {
                //寻找到当前手机连接的wifi
                for (WifiModel model : arrayList) {
                    if (wifiName.equals(model.name)) {
                        onWifiSelected(model);
                        return;
                    }
                }
            }
            //手机没有连接上wifi时，直接显示搜索到的第一个wifi
            onWifiSelected(arrayList.get(0));
        }
    }

    private void setLanguageListVisible(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        languageList.setVisibility(visible);
    }

    /**
     * Both the language text and its arrow toggle the list, using languageListExpanded as the
     * current state.
     */
    @OnClick({5620, 5621})
    public void onClickLanguageArrow(View view) {
        LogInfra.Log.i(tag, "onClickLanguageArrow() languageListExpand = " + languageListExpanded);
        if (languageListExpanded) {
            collapseLanguageList();
        } else {
            expandLanguageList();
        }
    }

    private void setLanguageArrowState(boolean show, boolean up) {
        int visible = show ? View.VISIBLE : View.GONE;
        promptLanguageArrow.setVisibility(visible);

        if (!show) {
            return;
        }
        int drawable = up ? R.mipmap.new_update_list_arrow_on : R.mipmap.new_update_list_arrow_under;
        promptLanguageArrow.setImageResource(drawable);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // supManager is created before the addInfo check, so onDestroy has it to release even when
        // the activity finishes early.
        super.onCreate(savedInstanceState);
        supManager = new SupManager(this, UiConfig.createCompact(), new String[]{"H7205"});
        addInfo = (AddInfo) getIntent().getParcelableExtra("intent_ac_add_info");
        if (addInfo == null) {
            finish();
            return;
        }
        // These limits count characters. onClickNext also checks UTF-8 bytes, because one Chinese
        // character takes 3 bytes.
        StrUtil.setMaxLength(otherWifiName, DoorbellConstants.bufferSizeSmall);
        StrUtil.setMaxLength(passwordEdit, DoorbellConstants.bufferSizeLarge);
        chooseWifiName = ResUtil.getString(R.string.wifi_searching);
        LogInfra.Log.i(tag, "chooseWifiName = " + chooseWifiName);

        wifiList.setListener(this);
        languageAdapter = new LanguageAdapter();
        List<LanguageModel> languageModels = loadLanguageModels();
        languageAdapter.setItems(languageModels);
        languageAdapter.setClickItemCallback(this::onLanguageItemClick);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        languageList.setAdapter(languageAdapter);
        // Selects the first language as the default, so the language array must not be empty.
        selectLanguage(languageModels.get(0));
        requestPermissionsWithCheck();

        otherWifiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        // Wires the focus change of the password field to fillPasswordForOtherWifi.
        passwordEdit.setFocusChangeCallback(focused -> fillPasswordForOtherWifi(focused));
        // Restores the save-password checkbox from the saved preference.
        tvSavePsw.setSelected(WifiPswConfig.read().getSavePswOpen());
        updateSavePswDrawable();
        // The margin is 61/750 of the screen width; for example 1080 * 61 / 750 = 87 px.
        adjustTopMargin(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
    }

    /**
     * 把列表拉到最顶部
     */
    private void scrollListToTop() {
        if (isDestroyed()) {
            return;
        }
        wifiList.scrollToPosition(0);
    }

    private void setController2Visible(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        controller2.setVisibility(visible);
        controller2Bg.setVisibility(visible);
    }

    private void setController3Visible(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        controller3.setVisibility(visible);
    }

    /**
     * && binds tighter than ||, so the button is enabled in normal mode, and in other mode only
     * when a name is typed. Searching and expand disable it and dim it to 0.3 alpha.
     */
    private void updateSendButton() {
        String wifiName = otherWifiName.getText().toString();
        boolean enabled = UIType.wifi_choose_other.equals(uiType) && !TextUtils.isEmpty(wifiName) || UIType.wifi_choose_normal.equals(uiType);
        sendWifi.setEnabled(enabled);
        sendWifi.setAlpha(enabled ? 1f : 0.3f);
    }

    private boolean silentWifiRead;

    private void startWifiScan(boolean silent) {
        // The flag is read when results arrive in onReadWifiListOver, so the latest call decides
        // how they are handled.
        silentWifiRead = silent;
        wifiList.startScan();
        if (!silent) {
            LoadingDialog.create(this).show();
        }
    }

    public static void launch(Activity activity, boolean shouldFinish, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, WifiChooseAc.class, shouldFinish, bundle);
    }

    /**
     * Pairs names and values by index, so the value array must be at least as long as the name
     * array.
     */
    private List<LanguageModel> loadLanguageModels() {
        List<LanguageModel> result = new ArrayList<>();
        String[] languageName = ResUtil.getStringArray(R.array.doorbell_language_array);
        int[] languageValue = ResUtil.getIntArray(R.array.doorbell_language_array_value);
        for (int i = 0, len = languageName.length; i < len; i++) {
            result.add(new LanguageModel(languageName[i], languageValue[i]));
        }
        return result;
    }

    @OnClick(5243)
    public void onClickBack(View view) {
        view.setEnabled(false);
        goBackToPair();
        view.setEnabled(true);
    }

    /**
     * The SSID text and its arrow both toggle between the expanded list and the saved choose mode,
     * and clicks are ignored while searching. Expanding also closes the keyboard.
     */
    @OnClick({6938, 6937})
    public void onClickArrow(View view) {
        if (UIType.wifi_searching.equals(uiType)) {
            return;
        }
        LogInfra.Log.i(tag, "onClickArrow()");
        final boolean isWifiExpand = UIType.wifi_expand.equals(uiType);
        LogInfra.Log.i(tag, "isWifiExpand = " + isWifiExpand);
        if (isWifiExpand) {
            uiType = savedUiType;
        } else {
            uiType = UIType.wifi_expand;
            InputUtil.hideSoftInput(passwordEdit);
            InputUtil.hideSoftInput(otherWifiName);
        }
        refreshUiByType();
    }

    /**
     * isTooQuick drops repeated clicks. The name comes from the selection in normal mode and from
     * the typed field otherwise.
     */
    @OnClick(6222)
    public void onClickNext(View view) {
        if (isTooQuick(view.getId())) {
            return;
        }
        final boolean isChooseMode = UIType.wifi_choose_normal.equals(uiType);
        String wifiName = isChooseMode ? chooseWifiName : otherWifiName.getText().toString();
        LogInfra.Log.i(tag, "wifiName = " + wifiName);
        if (TextUtils.isEmpty(wifiName)) {
            showToast(R.string.wifi_name_empty);
            return;
        }
        int maxNameLen = DoorbellConstants.bufferSizeSmall;
        int maxPsdLen = DoorbellConstants.bufferSizeLarge;
        // Both the character count and the UTF-8 byte count must fit bufferSizeSmall.
        if (wifiName.length() > maxNameLen || StrUtil.toUtf8(wifiName).getBytes().length > maxNameLen) {
            showToast(R.string.wifi_name_too_long);
            return;
        }
        // Names that the WifiUtil SSID check flags stop here with the hint dialog.
        if (WifiUtil.isLanroniaSsid(wifiName)) {
            showWifiNameHint(true);
            return;
        }
        String password = passwordEdit.getText().toString();
        LogInfra.Log.i(tag, "password length = " + password.length());
        // An empty password skips the byte check and is passed on as empty; otherwise its UTF-8
        // bytes must fit bufferSizeLarge.
        if (!TextUtils.isEmpty(password)) {
            int passwordBytesLen = StrUtil.toUtf8(password).getBytes().length;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "passwordBytesLen = " + passwordBytesLen);
            }
            if (passwordBytesLen > maxPsdLen) {
                showToast(R.string.wifi_password_too_long);
                return;
            }
        }

        // A 5 GHz name asks for confirmation first; the space check on the password comes after it
        // either way.
        if (WifiUtil.is5GhzSsid(wifiName)) {
            ConfirmDialog confirmDialog =
                    ConfirmDialog.createWithDoneListener(this, ResUtil.getString(R.string.wifi_name_hint_2),
                            ResUtil.getString(R.string.no),
                            ResUtil.getString(R.string.yes),
                            () -> checkPasswordAfterNameWarning(wifiName, password, isChooseMode));
            confirmDialog.show();
        } else {
            checkPasswordAndSave(wifiName, password, isChooseMode);
        }
    }

    /**
     * Rapid clicks are ignored. The toggle is recorded as choose or unchoose, but the preference
     * is stored only when Next proceeds.
     */
    @OnClick(6796)
    public void onClickSavePsw() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        boolean newSelected = !tvSavePsw.isSelected();
        AnalyticsRecorder.getInstance().recordTimes("use_count", "save_wifi_ssid", newSelected ? "choose" : "unchoose");
        tvSavePsw.setSelected(newSelected);
        updateSavePswDrawable();
    }

    @OnClick(6951)
    public void onClickWifiFresh(View view) {
        LogInfra.Log.i(tag, "onClickWifiFresh()");
        // Without permission, it asks for it again instead of scanning.
        if (!permissionGranted) {
            requestPermissionsWithCheck();
            return;
        }
        startWifiScan(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the panels for the current uiType, then rescans silently on every resume
        // without replacing a user's choice.
        refreshUiByType();
        startWifiScan(true);
    }
}
