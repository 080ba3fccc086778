/*
 * A head for same-model groups that sends no commands itself and instead posts an on or off event
 * for another part of the screen to act on. Both buttons ignore rapid repeat taps.
 * updateDeviceCount lets callers set the count label, and the constructor sets it to visible with
 * zero checked when the group has devices.
 */
package com.lanronia.home.main.device.scenes.detail.function.headview;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.home.R;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;

public class SameModeHeader extends BaseHeadViewV1 {

    public SameModeHeader(AppCompatActivity activity, GroupModel group) {
        super(activity, group);
        // Passing 1 or 0 as count only controls visibility, and checked starts at 0, so a group
        // with devices shows a zero count until a caller updates it.
        updateDeviceCount(group.hadDevices()?1:0,0);
    }

    @Override
    protected void turnOff() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Only the event is posted; whatever subscribes to EventSameModeHeaderOp decides how to
        // turn devices off.
        EventSameModeHeaderOp.post(false);
    }

    @Override
    protected void turnOn() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        EventSameModeHeaderOp.post(true);
    }

    @Override
    protected int getOnIconRes() {
        return R.drawable.btn_scene_switch_on;
    }

    @Override
    protected int getOffIconRes() {
        return R.drawable.btn_scene_switch_off;
    }

    @Override
    public int getDeviceNumColor() {
        return ResUtil.getColor(R.color.font_style_23_3_textColor);
    }


   /**
    * count only decides whether the label is shown; the number displayed is checked. For example,
    * count 5 with checked 2 shows 2, and count 0 hides the label whatever checked is.
    */
   public void updateDeviceCount(int count,int checked){
       if (count==0){
           tvDeviceNum.setVisibility(View.GONE);
       }else{
           tvDeviceNum.setVisibility(View.VISIBLE);
           tvDeviceNum.setText(ResUtil.getStringFormat(R.string.app_ble_group_count_msg, checked));
       }

   }



    /**
     * The private constructor means post is the only way to create and send this event, so every
     * instance carries the requested state.
     */
    public  static class EventSameModeHeaderOp{
        private boolean on;
        private EventSameModeHeaderOp(){

        }

        public static void post(boolean on){
            EventSameModeHeaderOp op = new EventSameModeHeaderOp();
            op.on = on;
            EventBus.getDefault().post(op);
        }

        public boolean isOn() {
            return on;
        }
    }
}
