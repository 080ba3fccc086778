/*
 * Request listing changes to effects that already exist. Unlike RequestAddDiyEdit.NewEffect, each
 * EditEffect names its effectId and carries no diy code or creation time, only the new codes,
 * name, group id and cover URL.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseRequest;

import java.util.List;

public class RequestDiyEdit extends BaseRequest {

    public List<EditEffect> effects;

    public RequestDiyEdit(String key, List<EditEffect> effects) {
        super(key);
        this.effects = effects;
    }

    @Keep
    public static class EditEffect {
        public int effectId;
        public int[] effectCode;
        public String effectStr;
        public String diyName;
        public int groupId;
        public String coverUrl;

        /**
         * effectCode is kept by reference, so the caller must not reuse the array while the
         * request is pending.
         */
        public EditEffect(int effectId, int[] effectCode, String effectStr, String diyName, int groupId, String coverUrl) {
            this.effectId = effectId;
            this.effectCode = effectCode;
            this.effectStr = effectStr;
            this.diyName = diyName;
            this.groupId = groupId;
            this.coverUrl = coverUrl;
        }
    }
}
