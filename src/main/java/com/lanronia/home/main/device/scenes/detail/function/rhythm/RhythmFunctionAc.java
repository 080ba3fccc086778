/*
 * Shows the effect editor for one device's rhythm rule and saves the selection. onCreate reads the
 * device and an optional rule from the intent and finds the device's effect UI through RhythmOpM.
 * It then hands the effect UI the data area, the device, the rule and a callback that shows or
 * hides the save button. Saving posts RhythmRuleSave so that earlier screens can close, then
 * finishes. The effect UI is released once through releaseEffectUi, by whichever of finish, back
 * or destroy comes first.
 */
package com.lanronia.home.main.device.scenes.detail.function.rhythm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.rhythm.AbsRhythmEffectUi;
import com.lanronia.base2light.rhythm.RhythmOpM;
import com.lanronia.base2light.rhythm.Rule;
import com.lanronia.base2light.rhythm.ui.AbsEffectUI;
import com.lanronia.home.R;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class RhythmFunctionAc extends AbsNetActivity {

    private DeviceModel device;
    private AbsEffectUI effectUI;
    private boolean finished = false;

    /**
     * Opens the screen with a preset rule to edit. The other start method passes no rule, so the
     * rule read in onCreate is null.
     */
    public static void start(Context context, DeviceModel deviceModel, Rule rule) {
        Bundle arg = new Bundle();
        arg.putSerializable("intent_ac_key_device", deviceModel);
        arg.putSerializable("intent_ac_key_rule", rule);
        JumpUtil.jump(context, RhythmFunctionAc.class, arg);
    }

    public static void start(Context context, DeviceModel deviceModel) {
        Bundle arg = new Bundle();
        arg.putSerializable("intent_ac_key_device", deviceModel);
        JumpUtil.jump(context, RhythmFunctionAc.class, arg);
    }

    protected boolean supportFullScreen() {
        return false;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_rhythm_function;
    }

    @OnClick(R.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @OnClick(R.id.btn_ok)
    public void onClickSave() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Clicks are skipped while the activity is closing, and also when no effect UI was set up.
        if (isActivityDestroyed() || isFinishing()) {
            return;
        }
        if (effectUI == null) {
            return;
        }
        Rule rule = effectUI.getSelectedRule();
        // A null rule is only logged, and the screen still finishes without posting anything.
        if (rule != null) {
            //保存完成后需要同时关闭上一级页面，（选择功能内容/选择设备列表）
            EventRhythm.RhythmRuleSave.post(device, rule);
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "数据异常");
            }
        }
        finish();
    }

    @BindView(R.id.rl_data)
    PercentRelativeLayout rlData;
    @BindView(R.id.btn_ok)
    ImageView btnOk;

    /**
     * Called back by the effect UI. It does nothing once the activity is finishing or destroyed.
     */
    private void updateSaveButton(boolean visible) {
        if (isFinishing() || isActivityDestroyed()) {
            return;
        }
        btnOk.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        device = (DeviceModel) intent.getSerializableExtra("intent_ac_key_device");
        Rule rule = (Rule) intent.getSerializableExtra("intent_ac_key_rule");
        // If the device, the effect manager or the effect view is missing, the screen logs when
        // logging is on and closes before init.
        if (device == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "deviceMode null");
            }
            finish();
            return;
        }
        AbsRhythmEffectUi rhythmUi = RhythmOpM.INSTANCE.findEffectUi(device);
        if (rhythmUi == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "找不到对应的管理类");
            }
            finish();
            return;
        }
        effectUI = rhythmUi.getEffectUI();
        if (effectUI == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "找不到对应的功能视图");
            }
            finish();
            return;
        }
        // refreshViews runs after init has supplied the device and the rule. The lambda lets the
        // effect UI show or hide the save button.
        effectUI.init(this, rlData, device, rule, visible -> updateSaveButton(visible));
        effectUI.refreshViews();
        // Uses the same 61/750 scaling as the device list: 87 pixels on a 1080-pixel-wide screen.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    /**
     * Called from finish, onBackPressed and onDestroy; the flag turns later calls into no-ops.
     */
    private void releaseEffectUi() {
        if (!finished) {
            finished = true;
            if (effectUI != null) {
                effectUI.release();
            }
            // effectUI is set to null even when it was already null, so a later onClickSave
            // returns early.
            effectUI = null;
        }
    }

    @Override
    public void finish() {
        releaseEffectUi();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        releaseEffectUi();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        releaseEffectUi();
        super.onDestroy();
    }
}
