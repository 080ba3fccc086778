package com.solritor.lightbelt.adjust.submode.diy;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.ui.AbsEventActivity;
import com.solritor.base2app.util.ToastUtil;
import com.solritor.lightbelt.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The DIY editor: the effects saved for the sku, their style, colours, speed and mixture; an
 * applied effect is sent to the light (ApplyDiyEvent) and saved once the light took it.
 */
public class DiyEditActivity extends AbsEventActivity {
    private AbsDiyEditUIManager uiManager;

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_activity_diy_edit;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String sku = intent.getStringExtra("intent_ac_key_sku");
        int diyCode = intent.getIntExtra("intent_ac_key_diy_code", -1);
        int maxColors = intent.getIntExtra("intent_ac_key_diy_max_color_size", 4);
        int mixType = intent.getIntExtra("intent_ac_key_diy_mix_type", 0);
        // on unless the caller turns it off (the H6107 does)
        boolean subEffect = intent.getBooleanExtra("intent_ac_key_diy_subeffect_enable", true);
        boolean musicRhythm = intent.getBooleanExtra("intent_ac_key_diy_music_rhythm_enable", false);
        uiManager = new AbsDiyEditUIManager(this, sku, diyCode, maxColors, mixType, subEffect, musicRhythm) {
        };
    }

    /** Sends the edited effect to the light; the answer comes as DiyApplyResultEvent. */
    public void applyDiy(DiyInfo diyInfo) {
        LoadingDialog.createDialog(this).show();
        ApplyDiyEvent.sendApplyDiyEvent(diyInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiyApplyResultEvent(DiyApplyResultEvent event) {
        LoadingDialog.hideDialog();
        if (event.result) {
            uiManager.commitEdit();
        } else {
            ToastUtil.getInstance().toast(R.string.lightbelt_set_switch_fail);
        }
    }

    @Override
    public void onBackPressed() {
        uiManager.onClickBack(null);
    }

    @Override
    protected void onDestroy() {
        LoadingDialog.hideDialog();
        uiManager.release();
        super.onDestroy();
    }
}
