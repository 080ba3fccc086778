/*
 * Group timer view for defense devices whose only change is the label of each command: open shows
 * the defense-open text and every other command type shows the defense-close text.
 */
package com.lanronia.home.main.device.scenes.detail.function.timer;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.custom.timer.CmdType;
import com.lanronia.base2home.custom.timer.GroupTimerView;
import com.lanronia.base2home.custom.timer.TimerModel;
import com.lanronia.home.R;

import java.util.List;

public class DefenseTimerView extends GroupTimerView {

    public DefenseTimerView(AppCompatActivity activity, List<TimerModel> timerModels, int recyclerHeight) {
        super(activity, timerModels, recyclerHeight);
    }

    @Override
    protected int getCmdDesRes(CmdType cmdType) {
        return cmdType == CmdType.open ? R.string.defense_open_tag : R.string.defense_close_tag;
    }

}
