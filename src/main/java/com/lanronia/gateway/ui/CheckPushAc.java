/*
 * Screen that explains how to check push notifications. It shows support content for the sku
 * passed in the intent through SupManager, opens a hint dialog on request, and closes from either
 * the back or the done button. The click handlers are wired by CheckPushAc_ViewBinding, and each
 * one ignores rapid repeat clicks.
 */
package com.lanronia.gateway.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.gateway.R;
import com.lanronia.gateway.R2;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class CheckPushAc extends AbsNetActivity {
    private SupManager supManager;
    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gateway_ac_check_push;
    }

    @OnClick(R2.id.hint)
    public void onCLickHint() {
        // Returns early on a rapid repeat click so the dialog is not stacked twice.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        DefScrollHintDialog dialog = DefScrollHintDialog.create(this,
                ResUtil.getString(R.string.gateway_check_no_push), ResUtil.getString(R.string.gateway_check_no_des),
                ResUtil.getString(R.string.hint_done_got_it), true);
        dialog.show();
    }

    @OnClick(R2.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @OnClick(R2.id.done)
    public void onClickDone(){
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If this extra is absent, the array passed to SupManager holds a single null.
        String sku = intent.getStringExtra("intent_ac_key_sku");
        supManager=new SupManager(this, UiConfig.createAboutUs(),new String[]{sku});
        supManager.show();
        // The top margin is 61/750 of the screen width. The multiply runs first, so a 1080 px
        // width gives 65880/750, truncated to 87.
        adjustTopMargin(R.id.top_flag,AppUtil.getScreenWidth()*61/750);
    }

    @Override
    protected void onDestroy() {
        // supManager is null if onCreate never reached its creation. It is torn down before the
        // superclass's own teardown.
        if (supManager!=null){
            supManager.onDestroy();
        }
        super.onDestroy();
    }
}
