/*
 * Base for a Bluetooth connect dialog that also binds the device to the server. Showing it starts
 * a connect attempt with a 90-second timer whose expiry calls onConnectFailed; subclasses report
 * failure with showDisconnected or showBindError and request binding through bindDevice. Bind
 * results come back on the event bus and are matched to this dialog's transactions before
 * onBindSuccess or onBindError runs and an analytics record is made. Tapping the text retries the
 * step that failed.
 */
package com.lanronia.base2home.custom;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.ble.event.BTStatusEvent;
import com.solritor.base2app.Cache;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsConnectDialog extends BaseEventDialog {
    @BindView(R2.id.anim)
    ImageView anim;
    @BindView(R2.id.des)
    TextView des;
    @BindView(R2.id.close)
    View close;
    protected AbsDevice device;
    protected BluetoothDevice bluetoothDevice;
    private UIStatus status;
    /**
     * Tags outgoing requests so the response handlers can skip replies meant for other senders.
     */
    protected Transactions transactions;

    /**
     * Runs on the main looper; message 100000 is the connect timeout, and any other message is
     * ignored.
     */
    protected Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100000) {
                onBleOvertime();
            }
        }
    };

    /**
     * Only logs and delegates; changing the dialog state is left to the subclass.
     */
    private void onBleOvertime() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doBleConnectOvertime()");
        }
        onConnectFailed();
    }

    /**
     * Stops the old animation first; the failure image is set without starting anything.
     */
    private void setAnimState(boolean animMove) {
        stopAnim();
        int resId = animMove ? R.drawable.popup_pics_connect_move : R.mipmap.new_popup_pics_connect_fail;
        anim.setImageResource(resId);
        if (animMove) {
            Drawable drawable = anim.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    /**
     * Exceptions are printed and swallowed, so hide can still reach super.hide.
     */
    private void stopAnim() {
        try {
            if (anim != null) {
                Drawable drawable = anim.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startConnect() {
        // restart the 90s connect overtime check
        timeoutHandler.removeMessages(100000);
        timeoutHandler.sendEmptyMessageDelayed(100000, 90000);
        setUiStatus(UIStatus.connecting, true);
        onConnecting();
    }

    private void setCloseState(boolean enable) {
        int visibility = enable ? View.VISIBLE : View.GONE;
        close.setEnabled(enable);
        close.setVisibility(visibility);
    }

    /**
     * disconnected and bind_error both stop the timeout and show the same retry text and still
     * image, differing only in the toast; connecting leaves the timer as it is.
     */
    private void setUiStatus(UIStatus status, boolean toast) {
        this.status = status;
        switch (status) {
            case connecting:
                des.setText(R.string.dialog_connect_connecting);
                des.setTextColor(ResUtil.getColor(R.color.font_style_53_1_textColor));
                setAnimState(true);
                setCloseState(true);
                break;
            case disconnected:
                timeoutHandler.removeMessages(100000);
                des.setText(R.string.dialog_connect_reconnected);
                des.setTextColor(ResUtil.getColor(R.color.font_style_53_2_textColor));
                setAnimState(false);
                setCloseState(true);
                if (toast) {
                    toast(R.string.dialog_connect_ble_connect_fail, false);
                }
                break;
            case bind_error:
                timeoutHandler.removeMessages(100000);
                des.setText(R.string.dialog_connect_reconnected);
                des.setTextColor(ResUtil.getColor(R.color.font_style_53_2_textColor));
                setAnimState(false);
                setCloseState(true);
                if (toast) {
                    toast(R.string.dialog_connect_ble_bind_fail, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts the dialog in bind_error, which makes a tap on the text retry the bind only.
     */
    protected void showBindError(boolean toast) {
        setUiStatus(UIStatus.bind_error, toast);
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        startConnect();
    }

    /**
     * A null device is ignored. The request carries a new transaction from this dialog, so its
     * reply is accepted by onDeviceBindResponse or onErrorResponse here.
     */
    protected void bindDevice(AbsDevice device) {
        if (device == null) {
            return;
        }
        DeviceBindRequest request = new DeviceBindRequest(transactions.createTransaction(), device);
        IDeviceNet net = Cache.get(IDeviceNet.class);
        net.bindDevice(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_connect;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth() * 305 / 375;
    }

    /**
     * Stops the pending timeout without touching the UI state.
     */
    protected void cancelTimeout() {
        timeoutHandler.removeMessages(100000);
    }

    @Override
    public void hide() {
        // A null token clears every pending message, so the timeout cannot fire after the dialog
        // is hidden.
        timeoutHandler.removeCallbacksAndMessages(null);
        stopAnim();
        super.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Bluetooth being turned off is treated like a timeout and goes straight to
        // onConnectFailed.
        if (!event.getEnabled()) {
            onConnectFailed();
        }
    }

    @OnClick(R2.id.close)
    public void onClickClose(View view) {
        hide();
        onCloseClicked();
    }

    @OnClick(R2.id.des)
    public void onClickDes(View view) {
        // From disconnected, a full retry restarts the timer; from bind_error only the bind is
        // resent, and the UI shows connecting but no timeout is armed.
        if (UIStatus.disconnected.equals(status)) {
            startConnect();
        } else if (UIStatus.bind_error.equals(status)) {
            setUiStatus(UIStatus.connecting, true);
            bindDevice(device);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBindResponse(DeviceBindResponse response) {
        // Ignores replies to requests this dialog did not send.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        onBindSuccess(response);
        DeviceBindRequest request = response.getRequest();
        // Recorded after onBindSuccess, keyed by the request's sku.
        AnalyticsRecorder.getInstance().recordTimes("bind_success", "sku", request.sku);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // A broken network replaces the server message with a local text before onBindError sees
        // it, and it picks the network analytics event; errors for other request types reach
        // onBindError but are not recorded.
        boolean isNetError = response.isNetworkBroken();
        if (isNetError) {
            response.message = ResUtil.getString(R.string.network_anomaly);
        }
        onBindError(response);
        BaseRequest errorRequest = response.request;
        if (errorRequest instanceof DeviceBindRequest) {
            String sku = ((DeviceBindRequest) errorRequest).sku;
            String event = isNetError ? "bind_failed_network_error" : "bind_failed_server_error";
            AnalyticsRecorder.getInstance().recordTimes(event, "sku", sku);
        }
    }

    protected abstract void onBindError(ErrorResponse response);

    protected abstract void onBindSuccess(DeviceBindResponse response);

    /**
     * Creates transactions before anything can send a request; the dialog ignores outside touches
     * and the back key, and runs in immersion mode.
     */
    protected AbsConnectDialog(Context context, BluetoothDevice bluetoothDevice) {
        super(context);
        transactions = new Transactions();
        changeDialogOutside(false);
        ignoreBackPressed();
        immersionMode();
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Called at the start of every connect attempt, after the timer is armed and the UI shows
     * connecting.
     */
    protected abstract void onConnecting();

    /**
     * Called on timeout or when Bluetooth is turned off.
     */
    protected abstract void onConnectFailed();

    protected void showDisconnected() {
        setUiStatus(UIStatus.disconnected, true);
    }

    /**
     * Called after hide() when the user taps close.
     */
    protected abstract void onCloseClicked();

    private enum UIStatus {
        connecting, disconnected, bind_error;
    }
}
