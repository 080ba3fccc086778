/*
 * Keeps the current UserInfo in a config object loaded from StorageInfra. read() falls back to a
 * new instance and calls writeDef on it, and each setter calls writeDef after changing the field.
 */
package com.lanronia.base2home.community.user;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

class UserInfoConfig extends AbsConfig {
    private UserInfo userInfo;

    public static UserInfoConfig read(){
        UserInfoConfig config = StorageInfra.get(UserInfoConfig.class);
        if (config == null) {
            config = new UserInfoConfig();
            config.writeDef();
        }
        return config;
    }
    void clearUserInfo() {
        this.userInfo = null;
        writeDef();
    }

    UserInfo getUserInfo() {
        return userInfo;
    }

    void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        writeDef();
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
