/*
 * Request listing new effects to add. Each NewEffect holds its effect codes as both an int array
 * and a string, plus a name, a diy code, a creation time, a group id and a cover URL.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseRequest;

import java.util.List;

public class RequestAddDiyEdit extends BaseRequest {
    public List<NewEffect> effects;

    public RequestAddDiyEdit(String key, List<NewEffect> effects) {
        super(key);
        this.effects = effects;
    }

    @Keep
    public static class NewEffect {
        public int[] effectCode;
        public String effectStr;
        public String diyName;
        public int diyCode;
        public long createTime;
        public int groupId;
        public String coverUrl;

        /**
         * The effectCode array is stored by reference, not copied, so editing it afterwards
         * changes this request.
         */
        public NewEffect(int[] effectCode, String effectStr, String diyName, int diyCode, long createTime, int groupId, String coverUrl) {
            this.effectCode = effectCode;
            this.effectStr = effectStr;
            this.diyName = diyName;
            this.diyCode = diyCode;
            this.createTime = createTime;
            this.groupId = groupId;
            this.coverUrl = coverUrl;
        }
    }
}
