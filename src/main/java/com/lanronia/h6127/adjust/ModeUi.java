package com.lanronia.h6127.adjust;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.v1.AbsMicFragmentV4;
import com.lanronia.base2light.ui.mode.IArguments;
import com.lanronia.base2light.ui.mode.IUiMode;
import com.solritor.base2app.infra.LogInfra;

class ModeUi extends AbsMode4UIV1 {

    public ModeUi(AppCompatActivity activity, String sku, String device, IArguments arguments) {
        super(activity, arguments, sku, device);
    }

    /**
     * H6107 gets the V1 mic and music modes; other skus get the base ones. Within each,
     * isMicModeByPhone picks mic over music.
     */
    @Override
    protected IUiMode getMode1() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MicFragment", "getMode1 sku device：" + this.sku + device);
        }
        // 1.麦克风与音乐模式的列表
        if ("H6107".equals(sku)) {
            if (AbsMicFragmentV4.isMicModeByPhone(sku, device)) {
                return new MicUiModeV1(sku, device);
            } else {
                return new MusicUiModeV1(sku, device);
            }
        } else {
            if (AbsMicFragmentV4.isMicModeByPhone(sku, device)) {
                return new MicUiMode(sku, device);
            } else {
                return new MusicUiMode(sku, device);
            }

        }
    }

    @Override
    protected IUiMode getMode2() {
        return new ColorUiMode(sku, arguments);
    }

    @Override
    protected IUiMode getMode3() {
        return new ScenesUiMode(sku, arguments);
    }

    @Override
    protected IUiMode getMode4() {
        // The DIY mode always starts with sub-mode code 0.
        return new DiyUiMode(sku, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so the parent's teardown still sees the arguments.
        arguments = null;
    }

    @Override
    protected String getTAG() {
        return "ModeUi";
    }
}
