/*
 * Shows a modal dialog that animates while a subclass connects to a Bluetooth device, arms a
 * 90-second timeout, and then lets the subclass send a bind request for an AbsDevice. Showing the
 * dialog calls startConnecting, which posts the timeout message on a main-thread Handler, switches
 * the view to the connecting state and calls onStartConnect. Subclasses report back through
 * showDisconnected, showBindError, bindDevice and cancelOvertime. Bind replies and errors arrive
 * as EventBus events, are kept only when they belong to this dialog's Transactions, and go to
 * onBindSuccess or onBindFailed with an analytics count. currentStatus decides what a tap on the
 * status text does.
 */
package com.lanronia.base2newth.ui;

import android.annotation.SuppressLint;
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
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2newth.net.IThNet;
import com.lanronia.base2newth.net.RequestThBind;
import com.lanronia.base2newth.net.ResponseThBind;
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

@SuppressLint("NonConstantResourceId")
public abstract class AbsNewThConnectDialog extends BaseEventDialog {
    /**
     * Last state passed to setStatus; null until the dialog is first shown, so taps on the text do
     * nothing before then.
     */
    private UIStatus currentStatus;
    @BindView(R2.id.anim)
    ImageView anim;
    @BindView(R2.id.des)
    TextView des;
    @BindView(R2.id.close)
    View close;

    /**
     * Device that bindDevice uses when the user retries after a bind error; while it is null the
     * retry shows the connecting state but sends no request.
     */
    protected AbsDevice device;

