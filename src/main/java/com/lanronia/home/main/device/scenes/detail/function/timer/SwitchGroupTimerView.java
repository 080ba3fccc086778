/*
 * Group timer view that passes the activity, timer models and recycler height straight to
 * GroupTimerView and overrides nothing.
 */
package com.lanronia.home.main.device.scenes.detail.function.timer;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.custom.timer.GroupTimerView;
import com.lanronia.base2home.custom.timer.TimerModel;

import java.util.List;

public class SwitchGroupTimerView extends GroupTimerView {


    public SwitchGroupTimerView(AppCompatActivity context, List<TimerModel> timerModels, int recyclerHeight) {
        super(context, timerModels, recyclerHeight);
    }
}
