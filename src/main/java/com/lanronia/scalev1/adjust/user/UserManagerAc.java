/*
 * User list screen for the scale module. It sends every edit to ScaleUserEditAc in edit mode, only
 * logs the incoming intent without reading any extras, and switches the scale tips off.
 */
package com.lanronia.scalev1.adjust.user;

import android.app.Activity;
import android.content.Intent;

import com.lanronia.base2home.user.AbsUserManagerAc;
import com.lanronia.base2home.user.UserInfo;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public class UserManagerAc extends AbsUserManagerAc {
    @Override
    protected void onEditUser(UserInfo info) {
        ScaleUserEditAc.jumpToEditUser(this,info);
    }
    @Override
    protected void handleIntent(Intent intent) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "parseIntentParams() intent = " + intent);
        }
    }
    /**
     * Plain start with no extras, which handleIntent does not need.
     */
    public static void launch(Activity act) {
        JumpUtil.jump(act, UserManagerAc.class);
    }

    @Override
    protected boolean shouldShowScaleTips() {
        return false;
    }
}
