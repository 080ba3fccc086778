/*
 * Lets the user pick a Wi-Fi network and enter its password, then opens the activity whose class
 * name arrives in the intent. The screen is a small state machine over UIType. It starts in
 * wifi_searching, and each scan result from WifiListView selects a network, which moves it to
 * wifi_choose_normal or wifi_choose_other. The arrow toggles wifi_expand, and collapsing the list
 * returns to the last choose state. updateUi turns the current state into view visibility. Scans
 * started from onResume are silent and may pick a network automatically; the refresh button starts
 * a scan with a loading dialog that keeps the current choice.
 */
package com.lanronia.base2home.ap;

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

import com.lanronia.base2home.BaseLocationRPActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.service.Wifi;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.wifi.WifiListView;
import com.lanronia.base2home.custom.wifi.WifiModel;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.WifiUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentLayoutHelper;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class ApWifiChooseActivity extends BaseLocationRPActivity implements WifiListView.WifiChooseListener {
    @BindView(R2.id.wifi_hint)
    View wifiHint;
    @BindView(R2.id.wifi_choose)
    TextView wifiChoose;
    @BindView(R2.id.wifi_arrow)
    ImageView wifiArrow;
    @BindView(R2.id.wifi_refresh_image)
    ImageView wifiRefresh;
    @BindView(R2.id.wifi_list)
    WifiListView wifiList;
    @BindView(R2.id.wifi_searching)
    View wifiSearching;
    @BindView(R2.id.other_wifi_name_label)
    View otherWifiNameLabel;
    @BindView(R2.id.other_wifi_name)
    EditText otherWifiName;

    @BindView(R2.id.password_hint)
    View passwordHint;
    @BindView(R2.id.password_edit)
    EditText passwordEdit;

    @BindView(R2.id.wifi_limit_hint)
    View wifiLimitHint;
    @BindView(R2.id.tv_send_wifi)
    View sendWifi;
    @BindView(2131427368)
    View back;

    /**
     * Stays wifi_searching until the first scan result reaches selectWifi.
     */
    private UIType uiType = UIType.wifi_searching;
    /**
     * True for the scans started by onResume, which show no dialog and may auto-select; false for
     * refresh scans, which show a loading dialog and keep the current choice.
     */
    private boolean silentScan;
    /**
     * Set only by the wifi_choose_normal and wifi_choose_other branches of updateUi; restored when
     * the expanded list is collapsed.
     */
    private UIType lastChooseType;
    private String jumpClassName;
    private WifiModel selectedWifi;
    private String wifiName;
    private Handler handler = new Handler();
    private String sku;
    /**
     * Once the user taps a list entry, later silent scans no longer replace that choice.
     */
    private boolean userSelectedWifi;

    @Override
    protected void onDestroy() {
        // Removes the delayed scroll runnable and stops scanning, so neither one reaches the
        // activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (wifiList != null) {
            wifiList.stopScan();
        }
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @OnClick({R2.id.wifi_arrow, R2.id.wifi_choose})
    public void onClickArrow(View view) {
        // There is no list to expand while still searching.
        if (UIType.wifi_searching.equals(uiType)) {
            return;
        }
        LogInfra.Log.i(TAG, "onClickArrow()");
        boolean isWifiExpand = UIType.wifi_expand.equals(uiType);
        LogInfra.Log.i(TAG, "isWifiExpand = " + isWifiExpand);
        if (isWifiExpand) {
            // lastChooseType is set here: the only way out of wifi_searching is selectWifi, whose
            // updateUi call records a choose state before wifi_expand can be reached.
            uiType = lastChooseType;
        } else {
            uiType = UIType.wifi_expand;
            // Both keyboards are closed because either edit field may have focus when the list
            // opens.
            InputUtil.hideSoftInput(passwordEdit);
            InputUtil.hideSoftInput(otherWifiName);
        }
        updateUi();
    }


    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ap_wifi_choose;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        jumpClassName = intent.getStringExtra("intent_ac_key_ap_from_into_wifi_choose_ac");
        LogInfra.Log.i(TAG, "jumpToClassName = " + jumpClassName);
        sku = intent.getStringExtra("intent_ac_key_sku");

        // A typed network name is limited to 31 characters.
        StrUtil.setMaxLength(otherWifiName, 31);
        // Shows the searching placeholder text in the label until a scan result replaces it.
        wifiName = ResUtil.getString(R.string.wifi_searching);
        LogInfra.Log.i(TAG, "chooseWifiName = " + wifiName);
        wifiList.setListener(this);
        // Scanning itself starts in onResume, not here.
        requestPermissionsWithCheck();
    }

    @OnClick(2131427368)
    public void onClickBack(View view) {
        // Disabling the button keeps a second tap from acting while the activity finishes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.tv_send_wifi)
    public void onClickNext(View view) {
        // In the normal state the name comes from the selected list entry; in every other state it
        // is the typed name. For example, choosing "Home" from the list sends "Home" even if the
        // text field holds something else.
        boolean isNormalUI = UIType.wifi_choose_normal.equals(uiType);
        String wifiName = isNormalUI ? this.wifiName : otherWifiName.getText().toString();
        LogInfra.Log.i(TAG, "wifiName = " + wifiName);
        if (TextUtils.isEmpty(wifiName)) {
            toast(R.string.wifi_name_empty);
            return;
        }
        // Disabled only after the empty-name check, so an empty name leaves the button usable for
        // another try.
        view.setEnabled(false);
        String password = passwordEdit.getText().toString();
        LogInfra.Log.i(TAG, "password isEmpty = " + TextUtils.isEmpty(password));
        Bundle bundle = new Bundle();
        AbsApInfo apInfo = new AbsApInfo(wifiName, password);
        bundle.putBoolean("intent_ac_key_ap_pair_connect_wifi_type", true);
        bundle.putSerializable("intent_ac_key_ap_info", apInfo);
        // The Wi-Fi analytics record below is written before the null check, so a class name that
        // cannot be loaded still logs the attempt but does not navigate.
        Class class2Jump = getJumpClass(jumpClassName);
        // a wifi picked from the scan list is reported with its scan info, a typed one by name
        if (isNormalUI && selectedWifi != null && selectedWifi.getScanResult() != null && wifiName.equals(selectedWifi.name)) {
            Wifi.beginFromScan(sku, selectedWifi.getScanResult(), "");
        } else {
            Wifi.beginFromInput(wifiName, "", sku);
        }
        if (class2Jump == null) return;
        JumpUtil.jumpWithBundle(this, class2Jump, true, bundle);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private Class getJumpClass(String jumpClassName) {
        Class class2Jump = null;
        try {
            class2Jump = Class.forName(jumpClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return class2Jump;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The UI is refreshed and a silent scan is started on every resume, not only the first
        // one.
        updateUi();
        startScan(true);
    }

    private void startScan(boolean silentScan) {
        // Stored so onWifiListUpdated can tell a silent scan from a refresh scan when its results
        // arrive.
        this.silentScan = silentScan;
        wifiList.startScan();
        if (!silentScan) {
            LoadingDialog.create(this).show();
        }
    }

    private void setWifiChooseWeight(boolean expand) {
        // The label's right padding is 18% of the parent when the list is expanded and 8%
        // otherwise; nothing changes if the layout defines no right-padding percent.
        float percent = expand ? 0.18f : 0.08f;
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) wifiChoose.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo.PercentVal percentVal = layoutParams.getPercentLayoutInfo().paddingRightPercent;
        if (percentVal != null) {
            percentVal.percent = percent;
        }
        wifiChoose.setLayoutParams(layoutParams);
    }

    private void updateUi() {
        // Every branch sets the visibility of every view group, so nothing carries over from the
        // previous state.
        switch (uiType) {
            case wifi_searching:
                setSearchingVisible(true);
                setWifiChooseWeight(false);
                wifiChoose.setText(wifiName);
                setArrowState(false, false);
                setRefreshVisible(false);
                setOtherWifiVisible(false);
                setPasswordVisible(false);
                setSendVisible(false);
                setWifiListVisible(false);
                break;
            case wifi_choose_other:
                lastChooseType = uiType;
                setArrowState(true, false);
                setOtherWifiVisible(true);
                setPasswordVisible(true);
                setSendVisible(true);
                setPasswordHintBelow(R.id.other_wifi_name);
                setWifiChooseWeight(false);
                wifiChoose.setText(wifiName);

                setSearchingVisible(false);
                setRefreshVisible(false);
                setWifiListVisible(false);
                // The password is cleared on each entry into a choose state, including when the
                // user collapses the list back.
                passwordEdit.getText().clear();
                break;
            case wifi_choose_normal:
                lastChooseType = uiType;
                setArrowState(true, false);
                setPasswordVisible(true);
                setSendVisible(true);
                setPasswordHintBelow(R.id.wifi_choose);
                setWifiChooseWeight(false);
                wifiChoose.setText(wifiName);

                setOtherWifiVisible(false);
                setSearchingVisible(false);
                setRefreshVisible(false);
                setWifiListVisible(false);
                passwordEdit.getText().clear();
                break;
            case wifi_expand:
                setArrowState(true, true);
                setWifiListVisible(true);
                setRefreshVisible(true);

                setWifiChooseWeight(true);
                wifiChoose.setText(wifiName);

                setPasswordVisible(false);
                setSendVisible(false);
                setOtherWifiVisible(false);
                setSearchingVisible(false);
                // The scroll is posted 200 ms later, after the list has just been made visible;
                // scrollWifiListToTop still checks isDestroyed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollWifiListToTop();
                    }
                }, 200);
                break;
        }
    }

    private void scrollWifiListToTop() {
        if (isDestroyed()) return;
        wifiList.scrollToPosition(0);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @OnClick(R2.id.wifi_refresh_image)
    public void onClickWifiFresh(View view) {
        LogInfra.Log.i(TAG, "onClickWifiFresh()");
        // Without location permission, tapping refresh asks for permission again instead of
        // scanning.
        if (!permissionGranted) {
            requestPermissionsWithCheck();
        } else {
            startScan(false);
        }
    }

    private void setArrowState(boolean visible, boolean expand) {
        int visibility = getVisibility(visible);
        wifiArrow.setVisibility(visibility);
        // A hidden arrow keeps whatever image it had.
        if (!visible) return;
        // Points down while the list is expanded and right otherwise.
        int resId = expand ? R.mipmap.sensor_export_arrow_down : R.mipmap.sensor_export_arrow_right;
        wifiArrow.setImageResource(resId);
    }

    private int getVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    private void setRefreshVisible(boolean visible) {
        int visibility = getVisibility(visible);
        wifiRefresh.setVisibility(visibility);
    }

    private void setSearchingVisible(boolean visible) {
        int visibility = getVisibility(visible);
        wifiSearching.setVisibility(visibility);
    }

    private void setPasswordHintBelow(int belowId) {
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) passwordHint.getLayoutParams();
        // Moves the password hint below the typed-name field in wifi_choose_other, or below the
        // chosen-wifi label in wifi_choose_normal.
        layoutParams.addRule(RelativeLayout.BELOW, belowId);
        passwordHint.setLayoutParams(layoutParams);
    }

    private void setOtherWifiVisible(boolean visible) {
        int visibility = getVisibility(visible);
        otherWifiNameLabel.setVisibility(visibility);
        otherWifiName.setVisibility(visibility);
    }

    private void setPasswordVisible(boolean visible) {
        int visibility = getVisibility(visible);
        passwordHint.setVisibility(visibility);
        passwordEdit.setVisibility(visibility);
        wifiLimitHint.setVisibility(visibility);
    }

    private void setSendVisible(boolean visible) {
        int visibility = getVisibility(visible);
        sendWifi.setVisibility(visibility);
    }

    private void setWifiListVisible(boolean visible) {
        int visibility = getVisibility(visible);
        wifiList.setVisibility(visibility);
    }

    @Override
    public void onWifiChosen(WifiModel wifiModel) {
        if (isDestroyed()) return;
        // Set before selectWifi so later silent scans leave this choice in place.
        userSelectedWifi = true;
        selectWifi(wifiModel);
    }

    @Override
    public void onWifiListUpdated(List<WifiModel> list) {
        if (isDestroyed()) return;
        if (!silentScan) {
            LoadingDialog.hideLoading();
        }

        // The hint is shown only when the scan returns exactly one network on Android 8.0 (API 26)
        // or newer.
        int visibility = list.size() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.VISIBLE : View.GONE;
        wifiHint.setVisibility(visibility);
        // Refresh scans only update the list and the hint; they never change the selected network.
        if (!silentScan) return;
        if (userSelectedWifi) return;
        // prefer the wifi the phone is currently connected to
        String curConnectWifiName = WifiUtil.getCurrentSsid();
        LogInfra.Log.w(TAG, "curConnectWifiName = " + curConnectWifiName);
        if (!TextUtils.isEmpty(curConnectWifiName) && curConnectWifiName != null) {
            for (WifiModel model : list) {
                if (curConnectWifiName.equals(model.name)) {
                    selectWifi(model);
                    return;
                }
            }
        }
        // When the connected network is not in the list, the first entry is chosen.
        selectWifi(list.get(0));
    }

    private void selectWifi(WifiModel wifiModel) {
        String wifiName = wifiModel.name;
        LogInfra.Log.i(TAG, "wifiName = " + wifiName);
        this.wifiName = wifiName;
        // A visible entry gives wifi_choose_normal, which uses the listed name; any other entry
        // gives wifi_choose_other, where the user types the name.
        uiType = wifiModel.isVisible() ? UIType.wifi_choose_normal : UIType.wifi_choose_other;
        selectedWifi = wifiModel;
        updateUi();
    }

    public enum UIType {
        wifi_searching, wifi_choose_normal, wifi_choose_other, wifi_expand
    }
}
