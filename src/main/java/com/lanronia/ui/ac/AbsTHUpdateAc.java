/*
 * Shows a version-update screen for one device, built from a CheckVersion passed in the intent;
 * subclasses supply labels, hints, an icon and the update itself through startUpdate. onCreate
 * reads the extras, fills in current and new version text and the description, and derives
 * updateKey. The update button hands that key to startUpdate after debounce and network checks.
 * setUpdateState toggles between normal and failed styling. release is guarded by a flag, tears
 * down the support manager and calls onRelease from finish, back press or onDestroy.
 */
package com.lanronia.ui.ac;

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

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.theme.SkuResource;
import com.solritor.base2app.ui.AbsEventActivity;
import com.lanronia.base2home.update.download.CheckVersion;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

public abstract class AbsTHUpdateAc extends AbsEventActivity {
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

    protected String sku;
    protected String updateKey;
    protected CheckVersion checkVersion;
    private SupManager supManager;
    private boolean released;

    private void release() {
        if (!released) {
            released = true;
            if (supManager != null) supManager.onDestroy();
            onRelease();
        }
    }

    /**
     * The first argument goes under the key onCreate reads into sku. checkVersion must be
     * non-null, because onCreate dereferences it without a check.
     */
    protected static Bundle buildArguments(@NonNull String spu, String showSku, @NonNull CheckVersion checkVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku", spu);
        bundle.putString("intent_ac_key_deviceName", showSku);
        bundle.putSerializable("intent_ac_key_checkVersion", checkVersion);
        return bundle;
    }

    protected abstract String getUpdateLabel();

    protected abstract void startUpdate(String updateKey);

    /**
     * Null checks skip views that are no longer bound. With fail true the hint is shown and the
     * button takes style 14; otherwise the hint is hidden and style 3 is used.
     */
    protected void setUpdateState(boolean fail) {
        if (updateFailHintTv != null) updateFailHintTv.setVisibility(fail ? View.VISIBLE : View.GONE);
        if (btnUpdateTv != null) {
            if (fail) {
                btnUpdateTv.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_14));
                btnUpdateTv.setTextColor(ResUtil.getColor(R.color.ui_btn_style_14_1_text_color));
            } else {
                btnUpdateTv.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_3));
                btnUpdateTv.setTextColor(ResUtil.getColor(R.color.ui_btn_style_3_1_text_color));
            }
        }
    }

    @Override
    public void finish() {
        release();
        super.finish();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.compoent_ac_ota_layout;
    }

    @Override
    public void onBackPressed() {
        // release is flag-guarded, so a finish or onDestroy that follows does not repeat it.
        release();
        super.onBackPressed();
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View view) {
        // Disabling the tapped view blocks a second back tap before the activity finishes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.btn_update)
    public void onClickBtnUpdate() {
        if (ClickUtil.instance.isRapidClick()) return;
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_anomaly);
            return;
        }
        // Clears any earlier failure styling before a retry.
        setUpdateState(false);
        startUpdate(updateKey);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        released = false;
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The views are used right after super.onCreate, so they must be bound by then.
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_key_sku");
        String deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        checkVersion = (CheckVersion) intent.getSerializableExtra("intent_ac_key_checkVersion");
        deviceNameTv.setText(deviceName);

        updateLabelTv.setText(getUpdateLabel());
        String curVersion = checkVersion.getCurVersionSoft();
        String curVersionAndVersion = checkVersion.getVersionSoft();
        // The format receives the current version first and the new version second.
        String updateVersionDes = String.format(getString(R.string.b2light_version_label_prefix),
                curVersion, curVersionAndVersion);
        updateVersionDesTv.setText(updateVersionDes);

        updateVersionDesContentTv.setText(checkVersion.getDes());
        updateVersionDesContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // For example, checkVersion SKU "X" and version "1.2" give "X_1.2"; this key is what the
        // update button passes to startUpdate.
        updateKey = checkVersion.getSku() + "_" + checkVersion.getVersionSoft();

        updateFailHintTv.setText(getFailHint());
        updateHintTv.setText(getUpdateHint());

        // Uses the SKU from checkVersion, not the sku extra read above.
        supManager = new SupManager(this, UiConfig.createAboutUs(), new String[]{checkVersion.getSku()});
        supManager.show();
        SkuResource.showSkuIcon(skuIcon, sku, "", getIconRes());
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);

        setUpdateState(false);
    }

    protected abstract int getIconRes();

    protected abstract CharSequence getFailHint();

    protected abstract CharSequence getUpdateHint();

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    protected abstract void onRelease();
}
