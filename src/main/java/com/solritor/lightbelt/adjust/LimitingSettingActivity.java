/*
 * Screen for toggling the device's current limit over Bluetooth. The initial state comes from the
 * launching intent, and the switch image follows limitOpen. The switch container is enabled only
 * while Bluetooth is on and a device is connected, and BTStatusEvent and EventBleConnect keep that
 * current. A tap enqueues a CurrentLimitController with the opposite state and shows a loading
 * dialog. The shown state changes only when an EventCurrentLimit reports the device's value.
 */
package com.solritor.lightbelt.adjust;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.CurrentLimitController;
import com.solritor.lightbelt.light.event.EventCurrentLimit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LimitingSettingActivity extends AbsSettingActivity {
    @BindView(R2.id.limit_container)
    View limitController;
    @BindView(R2.id.limit_switch)
    ImageView limitSwitch;

    /**
     * Last known limit state; a tap requests its opposite.
     */
    private boolean limitOpen;
    /**
     * Mirrors the container's enabled state, and taps are ignored while it is false.
     */
    private boolean controllerEnabled;
    /**
     * True between a successful enqueue and the next EventCurrentLimit or edit-mode change.
     */
    private boolean waitingSwitchResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        limitOpen = intent.getBooleanExtra("intent_ac_key_current_limit", false);
        // The switch image is drawn first, then editing is enabled or disabled from the current
        // Bluetooth state.
        submitName();
        requestUnbind();
    }

    private void submitName() {
        int resId = limitOpen ? R.drawable.btn_switch_on : R.drawable.btn_switch_off;
        limitSwitch.setImageResource(resId);
    }

    private void requestUnbind() {
        boolean btOpen = BleController.getInstance().isBluetoothEnabled();
        boolean connected = BleController.getInstance().isConnected();
        // Example: Bluetooth on but no connection gives false, so the container is disabled and
        // dimmed to 0.3 alpha.
        boolean enable = btOpen && connected;
        setEditMode(enable);
    }

    private void setEditMode(boolean enabled) {
        // Any change of edit mode drops a pending wait for a toggle result.
        waitingSwitchResult = false;
        controllerEnabled = enabled;
        limitController.setEnabled(enabled);
        float alpha = enabled ? 1f : 0.3f;
        limitController.setAlpha(alpha);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Bluetooth turning on does not re-enable editing by itself; that waits for a successful
        // connect event.
        if (!event.getEnabled()) {
            setEditMode(false);
        }
        dismissLoading();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectEvent(EventBleConnect event) {
        if (event.isSuccess()) {
            setEditMode(true);
        } else {
            setEditMode(false);
        }
        dismissLoading();
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_limiting_setting;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentLimitEvent(EventCurrentLimit event) {
        // The result of this screen's own toggle ends the wait; the switch stays usable while
        // connected.
        if (waitingSwitchResult) {
            waitingSwitchResult = false;
        }
        dismissLoading();
        // The device's reported value replaces limitOpen whether or not this screen asked for it.
        limitOpen = event.getLimited();
        LogInfra.Log.i(TAG, "limitOpen = " + limitOpen);
        submitName();
    }


    @OnClick(R2.id.limit_switch)
    public void onClickLimitSwitch(View v) {
        if (isTooQuickClick(v.getId())) {
            return;
        }

        if (!controllerEnabled) {
            return;
        }

        showLoading();
        // The command carries the inverse of the shown state; for example, limitOpen false sends
        // true.
        CurrentLimitController cmd = new CurrentLimitController(!limitOpen);
        BleSingleComm comm = BleSingleComm.getInstance();
        boolean enqueue = comm.enqueue(cmd);
        LogInfra.Log.i(TAG, "sendMsg = " + enqueue);
        // If the queue refuses the command, the loading dialog is hidden at once and no result is
        // awaited.
        if (!enqueue) {
            dismissLoading();
        }
        waitingSwitchResult = enqueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
    }

    private void dismissLoading() {
        LoadingDialog.hideDialog();
    }

    private void showLoading() {
        LoadingDialog.createDialog(this, R.style.DialogDim).show();

    }
}
