/*
 * Home-light control screen: it sets up the music, color and scenes modes, the DIY entry and the
 * auto on/off time row. Auto-time state lives in lightModel.autoTimeInfo1, which HomeReadManager
 * fills from device replies. refreshVersionUi draws that state after a connection, after UI
 * updates and after successful writes announced by HomeAutoTimeUpdateEvent. Toggling the switch
 * queues a write and shows a loading dialog that the update event hides. In DIY mode the screen
 * shows the active DIY's saved name and hides the normal mode controls.
 */
package com.solritor.lightbelt.adjust.sku.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.update.event.VersionUIEvent;
import com.solritor.base2app.ui.AbsActivity;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.BaseUIManager;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.event.DeleteDiyEvent;
import com.solritor.lightbelt.adjust.event.HomeAutoTimeUpdateEvent;
import com.solritor.lightbelt.adjust.event.UIEvent;
import com.solritor.lightbelt.adjust.event.UpdateUIEvent;
import com.solritor.lightbelt.adjust.sku.bulb.SetAutoTimeDialog;
import com.solritor.lightbelt.adjust.submode.color.ColorUiMode;
import com.solritor.lightbelt.adjust.submode.diy.DiyConfig;
import com.solritor.lightbelt.adjust.submode.diy.DiyEditActivity;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;
import com.solritor.lightbelt.adjust.submode.music.MusicUiMode;
import com.solritor.lightbelt.adjust.submode.scenes.H6127StripScenesUiMode;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.mode.submode.NewDiyMode;
import com.solritor.lightbelt.light.controller.mode.submode.SingleDiyMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.light.controller.time.AutoTimeController;
import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIManagerHome extends BaseUIManager {

    @BindView(R.id.timeMsg)
    TextView timeMsg;

    @BindView(R.id.diy_label)
    TextView tvDiyName;

    @BindView(R.id.setBtn)
    ImageView setBtn;

    @BindView(R.id.diy_area)
    ViewGroup diyArea;

    @BindView(R.id.time_area)
    View timeArea;

    /**
     * Created on the first click on the time label and reused afterwards, so later update events
     * can reach the open dialog.
     */
    private SetAutoTimeDialog autoTimeDialog;

    public UIManagerHome(AbsActivity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    @Override
    protected void initModes() {
        addModeItem(new MusicUiMode());
        // colorUiModeFlag() returns false here; subclasses can override it to change how the color
        // mode is built.
        addModeItem(new ColorUiMode(colorUiModeFlag()));
        addModeItem(new H6127StripScenesUiMode(lightModel));
        timeArea.setVisibility(View.VISIBLE);
    }

    @Override
    public int getOffIcon() {
        return R.mipmap.lightbelt_light_title_home_off;
    }

    @Override
    public int getOnIcon() {
        return R.mipmap.lightbelt_light_title_home_on;
    }

    /**
     * Shows the DIY entry only when the version, with dots removed, is 10116 or higher (e.g.
     * "1.01.16" gives 10116); older versions leave its visibility as it was.
     */
    @Override
    public void onVersionUIEvent(VersionUIEvent event) {
        super.onVersionUIEvent(event);
        if (Integer.parseInt(lightModel.lightVersion.replace(".", "")) >= 10116) {
            diyArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Besides returning true, makes the time row visible each time the base class asks.
     */
    @Override
    protected boolean supportsTimeSwitch() {
        timeArea.setVisibility(View.VISIBLE);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeAutoTimeUpdateEvent(HomeAutoTimeUpdateEvent event) {
        boolean result = event.result;
        Log.i(tag, "onHomeAutoTimeUpdateEvent() result = " + result);
        // Only a successful write redraws the time row; after a failure the row keeps showing the
        // last stored info.
        if (result) {
            refreshVersionUi();
        }
        if (autoTimeDialog != null && autoTimeDialog.isShowing()) {
            autoTimeDialog.onSetResult(result);
        }

        // Hides the loading dialog for success and failure alike, ending the spinner started in
        // onClickAutoTimeBtn.
        LoadingDialog.hideDialog();
    }

    /**
     * Renders autoTimeInfo1 as a start–end range plus the switch icon, e.g. 7:05 to 22:30 shows
     * "07:05 - 22:30"; with no info yet, the row is left untouched.
     */
    private void refreshVersionUi() {
        AutoTimeInfo info = lightModel.autoTimeInfo1;
        if (info == null) {
            return;
        }
        boolean isOpen = info.enabled;
        Log.i(tag, "isOpen = " + isOpen);
        String timeStr = formatTime(info.startHour, info.startMinute) + " - " + formatTime(info.endHour, info.endMinute);
        timeMsg.setText(timeStr);
        int icon = isOpen ? R.drawable.sensor_setting_switch_on : R.drawable.sensor_setting_switch_off;
        setBtn.setImageResource(icon);
    }

    @OnClick(R.id.diy_area)
    public void onClickDiy(View view) {
        Bundle bundle = new Bundle();
        // The DIY code key is added only when the active submode is one of the two DIY types;
        // otherwise the editor receives no code.
        if (lightModel.modeModel.subMode instanceof SingleDiyMode) {
            bundle.putInt("intent_ac_key_diy_code", ((SingleDiyMode) lightModel.modeModel.subMode).diyCode);
        } else if (lightModel.modeModel.subMode instanceof NewDiyMode) {
            bundle.putInt("intent_ac_key_diy_code", ((NewDiyMode) lightModel.modeModel.subMode).getIndex());
        }
        bundle.putString("intent_ac_key_sku", lightModel.lightSku);

        int ver = 0;
        try {
            ver = Integer.parseInt(lightModel.lightVersion.replace(".", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same 10120 threshold as the multi-packet DIY command in HomeReadManager, so the
        // editor's extra limits match the command that will carry the result; a version that
        // cannot be parsed leaves ver at 0 and skips them.
        if (ver >= 10120) {
            bundle.putInt("intent_ac_key_diy_max_color_size", 8);
            bundle.putInt("intent_ac_key_diy_mix_type", 2);
            bundle.putBoolean("intent_ac_key_diy_music_rhythm_enable", true);
        }

        JumpUtil.jumpWithBundle(activity, DiyEditActivity.class, false, bundle);
    }

    /**
     * Ignores rapid repeat clicks and does nothing while auto time is off, so the editor opens
     * only for an enabled schedule.
     */
    @OnClick(R.id.timeMsg)
    public void onClickTime(View view) {
        if (!quickClickManager.isValidClick(view.getId())) {
            return;
        }
        if (!lightModel.isAutoTime1Open()){
            return;
        }
        if (autoTimeDialog == null) {
            autoTimeDialog = SetAutoTimeDialog.create(activity);
        }
        autoTimeDialog.showEditor(lightModel.autoTimeInfo1);
    }

    /**
     * Sends the inverted copy of the stored info; autoTimeInfo1 itself stays unchanged until
     * HomeReadManager stores the device reply. Loading is shown only when the controller was
     * queued, so a failed enqueue leaves no spinner.
     */
    @OnClick(R.id.setBtn)
    public void onClickAutoTimeBtn(View view) {
        if (!quickClickManager.isValidClick(view.getId())) {
            return;
        }
        AutoTimeInfo autoTimeInfo1 = lightModel.autoTimeInfo1;
        if (autoTimeInfo1 == null) {
            return;
        }
        AutoTimeInfo autoTimeInfo = autoTimeInfo1.inverted();
        boolean queued = BleSingleComm.getInstance().enqueue(new AutoTimeController(autoTimeInfo));
        Log.i(tag, "exeActionForAutoTime = " + queued);
        if (queued) {
            showLoading();
        }
    }

    @Override
    public void onUpdateUIEvent(UpdateUIEvent event) {
        super.onUpdateUIEvent(event);
        refreshVersionUi();
    }

    /**
     * Redraws the time row when a connection succeeds, so stored auto-time info appears right
     * after connecting.
     */
    @Override
    protected void updateUiStatus(UIEvent.UIStatus status) {
        super.updateUiStatus(status);
        if (UIEvent.UIStatus.CONNECT_SUC.equals(status)) {
            refreshVersionUi();
        }
    }

    /**
     * Pads single-digit values with a leading zero, e.g. (9, 5) gives "09:05"; two-digit values
     * pass through unchanged.
     */
    private String formatTime(int hour, int minute) {
        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        return hourStr + ":" + minuteStr;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDiyEvent(DeleteDiyEvent eventModel) {
        // Resets the label only when the deleted DIY is the active one. If the current submode is
        // not a DIY type, diyCode stays 0, so a deleted DIY with code 0 still matches.
        int diyCode = 0;
        if (lightModel.modeModel.subMode instanceof SingleDiyMode) {
            diyCode = ((SingleDiyMode) lightModel.modeModel.subMode).diyCode;
        } else if (lightModel.modeModel.subMode instanceof NewDiyMode) {
            diyCode = ((NewDiyMode) lightModel.modeModel.subMode).getIndex();
        }
        if (diyCode == eventModel.diyMode.diyCode) {
            tvDiyName.setText(ResUtil.getString(R.string.lightbelt_diy_mode_default_label));
        }
    }

    @Override
    public void onModeChanged(SubModeType subModeType) {
        // For either DIY type, looks up the active code among the saved DIYs for this SKU and
        // shows the first match's name, then hides the mode label and submode container; any other
        // mode clears the name and shows them again.
        if (SubModeType.diy.equals(subModeType) || SubModeType.newDiy.equals(subModeType)) {
            int diyCode = 0;
            if (lightModel.modeModel.subMode instanceof SingleDiyMode) {
                diyCode = ((SingleDiyMode) lightModel.modeModel.subMode).diyCode;
            } else if (lightModel.modeModel.subMode instanceof NewDiyMode) {
                diyCode = ((NewDiyMode) lightModel.modeModel.subMode).getIndex();
            }
            tvDiyName.setText("");
            List<DiyInfo> diyinfos = DiyConfig.read().getDiyinfos(lightModel.lightSku);
            if (diyinfos != null && !diyinfos.isEmpty()) {
                for (DiyInfo diyinfo : diyinfos) {
                    if (diyinfo.diyCode == diyCode) {
                        tvDiyName.setText(diyinfo.diyName);
                        break;
                    }
                }
            }

            // If no saved DIY matched, the label was cleared to "" above, so it falls back to the
            // default label.
            if (TextUtils.isEmpty(tvDiyName.getText().toString())) {
                tvDiyName.setText(ResUtil.getString(R.string.lightbelt_diy_mode_default_label));
            }
            modeLabelArea.setVisibility(View.GONE);
            submodeContainer.setVisibility(View.GONE);
        } else {
            tvDiyName.setText("");
            modeLabelArea.setVisibility(View.VISIBLE);
            submodeContainer.setVisibility(View.VISIBLE);
        }
    }

    protected boolean colorUiModeFlag() {
        return false;
    }
}
