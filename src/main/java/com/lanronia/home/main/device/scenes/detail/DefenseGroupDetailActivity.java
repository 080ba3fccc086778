/*
 * Detail screen for a defense group. It stacks a header, a timer panel fed with the group's
 * schedules and id, and a Wi-Fi device list. Each panel's root gets an id from 1 to 3, and each
 * later panel is anchored below the previous one through addViewBelow. Loading, status handling
 * and deletion all come from BaseDetailActivity, which calls buildFunctionViews once the details
 * have loaded.
 */
package com.lanronia.home.main.device.scenes.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.home.main.device.scenes.detail.function.devices.wifi.WifiDevicesView;
import com.lanronia.home.main.device.scenes.detail.function.headview.DefenseHeadView;
import com.lanronia.home.main.device.scenes.detail.function.timer.DefenseTimerView;
import com.lanronia.ui.component.AbsUI;
import com.solritor.base2app.util.AppUtil;

public class DefenseGroupDetailActivity extends BaseDetailActivity {


    @Override
    protected void buildFunctionViews() {
        // Five ids are prepared, but only the first three are assigned to panels here.
        int maxItemViewIds = 5;
        int[] itemViewIdArr = new int[maxItemViewIds];
        for (int i = 0; i < itemViewIdArr.length; i++) {
            itemViewIdArr[i] = i + 1;
        }
        AbsUI headViewPro = new DefenseHeadView(this, groupDetails);
        View headViewNew = headViewPro.getRootView();
        headViewNew.setId(itemViewIdArr[0]);
        addViewAtTop(headViewPro, headViewPro.getHeight(), headViewPro.getWidth());

        // The timer panel receives only the schedules and the group id, not the whole model.
        AbsUI timerViewPro = new DefenseTimerView(this, groupDetails.schedules, groupDetails.gId);
        View timerViewNew = timerViewPro.getRootView();
        timerViewNew.setId(itemViewIdArr[1]);
        // For example, 1080 * 7.5 / 375 = 21.6, which is cast to 21 px.
        addViewBelow(timerViewPro, headViewNew.getId(), timerViewPro.getHeight(), timerViewPro.getWidth(), (int) (AppUtil.getScreenWidth() * 7.5f / 375));

        AbsUI devicesViewPro = new WifiDevicesView(this, groupDetails);
        View devicesViewNew = devicesViewPro.getRootView();
        devicesViewNew.setId(itemViewIdArr[2]);
        // The device list sits below the timer, with an integer margin of screen width * 6 / 375.
        addViewBelow(devicesViewPro, timerViewNew.getId(), devicesViewPro.getHeight(), devicesViewPro.getWidth(), (AppUtil.getScreenWidth() * 6 / 375));

    }

    /**
     * Only delegates to the base, which does all of the setup.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
