/*
 * Request body that marks messages read; the ids are sent as one comma-separated string, and
 * getIds splits that string back into numbers.
 */
package com.lanronia.doorbell.net;

import android.text.TextUtils;

import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.network.BaseRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReadMessagesRequest extends BaseRequest {

    private String device;
    /**
     * 逗号分隔的消息id
     */
    private String ids;
    private String sku;

    public ReadMessagesRequest(String url, String sku, String device, Collection<Long> ids) {
        super(url);
        this.sku = sku;
        this.device = device;
        this.ids = StrUtil.join(ids, ",");
    }

    public String getDevice() {
        return device;
    }

    /**
     * Returns null, not an empty list, when the string is null or empty; a part that is not a
     * number is logged and skipped, so "5,x,12" gives [5, 12].
     */
    public List<Long> getIds() {
        if (TextUtils.isEmpty(ids)) {
            return null;
        }
        String[] idstrs = ids.split(",");
        List<Long> ls = new ArrayList<>();
        for (String idstr : idstrs) {
            try {
                long id = Long.valueOf(idstr);
                ls.add(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ls;
    }

    public String getSku() {
        return sku;
    }
}
