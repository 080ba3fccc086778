/*
 * Base for a Bluetooth connect popup that only its close button can dismiss. Showing it enters the
 * connecting state and calls onConnecting; a subclass calls showDisconnected on failure, after
 * which tapping the text retries. Bluetooth being turned off, reported through the event bus,
 * calls onBluetoothDisabled, and the close button hides the popup and then calls onDismissed.
 */
package com.lanronia.base2home.custom;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.ble.event.BTStatusEvent;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleConnectPopup extends BaseEventDialog {

    @BindView(R2.id.anim)
    ImageView anim;
    @BindView(R2.id.des)
    TextView des;
    @BindView(R2.id.close)
    View close;

    private UIStatus status;
    protected BluetoothDevice bluetoothDevice;

    protected AbsBleConnectPopup(Context context, BluetoothDevice bluetoothDevice) {
        super(context);
        new Transactions();
        // Touches outside and the back key do not dismiss the popup.
        changeDialogOutside(false);
        ignoreBackPressed();
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Stops any running animation before swapping images; only the moving drawable is started, and
     * the failure image stays still.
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
     * Failures are printed and ignored, so hide can still go on to super.hide if stopping fails.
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
        setUiStatus(UIStatus.connecting, true);
        onConnecting();
    }

    private void setCloseState(boolean enable) {
        int visibility = enable ? View.VISIBLE : View.GONE;
        close.setEnabled(enable);
        close.setVisibility(visibility);
    }

    /**
     * Stores the state that onClickDes reads; both states keep the close button visible and
     * enabled, and toast only affects the disconnected case.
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
                des.setText(R.string.dialog_connect_reconnected);
                des.setTextColor(ResUtil.getColor(R.color.font_style_53_2_textColor));
                setAnimState(false);
                setCloseState(true);
                if (toast) {
                    toast(R.string.dialog_connect_ble_connect_fail, false);
                }
                break;
        }
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        startConnect();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_connect;
    }

    @Override
    protected int getWidth() {
        // 305/375 of the screen width; on a 1080-pixel screen, 1080 * 305 / 375 = 878 after
        // integer division.
        return AppUtil.getScreenWidth() * 305 / 375;
    }

    @Override
    public void hide() {
        stopAnim();
        super.hide();
    }

    /**
     * Shows the failure image and text along with a toast.
     */
    protected void showDisconnected() {
        setUiStatus(UIStatus.disconnected, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Only events reporting Bluetooth off are acted on.
        if (!event.getEnabled()) {
            onBluetoothDisabled();
        }
    }

    @OnClick(R2.id.close)
    public void onClickClose(View view) {
        hide();
        onDismissed();
    }

    @OnClick(R2.id.des)
    public void onClickDes(View view) {
        // Retries only from the disconnected state; taps while connecting do nothing.
        if (UIStatus.disconnected.equals(status)) {
            startConnect();
        }
    }

    /**
     * Called on the main thread from the bus handler; the popup itself stays shown.
     */
    protected abstract void onBluetoothDisabled();

    /**
     * Called each time a connect attempt starts, after the UI shows connecting.
     */
    protected abstract void onConnecting();

    /**
     * Called after hide() when the user taps close.
     */
    protected abstract void onDismissed();

    private enum UIStatus {
        connecting, disconnected;
    }
}
