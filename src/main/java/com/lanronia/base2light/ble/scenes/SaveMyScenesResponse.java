/*
 * Holds the reply to a scene save: for each category, the account scene IDs returned. getIds
 * yields null when data is absent, and getRequest casts the base request back to
 * SaveMyScenesRequest.
 */
package com.lanronia.base2light.ble.scenes;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class SaveMyScenesResponse extends BaseResponse {
    public Data data;

    public List<Ids> getIds(){
        return data == null ? null : data.ids;
    }

    public SaveMyScenesRequest getRequest() {
        return (SaveMyScenesRequest) request;
    }
    @Keep
    public static class Data{
        public List<Ids> ids;
    }

    @Keep
    public static class Ids{
        public int categoryId;
        public List<Integer> accountScenceIds;
    }
}
