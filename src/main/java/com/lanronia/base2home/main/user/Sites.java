/*
 * Stored site list plus the update time used to decide when to fetch it again.
 */
package com.lanronia.base2home.main.user;

import com.solritor.base2app.KeepNoProguard;

import java.util.List;

@KeepNoProguard
public class Sites {
    public List<Site> sites;
    public long updateTime;
}
