/*
 * Request listing effects to share, where each ShareDiy names an effect id, a name, a cover URL
 * and a group id.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseRequest;

import java.util.List;

public class RequestDiyShare extends BaseRequest {

    public List<ShareDiy> shareDiys;

    public RequestDiyShare(String key, List<ShareDiy> shareDiys) {
        super(key);
        this.shareDiys = shareDiys;
    }

    @Keep
    public static class ShareDiy {
        public int effectId;
        public String diyName;
        public String coverUrl;
        public int groupId;

        /**
         * Fields are copied straight from the arguments, so null name or cover URL values pass
         * through unchanged.
         */
        public ShareDiy(int effectId, String diyName, String coverUrl, int groupId) {

            this.effectId = effectId;
            this.diyName = diyName;
            this.coverUrl = coverUrl;
            this.groupId = groupId;
        }
    }
}
