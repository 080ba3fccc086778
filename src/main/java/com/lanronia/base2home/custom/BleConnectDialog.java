/*
 * Shows a Bluetooth connection attempt in a dialog with an animated image, a status text and a
 * close button. dialogOnShow puts the dialog in the connecting state. Outside code calls setStatus
 * to move it to disconnected, optionally with a failure toast. In the disconnected state a tap on
 * the status text asks the ConnectListener to try again, and a true return goes back to
 * connecting. uiStatus holds the current state and decides whether that tap does anything.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class BleConnectDialog extends BaseDialog {

    @BindView(R.id.anim)
    ImageView anim;

    @BindView(R.id.des)
    TextView des;

    @BindView(R.id.close)
    View close;

    private UIStatus uiStatus;
    private ConnectListener listener;
    private enum UIStatus {
        connecting, disconnected
    }
    public BleConnectDialog(Context context, ConnectListener connectListener) {
        super(context);
        changeDialogOutside(false);
        ignoreBackPressed();
        listener = connectListener;
    }

    public static BleConnectDialog create(Context context, ConnectListener connectListener) {
        return  new BleConnectDialog(context, connectListener);
    }

    /**
     * Stops any running frame animation before swapping the image. A new animation starts only
     * while connecting, and only if the resource loaded as an AnimationDrawable; otherwise the
     * image stays still.
     */
    private void updateAnim(boolean isConnecting) {
        stopAnim();
        int imageRes = isConnecting ?
                R.drawable.popup_pics_connect_move :
                R.mipmap.new_popup_pics_connect_fail;
        anim.setImageResource(imageRes);
        if (isConnecting) {
            Drawable drawable = anim.getDrawable();
            if (drawable instanceof AnimationDrawable ) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }
    private void stopAnim() {
        try {
            // anim is null until the view binding has run and after it is cleared, so this check
            // lets hide run at any point. Any exception is printed and swallowed.
            if (anim != null) {
                Drawable drawable = anim.getDrawable();
                if (drawable instanceof AnimationDrawable ) {
                    ((AnimationDrawable) drawable).stop();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startConnecting() {
        setUiStatus(UIStatus.connecting, true);
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        startConnecting();
    }

    private void setCloseState(boolean haveClose) {
        int status = haveClose ? View.VISIBLE : View.GONE;
        close.setEnabled(haveClose);
        close.setVisibility(status);
    }

    /**
     * needToast only matters for the disconnected state. Both branches show and enable the close
     * button.
     */
    private void setUiStatus(UIStatus status, boolean needToast) {
        uiStatus = status;
        switch (uiStatus) {
            case connecting:
                des.setText(R.string.dialog_connect_connecting);
                des.setTextColor( ResUtil.getColor(R.color.font_style_53_1_textColor));
                updateAnim(true);
                setCloseState(true);
                break;
            case disconnected:
                des.setText(R.string.dialog_connect_reconnected);
                des.setTextColor( ResUtil.getColor(R.color.font_style_53_2_textColor));
                updateAnim(false);
                setCloseState(true);
                if (needToast) {
                    toast(R.string.dialog_connect_ble_connect_fail, false);
                }
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_connect;
    }

    @Override
    protected int getWidth() {
        // Multiplies before dividing so integer division does not reduce 305 / 375 to 0. A 1080 px
        // screen gives 1080 * 305 / 375 = 878 px.
        return AppUtil.getScreenWidth() * 305 / 375;
    }

    @OnClick(R.id.close)
    public void onClickClose(View view) {
        hide();
    }

    @OnClick(R.id.des)
    public void onClickDes(View view) {
        // Calling equals on the constant is null-safe while no status has been set. A false return
        // from startConnectBle leaves the dialog in the disconnected state.
        if (UIStatus.disconnected.equals(uiStatus)) {
            if (listener != null) {
                if (listener.startConnectBle()) {
                    startConnecting();
                }
            }
        }
    }

    @Override
    public void hide() {
        // Stops the animation so it does not keep running while the dialog is hidden.
        stopAnim();
        super.hide();
    }

    public interface ConnectListener{
        boolean startConnectBle();
    }

    /**
     * 更新弹框显示状态
     * @param isConnecting  弹框是否还在连接过程中
     * @param needToast  需要Toast提示“连接失败”
     */
    public void setStatus(boolean isConnecting, boolean needToast) {
        // needToast has no effect when isConnecting is true.
        UIStatus status = isConnecting ? UIStatus.connecting : UIStatus.disconnected;
        setUiStatus(status, needToast);
    }
}
