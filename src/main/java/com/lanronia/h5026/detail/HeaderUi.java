/*
 * Drives the device-detail header: device name, a defend switch, an offline panel and a status
 * line. The constructor wires the switch's callbacks so that user toggles leave as EventBus events
 * and state updates rewrite the status line's text and color. showOnline and showOffline swap
 * which of the switch and the offline panel is visible. A tap on the offline panel becomes a
 * second event kind. destroy() releases the switch before the base teardown.
 */
package com.lanronia.h5026.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.h5026.R;
import com.lanronia.h5026.R2;
import com.lanronia.ui.component.AbsUI;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class HeaderUi extends AbsUI {

    @BindView(R2.id.device_name)
    TextView deviceNameTv;

    @BindView(R2.id.defend_switch)
    DefendSwitchView defendSwitchView;

    @BindView(R2.id.offline_container)
    View offlineContainer;

    @BindView(R2.id.defend_status_des)
    TextView defendStatusDesTv;

    /**
     * defendSwitchView is used right after super(...), so the base constructor has to have
     * inflated the layout and bound the fields by then.
     */
    public HeaderUi(AppCompatActivity activity) {
        super(activity, R.layout.h5026_header_ui_layout);
        defendSwitchView.setListener(new DefendSwitchView.DefendListener() {

            @Override
            public void changeDefend(boolean open) {
                // Only forwards the user's choice as a type 1 event; the status line is not
                // touched here and changes only when defend() or defending() is called.
                HeaderOnClickEvent.sendDefendChange(open);
            }

            @Override
            public void defend(boolean open) {
                // Switch callbacks may still arrive after destroy(), and this guard keeps them
                // from writing to views that are being torn down.
                if (isDestroyed()) {
                    return;
                }
                defendStatusDesTv.setTextColor(ResUtil.getColor(open ? R.color.font_style_73_4_textColor : R.color.font_style_73_3_textColor));
                defendStatusDesTv.setText(open ? R.string.h502324_open_alarm : R.string.h502324_close_alarm);
            }

            @Override
            public void defending(long defendRemainTimeMillis) {
                if (isDestroyed()) {
                    return;
                }
                String defendTips;
                // Integer division drops the sub-second part. For example, 125500 ms gives 125 s,
                // so minute 2 and second 5, and the minute-and-second format is used. 45000 ms
                // gives minute 0, so only the seconds format is used with "45".
                int totalSecond = (int) (defendRemainTimeMillis / 1000);
                int minute = totalSecond / 60;
                int second = totalSecond % 60;
                if (minute > 0) {
                    defendTips = ResUtil.getStringFormat(R.string.h5026_defending, String.valueOf(minute), String.valueOf(second));
                } else {
                    defendTips = ResUtil.getStringFormat(R.string.h5026_defending_seconds, String.valueOf(second));
                }
                defendStatusDesTv.setTextColor(ResUtil.getColor(R.color.font_style_73_3_textColor));
                defendStatusDesTv.setText(defendTips);
            }
        });
    }

    @Override
    public void destroy() {
        // Releases the switch first, while defendSwitchView still holds a reference.
        defendSwitchView.release();
        super.destroy();
    }

    public void setDefendMode(int defendMode) {
        defendSwitchView.applyDefendStatus(defendMode);
    }

    @OnClick(R2.id.offline_container)
    public void onClickOfflineContainer() {
        // Adds to the debounce that the binding's click listener already applies to this same
        // view.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        HeaderOnClickEvent.sendOfflineClick();
    }

    public void showOnline(String deviceName, int gearIndex, long defendRemainTimeMillis, long totalTimeMillis) {
        deviceNameTv.setText(deviceName);
        offlineContainer.setVisibility(View.GONE);
        defendSwitchView.setVisibility(View.VISIBLE);
        defendSwitchView.setDefendData(gearIndex, defendRemainTimeMillis, totalTimeMillis);
    }

    /**
     * Returns false when the switch is hidden (offline) or has been cleared by unbind, so the
     * caller can keep handling the event itself.
     */
    public boolean dispatchDefendTouch(MotionEvent ev) {
        if (defendSwitchView == null || defendSwitchView.getVisibility() != View.VISIBLE) {
            return false;
        }
        return defendSwitchView.handleTouch(ev);
    }

    public void showOffline(String deviceName) {
        // Unlike showOnline, this returns early once the header is destroyed.
        if (isDestroyed()) {
            return;
        }
        deviceNameTv.setText(deviceName);
        offlineContainer.setVisibility(View.VISIBLE);
        defendSwitchView.setVisibility(View.GONE);
        defendStatusDesTv.setTextColor(ResUtil.getColor(R.color.font_style_73_5_textColor));
        defendStatusDesTv.setText(R.string.h5081_switch_des_un);
    }

    public void setDeviceName(String deviceName) {
        deviceNameTv.setText(deviceName);
    }

    /**
     * Carries a type of 1 for a defend toggle, with defend set to the requested state, or 2 for an
     * offline tap, where defend stays false. The private constructor limits creation to the two
     * static senders.
     */
    public static class HeaderOnClickEvent {
        public int type;
        public boolean defend;

        private HeaderOnClickEvent() {
        }

        public static void sendDefendChange(boolean defend) {
            HeaderOnClickEvent event = new HeaderOnClickEvent();
            event.type = 1;
            event.defend = defend;
            EventBus.getDefault().post(event);
        }

        public static void sendOfflineClick() {
            HeaderOnClickEvent event = new HeaderOnClickEvent();
            event.type = 2;
            EventBus.getDefault().post(event);
        }
    }
}
