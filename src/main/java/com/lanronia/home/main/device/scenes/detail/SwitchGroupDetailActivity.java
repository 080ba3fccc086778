/*
 * Builds the function area for a switch group's detail screen: a switch header at the top, a timer
 * view for the group's schedules below it, and a Wi-Fi device list below that. Each view gets a
 * fixed id so the next one can be placed under it.
 */
package com.lanronia.home.main.device.scenes.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.home.main.device.scenes.detail.function.devices.wifi.WifiDevicesView;
import com.lanronia.home.main.device.scenes.detail.function.headview.SwitchHeadView;
import com.lanronia.home.main.device.scenes.detail.function.timer.SwitchGroupTimerView;
import com.lanronia.ui.component.AbsUI;
import com.solritor.base2app.util.AppUtil;

public class SwitchGroupDetailActivity extends BaseDetailActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void buildFunctionViews() {
        // Only the first three ids are used, one for each stacked view.
        int topId = 1;
        int x = 2;
        int y = 3;
        int z = 4;
        int w = 5;
        int[] ids = new int[]{topId, x, y, z, w};

        AbsUI absUI = new SwitchHeadView(this, groupDetails);
        View rootView = absUI.getRootView();
        rootView.setId(ids[0]);
        addViewAtTop(absUI, absUI.getHeight(), absUI.getWidth());
        absUI = new SwitchGroupTimerView(this, groupDetails.schedules, groupDetails.gId);
        View rootView2 = absUI.getRootView();
        rootView2.setId(ids[1]);
        // Example: on a 1080-wide screen the gap above the timer is 7.5 * 1080 / 375 = 21.6, cast
        // down to 21 pixels.
        addViewBelow(absUI, rootView.getId(), absUI.getHeight(), absUI.getWidth(), (int) (7.5f * AppUtil.getScreenWidth() / 375.f));
        absUI = new WifiDevicesView(this, groupDetails);
        View rootView3 = absUI.getRootView();
        rootView3.setId(ids[2]);
        addViewBelow(absUI, rootView2.getId(), absUI.getHeight(), absUI.getWidth(), 6 * AppUtil.getScreenWidth() / 375);
    }
}
