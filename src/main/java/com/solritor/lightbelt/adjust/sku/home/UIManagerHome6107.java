/*
 * Runs the control screen for one home light model: three light modes, no timer switch, its own on
 * and off title icons, and a DIY area. onModeChanged shows either the name of the saved DIY effect
 * that matches the current sub mode's index or the mode label and sub mode panel. The DIY area
 * appears only after a version event whose firmware number is high enough. Tapping it opens the
 * DIY editor with this device's limits. A delete event resets the shown name when the deleted
 * effect is the active one. The two view fields are filled and cleared by the companion binding
 * class.
 */
package com.solritor.lightbelt.adjust.sku.home;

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
import com.solritor.lightbelt.adjust.submode.musicnoic.MusicNoIcUiMode;
import com.solritor.lightbelt.adjust.submode.scenes.StripScenesUiMode;
import com.solritor.lightbelt.light.controller.mode.submode.NewDiyMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIManagerHome6107 extends BaseUIManager {

    public UIManagerHome6107(AbsActivity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    @Override
    protected void initModes() {
        addModeItem(new MusicNoIcUiMode());
        addModeItem(new ColorUiMode());
        addModeItem(new StripScenesUiMode());
    }

    @Override
    protected boolean supportsTimeSwitch() {
        return false;
    }

    @Override
    public int getOffIcon() {
        return R.mipmap.lightbelt_light_title_home_off;
    }

    @Override
    public int getOnIcon() {
        return R.mipmap.lightbelt_light_title_home_on;
    }

    @Override
    public void onModeChanged(SubModeType type) {
        if (SubModeType.newDiy.equals(type)) {
            int index = ((NewDiyMode) lightModel.modeModel.subMode).getIndex();
            DiyInfo diyInfo;
            // The name is cleared first so the emptiness check below can tell whether the loop
            // found a match.
            tvDiyName.setText("");
            // Saved DIY entries are read per sku. A null or empty list skips the loop and falls
            // through to the default label.
            List<DiyInfo> diyInfoList = DiyConfig.read().getDiyinfos(lightModel.lightSku);
            if (diyInfoList != null && !diyInfoList.isEmpty()) {
                for (Iterator<DiyInfo> iterator = diyInfoList.iterator(); iterator.hasNext(); ) {
                    diyInfo = iterator.next();
                    // The first entry whose diyCode equals the sub mode's index supplies the name,
                    // and the loop stops there.
                    if (diyInfo.diyCode == index) {
                        tvDiyName.setText(diyInfo.diyName);
                        break;
                    }
                }
            }
            // Falls back to the default label only when the text is empty, that is when no saved
            // entry matched the index.
            if (TextUtils.isEmpty(tvDiyName.getText().toString())) {
                tvDiyName.setText(ResUtil.getString(R.string.lightbelt_diy_mode_default_label));
            }
            // In DIY mode the mode label area and the sub mode container are both hidden, and the
            // else branch shows them again.
            modeLabelArea.setVisibility(View.GONE);
            submodeContainer.setVisibility(View.GONE);
        } else {
            tvDiyName.setText("");
            modeLabelArea.setVisibility(View.VISIBLE);
            submodeContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVersionUIEvent(VersionUIEvent event) {
        super.onVersionUIEvent(event);
        // Dots are stripped and the digits read as one number, so "1.01.20" becomes 10120 and
        // shows the area, while "1.01.19" gives 10119 and leaves it as it was. A version holding
        // anything other than digits and dots makes parseInt throw NumberFormatException. Nothing
        // here hides the area again.
        int ver = Integer.parseInt(lightModel.lightVersion.replace(".", ""));
        if (ver >= 10120) {
            diyArea.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.lal_adjust_diy_container})
    public void onClickDiy(View view) {
        Bundle bundle = new Bundle();
        // The current DIY code is passed only when the active sub mode is a NewDiyMode. Otherwise
        // the key is left out of the bundle.
        if (lightModel.modeModel.subMode instanceof NewDiyMode) {
            bundle.putInt("intent_ac_key_diy_code", ((NewDiyMode) lightModel.modeModel.subMode).getIndex());
        }
        // The remaining extras are fixed for this device: sub-effects off, at most 8 colors and
        // mix type 1.
        bundle.putBoolean("intent_ac_key_diy_subeffect_enable", false);
        bundle.putString("intent_ac_key_sku", lightModel.lightSku);
        bundle.putInt("intent_ac_key_diy_max_color_size", 8);
        bundle.putInt("intent_ac_key_diy_mix_type", 1);
        JumpUtil.jumpWithBundle(activity, DiyEditActivity.class, false, bundle);
    }

    /**
     * These two views are set by UIManagerHome6107_ViewBinding and are null again after unbind.
     */
    @BindView(R.id.lal_adjust_diy_container)
    ViewGroup diyArea;
    @BindView(R.id.lal_adjust_diy_name)
    TextView tvDiyName;

    /**
     * Runs on the main thread. The label changes only when the deleted entry's diyCode matches the
     * index of the active NewDiyMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDiyEvent(DeleteDiyEvent event) {
        if (lightModel.modeModel.subMode instanceof NewDiyMode && ((NewDiyMode) lightModel.modeModel.subMode).getIndex() == event.diyMode.diyCode) {
            tvDiyName.setText(ResUtil.getString(R.string.lightbelt_diy_mode_default_label));
        }
    }
}
