/*
 * Shows Bluetooth connection progress in one of two states. Connecting shows a running animation
 * and grey text; disconnected shows a failure image, blue text and an optional toast. The dialog
 * starts in connecting when shown. An EventBleIotConnectHintResult from the event bus hides it on
 * success or switches it to disconnected on failure. Tapping the text while disconnected returns
 * to connecting and asks the listener, if one is set, to connect again. The close button hides the
 * dialog.
 */
package com.lanronia.base2light.ac.adjust.ble_iot;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleIotConnectHintDialog extends BaseEventDialog {




    private ConnectListener connectListener;

    public interface ConnectListener {
        void startConnectBle();
    }

    @BindView(R.id.anim)
    ImageView anim;
    @BindView(R.id.des)
    TextView des;
    @BindView(R.id.close)
    View close;

    /**
     * The last state applied. onClickDes checks it to decide whether a tap means retry.
     */
    private UIStatus status;

    protected BleIotConnectHintDialog() {
        super(null);
    }

    /**
     * Hides any showing instance through a hide event keyed by this class name.
     */
    public static void sendHideEvent() {
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(BleIotConnectHintDialog.class.getName());
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        showConnecting();
    }

    private void showConnecting() {
        this.setStatus(UIStatus.connecting, true);
    }

    /**
     * Both states keep the close button visible and enabled. showToast only matters in the
     * disconnected state.
     */
    private void setStatus(UIStatus status, boolean showToast) {
        this.status = status;
        switch (status){
            case connecting:
                des.setText(R.string.dialog_connect_connecting);
                des.setTextColor(ResUtil.getColor(R.color.FF646464));
                this.updateAnimation(true);
                this.updateCloseButton(true);
                break;

            case disconnected:
                des.setText(R.string.dialog_connect_reconnected);
                des.setTextColor(ResUtil.getColor(R.color.FF2A81FF));
                this.updateAnimation(false);
                this.updateCloseButton(true);
                if (showToast) {
                    toast(R.string.dialog_connect_ble_connect_fail,false);
                }
                break;
        }
    }

    private void updateAnimation(boolean show) {
        // Stops the current animation before the image is replaced. Only the connecting drawable
        // is started, and only when it is an AnimationDrawable.
        this.stopAnimation();
        int resId;
        if(show) {
            resId = R.drawable.popup_pics_connect_move;
        } else {
            resId = R.mipmap.new_popup_pics_connect_fail;
        }
        anim.setImageResource(resId);
        if (show) {
            Drawable drawable = anim.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable)drawable).start();
            }
        }
    }

    private void updateCloseButton(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        close.setEnabled(show);
        close.setVisibility(visibility);
    }

    @Override
    protected int getWidth() {
        // 86.1% of the screen width, cast down. For example, 1080 px gives 929.88, stored as 929.
        return (int) (AppUtil.getScreenWidth()*0.861F);
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogDim;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_connect;
    }

    @Override
    public void hide() {
        // Stops the animation so it does not keep running behind the hidden dialog.
        this.stopAnimation();
        super.hide();

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventBleIotConnectHintResult(EventBleIotConnectHintResult event) {

        boolean result = event.isSuccess();
        if(LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventBleIotConnectHintResult() result = " + result);
        }

        // A success event hides the dialog. A failure switches it to disconnected and always shows
        // the toast.
        if(result){
            hide();
        }
        else {
            this.updateStatus(false, true);
        }
    }

    public void updateStatus(boolean connecting, boolean showToast) {
        // Public entry that maps true to connecting and false to disconnected.
        UIStatus newStatus;
        if(connecting) {
            newStatus = UIStatus.connecting;
        } else {
            newStatus = UIStatus.disconnected;
        }
        setStatus(newStatus, showToast);
    }

    private void stopAnimation() {
        try {
            // anim can be null when this runs before views are bound or after they are cleared.
            // Any exception is printed and then ignored.
            if(anim != null) {
                Drawable drawable = anim.getDrawable();
                if(drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable)drawable).stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.close)
    public void onClickClose(View view) {
        this.hide();
    }

    @OnClick(R.id.des)
    public void onClickDes(View view) {
       // A tap on the text does something only in the disconnected state, so taps while connecting
       // cannot start a second attempt.
       if(UIStatus.disconnected.equals(status)) {
           this.showConnecting();
           if(connectListener != null) {
               this.connectListener.startConnectBle();
           }
       }
    }

    private enum  UIStatus {
        connecting,
        disconnected;

    }
}
