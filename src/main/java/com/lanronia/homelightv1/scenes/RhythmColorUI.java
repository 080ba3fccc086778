/*
 * Turns the color chosen on a rhythm screen into a rule carrying an IoT color message, stamped
 * with the current milliseconds as its transaction and the current Iot topic.
 */
package com.lanronia.homelightv1.scenes;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.Write;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsRhythmColorUI;
import com.lanronia.homelightv1.iot.CmdColor;
import com.solritor.base2app.infra.LogInfra;

public class RhythmColorUI extends AbsRhythmColorUI {
    public RhythmColorUI(AppCompatActivity activity, DeviceModel deviceModel,
                         OnSelectChangeListener listener) {
        super(activity, deviceModel, listener);
    }

    @Override
    public Rule getRule() {
        // An unselected panel returns null and adds no rule.
        if (getSelected()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "color:" + color);
            }
            // The color goes into the message unchanged. The rule keeps the same value, which
            // setColor restores when the screen is reopened.
            CmdColor cmd = new CmdColor(color);
            // A new transaction is stamped on every call, so two calls give two rules with
            // different messages.
            String write = Write.getWriteMsg(System.currentTimeMillis() + ""
                    , Iot.INSTANCE.getCurrentTopic(), cmd);
            return Rule.toColorRule(write, color);
        }
        return null;
    }
}
