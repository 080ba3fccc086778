/*
 * Drives the TV light adjust screen: music, colour and scene modes, no time switch, and a DIY
 * entry area shown only when lightVersion is at least 1.1.20. Tapping the area opens
 * DiyEditActivity with mixture type 2 and music rhythm enabled. On a mode change the DIY name is
 * looked up in DiyConfig for this SKU. DIY mode hides the mode label and submode container, and
 * other modes show them again. Deleting the active DIY resets the name to the default label.
 */
package com.solritor.lightbelt.adjust.sku.tv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.update.event.VersionUIEvent;
import com.solritor.base2app.ui.AbsActivity;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.BaseUIManager;
import com.solritor.lightbelt.adjust.base.LightModel;
import com.solritor.lightbelt.adjust.event.DeleteDiyEvent;
import com.solritor.lightbelt.adjust.submode.color.ColorUiMode;
import com.solritor.lightbelt.adjust.submode.diy.DiyConfig;
import com.solritor.lightbelt.adjust.submode.diy.DiyEditActivity;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;
import com.solritor.lightbelt.adjust.submode.music.MusicUiMode;
import com.solritor.lightbelt.adjust.submode.scenes.H6102StripScenesUiMode;
import com.solritor.lightbelt.light.controller.mode.submode.NewDiyMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIManagerTv extends BaseUIManager {
    @BindView(R.id.lal_adjust_diy_container)
    ViewGroup diyArea;
    @BindView(R.id.lal_adjust_diy_name)
    TextView tvDiyName;

    public UIManagerTv(AbsActivity activity, LightModel lightModel) {
        super(activity, lightModel);
    }


    @Override
    protected void initModes() {
        addModeItem(new MusicUiMode());
        addModeItem(new ColorUiMode());
        // H6102StripScenesUiMode is the only mode that receives the LightModel.
        addModeItem(new H6102StripScenesUiMode(lightModel));
    }

    @Override
    protected boolean supportsTimeSwitch() {
        return false;
    }

    @Override
    public int getOffIcon() {
        return R.mipmap.lightbelt_light_title_off;
    }

    @Override
    public int getOnIcon() {
        return R.mipmap.lightbelt_light_title_on;
    }

    @Override
    public void onVersionUIEvent(VersionUIEvent event) {
        super.onVersionUIEvent(event);
        // Version parts are compared numerically, so "1.01.20" and "1.1.20" are equal. Non-digit
        // characters inside a part are ignored.
        if (isVersionAtLeast(lightModel.lightVersion, new int[]{1, 1, 20})) {
            diyArea.setVisibility(View.VISIBLE);
        }
    }

    private static boolean isVersionAtLeast(String version, int[] min) {
        String[] parts = version.split("\\.");
        for (int i = 0; i < min.length; i++) {
            int v = 0;
            if (i < parts.length) {
                String digits = parts[i].replaceAll("\\D", "");
                v = digits.isEmpty() ? 0 : Integer.parseInt(digits);
            }
            if (v != min[i]) {
                return v > min[i];
            }
        }
        return true;
    }

    @OnClick(R.id.lal_adjust_diy_container)
    public void onClickDiy(View v) {
        Bundle bundle = new Bundle();
        // No DIY code is put when the submode is not a NewDiyMode.
        if(lightModel.modeModel.subMode instanceof NewDiyMode) {
            bundle.putInt("intent_ac_key_diy_code", ((NewDiyMode) lightModel.modeModel.subMode).getIndex());
        }
        bundle.putString("intent_ac_key_sku", lightModel.lightSku);
        bundle.putInt("intent_ac_key_diy_max_color_size", 8);
        bundle.putInt("intent_ac_key_diy_mix_type", 2);
        bundle.putBoolean("intent_ac_key_diy_music_rhythm_enable", true);
        JumpUtil.jumpWithBundle(activity, DiyEditActivity.class, false, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDiyEvent(DeleteDiyEvent event){
        // Resets only when the deleted DIY is the active one.
        if((lightModel.modeModel.subMode instanceof NewDiyMode) &&
                ((NewDiyMode) lightModel.modeModel.subMode).getIndex() == event.diyMode.diyCode){
            tvDiyName.setText(ResUtil.getString(R.string.lightbelt_diy_mode_default_label));
        }
    }

    @Override
    public void onModeChanged(SubModeType newMode) {
        if (SubModeType.newDiy.equals(newMode)) {
            // Casts without a check, so a newDiy change must come with a NewDiyMode subMode.
            int diyCode = ((NewDiyMode) lightModel.modeModel.subMode).getIndex();
            DiyConfig diyConfig = DiyConfig.read();
            List<DiyInfo> diyInfoList = diyConfig.getDiyinfos(lightModel.lightSku);
            if(diyInfoList != null && !diyInfoList.isEmpty()) {
                for (DiyInfo info : diyInfoList){
                    boolean match = info.diyCode == diyCode;
                    if(match){
                        tvDiyName.setText(info.diyName);
                        break;
                    }
                }
            }
            // The default label is used only when the field is still empty after the lookup.
            // Leaving DIY mode empties it below, so entering DIY from another mode with no match
            // shows the default.
            if(TextUtils.isEmpty(tvDiyName.getText().toString())) {
                tvDiyName.setText(ResUtil.getString(R.string.lightbelt_diy_mode_default_label));
            }
            // DIY mode hides the mode label and submode container, and any other mode shows them
            // again.
            modeLabelArea.setVisibility(View.GONE);
            submodeContainer.setVisibility(View.GONE);
        } else {
            tvDiyName.setText("");
            modeLabelArea.setVisibility(View.VISIBLE);
            submodeContainer.setVisibility(View.VISIBLE);
        }
    }
}
