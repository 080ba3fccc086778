/*
 * Shows the Wi-Fi-closed layout with a connect button. A tap that is not rapid posts a
 * WifiCloseClickEvent on the default EventBus.
 */
package com.lanronia.ui.component;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;

import org.greenrobot.eventbus.EventBus;

public class WifiCloseUI extends AbsUI {

    public WifiCloseUI(AppCompatActivity activity) {
        super(activity, R.layout.compoent_wifi_close_ui_layout);
    }

    @OnClick(R2.id.btn_2_connect)
    public void onClickBtn2Connect() {
        if (ClickUtil.instance.isRapidClick()) return;
        WifiCloseClickEvent.post();
    }

    public static class WifiCloseClickEvent {
        private WifiCloseClickEvent() {
        }

        /**
         * The event has no fields, so subscribers act on its type alone. The private constructor
         * leaves post as the only way to create one.
         */
        public static void post() {
            EventBus.getDefault().post(new WifiCloseClickEvent());
        }
    }

}
