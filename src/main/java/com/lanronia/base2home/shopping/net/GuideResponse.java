/*
 * Response whose data is a guide holding a video string, product listings and FAQ entries.
 */
package com.lanronia.base2home.shopping.net;

import android.text.TextUtils;

import com.lanronia.base2home.community.faq.Faq;
import com.lanronia.base2home.shopping.ProductInfo;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class GuideResponse extends BaseResponse {
    public Guide data;

    @KeepNoProguard
    public static class Guide {
        public String video;
        public List<ProductInfo> listings;
        public List<Faq> faqList;

        /**
         * True when the FAQ list or the listings list has entries, otherwise when the video string
         * is non-empty. Null lists count as empty.
         */
        public boolean siteOk() {
            if (null != faqList && !faqList.isEmpty()) {
                return true;
            }
            if (null != listings && !listings.isEmpty()) {
                return true;
            }
            return !TextUtils.isEmpty(video);
        }
    }
}
