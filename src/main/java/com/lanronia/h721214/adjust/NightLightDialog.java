/*
 * Shows a night light dialog with an on/off icon and a brightness slider. It reports user actions
 * through OnNightLightListener and refreshes itself from EventNLUpdate events delivered on the
 * main thread. Brightness runs 1 to 100 while the slider runs 0 to 99, so every conversion adds or
 * subtracts one. The listener is dropped on hide; after that, clicks and drags change only the
 * dialog's own views.
 */
package com.lanronia.h721214.adjust;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.h721214.R;
import com.lanronia.h721214.R2;
import com.lanronia.h721214.communication.ResultNightLight;
import com.lanronia.ui.component.LinearProgressSeekBarV1;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NightLightDialog extends BaseEventDialog implements LinearProgressSeekBarV1.ISeekBarListener {
    private OnNightLightListener listener;
    @BindView(R2.id.iv_nl)
    ImageView ivNl;
    @BindView(R2.id.brightness_progress)
    LinearProgressSeekBarV1 iSeekBar;
    @BindView(R2.id.tv_brightness)
    TextView tvBrightness;

    private NightLightDialog(Context context, boolean open, int brightness, OnNightLightListener listener) {
        // iSeekBar is used right after super(context), so the views must already be bound by the
        // time it returns.
        super(context);
        immersionMode();
        this.listener = listener;
        changeDialogOutside(true);
        // Clamps the starting value before it drives the slider: 0 becomes 1 and 150 becomes 100.
        int brightnessIn = Math.min(100, Math.max(1, brightness));
        iSeekBar.setListener(this);
        iSeekBar.setMax(99);
        updateView(open, brightnessIn);
    }

    static NightLightDialog create(Context context, boolean open, int brightness, OnNightLightListener listener) {
        return new NightLightDialog(context, open, brightness, listener);
    }

    public static void sendHideEvent() {
        DialogHideEvent.sendDialogHideEvent(NightLightDialog.class.getName());
    }

    private void updateBrightnessText(int brightness) {
        int brightnessIn = Math.min(100, Math.max(1, brightness));
        tvBrightness.setText(ResUtil.getStringFormat(R.string.h721214_percent_unit, brightnessIn));
    }

    private void updateView(boolean open, int brightness){
        ivNl.setImageResource(open ? R.mipmap.new_h7212_details_btn_light_press :
                R.mipmap.new_h7212_details_btn_light);
        // Slider position is brightness minus one, so brightness 50 sets progress 49.
        iSeekBar.setProgress(brightness - 1);
        updateBrightnessText(brightness);
    }

    @Override
    protected int getLayout() {
        return R.layout.h721214_dialog_nl;
    }

    @Override
    protected int getWidth() {
        // Uses 335/375 of the screen width in integer math: a 1080 pixel screen gives 964.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNLUpdateEvent(EventNLUpdate update){
        LogInfra.Log.w(TAG, "onNLUpdateEvent");
        ResultNightLight nightLight = update.getNightLight();
        // A null result, or one reporting failure while the event says the light is off, shows a
        // disconnect toast and leaves the view unchanged.
        if(nightLight == null || (!update.isLightOpen() && !nightLight.isSuc())){
            ToastUtil.getInstance().toast(R.string.h721214_iot_disconnect);
            return;
        }
        updateView(nightLight.isLightOpen(), nightLight.getBrightness());
    }

    @Override
    public void hide() {
        super.hide();
        listener = null;
    }

    @OnClick(R2.id.iv_nl)
    void onClickNLOpen(View view){
        // The icon stays disabled only while the listener call runs on this thread.
        view.setEnabled(false);
        if(listener != null){
            listener.onClickOpen();
        }
        view.setEnabled(true);
    }

    @Override
    public void onProgressChangeEnd(int progress) {
        if (listener != null) {
            listener.onBrightnessChange(progress + 1);
        }
    }

    @Override
    public void onProgressUser(int progress) {
        // During a drag only the label follows the thumb; nothing is sent to the listener.
        updateBrightnessText(progress + 1);
    }


    public interface OnNightLightListener {
        void onClickOpen();

        void onBrightnessChange(int brightness);
    }
}
