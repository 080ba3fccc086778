/*
 * Response reading a savvy-user flag, an apply URL and a default image string from an optional
 * user object, with fallbacks when that object is absent.
 */
package com.lanronia.base2home.main.tab.net;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

public class SavvyUserResponse extends BaseResponse {

    private User data;

    @KeepNoProguard
    private static class User {
        private boolean isSavvyUser;
        private String applySuUrl;
        private String defaultSavvyUserImg;
    }

    public boolean isSavvyUser() {
        // A missing data object means the user is treated as not a savvy user.
        if (data == null) {
            return false;
        }
        return data.isSavvyUser;
    }

    public String getApplyPuUrl() {
        // Empty string when data is absent; a present object returns the field unchanged, even if
        // it is null.
        return data != null ? data.applySuUrl : "";
    }

    public String getDefaultSavvyUserImg() {
        return data != null ? data.defaultSavvyUserImg : "";
    }
}
