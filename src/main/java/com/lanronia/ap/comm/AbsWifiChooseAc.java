/*
 * An abstract Android screen where the user picks a Wi‑Fi network from a scanned list, or types a
 * network name, then enters a password and sends both on. A private uiType state (searching,
 * normal choice, manual entry, expanded list) drives refreshUi, which sets the visibility of the
 * controls. Scan results reach the screen through onReadWifiListOver and user picks through
 * chooseWifi; both pass through onWifiSelected before the screen is redrawn. Sending checks the
 * name and password against the subclass's getInputLimits and may ask for confirmation in up to
 * two dialogs. It then stores the save-password choice and starts Wifi.beginFromScan or
 * Wifi.beginFromInput.
 */
package com.lanronia.ap.comm;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.ap.R;
import com.lanronia.ap.R2;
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
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public abstract class AbsWifiChooseAc extends BaseLocationRPActivity implements
        WifiListViewV1.WifiChooseListener {

    @BindView(R2.id.wifi_choose)
    TextView wifiChoose;
    @BindView(R2.id.wifi_searching)
    View wifiSearching;
    @BindView(R2.id.wifi_arrow)
    ImageView wifiArrow;
    @BindView(R2.id.wifi_refresh)
    ImageView wifiRefresh;
    @BindView(R2.id.wifi_list)
    WifiListViewV1 wifiList;
    @BindView(R2.id.other_wifi_name)
    EditText otherWifiName;
    @BindView(R2.id.password_hint)
    View passwordHint;
    @BindView(R2.id.password)
    ClearEditText passwordEdit;
    @BindView(R2.id.wifi_limit_hint)
    View wifiLimitHint;
    @BindView(R2.id.wifi_hint_tips)
    View wifiHintTips;
    @BindView(R2.id.send_wifi)
    View sendWifi;
    @BindView(R2.id.wifi_hint)
    View wifiHint;
    @BindView(R2.id.controller2)
    View controller2;
    @BindView(R2.id.controller2_bg)
    View controller2Bg;
    @BindView(R2.id.controller3)
    View controller3;
    @BindView(R2.id.tv_save_psw)
    TextView tvSavePsw;
    /**
     * Built lazily by showHiddenNameHint and set back to null when it is dismissed, so the next
     * call builds a fresh dialog.
     */
    HintDialog1 hiddenNameDialog;
    /**
     * Runs on the main looper and forwards each message code to onHandlerMessage. It also carries
     * the delayed scroll posted by refreshUi, and onDestroy clears it so no pending work runs
     * after the screen is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            onHandlerMessage(msg.what);
        }
    };
    /**
     * Starts as the "searching" text set in onCreate, then holds the selected network's name; in
     * normal mode this is the name that gets sent.
     */
    protected String chooseWifiName;
    // 界面上显示的状况（可能是通过点击+读取连接上的wifi，选择其中一个wifi，手填一个wifi）
    private UIType uiType = UIType.wifi_searching;
    /**
     * True for the automatic scan started in onResume and false for a manual refresh.
     * onReadWifiListOver reads it to decide whether to hide the loading dialog and whether to
     * auto-select a network.
     */
    private boolean scanning;
    // 上一次的正常显示时，即不包括手动展开或者收起wifi列表的状态时
    private UIType lastUiType;
    // 用户之前是否已经选择wifi，用户的操作会影响当前连接wifi的确认，即wifi扫描完成后不再加载当前连接wifi的数据
    private boolean wifiChosenByUser;
    /**
     * The last model passed through onWifiSelected; saveAndSendWifi uses its scan result only
     * while its name still matches the name being sent.
     */
    private WifiModel currentWifi;
    /**
     * Created in onCreate for this page name, shown and dismissed together with the send button,
     * and released in onDestroy.
     */
    private SupManager supManager;

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer(View view) {
        hideKeyboard();
    }

    /**
     * Toggles the network list. It does nothing while searching, because no list has loaded yet.
     * Closing the list restores lastUiType, which refreshUi records only for the normal and manual
     * modes, so closing never returns to the expanded state itself.
     */
    @OnClick({R2.id.wifi_arrow, R2.id.wifi_choose})
    public void onClickArrow(View view) {
        if (UIType.wifi_searching.equals(uiType)) {
            return;
        }
        if (UIType.wifi_expand.equals(uiType)) {
            uiType = lastUiType;
        } else {
            uiType = UIType.wifi_expand;
            hideKeyboard();
        }
        refreshUi();
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        // Disabling the view stops a second tap from calling exitPage again while the page is
        // closing.
        view.setEnabled(false);
        exitPage();
    }

    @OnClick({R2.id.tv_save_psw})
    public void onClickSavePsw() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The save-password choice is kept only as the view's selected flag; saveAndSendWifi reads
        // it when deciding whether to store the password.
        boolean saveSwitch = !tvSavePsw.isSelected();
        AnalyticsRecorder.getInstance().recordTimes("use_count", "save_wifi_ssid", saveSwitch ? "choose" : "unchoose");
        tvSavePsw.setSelected(saveSwitch);
        updateSavePswIcon();
    }

    private void updateSavePswIcon() {
        Drawable icon = ResUtil.getDrawable(R.drawable.checkbox_selector);
        // Square bounds of 21/375 of the screen width, using integer division; on a 1080 px screen
        // 1080*21/375 = 22680/375 → 60 px. setCompoundDrawables needs explicit bounds.
        icon.setBounds(0, 0, AppUtil.getScreenWidth() * 21 / 375, AppUtil.getScreenWidth() * 21 / 375);
        tvSavePsw.setCompoundDrawables(icon, null, null, null);
    }

    @OnClick(R2.id.send_wifi)
    public void onClickSendWifi(View view) {
        if (isTooQuick(view.getId())) {
            return;
        }
        // In normal mode the name comes from the chosen list entry; in every other state the typed
        // field is used.
        final boolean isDeviceWifi = UIType.wifi_choose_normal.equals(uiType);
        String wifiName = isDeviceWifi ? chooseWifiName : otherWifiName.getText().toString();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "wifiName = " + wifiName);
        }
        if (TextUtils.isEmpty(wifiName)) {
            showToast(R.string.wifi_name_empty);
            return;
        }
        // Names matching isLanroniaSsid are refused and the hidden-name hint is shown instead.
        if (WifiUtil.isLanroniaSsid(wifiName)) {
            showHiddenNameHint(true);
            return;
        }
        final int[] wifiInfoLimit = getInputLimits();
        int wifiNameLen = wifiName.length();
        // Limit 0 is checked against both the character count and the encoded byte count. With a
        // limit of 32, a 12-character name whose characters each take three bytes passes the first
        // test but fails the second (36 > 32).
        if (wifiNameLen > wifiInfoLimit[0] || StrUtil.toUtf8(wifiName).getBytes().length > wifiInfoLimit[0]) {
            showToast(R.string.wifi_name_too_long);
            return;
        }
        final String password = passwordEdit.getText().toString();
        boolean isEmpty = TextUtils.isEmpty(password);
        // An empty password skips the check; a non-empty one is limited by byte count against
        // limit 1.
        if (!isEmpty) {// 非空密码才判断大小
            int passwordLenBytes = StrUtil.toUtf8(password).getBytes().length;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "passwordBytesLen = " + passwordLenBytes);
            }
            if (passwordLenBytes > wifiInfoLimit[1]) {
                showToast(R.string.wifi_password_too_long);
                return;
            }
        }
        String ssid = wifiName;
        // A 5 GHz name needs the user to confirm first. The dialog's done action goes to
        // saveAfterNameConfirm, which continues with the space check.
        if (WifiUtil.is5GhzSsid(ssid)) {
            String nameHit2 = ResUtil.getString(R.string.wifi_name_hint_2);
            ConfirmDialog.createWithDoneListener(this, nameHit2, ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () -> AbsWifiChooseAc.this.saveAfterNameConfirm(ssid, isDeviceWifi)).show();
        } else {
            checkPasswordThenSave(ssid, password, isDeviceWifi);
        }
    }

    /**
     * Reads the password field again instead of reusing the value checked earlier, so text edited
     * while the dialog was open goes on without a new length check.
     */
    private void saveAfterNameConfirm(String wifiName, boolean isDeviceWifi) {
        String password = passwordEdit.getText().toString();
        checkPasswordThenSave(wifiName, password, isDeviceWifi);
    }

    private void checkPasswordThenSave(String wifiName, String password, boolean isDeviceWifi) {
        // A password containing a space needs a second confirmation before saving; otherwise it is
        // saved at once.
        if (password.contains(" ")) {
            String passwordErrorHint = ResUtil.getString(R.string.password_include_space);
            ConfirmDialog.createWithDoneListener(this, passwordErrorHint, ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), () -> AbsWifiChooseAc.this.saveAfterSpaceConfirm(wifiName, password, isDeviceWifi)).show();
        } else {
            saveAndSendWifi(wifiName, password, isDeviceWifi);
        }
    }

    private void saveAfterSpaceConfirm(String wifiName, String password, boolean isDeviceWifi) {
        saveAndSendWifi(wifiName, password, isDeviceWifi);
    }

    @OnClick({R2.id.wifi_refresh})
    public void onClickWifiFresh(View view) {
        startWifiScan(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ap_activity_choose_wifi;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent runs before getPageName and getInputLimits are first called below.
        parseIntent(getIntent());
        supManager = new SupManager(this, UiConfig.createCompact(), new String[]{getPageName()});
        initInputLimits();
        // Placeholder label shown in the searching state until a scan selects a network.
        chooseWifiName = ResUtil.getString(R.string.wifi_searching);
        wifiList.setListener(this);
        otherWifiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the send button after every edit, because in manual mode it is
                // enabled only while this field is non-empty.
                updateSendButton();
            }
        });
        // When the password field gains focus in manual mode, the saved password for the typed
        // name is loaded into it.
        passwordEdit.setFocusChangeCallback(AbsWifiChooseAc.this::onPasswordFocusChanged);
        // Restores the save-password checkbox from the stored preference before its icon is drawn.
        tvSavePsw.setSelected(WifiPswConfig.read().getSavePswOpen());
        updateSavePswIcon();

        requestPermissionsWithCheck();
        // Top margin of 61/750 of the screen width; on a 1080 px screen 65880/750 → 87 px.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed scroll and any queued messages before the views are released.
        handler.removeCallbacksAndMessages(null);
        if (wifiList != null) {
            wifiList.destroy();
        }
        if (supManager != null) {
            supManager.onDestroy();
        }
        super.onDestroy();
    }

    // 将wifi列表滚动到顶部
    private void scrollListToTop() {
        // Guards the delayed call from refreshUi, which may arrive after the activity has been
        // destroyed.
        if (AbsWifiChooseAc.this.isDestroyed()) {
            return;
        }
        wifiList.scrollToPosition(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the current state, then starts an automatic scan each time the screen returns.
        // With scanning set to true, the results may auto-select a network unless the user has
        // already picked one.
        refreshUi();
        startWifiScan(true);
    }

    @Override
    public void chooseWifi(WifiModel wifi) {
        if (AbsWifiChooseAc.this.isDestroyed()) {
            return;
        }
        // Once the user has picked a network, later automatic scans no longer override that
        // choice.
        wifiChosenByUser = true;
        onWifiSelected(wifi);
    }

    @Override
    public void onReadWifiListOver(List<WifiModel> list) {
        if (AbsWifiChooseAc.this.isDestroyed()) {
            return;
        }
        // 不断地扫描就不要隐藏扫描的弹窗了
        if (!scanning) {
            // A manual refresh (scanning false) closes the loading dialog that startWifiScan
            // opened.
            hideLoading();
        }
        // 列表只有一项且系统为 Android 8.0 及以上时显示提示
        boolean onePhoneOs8Plus = list.size() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        wifiHint.setVisibility(onePhoneOs8Plus ? View.VISIBLE : View.GONE);
        // Only an automatic scan with no user choice goes on to auto-select a network.
        if (!scanning || wifiChosenByUser) {
            return;
        }
        String curConnectWifiName = WifiUtil.getCurrentSsid();
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "curConnectWifiName = " + curConnectWifiName);
        }
        // Prefers the network the phone is currently connected to when it appears in the list;
        // otherwise the first entry is selected.
        if (curConnectWifiName != null && !TextUtils.isEmpty(curConnectWifiName)) {
            for (WifiModel wifi : list) {
                if (curConnectWifiName.equals(wifi.name)) {
                    onWifiSelected(wifi);
                    return;
                }
            }
        }
        onWifiSelected(list.get(0));
    }

    private void onWifiSelected(WifiModel wifi) {
        String wifiName = wifi.name;
        LogInfra.Log.w(tag, "wifiName:" + wifiName);
        // A non-5 GHz selection closes all open confirmation dialogs; a 5 GHz selection leaves
        // them open.
        if (!WifiUtil.is5GhzSsid(wifiName)) {
            ConfirmDialog.dismissAll();
        }
        // A hidden-style name shows the hint, clears the manual name field and swaps in the list's
        // hidden model, so the code below works on that model instead.
        boolean isHidden = WifiUtil.isLanroniaSsid(wifiName);
        showHiddenNameHint(isHidden);
        if (isHidden) {
            otherWifiName.setText("");
            wifi = wifiList.getHiddenModel();
        }
        chooseWifiName = wifi.name;
        // A visible model leads to normal mode; any other model leads to manual entry.
        uiType = wifi.isVisible() ? UIType.wifi_choose_normal : UIType.wifi_choose_other;
        currentWifi = wifi;
        // The password is filled before refreshUi and only in normal mode, because
        // fillSavedPassword checks uiType, which was set just above.
        fillSavedPassword();
        refreshUi();
    }

    private void onHandlerMessage(int msgId) {
        // Only message code 100 is acted on, and it hides the loading dialog.
        if (msgId == 100) {
            hideLoading();
        }
    }

    // 根据当前界面状态刷新各控件的显示
    private void refreshUi() {
        // Each branch sets every control, so the result depends only on uiType; only the manual
        // mode's password clearing looks at the state it came from.
        if (UIType.wifi_searching.equals(uiType)) {
            setWifiSearchingVisible(true);
            setWifiChooseWeight(false);
            wifiChoose.setText(chooseWifiName);
            setArrowState(false, false);
            setWifiRefreshVisible(false);
            setController2Visible(false);
            setController3Visible(false);
            setSendWifiVisible(false);
            setWifiListVisible(false);
            setWifiHintVisible(false);
            tvSavePsw.setVisibility(View.GONE);
        } else if (UIType.wifi_choose_normal.equals(uiType)) {
            // Normal mode records itself so that closing the expanded list returns here.
            lastUiType = uiType;
            setArrowState(true, false);
            setController3Visible(true);
            setSendWifiVisible(true);
            setPasswordHintBelow(R.id.wifi_choose);
            setWifiChooseWeight(false);
            wifiChoose.setText(chooseWifiName);
            setController2Visible(false);
            setWifiSearchingVisible(false);
            setWifiRefreshVisible(false);
            setWifiListVisible(false);
            setWifiHintVisible(true);
            // The one-network tip is hidden here and is shown only from onReadWifiListOver.
            wifiHint.setVisibility(View.GONE);

            tvSavePsw.setVisibility(View.VISIBLE);
        } else if (UIType.wifi_choose_other.equals(uiType)) {
            // Read before lastUiType is overwritten. Going from normal to manual clears the
            // password. Going from manual to expanded and back keeps it, because expanding does
            // not change lastUiType.
            boolean enteringOther = !UIType.wifi_choose_other.equals(lastUiType);
            lastUiType = uiType;
            setArrowState(true, false);
            setController2Visible(true);
            setController3Visible(true);
            setSendWifiVisible(true);
            setPasswordHintBelow(R.id.other_wifi_name);
            setWifiChooseWeight(false);
            wifiChoose.setText(chooseWifiName);
            setWifiSearchingVisible(false);
            setWifiRefreshVisible(false);
            setWifiListVisible(false);
            setWifiHintVisible(true);
            if (enteringOther) {
                passwordEdit.setText("");
            }
            tvSavePsw.setVisibility(View.VISIBLE);
        } else if (UIType.wifi_expand.equals(uiType)) {
            setArrowState(true, true);
            setWifiListVisible(true);
            setWifiRefreshVisible(true);
            setWifiChooseWeight(true);
            wifiChoose.setText(chooseWifiName);
            setController3Visible(false);
            setSendWifiVisible(false);
            setController2Visible(false);
            setWifiSearchingVisible(false);
            setWifiHintVisible(false);
            tvSavePsw.setVisibility(View.GONE);
            // Delayed by 200 ms through the handler so that onDestroy can cancel it;
            // scrollListToTop also checks isDestroyed.
            handler.postDelayed(() -> {
                AbsWifiChooseAc.this.scrollListToTop();
            }, 200);
        }
        // Must follow the branches, because setSendWifiVisible resets the button to enabled and
        // fully opaque.
        updateSendButton();
        // Ending in hideLoading means any redraw, including one from onWifiSelected, closes the
        // loading dialog.
        hideLoading();
    }

    private void updateSendButton() {
        String wifiName = otherWifiName.getText().toString();
        // The button is always enabled in normal mode, enabled in manual mode only with a typed
        // name, and disabled in the searching and expanded states; a disabled button is drawn at
        // 30% opacity.
        boolean enable = (UIType.wifi_choose_other.equals(uiType) && !TextUtils.isEmpty(wifiName)) || UIType.wifi_choose_normal.equals(uiType);
        sendWifi.setEnabled(enable);
        sendWifi.setAlpha(enable ? 1f : .3f);
    }

    private void setController2Visible(boolean visible) {
        int value = visible ? View.VISIBLE : View.GONE;
        controller2.setVisibility(value);
        controller2Bg.setVisibility(value);
    }

    private void setController3Visible(boolean visible) {
        int value = visible ? View.VISIBLE : View.GONE;
        controller3.setVisibility(value);
    }

    private void setArrowState(boolean visible, boolean isPullDown) {
        wifiArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        wifiArrow.setImageResource(isPullDown ? R.mipmap.new_update_list_arrow_on : R.mipmap.new_update_list_arrow_under);
    }

    // 按列表展开或收起调整 wifiChoose 的布局百分比
    private void setWifiChooseWeight(boolean isPullDown) {
        // Right padding is 18% of the width with the list open and 8% otherwise. The value changes
        // only if the layout defines a right-padding percentage, and setLayoutParams applies it.
        float right = isPullDown ? 0.18f : .08f;
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) wifiChoose.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal right2 = percentLayoutInfo.paddingRightPercent;
        if (right2 != null) {
            right2.percent = right;
        }
        wifiChoose.setLayoutParams(layoutParams);
    }

    private void setWifiRefreshVisible(boolean visible) {
        int value = visible ? View.VISIBLE : View.GONE;
        wifiRefresh.setVisibility(value);
    }

    private void setWifiListVisible(boolean visible) {
        int value = visible ? View.VISIBLE : View.GONE;
        wifiList.setVisibility(value);
    }

    private void setWifiSearchingVisible(boolean visible) {
        int value = visible ? View.VISIBLE : View.GONE;
        wifiSearching.setVisibility(value);
    }

    /**
     * Uses the same limits array that onClickSendWifi checks: index 0 for the name field and index
     * 1 for the password field.
     */
    private void initInputLimits() {
        final int[] wifiInfoLimit = getInputLimits();
        StrUtil.setMaxLength(otherWifiName, wifiInfoLimit[0]);
        StrUtil.setMaxLength(passwordEdit, wifiInfoLimit[1]);
    }

    private void fillSavedPassword() {
        if (LogInfra.openLog()) {
            LogInfra.Log.w(tag, "uiType" + uiType + "-----chooseWifiName:" + chooseWifiName);
        }
        // Only normal mode with a known name loads a saved password, and it overwrites whatever is
        // in the field.
        if (UIType.wifi_choose_normal.equals(uiType) && !TextUtils.isEmpty(chooseWifiName)) {
            String wifiPWByName = WifiPswConfig.read().getSavePsw(chooseWifiName);
            // 取出该wifi已保存的密码展示
            passwordEdit.setText(wifiPWByName);
        }
    }

    private void showHiddenNameHint(boolean visible) {
        if (visible) {
            if (hiddenNameDialog == null) {
                hiddenNameDialog = HintDialog1.create(this, ResUtil.getString(R.string.wifi_name_hint_1), ResUtil.getString(R.string.confirm));
                hiddenNameDialog.setLifeCycle(new BaseDialog.DialogLifeCycle() {
                    @Override
                    public void onDialogShow(String dialogTag) {
                    }

                    @Override
                    public void onDialogDismiss(String dialogTag) {
                        // Dropping the reference makes showHiddenNameHint build a new dialog next
                        // time instead of reusing a dismissed one.
                        hiddenNameDialog = null;
                    }
                });
            }
            // A dialog that is already on screen is not shown again.
            if (hiddenNameDialog != null && !hiddenNameDialog.isShowing()) {
                hiddenNameDialog.show();
            }
        } else {
            if (hiddenNameDialog != null && hiddenNameDialog.isShowing()) {
                hiddenNameDialog.hide();
            }
        }
    }

    private void onPasswordFocusChanged(boolean hasFocus) {
        // Runs only when the field gains focus and only in manual mode. It replaces the field's
        // contents with the password saved for the trimmed typed name.
        if (!hasFocus) {
            return;
        }
        if (uiType != UIType.wifi_choose_other) {
            return;
        }
        String wifiName = otherWifiName.getText().toString().trim();
        String password = WifiPswConfig.read().getSavePsw(wifiName);
        passwordEdit.setText(password);
    }

    private void startWifiScan(boolean scanning) {
        // The flag is set before startScan so that onReadWifiListOver sees the right mode; only a
        // manual refresh shows the loading dialog.
        this.scanning = scanning;
        wifiList.startScan();
        if (!scanning) {
            showLoading();
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        if (AbsWifiChooseAc.this.isDestroyed()) {
            return;
        }
        InputUtil.hideSoftInput(passwordEdit);
        InputUtil.hideSoftInput(otherWifiName);
    }

    /**
     * 展示加载
     */
    private void showLoading() {
        LoadingDialog.create(this).show();
    }

    /**
     * 隐藏加载
     */
    private void hideLoading() {
        LoadingDialog.hideLoading();
    }

    private void setPasswordHintBelow(int viewId) {
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) passwordHint.getLayoutParams();
        // Moves the password hint under the chosen-name row in normal mode or under the manual
        // name field in manual mode.
        layoutParams.addRule(RelativeLayout.BELOW, viewId);
        passwordHint.setLayoutParams(layoutParams);
    }

    private void setSendWifiVisible(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        sendWifi.setVisibility(visibility);
        // Every call resets the button to enabled and opaque; refreshUi then sets the real state
        // through updateSendButton.
        sendWifi.setEnabled(true);
        sendWifi.setAlpha(1f);
        if(show){
            if(supManager!=null){
                supManager.show();
            }
        }else {
            if(supManager!=null){
                supManager.dismiss();
            }
        }

    }

    private void setWifiHintVisible(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        wifiLimitHint.setVisibility(visibility);
        wifiHintTips.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    private void saveAndSendWifi(String wifiName, String password, boolean isDeviceWifi) {
        // Stores the checkbox state as the new default, then passes the same flag to savePsw with
        // the name and password. The subclass's saveWifiPassword is called either way.
        WifiPswConfig.read().savePswOpen(tvSavePsw.isSelected());
        WifiPswConfig.read().savePsw(tvSavePsw.isSelected(), wifiName, password);
        saveWifiPassword(wifiName, password);
        // The scan result is used only in normal mode, and only when the current model has a scan
        // result and its name equals the name being sent. Otherwise the typed name and password
        // start the input path.
        boolean fromScan = isDeviceWifi && currentWifi != null && currentWifi.getScanResult() != null && wifiName.equals(currentWifi.name);
        if (fromScan) {
            Wifi.beginFromScan(getPageName(), currentWifi.getScanResult(), password);
        } else {
            Wifi.beginFromInput(wifiName, password, getPageName());
        }

    }

    /**
     * The four screen states that refreshUi draws; wifi_expand is a temporary state left through
     * lastUiType.
     */
    private enum UIType {
        wifi_searching,
        wifi_choose_normal,
        wifi_choose_other,
        wifi_expand

    }

    /**
     * Index 0 is the name limit and index 1 the password limit. It is read in onCreate for the
     * field limits and again on each send.
     */
    protected abstract int[] getInputLimits();

    /**
     * Passed to SupManager, to analytics recording and to both Wifi start calls.
     */
    protected abstract String getPageName();

    /**
     * Called on every send, whether or not the save-password checkbox is selected.
     */
    protected abstract void saveWifiPassword(String wifiName, String password);

    /**
     * Reached from the back view and the system back press.
     */
    protected abstract void exitPage();

    /**
     * Called from onCreate before any other subclass hook.
     */
    protected abstract void parseIntent(Intent intent);
}
