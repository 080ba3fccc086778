/*
 * Confirmation dialog with cancel and done buttons, sized from two dimension resources. Done posts
 * SetVideoModelEvent and then hides; cancel only hides. A BlueToothDisconnectEvent delivered on
 * the main thread also hides it, so the prompt closes when the connection drops.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.adjust.event.BlueToothDisconnectEvent;
import com.solritor.lightbelt.adjust.event.SetVideoModelEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalibrationConfirmDialog extends BaseEventDialog {

    private CalibrationConfirmDialog(Context context) {
        super(context);
    }

    public static CalibrationConfirmDialog create(Context context) {
        return new CalibrationConfirmDialog(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_dialog_calibration_confirm;
    }
    //取消
    @OnClick(R2.id.dcc_cancel)
    public void onClickCancel(View view) {
        Log.i(TAG,"onClickCancel()");
        this.hide();
    }

    //完成
    @OnClick(R2.id.dcc_done)
    public void onClickDone(View view) {
        Log.i(TAG,"onClickDone;允许设置视频模式并校准");
        // The dialog does nothing more with this event; any change of mode is left to whoever
        // subscribes to SetVideoModelEvent.
        SetVideoModelEvent.sendSetVideoModelEvent();
        this.hide();
    }
    //蓝牙断链则自动关闭dialog
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlueToothDisconnectEvent(BlueToothDisconnectEvent event) {
        Log.i(TAG,"onBlueToothDisconnectEvent()");
        this.hide();
    }

    @Override
    protected int getWidth() {
        // Width and height are fixed dimension resources instead of fractions of the screen,
        // unlike BaseAutoTimeDialog.
        return ResUtil.getDimensionPixelSize(R.dimen.lightbelt_dialog_calibration_confirm_width);
    }

    @Override
    protected int getHeight() {
        return ResUtil.getDimensionPixelSize(R.dimen.lightbelt_dialog_calibration_confirm_height);
    }
}
