/*
 * Lets the user pick or type a Wi-Fi network and password, then hands them back to the caller as a
 * WifiInfo result extra. The screen runs as a small state machine: uiType holds one of four UIType
 * states. A list pick, a header tap or an auto-selection changes uiType and then calls updateUi,
 * which sets the arrow, list, refresh, searching, manual-name, password and send sections for that
 * state. onResume starts a scan that may auto-select the current network or the first result. The
 * refresh button starts a manual scan behind a loading dialog. WifiListView reports results and
 * picks back through the WifiChooseListener callbacks.
 */
package com.lanronia.gateway.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPActivity;
import com.lanronia.base2home.analytics.service.Wifi;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.wifi.WifiListView;
import com.lanronia.base2home.custom.wifi.WifiModel;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.WifiUtil;
import com.lanronia.gateway.R;
import com.lanronia.gateway.R2;
import com.lanronia.gateway.Sku;
import com.lanronia.gateway.mode.WifiInfo;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class WifiSetUpActivity extends BaseRPActivity implements WifiListView.WifiChooseListener {
    @BindView(R2.id.wifi_choose)
    TextView wifiChoose;
    @BindView(R2.id.wifi_searching)
    View wifiSearching;
    @BindView(R2.id.wifi_arrow)
    ImageView wifiArrow;
    @BindView(R2.id.wifi_refresh)
    ImageView wifiRefresh;

    @BindView(R2.id.wifi_list)
    WifiListView wifiList;

    @BindView(R2.id.other_wifi_name_label)
    View otherWifiNameLabel;
    @BindView(R2.id.other_wifi_name)
    EditText otherWifiName;

    @BindView(R2.id.password_hint)
    View passwordHint;
    @BindView(R2.id.password)
    EditText passwordEdit;
    @BindView(R2.id.wifi_limit_hint)
    View wifiLimitHint;

    @BindView(R2.id.send_wifi)
    View sendWifi;
    @BindView(R2.id.wifi_hint)
    View wifiHint;
    /**
     * Starts in wifi_searching, so the first updateUi from onResume shows only the searching row
     * until results arrive.
     */
    private UIType uiType = UIType.wifi_searching;
    /**
     * Holds the last of the two choose states that was shown, which is where collapsing the
     * expanded list returns to; null until a network has been selected.
     */
    private UIType lastChooseType;
    /**
     * Header text; it holds the wifi_searching string until selectWifi replaces it with a network
     * name.
     */
    private String chosenWifiName;
    /**
     * True for the scan from onResume and false for a refresh tap; it decides whether results may
     * auto-select and whether a loading dialog was shown.
     */
    private boolean autoSelect;
    /**
     * Once the user picks from the list, later scans, including the one on every onResume, no
     * longer override that choice.
     */
    private boolean wifiPicked;
    private WifiModel selectedWifi;

    /**
     * Runs from a delayed Runnable, so it checks isDestroyed before touching the list.
     */
    private void scrollWifiListToTop() {
        if (isDestroyed()) {
            return;
        }
        wifiList.scrollToPosition(0);
    }

    /**
     * A Handler built with no Looper argument uses the constructing thread's Looper, which for an
     * activity is the main thread, so posted runnables run on the UI thread; onDestroy removes
     * them.
     */
    private Handler handler = new Handler();

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer(View view) {
        hideKeyboard();
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.gateway_activity_wifi_setup;
    }

    @OnClick(R2.id.wifi_choose)
    public void onClickArrow(View view) {
        LogInfra.Log.i(TAG, "onClickArrow()");
        // The header toggles the list: from wifi_expand it returns to lastChooseType (or to
        // wifi_searching if none was chosen yet), from any other state it expands and hides the
        // keyboard.
        boolean isWifiExpand = UIType.wifi_expand.equals(uiType);
        LogInfra.Log.i(TAG, "isWifiExpand = " + isWifiExpand);
        if (isWifiExpand) {
            uiType = lastChooseType != null ? lastChooseType : UIType.wifi_searching;
        } else {
            uiType = UIType.wifi_expand;
            hideKeyboard();
        }
        updateUi();
    }

    private void hideKeyboard() {
        if (isDestroyed()) {
            return;
        }
        // Hides the keyboard for both fields, since either one may hold focus depending on the
        // state.
        InputUtil.hideSoftInput((View) passwordEdit);
        InputUtil.hideSoftInput((View) otherWifiName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caps the manually typed network name at 31 characters.
        StrUtil.setMaxLength(otherWifiName, 31);
        chosenWifiName = ResUtil.getString(R.string.wifi_searching);
        LogInfra.Log.i(TAG, "chooseWifiName = " + chosenWifiName);
        wifiList.setListener(this);
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        // Disabling the button first keeps a second tap during finish() from running this again.
        view.setEnabled(false);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUi();
        // Scans on every resume with autoSelect true, so no loading dialog appears and the results
        // may pick a network automatically.
        scanWifi(true);
    }

    /**
     * The dialog shown for a manual scan is hidden later, either in onWifiListUpdated or by
     * updateUi.
     */
    private void scanWifi(boolean autoSelect) {
        this.autoSelect = autoSelect;
        wifiList.startScan();
        if (!autoSelect) {
            LoadingDialog.createDialog(this).show();
        }
    }

    @OnClick(R2.id.send_wifi)
    public void onClickSendWifi(View view) {
        LogInfra.Log.i(TAG, "onClickSendWifi()");
        // Only wifi_choose_normal takes the name from the list. wifi_choose_other, the only other
        // state that shows the send button, uses the typed name. For example, an entry whose
        // isVisible() is false leads to wifi_choose_other, so whatever is typed into otherWifiName
        // is sent.
        boolean isWifiChoose = UIType.wifi_choose_normal.equals(uiType);
        String wifiName;
        if (isWifiChoose) {
            wifiName = chosenWifiName;
        } else {
            wifiName = otherWifiName.getText().toString();
        }
        LogInfra.Log.i(TAG, "wifiName = " + wifiName);
        // An empty name shows a toast and leaves the screen open without setting a result; an
        // empty password is still accepted.
        if (TextUtils.isEmpty(wifiName)) {
            toast(R.string.gateway_wifi_name_empty);
            return;
        }
        String psk = passwordEdit.getText().toString();
        LogInfra.Log.i(TAG, "password length = " + psk.length());
        WifiInfo wifiInfo = new WifiInfo(wifiName, psk);
        Intent intent = new Intent();
        // The extra key is WifiInfo's simple class name, which the caller needs in order to read
        // the result.
        intent.putExtra(WifiInfo.class.getSimpleName(), wifiInfo);
        setResult(RESULT_OK, intent);
        // beginFromScan is used only when the sent name still matches the selected entry and that
        // entry carries a ScanResult. A typed name, or an entry without scan data, goes through
        // beginFromInput.
        if (isWifiChoose && selectedWifi != null && selectedWifi.getScanResult() != null && wifiName.equals(selectedWifi.name)) {
            Wifi.beginFromScan(Sku.H5040.name(), selectedWifi.getScanResult(), psk);
        } else {
            Wifi.beginFromInput(wifiName, psk, Sku.H5040.name());
        }
        finish();
    }

    /**
     * Each branch sets the same group of sections explicitly, so what is shown depends only on
     * uiType and not on the state before it.
     */
    private void updateUi() {
        LogInfra.Log.i(TAG, "uiType = " + uiType);
        switch (uiType) {
            case wifi_expand: {
                setArrowState(true, true);
                setWifiListVisible(true);
                setRefreshVisible(true);
                wifiChoose.setText(chosenWifiName);
                setPasswordVisible(false);
                setSendVisible(false);
                setOtherWifiVisible(false);
                setSearchingVisible(false);
                // The scroll to the top runs 200 ms later from the handler; onDestroy removes the
                // Runnable if it is still pending.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollWifiListToTop();
                    }
                }, 200);
            }
            break;
            case wifi_searching: {
                setSearchingVisible(true);
                wifiChoose.setText(chosenWifiName);
                setArrowState(false, false);
                setRefreshVisible(false);
                setOtherWifiVisible(false);
                setPasswordVisible(false);
                setSendVisible(false);
                setWifiListVisible(false);
            }
            break;
            case wifi_choose_other: {
                // Recording this state lets onClickArrow return to it after the list is collapsed.
                lastChooseType = uiType;
                setArrowState(true, false);
                setOtherWifiVisible(true);
                setPasswordVisible(true);
                setSendVisible(true);
                layoutPasswordBelow(R.id.other_wifi_name);
                wifiChoose.setText(chosenWifiName);
                setSearchingVisible(false);
                setRefreshVisible(false);
                setWifiListVisible(false);
                // Entering either choose state empties the password. Choosing another network,
                // collapsing the expanded list, or any updateUi from onResume therefore discards a
                // typed password.
                passwordEdit.getText().clear();
            }
            break;
            case wifi_choose_normal: {
                lastChooseType = uiType;
                setArrowState(true, false);
                setPasswordVisible(true);
                setSendVisible(true);
                layoutPasswordBelow(R.id.wifi_choose);
                wifiChoose.setText(chosenWifiName);
                setOtherWifiVisible(false);
                setSearchingVisible(false);
                setRefreshVisible(false);
                setWifiListVisible(false);
                passwordEdit.getText().clear();
            }
            break;
        }
        // Hiding the loading dialog on every update also dismisses one left open by a manual scan.
        LoadingDialog.hideDialog();
    }

    @OnClick(R2.id.wifi_refresh)
    public void onClickWifiFresh(View view) {
        LogInfra.Log.i(TAG, "onClickWifiFresh()");
        scanWifi(false);
    }


    /**
     * up selects the sensor_export_arrow_down image, used in wifi_expand; otherwise the right
     * arrow is shown. A hidden arrow keeps its previous image.
     */
    private void setArrowState(boolean visible, boolean up) {
        int arrowVisibility = visible ? View.VISIBLE : View.GONE;
        wifiArrow.setVisibility(arrowVisibility);
        if (!visible) {
            return;
        }
        int res = up ? R.mipmap.sensor_export_arrow_down : R.mipmap.sensor_export_arrow_right;
        wifiArrow.setImageResource(res);
    }


    private void setRefreshVisible(boolean visible) {
        int refreshVisibility = visible ? View.VISIBLE : View.GONE;
        wifiRefresh.setVisibility(refreshVisibility);
    }

    private void setSearchingVisible(boolean visible) {
        int refreshVisibility = visible ? View.VISIBLE : View.GONE;
        wifiSearching.setVisibility(refreshVisibility);
    }

    /**
     * addRule replaces any earlier BELOW anchor, so moving between the two choose states puts the
     * password block under other_wifi_name or under the wifi_choose header. The cast requires
     * passwordHint to sit in a PercentRelativeLayout.
     */
    private void layoutPasswordBelow(int anchorId) {
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) passwordHint.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, anchorId);
        passwordHint.setLayoutParams(layoutParams);
    }

    private void setOtherWifiVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        otherWifiNameLabel.setVisibility(visibility);
        otherWifiName.setVisibility(visibility);
    }

    private void setPasswordVisible(boolean visible) {
        int passwordViewVisibility = visible ? View.VISIBLE : View.GONE;
        passwordHint.setVisibility(passwordViewVisibility);
        passwordEdit.setVisibility(passwordViewVisibility);
        wifiLimitHint.setVisibility(passwordViewVisibility);
    }

    private void setSendVisible(boolean visible) {
        int sendViewVisibility = visible ? View.VISIBLE : View.GONE;
        sendWifi.setVisibility(sendViewVisibility);
    }

    private void setWifiListVisible(boolean visible) {
        int wifiViewVisibility = visible ? View.VISIBLE : View.GONE;
        wifiList.setVisibility(wifiViewVisibility);
    }

    @Override
    public void onWifiChosen(WifiModel wifiModel) {
        if (isDestroyed()) {
            return;
        }
        // Marks the choice as the user's before selecting it, so later auto-select scans leave it
        // alone.
        wifiPicked = true;
        selectWifi(wifiModel);
    }

    @Override
    public void onWifiListUpdated(List<WifiModel> wifiModels) {
        if (isDestroyed()) {
            return;
        }
        // Only manual scans show the dialog, so only they hide it here.
        if (!autoSelect) {
            LoadingDialog.hideDialog();
        }
        // The hint appears only when the list holds exactly one entry on Android 8.0 (API 26) or
        // later.
        int hintVisibility = wifiModels.size() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.VISIBLE : View.GONE;
        wifiHint.setVisibility(hintVisibility);
        // Auto-selection prefers the network the phone is connected to, matched by exact name.
        // With no current SSID, or no match, it falls back to the first entry in the list.
        if (autoSelect && !wifiPicked) {
            String curConnectWifiName = WifiUtil.getCurrentSsid();
            LogInfra.Log.w(TAG, "curConnectWifiName = " + curConnectWifiName);
            if (!TextUtils.isEmpty(curConnectWifiName)) {
                for (WifiModel wifiModel : wifiModels) {
                    if (curConnectWifiName.equals(wifiModel.name)) {
                        selectWifi(wifiModel);
                        return;
                    }
                }
            }
            selectWifi(wifiModels.get(0));
        }
    }

    /**
     * A visible network goes to wifi_choose_normal with its name fixed from the list; otherwise
     * wifi_choose_other asks the user to type the name. selectedWifi is kept so onClickSendWifi
     * can tell whether the sent name came from this entry.
     */
    private void selectWifi(WifiModel wifiModel) {
        String wifiName = wifiModel.name;
        LogInfra.Log.i(TAG, "wifiName = " + wifiName);
        chosenWifiName = wifiName;
        uiType = wifiModel.isVisible() ? UIType.wifi_choose_normal : UIType.wifi_choose_other;
        selectedWifi = wifiModel;
        updateUi();
    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks first keeps the delayed scroll from running, and stopScan
        // ends the scan that scanWifi started.
        handler.removeCallbacksAndMessages(null);
        if (wifiList != null) {
            wifiList.stopScan();
        }
        super.onDestroy();
    }

    /**
     * These are the four screen states updateUi switches on; only the two choose states show the
     * password and send sections.
     */
    public enum UIType {
        wifi_searching, wifi_choose_normal, wifi_choose_other, wifi_expand
    }
}
