/*
 * Drives the adjust screen for this device family. It offers mic and colour modes, caps brightness
 * for one SKU and runs a DIY entry area. Tapping the area opens DiyEditActivity with the current
 * DIY code. The DIY name is refreshed on mode changes and reset when the active DIY is deleted,
 * and leaving DIY mode clears it. Each version event makes the area visible.
 */
package com.solritor.lightbelt.adjust.sku.site;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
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
import com.solritor.lightbelt.adjust.submode.mic.mode.H7101.H7001MicUiMode;
import com.solritor.lightbelt.light.controller.mode.submode.NewDiyMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.sku.Sku;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIManagerCarSite extends BaseUIManager {
    /**
     * Container that opens the DIY editor on click; the view binding also uses it as the click
     * target.
     */
    @BindView(R.id.lal_adjust_diy_container)
    ViewGroup diyArea;
    /**
     * Shows the active DIY name, the default label when no saved name matches, or nothing outside
     * DIY mode.
     */
    @BindView(R.id.lal_adjust_diy_name)
    TextView tvDiyName;

    public UIManagerCarSite(AbsActivity activity, LightModel lightModel) {
        super(activity, lightModel);
    }

    @Override
    protected void preInit() {
        // Only SKU H6166 lowers the brightness ceiling to 230, and other SKUs keep the base value.
        // lightSku must be non-null.
        if(lightModel.lightSku.equals(Sku.H6166.name())){
            maxBrightness = 230;
        }
    }

    @Override
    protected void initModes() {
        addModeItem(new H7001MicUiMode());
        addModeItem(new ColorUiMode());
    }

    @Override
    protected boolean supportsTimeSwitch() {
        return false;
    }

    @Override
    public int getOffIcon() {
        return R.mipmap.lightbelt_light_title_6165_6166_off;
    }

    @Override
    public int getOnIcon() {
        return R.mipmap.lightbelt_light_title_6165_6166_on;
    }

    @Override
    public void onVersionUIEvent(VersionUIEvent event) {
        super.onVersionUIEvent(event);
        // Shown after every version event, with no version check.
        diyArea.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.lal_adjust_diy_container)
    public void onClickDiy(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", lightModel.lightSku);
        // -1 is passed when the current submode is not a NewDiyMode. Sub-effects are turned off
        // and at most 8 colours may be picked.
        bundle.putInt("intent_ac_key_diy_code", lightModel.modeModel.subMode instanceof NewDiyMode ? ((NewDiyMode) lightModel.modeModel.subMode).getIndex() : -1);
        bundle.putBoolean("intent_ac_key_diy_subeffect_enable", false);
        bundle.putInt("intent_ac_key_diy_max_color_size", 8);
        JumpUtil.jumpWithBundle(activity, DiyEditActivity.class, false, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDiyEvent(DeleteDiyEvent event){
        // Only deleting the DIY that is currently active resets the name, and modeModel must be
        // non-null.
        if((lightModel.modeModel.subMode instanceof NewDiyMode) &&
                ((NewDiyMode) lightModel.modeModel.subMode).getIndex() == event.diyMode.diyCode){
            tvDiyName.setText(ResUtil.getString(R.string.lightbelt_diy_mode_default_label));
        }
    }

    @Override
    public void onModeChanged(SubModeType newMode) {
        if (SubModeType.newDiy.equals(newMode)) {
            // The default label is set first so it stays when no saved entry matches.
            tvDiyName.setText(ResUtil.getString(R.string.lightbelt_diy_mode_default_label));
            // Assumes that a newDiy mode change means subMode is a NewDiyMode; otherwise this cast
            // throws ClassCastException.
            int diyCode = ((NewDiyMode) lightModel.modeModel.subMode).getIndex();
            DiyConfig diyConfig = DiyConfig.read();
            List<DiyInfo> diyInfoList = diyConfig.getDiyinfos(lightModel.lightSku);
            // A missing or empty list skips the name lookup. The submode fragment below is still
            // removed.
            if(diyInfoList != null && !diyInfoList.isEmpty())
            for (DiyInfo info : diyInfoList){
                // The first entry with the same code wins: codes [3, 5, 5] with diyCode 5 take the
                // name of the first 5.
                boolean match = info.diyCode == diyCode;
                if(match){
                    tvDiyName.setText(info.diyName);
                    break;
                }
            }
            // DIY mode shows no submode panel, so any open fragment is removed. The field is then
            // nulled so a later change does not remove it twice.
            if (submodeFragment != null) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.remove(submodeFragment);
                transaction.commit();
                submodeFragment = null;
            }
        } else {
            tvDiyName.setText("");
        }
    }
}
