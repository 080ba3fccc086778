package com.lanronia.skipv1.add;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.main.choose.BaseBleDeviceChooseActivity;
import com.lanronia.skipv1.R;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;

/**
 * Pairing guide of the rope. Done opens the BLE device chooser for H5020 and closes this screen.
 */
public class PairAc extends AbsNetActivity {

    public static void launch(Context context) {
        JumpUtil.jump(context, PairAc.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.skipv1_ac_pair;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.guide_done).setOnClickListener(v -> {
            Bundle extras = new Bundle();
            extras.putBoolean("intent_key_force_open_gps", false);
            extras.putString("intent_key_sku_name", "H5020");
            extras.putBoolean("intent_key_need_update_result", false);
            JumpUtil.jumpWithBundle(this, BaseBleDeviceChooseActivity.class, true, extras);
            finish();
        });
    }
}
