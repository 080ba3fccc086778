/*
 * Server reply holding a list of entries, each a config type code with its last update time; the
 * list may be null, which NewConfigManager checks before reading.
 */
package com.lanronia.base2home.settings;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class NewConfigResponse extends BaseResponse {
    private List<Data> data;


    public List<Data> getData() {
        return data;
    }

    @KeepNoProguard
    public static class Data {
        private int type;
        private long updateTime;

        public int getType() {
            return type;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
