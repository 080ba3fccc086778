/*
 * Bundles a user's profile, scale record and jump rope totals.
 */
package com.lanronia.base2home.user;

import androidx.annotation.Keep;

@Keep
public class User {
    public UserInfo userInfo;
    public ScaleRecords scaleRecords;
    public RopeRecords ropeRecords;
}
