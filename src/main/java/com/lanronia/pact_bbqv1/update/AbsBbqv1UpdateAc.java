/*
 * Base screen for a firmware update. It reads the sku, device name and CheckVersion from the
 * launch intent, fills in version labels and the hint texts that subclasses supply, and on the
 * update button hands skuVersion to the subclass's startUpdate. Leaving by finish, back or
 * destruction runs cleanup, which the released flag limits to one pass per creation; cleanup
 * destroys the SupManager and calls the subclass's stopUpdate. applyUpdateState switches the fail
 * hint and button style between normal and failed.
 */
package com.lanronia.pact_bbqv1.update;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.theme.SkuResource;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.pact_bbqv1.R;
import com.lanronia.pact_bbqv1.R2;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

public abstract class AbsBbqv1UpdateAc extends AbsEventActivity {
    protected String sku;

    @BindView(R2.id.sku_icon)
    protected ImageView skuIcon;
    @BindView(R2.id.device_name)
    TextView deviceNameTv;

    @BindView(R2.id.update_label)
    TextView updateLabelTv;
    @BindView(R2.id.update_version_des)
    TextView updateVersionDesTv;
    @BindView(R2.id.update_version_des_content)
    TextView updateVersionDesContentTv;
    @BindView(R2.id.update_fail_hint)
    TextView updateFailHintTv;
    @BindView(R2.id.update_hint)
    TextView updateHintTv;
    @BindView(R2.id.btn_update)
    TextView btnUpdateTv;

    @BindView(R2.id.layout_update)
    View layoutUpdate;
    @BindView(R2.id.reboot_layout)
    View layoutReboot;

    protected CheckVersion checkVersion;
    protected String skuVersion;
    /**
     * Set by cleanup and reset in onCreate. It stops stopUpdate from running twice: onBackPressed
     * calls cleanup, and the platform's back handling may then call finish, which calls cleanup
     * again.
     */
    private boolean released;
    private SupManager supManager;

    private void cleanup() {
        if (this.released) {
            return;
        }
        this.released = true;
        if (this.supManager != null) {
            this.supManager.onDestroy();
        }
        stopUpdate();
    }

    /**
     * These three keys must match the ones onCreate reads back.
     */
    protected static Bundle createArguments(@NonNull String sku, String deviceName, @NonNull CheckVersion checkVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putString("intent_ac_key_deviceName", deviceName);
        bundle.putSerializable("intent_ac_key_checkVersion", checkVersion);
        return bundle;
    }

    /**
     * With failed true, this shows the fail hint and gives the button style 14; with false, it
     * hides the hint and restores style 3. The null checks let it run when the views are absent.
     */
    protected void applyUpdateState(boolean failed) {
        if (this.updateFailHintTv != null) {
            this.updateFailHintTv.setVisibility(failed ? View.VISIBLE : View.GONE);
        }
        if (this.btnUpdateTv != null) {
            if (failed) {
                this.btnUpdateTv.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_14));
                this.btnUpdateTv.setTextColor(ResUtil.getColor(R.color.ui_btn_style_14_1_text_color));
                return;
            }
            this.btnUpdateTv.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_3));
            this.btnUpdateTv.setTextColor(ResUtil.getColor(R.color.ui_btn_style_3_1_text_color));
        }
    }

    @Override
    public void finish() {
        cleanup();
        super.finish();
    }

    /**
     * The four getters feed onCreate, supplying the icon resource for showSkuIcon, the fail hint
     * text, the update hint text and the label.
     */
    protected abstract int getSkuIconRes();

    protected abstract CharSequence getFailHint();

    protected abstract CharSequence getUpdateDes();

    protected abstract String getUpdateLabel();

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.bbqv1_ac_ota_layout;
    }

    @Override
    public void onBackPressed() {
        cleanup();
        super.onBackPressed();
    }

    @OnClick({R2.id.btn_back, R2.id.got_it})
    public void onClickBtnBack(View view) {
        // Disabling the tapped button keeps a second tap from calling finish again while the
        // screen closes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_update)
    public void onClickBtnUpdate() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Without a network it only shows a toast. Otherwise it clears any failed styling from an
        // earlier attempt before starting the subclass's update.
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_anomaly);
        } else {
            applyUpdateState(false);
            startUpdate(this.skuVersion);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // Reset before super.onCreate so a fresh creation can run cleanup again.
        this.released = false;
        super.onCreate(bundle);
        // Keeps the display from timing out while this window is shown during the update.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent boot = getIntent();
        this.sku = boot.getStringExtra("intent_ac_key_sku");
        String deviceName = boot.getStringExtra("intent_ac_key_deviceName");
        // The intent must carry this extra, because checkVersion is dereferenced below without a
        // null check.
        this.checkVersion = (CheckVersion) boot.getSerializableExtra("intent_ac_key_checkVersion");
        this.deviceNameTv.setText(deviceName);
        this.updateLabelTv.setText(getUpdateLabel());
        String currentSoft = this.checkVersion.getCurVersionSoft();
        String newSoft = this.checkVersion.getVersionSoft();
        // The format arguments are the current version, then the new one, in that order.
        this.updateVersionDesTv.setText(String.format(getString(R.string.b2light_version_label_prefix), currentSoft, newSoft));
        this.updateVersionDesContentTv.setText(this.checkVersion.getDes());
        this.updateVersionDesContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Joins the sku and the new version with an underscore. For example, sku "ABC" with
        // version "2.1" gives "ABC_2.1".
        this.skuVersion = this.checkVersion.getSku() + "_" + this.checkVersion.getVersionSoft();
        this.updateFailHintTv.setText(getFailHint());
        this.updateHintTv.setText(getUpdateDes());

        this.supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{this.checkVersion.getSku()});
        this.supManager.show();
        SkuResource.showSkuIcon(skuIcon, sku, "", getSkuIconRes());
        // Multiplying before dividing keeps the result, since 61 / 750 alone is 0 in integers. For
        // a 1080 px wide screen, 1080 * 61 = 65880, and dividing by 750 gives 87, truncated from
        // 87.84.
        int topFlagSize = AppUtil.getScreenWidth() * 61 / 750;
        adjustViewHeight(R.id.top_flag, topFlagSize);
        applyUpdateState(false);
    }

    @Override
    protected void onDestroy() {
        cleanup();
        super.onDestroy();
    }

    /**
     * Receives skuVersion from onClickBtnUpdate; stopUpdate is reached through cleanup.
     */
    protected abstract void startUpdate(String str);

    protected abstract void stopUpdate();
}
