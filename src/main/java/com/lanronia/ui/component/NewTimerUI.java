/*
 * Inflates compoent_new_timer_ui through AbsUI. A tap on its container that passes the rapid-click
 * filter becomes a NewTimerClickEvent posted on the default EventBus, for any subscriber to
 * handle.
 */
package com.lanronia.ui.component;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;

import org.greenrobot.eventbus.EventBus;

public class NewTimerUI extends AbsUI {
    public NewTimerUI(AppCompatActivity context) {
        super(context, R.layout.compoent_new_timer_ui);
    }

    @OnClick(R2.id.timer_new_container)
    public void onClickNewTimerContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        NewTimerClickEvent.postClickEvent();
    }

    public static class NewTimerClickEvent {
        /**
         * The private constructor and the package-private poster mean only code in this package
         * can raise the event.
         */
        private NewTimerClickEvent() {
        }

        static void postClickEvent() {
            EventBus.getDefault().post(new NewTimerClickEvent());
        }
    }
}
