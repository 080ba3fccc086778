/*
 * Lists users through the shared manager screen with the main user enabled and scale tips shown,
 * and sends each edit to SkipUserEditAc on its startForUser path. handleIntent reads nothing, so
 * the screen takes no extras.
 */
package com.lanronia.skipv1.adjust.user;

import android.app.Activity;
import android.content.Intent;

import com.lanronia.base2home.user.AbsUserManagerAc;
import com.lanronia.base2home.user.UserInfo;
import com.solritor.base2app.util.JumpUtil;

public class UserManagerAc extends AbsUserManagerAc {

    public static void startFrom(Activity ac) {
        JumpUtil.jump(ac, UserManagerAc.class);
    }

    @Override protected boolean isMainUserEnabled() {
        return true;
    }

    @Override protected void handleIntent(Intent intent) {

    }

    @Override protected void onEditUser(UserInfo user) {
        SkipUserEditAc.startForUser(this,user);
    }

    @Override protected boolean shouldShowScaleTips() {
        return true;
    }

}
