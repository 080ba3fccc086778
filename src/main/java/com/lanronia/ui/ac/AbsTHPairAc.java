/*
 * Runs a Bluetooth connection screen whose icon, timeout, device-info query, rebind and exit are
 * left to subclasses. Intent extras written by buildArguments are read in registerEventBus. Once
 * permission is granted, a main-thread handler schedules queryDeviceInfo. EventBus Bluetooth
 * status and connect events switch among three exclusive containers and reschedule that query.
 * release, reached from finish or onDestroy, cancels queued messages, may report a failed
 * connection, and calls onRelease.
 */
package com.lanronia.ui.ac;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.event.EventBleConnect;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsTHPairAc extends BaseRPEventActivity {
    @BindView(R2.id.pair_container)
    View pairContainer;
    @BindView(R2.id.bind_fail_container)
    View bindFailContainer;
    @BindView(R2.id.bluetooth_unable_container)
    View bluetoothUnableContainer;
    @BindView(R2.id.icon)
    ImageView iconIv;
    @BindView(R2.id.tips)
    TextView tipsTv;
    @BindView(R2.id.hint)
    TextView hintTv;
    @BindView(R2.id.rebind)
    TextView rebindTv;

    protected String sku;
    protected BluetoothDevice bluetoothDevice;
    private SupManager supManager;
    /**
     * Bound to the main looper, so handleDelayedMessage runs on the UI thread; as an inner class
     * it holds the activity, hence release clears every queued message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            AbsTHPairAc.this.handleDelayedMessage(what);
        }
    };

    /**
     * Makes release run once even when finish is followed by onDestroy.
     */
    private boolean released;
    private void release() {
        if (!released) {
            released = true;
            handler.removeCallbacksAndMessages(null);
            if (supManager != null) supManager.onDestroy();
            // A failure is reported only if a connect event arrived and none succeeded; closing
            // before any result reports nothing.
            if (hasConnectResult && connectedCount == 0) reportConnectResult(false);
            onRelease();
        }
    }

    /**
     * 100 runs the subclass query, 100000 is the timer armed by startBindTimeout, and other codes
     * are ignored.
     */
    private void handleDelayedMessage(int what) {
        if (what == 100) {
            queryDeviceInfo();
        } else if (what == 100000) {
            BleController.getInstance().resetGattEvents();
        }
    }

    /**
     * The first argument goes under the key registerEventBus reads into sku, and the device goes
     * under the key it reads into bluetoothDevice.
     */
    protected static Bundle buildArguments(String spu, BluetoothDevice bluetoothDevice) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", spu);
        bundle.putParcelable("intent_ac_key_bluetooth_device", bluetoothDevice);
        return bundle;
    }

    /**
     * connectedCount limits the success report to the first success; hasConnectResult becomes true
     * on any connect event, successful or not.
     */
    private int connectedCount = 0;
    private boolean hasConnectResult = false;

    private void reportConnectResult(boolean connectSuc) {
        AnalyticsRecorder.getInstance().recordTimes("use_count", connectSuc ? "ble_connect_suc" : "ble_connect_fail", sku);
    }

    /**
     * Fills bound views, so binding must happen before this call. With a timeout of 60 the hint
     * reads "60s".
     */
    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        bluetoothDevice = intent.getParcelableExtra("intent_ac_key_bluetooth_device");
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{sku});
        supManager.show();
        iconIv.setImageResource(getIconRes());
        tipsTv.setText(ResUtil.getStringFormat(R.string.pair_th_tips, String.valueOf(getTimeoutSeconds())));
        String hint = getTimeoutSeconds() + "s";
        hintTv.setText(hint);
        // Multiplying first keeps integer precision: a 1080-pixel-wide screen gives 1080 * 61 /
        // 750 = 87, whereas 61 / 750 alone would truncate to 0.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onRPPermissionGranted() {
        super.onRPPermissionGranted();
        sendDelayedMessage(100, 0L);
    }

    @Override
    public void finish() {
        release();
        super.finish();
    }

    protected abstract int getIconRes();

    protected abstract int getTimeoutSeconds();

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    /**
     * Dropping any pending message with the same code coalesces calls: requests at 0 ms and 500
     * ms, each with a 1000 ms delay, yield one message at 1500 ms.
     */
    protected void sendDelayedMessage(int what, long delayMillis) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_th_pair;
    }

    /**
     * MAIN_ORDERED always queues delivery on the main thread, whereas the MAIN mode of
     * onEventBleConnect can run inline when posted from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        handler.removeMessages(100000);
        boolean btOpen = event.getEnabled();
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onBTStatusEvent() btOpen = " + btOpen);

        boolean isDeviceInfoOver = isDeviceInfoOver();
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onBTStatusEvent() isDeviceInfoOver = " + isDeviceInfoOver);

        if (btOpen) { // 当前蓝牙可用
            if (!isDeviceInfoOver) {
                showUiType(UiType.pairing);
                sendDelayedMessage(100, 1000L);
            }
        } else {
            // With Bluetooth off the queued query is dropped, and the unavailable screen appears
            // only while device info is incomplete.
            handler.removeMessages(100);
            if (!isDeviceInfoOver) showUiType(UiType.ble_unable);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key and the back button are both debounced and go to exitPage; the default back
        // handling is never called.
        if (ClickUtil.instance.isRapidClick()) return;
        exitPage();
    }

    @OnClick(R2.id.back)
    public void onClickBtnBack() {
        if (ClickUtil.instance.isRapidClick()) return;
        exitPage();
    }

    @OnClick(R2.id.rebind)
    public void onClickBtnRebind() {
        if (ClickUtil.instance.isRapidClick()) return;
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_anomaly);
            return;
        }
        showUiType(UiType.pairing);
        startRebind();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        released = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleConnect(EventBleConnect event) {
        handler.removeMessages(100000);
        boolean connectSuc = event.isSuccess();
        String macStr = event.getAddress();
        if (LogInfra.openLog()) LogInfra.Log.i(tag, "onEventBleConnect() connectSuc = " + connectSuc + " ; address = " + macStr);

        hasConnectResult = true;
        if (connectSuc) {
            if (connectedCount == 0) reportConnectResult(true);
            connectedCount++;
            onBleConnected();
        } else {
            // A failed connection retries the device-info query after one second.
            sendDelayedMessage(100, 1000L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPermissionGranted()) sendDelayedMessage(100, 1000L);
    }

    protected abstract void exitPage();

    protected abstract void queryDeviceInfo();

    protected abstract void onBleConnected();

    protected abstract boolean isDeviceInfoOver();

    protected abstract void onRelease();

    protected abstract void startRebind();

    /**
     * Arms a 90000 ms timer that resets GATT events. Status and connect events, the bind_fail and
     * ble_unable screens, and release all cancel it.
     */
    protected void startBindTimeout() {
        handler.removeMessages(100000);
        handler.sendEmptyMessageDelayed(100000, 90000L);
    }

    /**
     * Does nothing once finishing or destroyed. Each state shows exactly one container; bind_fail
     * and ble_unable cancel the timer, while pairing keeps it running.
     */
    protected void showUiType(UiType uiType) {
        if (isFinishedOrDestroyed()) return;

        if (UiType.pairing.equals(uiType)) {
            pairContainer.setVisibility(View.VISIBLE);
            bindFailContainer.setVisibility(View.GONE);
            bluetoothUnableContainer.setVisibility(View.GONE);
        } else if (UiType.bind_fail.equals(uiType)) {
            handler.removeMessages(100000);
            pairContainer.setVisibility(View.GONE);
            bindFailContainer.setVisibility(View.VISIBLE);
            bluetoothUnableContainer.setVisibility(View.GONE);
        } else if (UiType.ble_unable.equals(uiType)) {
            handler.removeMessages(100000);
            pairContainer.setVisibility(View.GONE);
            bindFailContainer.setVisibility(View.GONE);
            bluetoothUnableContainer.setVisibility(View.VISIBLE);
        }
    }

    public enum UiType {
        pairing, ble_unable, bind_fail;
    }
}
