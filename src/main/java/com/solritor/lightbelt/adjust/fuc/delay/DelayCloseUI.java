/*
 * Shows the time left before a delay close and lets the user open a dialog to change it.
 * onCmdChanged takes a new CmdDelayClose and may start a countdown. refreshCountDown then writes
 * the remaining minutes and reschedules itself through the main-thread handler every minute, until
 * clearCountDown or onDestroy stops it. When the count reaches zero, the label is emptied and a
 * CountDownOverEvent is posted instead of another tick.
 */
package com.solritor.lightbelt.adjust.fuc.delay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.solritor.lightbelt.adjust.view.WifiDelayCloseDialog;
import com.solritor.lightbelt.alexa.cmd.CmdDelayClose;

public class DelayCloseUI extends AbsUI {

    private static final String TAG= DelayCloseUI.class.getSimpleName();

    @BindView(R.id.adjust_delay_close_left)
    TextView delayCloseLeft;
    /**
     * Runs on the main looper, so refreshes may touch views; message code 100 is the only tick,
     * and scheduleNextTick and clearCountDown use the same code.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 100){
                refreshCountDown();
            }
        }
    };
    private CmdDelayClose cmd;
    private int[] options;

    public DelayCloseUI(AppCompatActivity activity, int[] options){
        super(activity, R.layout.lightbelt_adjust_delay_close_layout);
        this.options = options;
    }

    private void refreshCountDown(){
        if(isDestroy()){
            return;
        }
        if(delayCloseLeft == null){
            return;
        }
        int minutes = cmd.getLeftMinutes();
        // Zero ends the countdown: no further tick is scheduled, so the label stays empty until
        // onCmdChanged starts another one.
        if(minutes == 0){
            delayCloseLeft.setText("");
            CountDownOverEvent.sendCountDownOverEvent();
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(ResUtil.getString(R.string.lightbelt_delay_close_prefix));
        // A negative value leaves only the prefix; 1 picks the singular unit, while 5 gives the
        // prefix, then 5, then the plural unit.
        if(minutes>=0){
            builder.append(" ").append(minutes).append(" ").append(ResUtil.getString(minutes > 1 ? R.string.lightbelt_mins : R.string.lightbelt_min));
        }
        String text = builder.toString();
        delayCloseLeft.setText(text);
        cmd.sub();
        scheduleNextTick();
    }

    @Override
    public int getLayoutHeight() {
        // A 0.128 share of the screen width; for example, 1080 px gives 138 after truncation.
        return (int) (AppUtil.getScreenWidth() * 0.128f);
    }

    @OnClick(R.id.adjust_delay_close_label)
    public void onClickDelayClose(View view){
        if(isClickIgnored(view)){
            return;
        }
        if(!canOperate()){
            return;
        }

        view.setEnabled(false);
        // Created on the first click so the dialog gets the command's current values even before
        // any command has arrived.
        if(cmd == null){
            cmd = new CmdDelayClose();
        }
        int minute = cmd.getMinutes();
        boolean open = cmd.isOpen();
        WifiDelayCloseDialog.newInstance(activity, options, open, minute).show();
        view.setEnabled(true);
    }

    public void onCmdChanged(CmdDelayClose cmd){
        if(cmd == null){
            return;
        }
        if(cmd.isSource()){
            clearCountDown();
            this.cmd = cmd;
            boolean open = cmd.isOpen();
            LogInfra.Log.i(TAG, "open = "+ open);
            if(open){
                cmd.inCountDowning();
                refreshCountDown();
            }else{
                delayCloseLeft.setText("");
            }
        }else if(!cmd.isOpen()){
            clearCountDown();
            this.cmd = cmd;
            delayCloseLeft.setText("");
        }
    }

    // Refresh the remaining time again after one minute
    private void scheduleNextTick(){
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, 60 * 1000);
    }

    public void clearCountDown(){
        handler.removeMessages(100);
        delayCloseLeft.setText("");
    }

    @Override
    public void onDestroy() {
        WifiDelayCloseDialog.sendHideEvent();
        clearCountDown();
        super.onDestroy();
    }
}
