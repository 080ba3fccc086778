/*
 * Drives a plant light's screen. The brightness container and the normal mode label are hidden,
 * and a red/blue proportion fragment, three fixed-ratio buttons and two automatic time slots are
 * shown instead. A ratio click writes red and blue into lightModel and enqueues a
 * RedBlueController on BleSingleComm. A slot switch click enqueues an AutoTimeController built
 * from the slot's inverted() copy. The EventAutoTime reply, delivered on the main thread,
 * refreshes that slot's label and then enqueues a time sync. onUpdateUIEvent redraws the icons,
 * the proportion and both slot labels from lightModel. The view fields are filled by
 * UIManagerH7004_ViewBinding.
 */
package com.solritor.lightbelt.adjust.sku;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.ui.AbsActivity;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.BaseUIManager;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.event.UIEvent;
import com.solritor.lightbelt.adjust.event.UpdateUIEvent;
import com.solritor.lightbelt.adjust.sku.bulb.SetAutoTimeDialog;
import com.solritor.lightbelt.adjust.submode.BaseUiMode;
import com.solritor.lightbelt.adjust.submode.plant.RedBlue41UiMode;
import com.solritor.lightbelt.adjust.submode.plant.RedBlue61UiMode;
import com.solritor.lightbelt.adjust.submode.plant.RedBlue81UiMode;
import com.solritor.lightbelt.adjust.submode.plant.RedBlueEnum;
import com.solritor.lightbelt.adjust.submode.plant.RedBlueFragment;
import com.solritor.lightbelt.adjust.view.IconView;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.plant.RedBlueController;
import com.solritor.lightbelt.light.controller.time.AutoTimeController;
import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;
import com.solritor.lightbelt.light.controller.time.SyncTimeController;
import com.solritor.lightbelt.light.controller.time.SyncTimeInfo;
import com.solritor.lightbelt.light.event.EventAutoTime;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIManagerH7004 extends BaseUIManager {

    @BindView(R.id.time_area)
    View time_area1;

    @BindView(R.id.time_msg)
    TextView time_msg1;

    @BindView(R.id.time_set_btn)
    ImageView time_set_btn1;

    @BindView(R.id.time_area2)
    View time_area2;

    @BindView(R.id.time_msg2)
    TextView time_msg2;

    @BindView(R.id.time_set_btn2)
    ImageView time_set_btn2;

    @BindView(R.id.lal_adjust_brightness_container)
    View lal_adjust_brightness_container;

    @BindView(R.id.lal_adjust_model_label)
    TextView lal_adjust_model_label;

    /**
     * Refers to the same object as submodeFragment, typed as RedBlueFragment so showProportion can
     * be called. It is only assigned in initModes, so initModes must run before onUpdateUIEvent.
     */
    private RedBlueFragment redBlueFragment;

    public UIManagerH7004(AbsActivity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    @Override
    protected void initModes() {
        time_area1.setVisibility(View.VISIBLE);
        time_area2.setVisibility(View.VISIBLE);
        lal_adjust_brightness_container.setVisibility(View.GONE);

        lal_adjust_model_label.setText(ResUtil.getString(R.string.lightbelt_plant_proportion));
        modeLabelArea.setVisibility(View.GONE);

        // The fragment is created and shown before the ratio modes are added.
        submodeFragment = new RedBlueFragment();
        showSubmodeFragment(submodeFragment);
        redBlueFragment = (RedBlueFragment) submodeFragment;

        addModeItem(new RedBlue41UiMode());
        addModeItem(new RedBlue61UiMode());
        addModeItem(new RedBlue81UiMode());
    }

    /**
     * Besides reporting support, this makes both time areas visible again as a side effect.
     */
    @Override
    protected boolean supportsTimeSwitch() {
        time_area1.setVisibility(View.VISIBLE);
        time_area2.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onUpdateUIEvent(UpdateUIEvent event) {
        if (isActivityFinishing()) {
            return;
        }
        // Going through updateUiStatus with CONNECT_SUC also refreshes both time labels via the
        // override below, so the labels are drawn twice on each update.
        updateUiStatus(UIEvent.UIStatus.CONNECT_SUC);
        updateModeIcon(modeBtn1);
        updateModeIcon(modeBtn2);
        updateModeIcon(modeBtn3);
        redBlueFragment.showProportion(lightModel.red, lightModel.blue);
        updateAutoTimeLabels(lightModel.autoTimeInfo1, lightModel.autoTimeInfo2);
    }

    @Override
    protected void updateUiStatus(UIEvent.UIStatus uiStatus) {
        super.updateUiStatus(uiStatus);
        if (UIEvent.UIStatus.CONNECT_SUC.equals(uiStatus)) {
            updateAutoTimeLabels(lightModel.autoTimeInfo1, lightModel.autoTimeInfo2);
        }
    }

    /**
     * First sets the label and the title image from the button's tagged mode. The title image is
     * swapped for the icon image only when that button's fixed ratio equals the model's red and
     * blue. For example, modeBtn1 gets getIconResId only when lightModel.red and blue match rb41.
     * The tag must be a BaseUiMode or the cast fails.
     */
    private void updateModeIcon(IconView iconView) {
        BaseUiMode BaseUiMode = (BaseUiMode) iconView.getTag();
        iconView.setLabel(BaseUiMode.getTag());
        iconView.setImageResource(BaseUiMode.getTitleResId());
        if (iconView == modeBtn1 && lightModel.red == RedBlueEnum.rb41.red && lightModel.blue == RedBlueEnum.rb41.blue) {
            iconView.setImageResource(BaseUiMode.getIconResId());
        } else if (iconView == modeBtn2 && lightModel.red == RedBlueEnum.rb61.red && lightModel.blue == RedBlueEnum.rb61.blue) {
            iconView.setImageResource(BaseUiMode.getIconResId());
        } else if (iconView == modeBtn3 && lightModel.red == RedBlueEnum.rb81.red && lightModel.blue == RedBlueEnum.rb81.blue) {
            iconView.setImageResource(BaseUiMode.getIconResId());
        }
    }

    @Override
    public int getOffIcon() {
        return R.mipmap.lightbelt_title_7004_off;
    }

    @Override
    public int getOnIcon() {
        return R.mipmap.lightbelt_title_7004_on;
    }

    /**
     * Created on first use by showAutoTimeDialog and reused afterwards, and onAutoTimeEvent
     * forwards results to it while it is showing.
     */
    private SetAutoTimeDialog autoTimeDialog;

    @OnClick({R.id.time_msg, R.id.time_msg2})
    public void onClickTime(View view) {
        // Clicks are filtered per view id by quickClickManager, in addition to the debouncing
        // listener installed by the binding class.
        if (!quickClickManager.isValidClick(view.getId())) {
            return;
        }
        // A slot's time label opens the editor only while that slot is enabled. For example,
        // tapping time_msg2 with slot 2 off returns without showing anything.
        if (view.getId() == time_msg1.getId()
                && !lightModel.isAutoTime1Open()) {
            return;
        }
        if (view.getId() == time_msg2.getId()
                && !lightModel.isAutoTime2Open()) {
            return;
        }
        showAutoTimeDialog(view);
    }

    /**
     * Any view whose id is not time_msg1's edits slot 2.
     */
    private void showAutoTimeDialog(View view) {
        if (null == autoTimeDialog) {
            autoTimeDialog = SetAutoTimeDialog.create(activity);
        }
        // The other time slot is only passed for comparison when it is enabled
        if (view.getId() == time_msg1.getId()) {
            autoTimeDialog.showEditorWithCompare(lightModel.autoTimeInfo1, lightModel.autoTimeInfo2.enabled ? lightModel.autoTimeInfo2 : null);
        } else {
            autoTimeDialog.showEditorWithCompare(lightModel.autoTimeInfo2, lightModel.autoTimeInfo1.enabled ? lightModel.autoTimeInfo1 : null);
        }
    }

    @OnClick({R.id.time_set_btn, R.id.time_set_btn2})
    public void onClickAutoTimeBtn(View view) {
        if (!quickClickManager.isValidClick(view.getId())) {
            return;
        }
        // When turning on a disabled slot while the other slot is enabled and the two overlap, the
        // editor is opened instead of sending a command, so the user can change the times first.
        // In every other case the slot's inverted() copy is sent.
        AutoTimeInfo info = null;
        if (view.getId() == time_set_btn1.getId()) {
            info = lightModel.autoTimeInfo1;
            if (null == info) {
                return;
            }
            if (!info.enabled && lightModel.autoTimeInfo2.enabled) {
                if(lightModel.autoTimeInfo2.overlaps(lightModel.autoTimeInfo1)){
                    showAutoTimeDialog(time_msg1);
                    return;
                }
            }
        } else {
            info = lightModel.autoTimeInfo2;
            if (null == info) {
                return;
            }
            if (!info.enabled && lightModel.autoTimeInfo1.enabled) {
                if(lightModel.autoTimeInfo1.overlaps(lightModel.autoTimeInfo2)){
                    showAutoTimeDialog(time_msg2);
                    return;
                }
            }
        }

        AutoTimeInfo inverted = info.inverted();
        // enqueue returns whether the queue accepted the command. The loading indicator is shown
        // only on acceptance, and onAutoTimeEvent hides it.
        boolean exeAction = BleSingleComm.getInstance().enqueue(new AutoTimeController(inverted));
        Log.i(tag, "exeActionForAutoTime = " + exeAction);
        if (exeAction) {
            showLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoTimeEvent(EventAutoTime event) {
        boolean success = event.result;
        // The dialog is told the result before anything else, and loading is hidden whether or not
        // the command succeeded. A failure stops here with both labels unchanged.
        if (autoTimeDialog != null && autoTimeDialog.isShowing()) {
            autoTimeDialog.onSetResult(success);
        }
        hideLoading();
        if (!success) {
            return;
        }
        AutoTimeInfo autoTimeInfo = event.autoTimeInfo;
        // group 0 maps to slot 1 and any other group to slot 2. Only that slot's label is redrawn,
        // because updateAutoTimeLabels skips null arguments.
        boolean isAutoTime1 = autoTimeInfo.group == 0;
        Log.i(tag, "isAutoTime1 = " + isAutoTime1);
        if (isAutoTime1) {
            updateAutoTimeLabels(autoTimeInfo, null);
        } else {
            updateAutoTimeLabels(null, autoTimeInfo);
        }
        // After each successful schedule change the device clock is synced to SyncTimeInfo.now().
        // The enqueue result is only logged.
        boolean syncTimeSuc = BleSingleComm.getInstance().enqueue(new SyncTimeController(SyncTimeInfo.now()));
        Log.i(tag, "syncTime = " + syncTimeSuc);
    }

    @Override
    public void onClickModel(View view) {
        if (!quickClickManager.isValidClick(view.getId())) {
            return;
        }
        // Both red and blue are taken from the chosen button. A tag
        // of any other mode resends the current ratio unchanged.
        BaseUiMode BaseUiMode = (BaseUiMode) view.getTag();
        if (BaseUiMode instanceof RedBlue41UiMode) {
            lightModel.red = RedBlueEnum.rb41.red;
            lightModel.blue = RedBlueEnum.rb41.blue;
        } else if (BaseUiMode instanceof RedBlue61UiMode) {
            lightModel.red = RedBlueEnum.rb61.red;
            lightModel.blue = RedBlueEnum.rb61.blue;
        } else if (BaseUiMode instanceof RedBlue81UiMode) {
            lightModel.red = RedBlueEnum.rb81.red;
            lightModel.blue = RedBlueEnum.rb81.blue;
        }
        // Unlike the auto-time path, loading is shown before enqueueing and whatever enqueue
        // returns.
        showLoading();
        BleSingleComm.getInstance().enqueue(new RedBlueController(lightModel.red, lightModel.blue));
    }

    /**
     * A null argument leaves that slot's views untouched, which lets the event handler refresh one
     * slot at a time. The text comes from formatRange, and the switch image follows enabled.
     */
    private void updateAutoTimeLabels(AutoTimeInfo autoTimeInfo1, AutoTimeInfo autoTimeInfo2) {
        if (autoTimeInfo1 != null) {
            boolean isOpen1 = autoTimeInfo1.enabled;
            Log.i(tag, "isOpen = " + isOpen1);
            String timeRangeStr = autoTimeInfo1.formatRange();
            time_msg1.setText(timeRangeStr);
            int resId = isOpen1 ? R.drawable.sensor_setting_switch_on : R.drawable.sensor_setting_switch_off;
            time_set_btn1.setImageResource(resId);
        }
        if (autoTimeInfo2 != null) {
            boolean isOpen2 = autoTimeInfo2.enabled;
            Log.i(tag, "isOpen = " + isOpen2);
            String timeRangeStr = autoTimeInfo2.formatRange();
            time_msg2.setText(timeRangeStr);
            int resId = isOpen2 ? R.drawable.sensor_setting_switch_on : R.drawable.sensor_setting_switch_off;
            time_set_btn2.setImageResource(resId);
        }
    }
}
