/*
 * Pairing guide variant that inherits all of PairAc's behaviour and changes only the layout, to
 * the four-switch one; WifiChooseAc opens it instead of PairAc when Support.isSwitchReady is true
 * for the goods type.
 */
package com.lanronia.plugv1.add;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanronia.plugv1.R;
import com.solritor.base2app.util.JumpUtil;

/**
 * Description：V1 版本配对引导页面，使用4路开关布局
 */
public class PairAcV1 extends PairAc{

    /**
     * 从activity中进入
     */
    public static void startPairAcV1FromActivity(Activity activity, boolean isAnimate, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        // Uses the key that PairAc's onCreate reads, so the inherited code finds the AddInfo.
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, PairAcV1.class, isAnimate, bundle);
    }
    /**
     * 从Context中进入
     */
    public static void startPairAcV1FromContext(Context context, @NonNull AddInfo addInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jump(context, PairAcV1.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plugv1_ac_pair_4_switch;
    }
}
