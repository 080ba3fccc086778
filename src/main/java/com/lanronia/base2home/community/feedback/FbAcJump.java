/*
 * Opens the feedback screen whose activity class comes from Base2homeConfig, passing the SKU list
 * and the show-commit-success flag in a Bundle; when no class is configured, jump does nothing.
 */
package com.lanronia.base2home.community.feedback;

import android.content.Context;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.solritor.base2app.util.JumpUtil;

public class FbAcJump {
    private FbAcJump() {

    }

    public static void jump(Context context, boolean showComSuc, String... skuList) {
        Class clazz = Base2homeConfig.getConfig().getFeedbackAcClass();
        if(clazz != null){
            Bundle bundle = new Bundle();
            bundle.putStringArray("intent_ac_feedback_sku_list", skuList);
            bundle.putBoolean("intent_ac_feedback_show_commit_suc", showComSuc);
            JumpUtil.jumpWithBundle(context, clazz, bundle);
        }
    }
}
