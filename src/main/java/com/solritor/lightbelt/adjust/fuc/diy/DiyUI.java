/*
 * Keeps what the light's firmware allows for DIY (version, supported flag, mix type, mix enabled),
 * set by the control screen. updateModel stores the current DIY code and shows that effect's saved
 * name. onClickDiy packs the code and capabilities into extras and opens DiyEditActivity. The
 * setters and updateModel should run before a tap, or the editor gets the defaults: four colours,
 * no mix, no music rhythm and no code.
 */
package com.solritor.lightbelt.adjust.fuc.diy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solritor.base2app.util.JumpUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.AbsUI;
import com.solritor.lightbelt.adjust.submode.diy.DiyConfig;
import com.solritor.lightbelt.adjust.submode.diy.DiyEditActivity;
import com.solritor.lightbelt.adjust.submode.diy.DiyInfo;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.NewDiyMode;
import com.solritor.lightbelt.light.controller.mode.submode.SingleDiyMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;

/**
 * The DIY part of a control screen: the name of the light's DIY effect, and a tap opens the DIY
 * editor with what the light's firmware allows.
 */
public class DiyUI extends AbsUI {
    TextView diyName;

    private final String sku;
    private final boolean subEffectEnabled;
    private int version;
    private boolean supported;
    private int mixType;
    private boolean mixEnabled;
    /**
     * -1 means the light's current mode is not a DIY one; onClickDiy then leaves the code extra
     * out.
     */
    private int diyCode = -1;

    public DiyUI(AppCompatActivity activity, String sku, boolean subEffectEnabled) {
        super(activity, R.layout.lightbelt_adjust_diy_layout);
        this.sku = sku;
        this.subEffectEnabled = subEffectEnabled;
    }

    /** The DIY version of the firmware: 2 allows eight colours and music rhythm. */
    public void setVersion(int version) {
        this.version = version;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    /** 1: RGB mix, 2: iridescence mix. */
    public void setMixType(int mixType) {
        this.mixType = mixType;
    }

    public void setMixEnabled(boolean mixEnabled) {
        this.mixEnabled = mixEnabled;
    }

    /** Shows the name of the light's DIY effect. */
    public void updateModel(ModeModel model) {
        SubMode subMode = model == null ? null : model.subMode;
        // Reset on every update, so a switch to a non-DIY mode does not keep the previous code.
        diyCode = -1;
        if (subMode instanceof SingleDiyMode) {
            diyCode = ((SingleDiyMode) subMode).diyCode;
        } else if (subMode instanceof NewDiyMode) {
            diyCode = ((NewDiyMode) subMode).getIndex();
        }
        // Stays empty when no saved DIY has this code, including -1, which clears the shown name.
        String name = "";
        // The first saved DIY with a matching code wins.
        for (DiyInfo info : DiyConfig.read().getDiyinfos(sku)) {
            if (info.diyCode == diyCode) {
                name = info.diyName;
                break;
            }
        }
        diyName.setText(name);
    }

    public void onClickDiy(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        if (diyCode >= 0) {
            bundle.putInt("intent_ac_key_diy_code", diyCode);
        }
        // Either version 2 or above or the supported flag is enough; for example, version 1 with
        // supported true still gets eight colours and music rhythm.
        boolean v2 = version >= 2 || supported;
        bundle.putInt("intent_ac_key_diy_max_color_size", v2 ? 8 : 4);
        // An explicit mix type (1 or 2) wins; otherwise mixEnabled maps to 2. For example, mixType
        // 0 with mixEnabled true sends 2, and with it false sends 0.
        bundle.putInt("intent_ac_key_diy_mix_type", mixType > 0 ? mixType : (mixEnabled ? 2 : 0));
        bundle.putBoolean("intent_ac_key_diy_music_rhythm_enable", v2);
        bundle.putBoolean("intent_ac_key_diy_subeffect_enable", subEffectEnabled);
        JumpUtil.jumpWithBundle(activity, DiyEditActivity.class, false, bundle);
    }
}
