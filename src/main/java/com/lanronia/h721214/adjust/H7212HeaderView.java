/*
 * Shows a device header panel: a power switch, two toggle icons with detail links, a listen entry,
 * a name label and overlays for the connecting, failed and disabled states. View fields are filled
 * in by ButterKnife from the inflated layout. Taps go through the annotated click methods to a
 * HeaderViewClick callback supplied by the owning screen. The owner pushes state back in through
 * setStatus, setName, setMusicState and setLightState. setStatus decides which single overlay is
 * visible and whether the connect animation runs.
 */
package com.lanronia.h721214.adjust;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.h721214.R;
import com.lanronia.h721214.R2;
import com.lanronia.ui.component.AbsUI;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class H7212HeaderView extends AbsUI {
    /**
     * Receiver for every tap on the header. It may be null; each click method checks it before
     * forwarding.
     */
    private HeaderViewClick callback;
    @BindView(R2.id.connect_controller)
    View connectController;
    @BindView(R2.id.connect_view)
    ConnectView connectView;
    @BindView(R2.id.iv_ll)
    ImageView ivLl;
    @BindView(R2.id.iv_nl)
    ImageView ivNl;
    @BindView(R2.id.iv_open)
    ImageView ivOpen;
    @BindView(R2.id.net_fail_container)
    View netFailContainer;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.unable_view)
    View unableView;

    /**
     * Inflates the default header layout. Use the other constructor for a layout that reuses the
     * same view ids.
     */
    H7212HeaderView(AppCompatActivity activity, HeaderViewClick callback) {
        super(activity, R.layout.h721214_adjust_header_7212);
        this.callback = callback;
    }

    /**
     * Any layout passed here must contain every id bound below, or binding fails for a missing
     * required view.
     */
    H7212HeaderView(AppCompatActivity activity, HeaderViewClick callback, @LayoutRes int layoutId) {
        super(activity, layoutId);
        this.callback = callback;
    }

    @Override
    public int getWidth() {
        // Scales the 202.5/375 ratio to the current screen, truncating the result. On a
        // 1080-pixel-wide screen: 1080 * 202.5 / 375 = 583.2, which returns 583.
        return (int) (AppUtil.getScreenWidth() * 202.5f / 375f);
    }

    void setConnectVisible(boolean visible) {
        // Visibility and animation are switched together, so the connect animation never keeps
        // running while its container is hidden.
        this.connectController.setVisibility(visible ? View.VISIBLE : View.GONE);
        connectView.setAnimating(visible);
    }

    void setName(String name) {
        // A null or empty name is ignored, and the label keeps whatever text it last showed.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        tvName.setText(name);
    }

    void setMusicState(boolean open) {
        // Shows the pressed artwork while open is true and the normal artwork otherwise.
        ivLl.setImageResource(open ? R.mipmap.new_h7212_details_btn_music_press : R.mipmap.new_h7212_details_btn_music);
    }

    @OnClick({R2.id.tv_nl, R2.id.iv_nl_arrow})
    void onClickLightDetail(View v) {
        // The view is disabled only while the callback runs synchronously on this thread, then
        // re-enabled straight away.
        v.setEnabled(false);
        if (callback != null) {
            callback.onClickLightDetail();
        }
        v.setEnabled(true);
    }

    @OnClick(R2.id.iv_nl)
    void onClickLightOpen(View v) {
        v.setEnabled(false);
        if (callback != null) {
            callback.onClickLightOpen();
        }
        v.setEnabled(true);
    }

    @OnClick({R2.id.iv_listen_arrow, R2.id.tv_listen, R2.id.iv_listen})
    void onClickListen(View v) {
        v.setEnabled(false);
        if (callback != null) {
            callback.onClickListen();
        }
        v.setEnabled(true);
    }

    @OnClick(R2.id.iv_open)
    void onClickOpen(View v) {
        v.setEnabled(false);
        if (callback != null) {
            callback.onClickOpen();
        }
        v.setEnabled(true);
    }

    @OnClick(R2.id.retry_connect)
    public void onClickRetry(View v) {
        v.setEnabled(false);
        if (null != callback) {
            callback.onHeaderRetry();
        }
        v.setEnabled(true);
    }

    @OnClick({R2.id.tv_ll, R2.id.iv_ll_arrow})
    void onClickSongDetail(View v) {
        v.setEnabled(false);
        if (callback != null) {
            callback.onClickSongDetail();
        }
        v.setEnabled(true);
    }

    @OnClick(R2.id.iv_ll)
    void onClickSongOpen(View v) {
        v.setEnabled(false);
        if (callback != null) {
            callback.onClickSongOpen();
        }
        v.setEnabled(true);
    }

    @OnClick({R2.id.connect_controller, R2.id.net_fail_container, R2.id.unable_view})
    void onClickUnableView() {
        // The three overlays are bound to this method, so a tap on a visible overlay is handled
        // here. It only writes a log line when logging is on, and nothing is forwarded to the
        // callback.
        if (LogInfra.openLog()) {
            LogInfra.Log.i("H7212HeaderView", "onClickUnableView()");
        }
    }

    void setLightState(boolean open) {
        ivNl.setImageResource(open ? R.mipmap.new_h7212_details_btn_light_press : R.mipmap.new_h7212_details_btn_light);
    }

    /**
     * Each case sets all three overlays, so at most one of them is visible afterwards. Only open
     * and close change the switch image; connecting and fail leave the last image in place. For
     * example, calling close and then fail keeps the off image under the failure overlay.
     */
    void setStatus(UIStatus status) {
        switch (status) {
            case open:
                netFailContainer.setVisibility(View.GONE);
                setConnectVisible(false);
                unableView.setVisibility(View.GONE);
                ivOpen.setImageResource(R.mipmap.new_control_btn_card_switch_on);
                break;
            case close:
                netFailContainer.setVisibility(View.GONE);
                setConnectVisible(false);
                unableView.setVisibility(View.VISIBLE);
                ivOpen.setImageResource(R.mipmap.new_h7212_details_btn_off);
                break;
            case connecting:
                netFailContainer.setVisibility(View.GONE);
                setConnectVisible(true);
                unableView.setVisibility(View.GONE);
                break;
            case fail:
                netFailContainer.setVisibility(View.VISIBLE);
                setConnectVisible(false);
                unableView.setVisibility(View.GONE);
                break;
        }
    }

    @KeepNoProguard
    public enum UIStatus {
        fail,
        open,
        close,
        connecting,
    }

    /**
     * Implemented by the detail screen. Each method matches one tappable area of the header, and
     * onHeaderRetry matches the retry button inside the failure overlay.
     */
    public interface HeaderViewClick {
        void onClickLightDetail();

        void onClickLightOpen();

        void onClickListen();

        void onClickOpen();

        void onClickSongDetail();

        void onClickSongOpen();

        void onHeaderRetry();
    }
}
