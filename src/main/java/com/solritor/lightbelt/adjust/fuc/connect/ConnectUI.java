/*
 * Drives the connect screen through five states set by updateConnectUI: connecting, failed,
 * network configured with or without a pending step, and closed. Each call records the state in
 * connectType, swaps which views are visible and keeps the BleConnectDialog in step by resetting
 * its status or hiding it. The done button reads connectType: after a failure it asks DoneListener
 * to retry, and after a network success it opens the dialog if the listener allows it. Margins are
 * worked out from the screen size in the constructor and applied after layout; the success text's
 * margin is applied in onShow, because it needs the text's own height.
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

import com.lanronia.base2home.custom.BleConnectDialog;
import com.lanronia.base2home.custom.DifferColorTextView;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ConnectUI extends AbsUI implements BleConnectDialog.ConnectListener {
    private static final String TAG = "ConnectUI";
    /**
     * onClickConnectDone returns early when this is null, while startConnectBle calls it directly.
     */
    private DoneListener doneListener;
    /**
     * This holds the last type passed to updateConnectUI, and the done click branches on it. It
     * is null until the first update, so clicks before then do nothing.
     */
    private ConnectUIType connectType;
    /**
     * Created once in the constructor with this as its ConnectListener, and hidden on close, on
     * onHide and on onDestroy.
     */
    private BleConnectDialog connectDialog;

    public enum ConnectUIType {
        /**
         * 连接中
         */
        ing,
        /**
         * 连接失败
         */
        fail,
        /**
         * 配网成功
         */
        wifi_suc,
        /**
         * 关闭连接中的框
         */
        close,
        /**
         * 去连接Wifi，正在配网
         */
        wifi_suc_ing,
    }

    @BindView(R2.id.adjust_connect_anim)
    ImageView connectAnim;

    @BindView(R2.id.adjust_disconnect_des)
    DifferColorTextView disconnectDes;

    @BindView(R2.id.adjust_connect_done)
    TextView connectDone;

    @BindView(R2.id.adjust_connect_des)
    TextView connectDes;

    @BindView(R2.id.adjust_connect_wifi_suc_des)
    TextView connectWifiSucDes;

    /**
     * Pixel offset where the success text's bottom edge should sit; onShow subtracts the text's
     * height to get its top margin.
     */
    private int wifiSucDesTopMargin;

    public ConnectUI(final AppCompatActivity activity, DoneListener doneListener) {
        super(activity, R.layout.lightbelt_adjust_connect_layout);
        this.doneListener = doneListener;


        int screenWidth = AppUtil.getScreenWidth();
        float screenHeight = AppUtil.getScreenHeight();
        float screenWidthF = screenWidth;
        // Example on a 1080x1920 screen: top = 1323, button margin = 1323 - 77 - 120 = 1126, and
        // the success margin = 1323 - 92880/375 = 1323 - 247 = 1076, using integer division.
        int top = (int) (screenHeight - screenWidthF * 0.552f);
        final int btnTopMargin = top - (int) (screenWidthF * 0.072f) - (int) (screenWidthF * 0.112f);
        wifiSucDesTopMargin = top - 86 * screenWidth / 375;

        // Only the already computed margin is applied after layout; the cast needs a
        // PercentRelativeLayout parent.
        connectDone.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) connectDone.getLayoutParams();
                params.topMargin = btnTopMargin;
                connectDone.setLayoutParams(params);
            }
        });
        connectDialog = BleConnectDialog.create(activity, this);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Posted so getHeight returns the measured height; before layout it is zero, and the
        // text's top rather than its bottom would land on the margin.
        connectWifiSucDes.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) connectWifiSucDes.getLayoutParams();
                params.topMargin = wifiSucDesTopMargin - connectWifiSucDes.getHeight();
                connectWifiSucDes.setLayoutParams(params);
            }
        });
    }

    private void showAnim(boolean isIng) {
        connectAnim.setVisibility(View.VISIBLE);
        disconnectDes.setVisibility(View.VISIBLE);

        int draw = isIng ? R.drawable.popup_pics_connect_move : R.mipmap.popup_pics_connect_fail;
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
     * connectType is stored even for null or unmatched values, and a null one makes later done
     * clicks do nothing.
     */
    public void updateConnectUI(ConnectUIType connectUIType) {
        LogInfra.Log.i(TAG, "updateConnectUI() type = " + connectUIType);
        this.connectType = connectUIType;
        if (ConnectUIType.ing.equals(connectUIType)) {
            showConnecting();
        } else if (ConnectUIType.fail.equals(connectUIType)) {
            showFailed();
            // Failure and finished success both reset the dialog with setStatus(false, false),
            // while wifi_suc_ing shows the same views and leaves the dialog alone.
            connectDialog.setStatus(false, false);
        } else if (ConnectUIType.wifi_suc_ing.equals(connectUIType)) {
            showWifiSuccess();
        } else if (ConnectUIType.wifi_suc.equals(connectUIType)) {
            showWifiSuccess();
            connectDialog.setStatus(false, false);
        } else if (ConnectUIType.close.equals(connectUIType)) {
            showClosed();
            connectDialog.hide();
        }
    }


    /**
     * Sets no text on connectDes, so that view keeps whatever text it last had.
     */
    private void showClosed() {
        connectAnim.setVisibility(View.GONE);
        disconnectDes.setVisibility(View.GONE);
        connectDes.setVisibility(View.VISIBLE);
        connectDone.setVisibility(View.GONE);
        connectWifiSucDes.setVisibility(View.GONE);
    }

    @Override
    public void onHide() {
        super.onHide();
        if (connectDialog != null) {
            connectDialog.hide();
        }
    }

    private void showConnecting() {
        showAnim(true);
        connectDes.setVisibility(View.GONE);
        connectWifiSucDes.setVisibility(View.GONE);
        connectDone.setVisibility(View.GONE);
    }

    private void showFailed() {
        showAnim(false);
        connectDes.setVisibility(View.GONE);
        connectWifiSucDes.setVisibility(View.GONE);
        connectDone.setVisibility(View.VISIBLE);
        connectDone.setBackgroundResource(R.drawable.btn_bg_solid_blue);
        connectDone.setText(R.string.lightbelt_aal_connect_btn);
        connectDone.setTextColor(ResUtil.getColor(R.color.FFFFFFFF));
    }

    /**
     * Replaces the pictures with the success text and styles the button hollow blue with blue
     * text, the reverse of showFailed's filled style.
     */
    private void showWifiSuccess() {
        connectAnim.setVisibility(View.GONE);
        disconnectDes.setVisibility(View.GONE);
        connectDes.setVisibility(View.GONE);
        connectDone.setVisibility(View.VISIBLE);
        connectWifiSucDes.setVisibility(View.VISIBLE);
        connectDone.setBackgroundResource(R.drawable.btn_bg_hollow_blue);
        connectDone.setText(R.string.lightbelt_adjust_wifi_suc_done);
        connectDone.setTextColor(ResUtil.getColor(R.color.FF3AA7FF));
    }

    @OnClick(R2.id.adjust_connect_done)
    public void onClickConnectDone(View view) {
        if (isClickIgnored(view)) {
            return;
        }
        if (doneListener == null) {
            return;
        }

        // Any other stored state, such as ing, close or null, makes the click do nothing.
        if (ConnectUIType.fail.equals(connectType)) {
            doneListener.onFailRetry();
        } else if (ConnectUIType.wifi_suc.equals(connectType) || ConnectUIType.wifi_suc_ing.equals(connectType)) {
            if (doneListener.canShowConnectDialog()) {
                connectDialog.show();
            }
        }
    }

    /**
     * Called by BleConnectDialog; the answer comes straight from
     * DoneListener.canShowConnectDialog, so the owner decides whether a connection may start.
     */
    @Override
    public boolean startConnectBle() {
        return doneListener.canShowConnectDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connectDialog != null) {
            connectDialog.hide();
        }
    }

    /**
     * Implemented by the owner: onFailRetry handles the retry after a failure, and
     * canShowConnectDialog gates both opening the dialog and starting a connection.
     */
    public interface DoneListener {
        void onFailRetry();

        boolean canShowConnectDialog();
    }
}
