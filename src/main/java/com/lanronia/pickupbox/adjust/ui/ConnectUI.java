/*
 * Extends the shared connect UI with a delete hint text view that is visible only in state 2. A
 * click on the hint posts an EventClickConnectUI of type 1 on the default EventBus, and AdjustAc
 * handles that event.
 */
package com.lanronia.pickupbox.adjust.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.pickupbox.R;
import com.lanronia.pickupbox.R2;
import com.lanronia.ui.component.ConnectUIV1;

import org.greenrobot.eventbus.EventBus;

public class ConnectUI extends ConnectUIV1 {
    @BindView(R2.id.tv_delete_hint)
    TextView deleteHint;

    public ConnectUI(AppCompatActivity context, CharSequence connectingText, CharSequence operationText, CharSequence operationLoadingHint, boolean isRunning, CharSequence failLeftText) {
        // The inflated pickupbox_connect_ui layout must contain tv_delete_hint, because the
        // binding requires that view.
        super(context, R.layout.pickupbox_connect_ui, connectingText, operationText, operationLoadingHint, isRunning, failLeftText);
    }

    public static class EventClickConnectUI {
        public int type;

        public static void post(int type) {
            EventClickConnectUI event = new EventClickConnectUI();
            event.type = type;
            EventBus.getDefault().post(event);
        }

        /**
         * With a private constructor, events can only be created through post.
         */
        private EventClickConnectUI() {
        }
    }

    @Override
    public void showState(int state) {
        super.showState(state);
        // Once the UI is destroyed, the hint is left as it is.
        if (isDestroyed()) return;
        // States 3 and above share the same result: the hint is hidden.
        if (state == 2) {
            deleteHint.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            deleteHint.setVisibility(View.GONE);
        } else {
            deleteHint.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.tv_delete_hint)
    public void onClickDeleteHint() {
        // Rapid repeat clicks are dropped before any event is posted.
        if (ClickUtil.instance.isRapidClick()) return;
        EventClickConnectUI.post(1);
    }
}
