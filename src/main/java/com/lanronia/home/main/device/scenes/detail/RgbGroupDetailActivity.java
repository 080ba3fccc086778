/*
 * Detail screen for a Wi-Fi RGB group. It stacks five panels in a fixed order: switch header,
 * brightness, group timer, color and device list. Each panel root gets one of the ids 1 to 5, and
 * each later panel is placed below the previous one with addViewBelow, so reordering the panels
 * means changing both the ids and the anchors. The base activity builds the panels once the
 * details have loaded and drives their lifecycle through uiList.
 */
package com.lanronia.home.main.device.scenes.detail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.home.main.device.scenes.detail.function.brightness.WifiBrightnessView;
import com.lanronia.home.main.device.scenes.detail.function.color.WifiGroupColorView;
import com.lanronia.home.main.device.scenes.detail.function.devices.wifi.WifiDevicesView;
import com.lanronia.home.main.device.scenes.detail.function.headview.SwitchHeadView;
import com.lanronia.home.main.device.scenes.detail.function.timer.SwitchGroupTimerView;
import com.lanronia.ui.component.AbsUI;
import com.solritor.base2app.util.AppUtil;

public class RgbGroupDetailActivity extends BaseDetailActivity {
    @Override
    protected void buildFunctionViews() {
        // All five prepared ids are used, one for each panel.
        int maxItemViewIds = 5;
        int[] itemViewIdArr = new int[maxItemViewIds];
        for (int i = 0; i < itemViewIdArr.length; i++) {
            itemViewIdArr[i] = i + 1;
        }
        //switch head;
        AbsUI headViewPro = new SwitchHeadView(this, groupDetails);
        View headViewNew = headViewPro.getRootView();
        headViewNew.setId(itemViewIdArr[0]);
        addViewAtTop(headViewPro, headViewPro.getHeight(), headViewPro.getWidth());
        //brightness;
        AbsUI brightnessViewPro = new WifiBrightnessView(this, groupDetails);
        View brightnessViewNew = brightnessViewPro.getRootView();
        brightnessViewNew.setId(itemViewIdArr[1]);
        // The margin is screen width * 7.5 / 375, truncated, for example 1080 gives 21 px.
        addViewBelow(brightnessViewPro, headViewNew.getId(), brightnessViewPro.getHeight(), brightnessViewPro.getWidth(), (int) (AppUtil.getScreenWidth() * 7.5f / 375));
        //timer;
        AbsUI timerViewPro = new SwitchGroupTimerView(this, groupDetails.schedules, groupDetails.gId);
        View timerViewNew = timerViewPro.getRootView();
        timerViewNew.setId(itemViewIdArr[2]);
        addViewBelow(timerViewPro, brightnessViewNew.getId(), timerViewPro.getHeight(), timerViewPro.getWidth(), (AppUtil.getScreenWidth() * 6 / 375));
        //color;
        AbsUI colorViewPro = new WifiGroupColorView(this, groupDetails);
        View colorViewNew = colorViewPro.getRootView();
        colorViewNew.setId(itemViewIdArr[3]);
        addViewBelow(colorViewPro, timerViewNew.getId(), colorViewPro.getHeight(), colorViewPro.getWidth(), (AppUtil.getScreenWidth() * 6 / 375));
        //devices;
        AbsUI devicesViewPro = new WifiDevicesView(this, groupDetails);
        View devicesViewNew = devicesViewPro.getRootView();
        devicesViewNew.setId(itemViewIdArr[4]);
        // The last panel, anchored below the color panel, with a margin of 1080 * 6 / 375 = 17 px
        // on a 1080 px screen.
        addViewBelow(devicesViewPro, colorViewNew.getId(), devicesViewPro.getHeight(), devicesViewPro.getWidth(), (AppUtil.getScreenWidth() * 6 / 375));

    }

    /**
     * Only delegates to the base, which does all of the setup.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