    /**
     * Bound to the main looper, so the timeout callback runs on the UI thread. Message code 100000
     * is the only one handled, and every removeMessages call in this class targets that same code.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100000) {
                onConnectOvertime();
            }
        }
    };

    /**
     * Reached only when the delayed message fires without having been removed; it logs and hands
     * the timeout to the subclass.
     */
    private void onConnectOvertime() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doBleConnectOvertime()");
        }
        onConnectTimeout();
    }

    /**
     * Stops any running frame animation first, so the old drawable does not keep animating after
     * it is replaced. With isAnim false the static failure picture is shown; with true the
     * animated drawable is loaded and started only if it really is an AnimationDrawable.
     */
    private void showConnectAnim(boolean isAnim) {
        stopAnim();
        int animId = R.mipmap.new_popup_pics_connect_fail;
        if (isAnim) {
            animId = R.drawable.popup_pics_connect_move;
        }
        anim.setImageResource(animId);
        if (isAnim) {
            Drawable drawable = anim.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                anim.start();
            }
        }
    }

    /**
     * Any exception from the drawable is printed and swallowed, so state changes and hide never
     * fail here; the local anim shadows the ImageView field.
     */
    private void stopAnim() {
        try {
            if (anim != null) {
                Drawable drawable = anim.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable anim = (AnimationDrawable) drawable;
                    anim.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Source of the transaction tags put on bind requests; the event handlers check replies
     * against it and ignore responses that belong to other requesters.
     */
    protected Transactions transactions = new Transactions();

    protected BluetoothDevice bluetoothDevice;

    protected AbsNewThConnectDialog(Context context,BluetoothDevice bluetoothDevice) {
        super(context);
        changeDialogOutside(false);
        ignoreBackPressed();
        immersionMode();
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Removing before posting leaves exactly one pending timeout, so a retry restarts the full
     * 90000 ms window instead of leaving an earlier deadline alive.
     */
    private void startConnecting() {
        handler.removeMessages(100000);
        handler.sendEmptyMessageDelayed(100000, 90000L);
        setStatus(UIStatus.connecting, true);
        onStartConnect();
    }
    private void setCloseVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        close.setEnabled(visible);
        close.setVisibility(visibility);
    }

    /**
     * Only the connecting branch leaves the timeout pending. Both failure branches remove it, so
     * onConnectTimeout cannot fire after a failure is already shown. The failure branches share
     * text, colour and the static picture and differ only in the optional toast, and every branch
     * shows and enables the close button.
     */
    private void setStatus(UIStatus status, boolean toast) {
        currentStatus = status;
        switch (status) {
            case connecting:
                des.setText(R.string.dialog_connect_connecting);
                des.setTextColor(ResUtil.getColor(R.color.font_style_53_1_textColor));
                showConnectAnim(true);
                setCloseVisible(true);
                break;
            case disconnected:
                handler.removeMessages(100000);
                des.setText(R.string.dialog_connect_reconnected);
                des.setTextColor(ResUtil.getColor(R.color.font_style_53_2_textColor));
                showConnectAnim(false);
                setCloseVisible(true);
                if (toast) {
                    toast(R.string.dialog_connect_ble_connect_fail, false);
                }
                break;
            case bind_error:
                handler.removeMessages(100000);
                des.setText(R.string.dialog_connect_reconnected);
                des.setTextColor(ResUtil.getColor(R.color.font_style_53_2_textColor));
                showConnectAnim(false);
                setCloseVisible(true);
                if (toast) {
                    toast(R.string.dialog_connect_ble_bind_fail, false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Lets subclasses report a bind failure; with toast false the view changes but no toast
     * appears.
     */
    protected void showBindError(boolean toast) {
        setStatus(UIStatus.bind_error, toast);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_connect;
    }

    @Override
    protected int getWidth() {
        // Multiplying before dividing keeps integer precision: a 1080 px screen gives 1080 * 305 =
        // 329400, then / 375 = 878 px, whereas 305 / 375 alone would be 0.
        return AppUtil.getScreenWidth() * 305 / 375;
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Each show starts a fresh connection attempt and arms a new timeout.
        startConnecting();
    }

    /**
     * A null device returns with no request and no change of state. The request carries a new
     * transaction from transactions, and its outcome comes back as a ResponseThBind or
     * ErrorResponse event handled below.
     */
    protected void bindDevice(AbsDevice device) {
        if (device == null) {
            return;
        }
        RequestThBind request = new RequestThBind(transactions.createTransaction(), device);
        Cache.get(IThNet.class)
                .bindThDevice(request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Lets subclasses drop the pending timeout without changing what the dialog shows.
     */
    protected void cancelOvertime() {
        handler.removeMessages(100000);
    }

    @Override
    public void hide() {
        // The animation and timeout are cleared before the base hide, so no timeout callback
        // reaches a hidden dialog; the view bindings are released last.
        stopAnim();
        handler.removeMessages(100000);
        super.hide();
        unbinderButterKnife();
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread. Bluetooth being switched off is treated as
     * a timeout; being switched on is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            onConnectTimeout();
        }
    }

    /**
     * 关闭
     *
     * @param view 被点击的View
     */
    @OnClick(R2.id.close)
    public void onClickClose(View view) {
        // Hiding first cancels the timeout before the subclass reacts to the close.
        hide();
        onDialogClosed();
    }

    /**
     * 重连
     *
     * @param view 被点击的View
     */
    @OnClick(R2.id.des)
    public void onClickDes(View view) {
        // After a connection failure the whole connect sequence restarts with a new timeout; after
        // a bind failure only the bind request is resent and the timeout is not re-armed. Taps
        // while connecting are ignored.
        if (UIStatus.disconnected.equals(currentStatus)) {
            startConnecting();
        } else if (UIStatus.bind_error.equals(currentStatus)) {
            setStatus(UIStatus.connecting, true);
            bindDevice(device);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // The message is replaced before onBindFailed runs, so the subclass sees the network text.
        // Every error for this dialog's transactions reaches onBindFailed, but only RequestThBind
        // failures are counted in analytics, tagged with their sku.
        boolean isNetOff = response.isNetworkBroken();
        if (isNetOff) {
            response.message = ResUtil.getString(R.string.network_anomaly);
        }
        onBindFailed(response);
        BaseRequest request = response.request;
        if (request instanceof RequestThBind) {
            RequestThBind devOptRequest = ((RequestThBind) request);
            String sku = devOptRequest.sku;
            AnalyticsRecorder.getInstance().recordTimes(isNetOff ? "bind_failed_network_error" : "bind_failed_server_error", "sku", sku);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseThBind(ResponseThBind response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // Invalid replies are dropped with no callback, so neither success nor failure is reported
        // for them; the timeout is not removed here either.
        if (!response.isValid()) {
            return;
        }
        onBindSuccess();
        RequestThBind request = response.getRequest();
        AnalyticsRecorder.getInstance().recordTimes("bind_success", "sku", request.sku);
    }


    protected abstract void onConnectTimeout();

    protected abstract void onDialogClosed();

    protected abstract void onStartConnect();


    protected void showDisconnected() {
        setStatus(UIStatus.disconnected, true);
    }

    protected abstract void onBindFailed(ErrorResponse response);

    protected abstract void onBindSuccess();

    /**
     * States shown by the view; setStatus has one branch for each of the three.
     */
    private enum UIStatus {connecting, disconnected, bind_error}
}
