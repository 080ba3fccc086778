/*
 * Shows a modal connection-status dialog that either animates a connecting state or shows a
 * failure image with a reconnect prompt. Callers go through the static show methods, which store
 * the listener and starting status before showing; dialogOnShow then applies that status.
 * Afterwards the state changes through updateStatus, called directly or from a UiUpdateEvent
 * delivered by EventBus on the main thread. The close button hides the dialog, while tapping the
 * description text asks the listener to connect only in the disconnected state.
 */
package com.lanronia.base2light.ac.effect;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDialog extends BaseEventDialog {
    @BindView(R2.id.anim)
    ImageView anim;
    @BindView(R2.id.des)
    TextView des;
    private OnCliCkListener listener;

    /**
     * Private so instances come only from the static show methods.
     */
    private ConnectDialog(Context context) {
        super(context);
        changeDialogOutside(false);
        ignoreBackPressed();
        immersionMode();
    }

    private void updateAnimation(boolean start) {
        // Stops any running frame animation before its drawable is replaced.
        stopAnimation();
        int res = start ? R.drawable.popup_pics_connect_move : R.mipmap.new_popup_pics_connect_fail;
        anim.setImageResource(res);
        if (start) {
            Drawable mAnimation = anim.getDrawable();
            if (mAnimation instanceof AnimationDrawable) {
                ((AnimationDrawable) mAnimation).start();
            }
        }
    }

    private void stopAnimation() {
        try {
            if (anim != null) {
                Drawable mAnimation = anim.getDrawable();
                if (mAnimation instanceof AnimationDrawable) {
                    ((AnimationDrawable) mAnimation).stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static enum UIStatus {
        connecting, disconnected
    }

    /**
     * Starting state handed from show to dialogOnShow; also read by onClickDes.
     */
    private UIStatus status = UIStatus.disconnected;
    public static void show(Context context, OnCliCkListener listener) {
        show(context,listener,UIStatus.disconnected);
    }

    public static void show(Context context, OnCliCkListener listener,UIStatus status) {
        ConnectDialog connectDialog = new ConnectDialog(context);
        connectDialog.setListener(listener);
        connectDialog.status = status;
        connectDialog.show();
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // The status set in show takes effect here, when the dialog is shown.
        updateStatus(status);
    }

    public void setListener(OnCliCkListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_connect;
    }

    @Override
    protected int getWidth() {
        // Dialog width is 305/375 of the screen, e.g. 878 px on a 1080 px screen after integer
        // division.
        return AppUtil.getScreenWidth() * 305 / 375;
    }

    public void updateStatus(UIStatus status) {
        this.status = status;
        // Switching on a null status throws NullPointerException, so events must carry a status.
        switch (status){
            case connecting:
                des.setText(R.string.dialog_connect_connecting);
                des.setTextColor(ResUtil.getColor(R.color.font_style_53_1_textColor));
                updateAnimation(true);
                break;
            case disconnected:
                des.setText(R.string.dialog_connect_reconnected);
                des.setTextColor(ResUtil.getColor(R.color.font_style_53_2_textColor));
                updateAnimation(false);
                break;
        }
    }

    public static class UiUpdateEvent {
        public UIStatus status;
    }

    @Override
    public void hide() {
        stopAnimation();
        // Dropping the listener means clicks arriving after hide reach no callback.
        listener = null;
        super.hide();
    }

    public interface OnCliCkListener {
        void onClickClose();

        void onClickConnect();
    }

    @OnClick(R2.id.close)
    public void onClickClose() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The close callback runs before hide, because hide clears the listener.
        OnCliCkListener listener = this.listener;
        if (null != listener) {
            listener.onClickClose();
        }
        hide();
    }

    @OnClick(R2.id.des)
    public void onClickDes() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // In the connecting state the text tap is ignored.
        if(UIStatus.disconnected.equals(status)){
            OnCliCkListener listener = this.listener;
            if(null != listener){
                listener.onClickConnect();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiUpdateEvent(UiUpdateEvent event) {
        updateStatus(event.status);
    }
}
