/*
 * A second version of the device-naming screen. It keeps the same trim, validate, request and
 * response flow but adds an interval picker whose values and changes go to subclasses. On error,
 * the loading dialog is dismissed from showErrorMessage. The activity also skips automatically
 * when it returns from being stopped and the BLE controller is no longer connected. Teardown
 * happens in onDestroy only, with no guard flag.
 */
package com.lanronia.base2home.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.net.DeviceNameRequest;
import com.lanronia.base2home.device.net.DeviceNameResponse;
import com.lanronia.base2home.main.gs.GsM;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.EditTextWatcherImp;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ui.component.THIntervalViewV2;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsDeviceNameAcV2 extends BaseRPEventActivity {
    @BindView(R2.id.sensor_name_edit)
    EditText sensorNameEdit;
    @BindView(R2.id.done)
    View done;
    /**
     * Protected so that subclasses can read or adjust the picker after binding.
     */
    @BindView(R2.id.th_interval_view)
    protected THIntervalViewV2 intervalViewV2;
    private SupManager supManager;

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    protected int getLayoutId() {
        return R.layout.activity_new_device_name_v2;
    }

    protected abstract void handleIntent(Intent intent);

    protected abstract String getDeviceName();

    protected abstract String getSku();

    protected abstract String getDevice();

    protected boolean isLengthLimited() {
        return false;
    }

    protected int getMaxNameLength() {
        return 22;
    }

    /**
     * Feeds the picker in onCreate. This runs before handleIntent, so it must not rely on values
     * taken from the intent.
     */
    protected abstract int[] getIntervalValues();

    protected abstract void onNameUpdated(String newName);

    @OnClick(R2.id.ac_container)
    public void onClickAcContainer() {
        if (ClickUtil.instance.isRapidClick()) return;
        InputUtil.hideSoftInput(sensorNameEdit);
    }

    @OnClick(R2.id.done)
    public void onClickDone(View view) {
        // Here done uses isTooQuick per view id, unlike the ClickUtil guard on the container
        // click.
        if (isTooQuick(view.getId())) return;
        String newName = StrUtil.trimOrEmpty(sensorNameEdit.getText().toString());
        if (TextUtils.isEmpty(newName)) {
            showToast(R.string.name_lights_hint);
            return;
        }
        // Same rule as V1: getMaxNameLength limits validation only when isLengthLimited returns
        // true; otherwise the 22-length check is used.
        if (isLengthLimited() ? !StrUtil.isLengthWithin(newName, getMaxNameLength()) : !StrUtil.isLengthWithin22(newName)) {
            showToast(R.string.invalid_input);
            return;
        }
        submitDeviceName(newName);
    }

    /**
     * Receives the picker's selection through the listener set in onCreate.
     */
    protected abstract void onIntervalChanged(int second);

    @OnClick(R2.id.skip)
    public void onClickSkip(View view) {
        if (isTooQuick(view.getId())) return;
        onSkip();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is filled and hooked up before handleIntent and the name setup below.
        intervalViewV2.setIntervalStr(getIntervalValues());
        intervalViewV2.setListener(this::onIntervalChanged);
        handleIntent(getIntent());
        EditTextWatcherImp editTextWatcherImp = new EditTextWatcherImp() {
            @Override
            public void afterTextChanged(Editable s) {
                updateDoneButton();
            }
        };
        // Every edit, including the setText calls here and after a reply, re-evaluates the done
        // button.
        this.sensorNameEdit.addTextChangedListener(editTextWatcherImp);
        String format = ResUtil.getStringFormat(R.string.setting_device_name_hint, String.valueOf(getMaxNameLength()));
        StrUtil.setHintWithSize(this.sensorNameEdit, 12, format);
        StrUtil.setMaxLength(this.sensorNameEdit, getMaxNameLength());
        sensorNameEdit.setText(getDeviceName());
        StrUtil.moveCursorToEnd(sensorNameEdit);
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{getSku()});
        supManager.show();
        GsM.instance.onSkuRemoved(getSku());
        // At 61/750 of screen width, a 720 px screen gets 720*61/750 = 58 after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onDestroy() {
        // The base teardown runs before the dialog and support manager are released.
        super.onDestroy();
        hideLoading();
        if (null != supManager) {
            supManager.onDestroy();
        }
    }

    private void updateDoneButton() {
        if (isDestroyed()) return;
        boolean enabled = !TextUtils.isEmpty(StrUtil.trimOrEmpty(sensorNameEdit.getText().toString()));
        done.setEnabled(enabled);
        done.setAlpha(enabled ? 1.0f : 0.3f);
    }

    protected void hideLoading() {
        LoadingDialog.hideLoading();
    }

    protected abstract void onSkip();

    protected void requestDeviceNameUpdate(String name) {
        DeviceNameRequest request = new DeviceNameRequest(transactions.createTransaction(), getSku(), getDevice(), name);
        Cache.get(IDeviceNet.class).updateDeviceName(request).enqueue(new Network.IHCallBack(request));
    }

    protected void showLoading() {
        // Unlike V1, the dialog is built with createWithDelay and 60000 ms.
        LoadingDialog.createWithDelay(this, 60000L).show();
    }

    protected void submitDeviceName(String name) {
        showLoading();
        requestDeviceNameUpdate(name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameResponse(DeviceNameResponse response) {
        // Only replies to this screen's transactions are handled; the name shown is the one sent.
        if (!transactions.isMyTransaction(response)) return;
        DeviceNameRequest request = response.getRequest();
        String newName = request.getDeviceName();
        hideLoading();
        sensorNameEdit.setText(newName);
        onNameUpdated(newName);
    }

    @Override
    protected void showErrorMessage(ErrorResponse response) {
        // Only failures of the rename request dismiss the dialog, after the base message handling.
        super.showErrorMessage(response);
        if (response.request instanceof DeviceNameRequest) {
            hideLoading();
        }
    }

    /**
     * Back is swallowed; leaving goes through done or skip.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * True between onStop and the next onResume, so the connection check runs only on a return
     * from the background, never on the first resume.
     */
    private boolean wasStopped = false;

    @Override
    protected void onResume() {
        super.onResume();
        // For example, the user leaves the app and the device disconnects; on return, onSkip is
        // called.
        if (wasStopped && !BleController.getInstance().isConnected()) {
            onSkip();
        }
        wasStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }
}
