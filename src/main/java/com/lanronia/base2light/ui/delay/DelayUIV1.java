/*
 * Shows a per-minute countdown for a delay setting inside a clickable panel. setDelayInfo adopts a
 * changed DelayInfo and, when it is enabled, triggers an immediate refresh. Each refresh formats
 * the remaining minutes, decrements them, and reschedules itself a minute later through message
 * 100 on a main-thread handler until the count runs out. Disabling clears the text, and disabling,
 * hiding or destroying cancels pending refreshes. Clicks on the enabled panel post a
 * DelayClickEvent.
 */
package com.lanronia.base2light.ui.delay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.timer.DelayInfo;
import com.lanronia.ui.component.AbsUI;
import com.solritor.base2app.util.ResUtil;

public class DelayUIV1 extends AbsUI {
    @BindView(R.id.delay_countdown_showing)
    TextView delayCountdownShowingTv;
    private DelayInfo delayInfo = new DelayInfo();
    /**
     * Refreshes only on message 100, the code that every schedule call in this class uses.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (100 == msg.what) {
                refreshCountdown();
            }
        }
    };

    public DelayUIV1(AppCompatActivity activity) {
        super(activity, R.layout.b2light_compoent_delay_ui_layout);
    }

    private void cancelCountdown() {
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Removes pending messages with the same code first, so at most one refresh stays queued.
     */
    private void scheduleCountdown(int what, long afterTime) {
        countdownHandler.removeMessages(what);
        countdownHandler.sendEmptyMessageDelayed(what, afterTime);
    }

    /**
     * The text is built from the count before it is decremented. With 2 minutes enabled, the
     * plural format shows 2, the count drops to 1, and a refresh is queued for 60 s later. With 1,
     * the singular format shows 1 and the count drops to 0. With 0, the count drops to -1, which
     * resets it to 0 and disables the countdown, so the handler is cleared and the text emptied. A
     * negative count produces empty text.
     */
    private void refreshCountdown() {
        if (delayCountdownShowingTv != null) {
            DelayInfo delayInfo = this.delayInfo;
            boolean allowCountDown = delayInfo.enable;
            int delayLeftMinute = delayInfo.leftMinutes;
            String showText = "";
            if (delayLeftMinute >= 0) {
                if (delayLeftMinute > 1) {
                    showText = ResUtil.getStringFormat(R.string.b2light_delay_close_count_down, delayLeftMinute);
                } else {
                    showText = ResUtil.getStringFormat(R.string.b2light_delay_close_count_down_2, delayLeftMinute);
                }
            }

            if (allowCountDown) {
                if (--delayInfo.leftMinutes < 0) {
                    delayInfo.leftMinutes = 0;
                    delayInfo.enable = false;
                }
            }

            if (this.delayInfo.enable) {
                scheduleCountdown(100, 60 * 1000L);
                delayCountdownShowingTv.setText(showText);
            } else {
                cancelCountdown();
                delayCountdownShowingTv.setText("");
            }
        }
    }

    @Override
    public void setEnabledWithAlpha(boolean enabled, float alpha) {
        super.setEnabledWithAlpha(enabled, alpha);
        if (!enabled) {
            cancelCountdown();
            if (delayCountdownShowingTv != null) {
                delayCountdownShowingTv.setText("");
            }
        }
    }

    @Override
    public void hide() {
        cancelCountdown();
        super.hide();
    }

    @Override
    public void destroy() {
        cancelCountdown();
        super.destroy();
    }

    @OnClick(R.id.delay_new_container)
    public void onClickDelayContaienr() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (isEnabled()) {
            DelayClickEvent.post();
        }
    }

    /**
     * Acts only when isChange() is true. An enabled countdown is raised to at least one minute (0
     * becomes 1) and refreshed at once through a zero-delay message.
     */
    public void setDelayInfo(@NonNull DelayInfo delayInfo) {
        if(delayInfo.isChange()){
            delayInfo.inCountdown();
            this.delayInfo = delayInfo;
            if (delayInfo.enable) {
                delayInfo.leftMinutes = Math.max(delayInfo.leftMinutes, 1);
                scheduleCountdown(100, 0);
            } else {
                cancelCountdown();
                if (delayCountdownShowingTv != null) {
                    delayCountdownShowingTv.setText("");
                }
            }
        }
    }
}
