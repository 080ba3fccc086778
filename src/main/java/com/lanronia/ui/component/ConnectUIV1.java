/*
 * Screen section built on AbsUI that shows one of three looks: a running connect animation, a
 * failure view with connect button and description, or a device-closed message. Callers choose the
 * look with showState or updateStatus, and user clicks leave this class only as
 * EventClickConnectV1 posts on the default EventBus. The bound view fields are used right after
 * super(...) in every constructor, so they must be set by the time the base constructor returns.
 * On Android O and later the description switches to gpsOffText while GPS is off, but only when a
 * constructor supplied that text.
 */
package com.lanronia.ui.component;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.util.LocationUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class ConnectUIV1 extends AbsUI {
    @BindView(R2.id.btn_2_connect)
    TextView btn2ConnectTv;
    @BindView(R2.id.anim_connect)
    ImageView animConnectIv;
    @BindView(R2.id.connect_fail_des)
    TextView connectFailDes;
    @BindView(R2.id.device_close_des)
    TextView deviceCloseDesTv;
    @BindView(R2.id.anim_forground)
    ImageView animForgroundIv;
    /**
     * Loaded on first use by updateAnimation and reused afterwards; hide and the failure state
     * stop it.
     */
    private AnimationDrawable animDrawable;
    /**
     * When false, taps on the description post nothing, and the string-id constructor shows the
     * text without HTML parsing.
     */
    private boolean failClickable;
    /**
     * Kept so refreshFailDes can restore it once GPS is on again; gpsOffText stays null unless a
     * constructor with that parameter was used.
     */
    private CharSequence failText;
    private CharSequence gpsOffText;

    /**
     * Resolves string ids; with failClickable the description goes through ResUtil.fromHtml so it
     * can carry markup, otherwise it is plain text.
     */
    public ConnectUIV1(AppCompatActivity contextActivity, @StringRes int failDesId, @StringRes int btnTextId, @StringRes int deviceCloseId, boolean failClickable) {
        super(contextActivity, R.layout.compoent_connect_ui_v1);
        this.failClickable = failClickable;
        if (failClickable) {
            failText = ResUtil.fromHtml(ResUtil.getString(failDesId));
        } else {
            failText = ResUtil.getString(failDesId);
        }
        connectFailDes.setText(failText);
        btn2ConnectTv.setText(btnTextId);
        deviceCloseDesTv.setText(deviceCloseId);
    }

    /**
     * Takes ready text; here failClickable only decides whether description taps are forwarded.
     */
    public ConnectUIV1(AppCompatActivity contextActivity, CharSequence failDesId, CharSequence btnTextId, CharSequence deviceCloseId, boolean failClickable) {
        super(contextActivity, R.layout.compoent_connect_ui_v1);
        this.failClickable = failClickable;
        failText = failDesId;
        connectFailDes.setText(failDesId);
        btn2ConnectTv.setText(btnTextId);
        deviceCloseDesTv.setText(deviceCloseId);
    }

    public ConnectUIV1(AppCompatActivity contextActivity, CharSequence failDesId, CharSequence btnTextId, CharSequence deviceCloseId, boolean failClickable, CharSequence gpsOffTextId) {
        super(contextActivity, R.layout.compoent_connect_ui_v1);
        this.failClickable = failClickable;
        failText = failDesId;
        connectFailDes.setText(failDesId);
        btn2ConnectTv.setText(btnTextId);
        deviceCloseDesTv.setText(deviceCloseId);
        gpsOffText = gpsOffTextId;
    }


    /**
     * Lets a caller supply its own layout, which still needs all five bound view ids.
     */
    public ConnectUIV1(AppCompatActivity contextActivity, @LayoutRes int layoutId, CharSequence failDesId, CharSequence btnTextId, CharSequence deviceCloseId, boolean failClickable, CharSequence gpsOffTextId) {
        super(contextActivity, layoutId);
        this.failClickable = failClickable;
        failText = failDesId;
        connectFailDes.setText(failDesId);
        btn2ConnectTv.setText(btnTextId);
        deviceCloseDesTv.setText(deviceCloseId);
        gpsOffText = gpsOffTextId;
    }

    public ConnectUIV1(AppCompatActivity contextActivity, @LayoutRes int layoutId, CharSequence failDesId, CharSequence btnTextId, CharSequence deviceCloseId, boolean failClickable) {
        super(contextActivity, layoutId);
        this.failClickable = failClickable;
        failText = failDesId;
        connectFailDes.setText(failDesId);
        btn2ConnectTv.setText(btnTextId);
        deviceCloseDesTv.setText(deviceCloseId);
    }

    /**
     * Does nothing below Android O or when no GPS-off text was given; otherwise shows gpsOffText
     * while LocationUtil reports GPS off and failText while it is on.
     */
    private void refreshFailDes() {
        if (this.connectFailDes != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (gpsOffText == null) return;
                CharSequence text = LocationUtil.isGpsOpen() ? failText : gpsOffText;
                connectFailDes.setText(text);
            }
        }
    }

    /**
     * Event payload for the two click targets; the private constructor means instances come only
     * from post.
     */
    public static class EventClickConnectV1 {
        public int type; // 1 点击连接按钮，2 点击失败描述

        private EventClickConnectV1() {

        }

        public static void post(int type) {
            EventClickConnectV1 eventClickConnect = new EventClickConnectV1();
            eventClickConnect.type = type;
            EventBus.getDefault().post(eventClickConnect);
        }
    }

    @OnClick(R2.id.btn_2_connect)
    public void onClickBtn2Connect() {
        // ClickUtil's rapid-click check drops repeated taps before type 1 is posted.
        if (ClickUtil.instance.isRapidClick()) return;
        EventClickConnectV1.post(1);
    }

    @OnClick(R2.id.connect_fail_des)
    public void onClickFailDes() {
        // Taps on a non-clickable description are swallowed without posting type 2.
        if (failClickable) {
            if (ClickUtil.instance.isRapidClick()) return;
            EventClickConnectV1.post(2);
        }
    }

    /**
     * true shows the frame animation and starts it only if not already running; false shows the
     * static failure image and stops the frames if they were ever loaded.
     */
    private void updateAnimation(boolean state) {
        if (state) {
            if (animDrawable == null) {
                animDrawable = (AnimationDrawable) ResUtil.getDrawable(R.drawable.popup_pics_connect_move);
            }
            animConnectIv.setImageDrawable(animDrawable);
            if (!animDrawable.isRunning()) {
                animDrawable.start();
            }
        } else {
            animConnectIv.setImageResource(R.mipmap.new_popup_pics_connect_fail);
            if (animDrawable != null) {
                animDrawable.stop();
            }
        }
    }

    @Override
    public void hide() {
        // Stops the frame animation before the base class hides the section.
        if (animDrawable != null) {
            animDrawable.stop();
        }
        super.hide();
    }

    /**
     * Same as showState: the screens name it either way.
     */
    public void updateStatus(int status) {
        showState(status);
    }

    public void showState(int state) {
        // Ignored once the UI is destroyed. State 2 shows the failure look, 3 the device-closed
        // message, and any other value the connecting animation with the description visible and
        // the connect button hidden.
        if (isDestroyed()) {
            return;
        }
        if (state == 2) { // fail
            animConnectIv.setVisibility(View.VISIBLE);
            animForgroundIv.setVisibility(View.VISIBLE);
            updateAnimation(false);
            btn2ConnectTv.setVisibility(View.VISIBLE);
            refreshFailDes();
            connectFailDes.setVisibility(View.VISIBLE);
            deviceCloseDesTv.setVisibility(View.GONE);
        } else if (state == 3) { // device closed
            animConnectIv.setVisibility(View.GONE);
            updateAnimation(false);
            btn2ConnectTv.setVisibility(View.GONE);
            connectFailDes.setVisibility(View.GONE);
            animForgroundIv.setVisibility(View.GONE);
            deviceCloseDesTv.setVisibility(View.VISIBLE);
        } else {
            animConnectIv.setVisibility(View.VISIBLE);
            updateAnimation(true);
            animForgroundIv.setVisibility(View.VISIBLE);
            btn2ConnectTv.setVisibility(View.GONE);
            refreshFailDes();
            connectFailDes.setVisibility(View.VISIBLE);
            deviceCloseDesTv.setVisibility(View.GONE);
        }
    }

}
