/*
 * Shows a connection state on the shared connect layout: a moving picture while connecting, a
 * failure picture with a retry button, or a plain label once the light is switched off. Callers
 * drive it only through updateConnectUI, which picks one of three private show methods, and each
 * of them sets the visibility of the views it touches. Pressing the retry button hands control
 * back to the owner through BleReconnectListener. The constructor places that button vertically
 * from the screen size once the view has been laid out.
 */
package com.solritor.lightbelt.adjust.fuc.connect;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.DifferColorTextView;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class BleConnectUI extends AbsUI {
    /**
     * Set once in the constructor and may be null; when it is, the retry click does nothing after
     * the click check.
     */
    private BleReconnectListener reconnectListener;
    public enum ConnectUIType{
        ing,
        fail,
        close
    }

    @BindView(R2.id.adjust_connect_anim)
    ImageView connectAnim;

    @BindView(R2.id.adjust_disconnect_des)
    DifferColorTextView disconnectDes;

    @BindView(R2.id.adjust_connect_done)
    TextView connectDone;

    @BindView(R2.id.adjust_connect_des)
    TextView connectDes;

    /**
     * A null or unmatched value leaves every view as it was, because each branch compares the
     * constant with equals.
     */
    public void updateConnectUI(ConnectUIType connectUIType) {
        if (ConnectUIType.ing.equals(connectUIType)) {
            showConnecting();
        } else if (ConnectUIType.fail.equals(connectUIType)) {
            showFailed();
        } else if(ConnectUIType.close.equals(connectUIType)) {
            showClosed();
        }
    }

    /**
     * Hides the picture, the disconnect text and the button, leaving only connectDes, which now
     * shows the switched-off label.
     */
    private void showClosed() {
        connectAnim.setVisibility(View.GONE);
        disconnectDes.setVisibility(View.GONE);
        connectDes.setVisibility(View.VISIBLE);
        connectDone.setVisibility(View.GONE);
        connectDes.setText(R.string.lightbelt_aal_light_switch_off_label);
    }

    /**
     * Leaves connectDes and the button hidden, so only the animated picture and the disconnect
     * text remain.
     */
    private void showConnecting() {
        showAnim(true);
        connectDes.setVisibility(View.GONE);
        connectDone.setVisibility(View.GONE);
    }

    /**
     * Turns the button into a filled blue retry button with white text, and shows it beside the
     * static failure picture.
     */
    private void showFailed() {
        showAnim(false);
        connectDes.setVisibility(View.GONE);
        connectDone.setVisibility(View.VISIBLE);
        connectDone.setBackgroundResource(R.drawable.btn_bg_solid_blue);
        connectDone.setText(R.string.lightbelt_aal_connect_btn);
        connectDone.setTextColor(ResUtil.getColor(R.color.FFFFFFFF));
    }

    public BleConnectUI(final AppCompatActivity activity, final BleReconnectListener listener) {
        super(activity, R.layout.lightbelt_adjust_connect_layout);
        reconnectListener = listener;

        // Posted so the layout params are read after the view is attached; the cast requires the
        // parent to be a PercentRelativeLayout, or it throws.
        connectDone.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int screenWidth = AppUtil.getScreenWidth();
                float screenHeight = AppUtil.getScreenHeight();
                float screenWidthF = screenWidth;
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) connectDone.getLayoutParams();
                // Example on a 1080x1920 screen: top = (int)(1920 - 596.16) = 1323, then 1323 - 77
                // - 120 = 1126 pixels.
                int top = (int) (screenHeight - screenWidthF * 0.552f);
                top = top - (int) (screenWidthF * 0.072f) - (int)(screenWidthF*0.112f);
                params.topMargin = top;
                connectDone.setLayoutParams(params);
            }
        });
    }

    private void showAnim(boolean isIng) {
        connectAnim.setVisibility(View.VISIBLE);
        disconnectDes.setVisibility(View.VISIBLE);

        // Only the connecting drawable is started, and only if it turns out to be a frame
        // animation; the failure image is a mipmap and is never animated.
        int draw = isIng?R.drawable.popup_pics_connect_move:R.mipmap.popup_pics_connect_fail;
        connectAnim.setImageResource(draw);
        if (isIng) {
            Drawable drawable = connectAnim.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
                frameAnimation.start();
            }
        }
    }

    /**
     * Returns early when AbsUI's isClickIgnored reports the click; otherwise it asks the listener,
     * if any, to reconnect.
     */
    @OnClick(R2.id.adjust_connect_done)
    public void onClickConnectDone(View view)  {
        if (isClickIgnored(view)) {
            return;
        }
        view.setEnabled(false);
        if (reconnectListener != null) {
            reconnectListener.reconnect();
        }
        view.setEnabled(true);
    }



    /**
     * Implemented by the owner to start a new connection attempt when the retry button is pressed.
     */
    public interface BleReconnectListener {
        void reconnect();
    }


}
