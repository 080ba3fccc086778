/*
 * Extends the group record with its list of timer schedules.
 */
package com.lanronia.base2home.scenes.model;

import androidx.annotation.Keep;

import com.lanronia.base2home.custom.timer.TimerModel;

import java.util.List;

@Keep
public class GroupDetailsModel extends GroupModel {
    public List<TimerModel> schedules;
}
