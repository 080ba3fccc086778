/*
 * Shows a connection step as two views, one for in progress and one for done, toggled by
 * setConnecting. Pressing done broadcasts a WifiConnectDoneEvent on EventBus rather than calling a
 * listener, so any registered subscriber reacts.
 */
package com.solritor.lightbelt.adjust.fuc.connect;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.R2;
import com.solritor.lightbelt.adjust.fuc.AbsUI;

public class WifiConnectUI extends AbsUI {
    @BindView(R2.id.adjust_wifi_connect_ing)
    View wifiConnectIng;
    @BindView(R2.id.adjust_wifi_connect_done)
    View wifiConnectDone;

    public WifiConnectUI(AppCompatActivity activity) {
        super(activity, R.layout.lightbelt_adjust_wifi_connect);
    }

    /**
     * Exactly one of the two views is visible: true shows the progress view, false shows the done
     * view.
     */
    public void setConnecting(boolean isConnecting){
        int ing = isConnecting?View.VISIBLE:View.GONE;
        int done = !isConnecting?View.VISIBLE:View.GONE;
        wifiConnectDone.setVisibility(done);
        wifiConnectIng.setVisibility(ing);

    }

    /**
     * Returns early when isClickIgnored reports the click; otherwise the event is posted.
     */
    @OnClick(R2.id.adjust_wifi_connect_done)
    public void onClickDone(View view) {
        if (isClickIgnored(view)) {
            return;
        }
        view.setEnabled(false);
        WifiConnectDoneEvent.sendWifiConnectDoneEvent();
        view.setEnabled(true);
    }
}
