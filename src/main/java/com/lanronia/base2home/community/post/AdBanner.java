/*
 * Describes a banner ad with a still image URL, an optional GIF URL and an id. AdSkip describes
 * what a tap opens and how.
 */
package com.lanronia.base2home.community.post;

import androidx.annotation.Keep;

@Keep
public class AdBanner {

    @Keep
    public static class AdSkip {

        /**
         * skipWay is expected to match one of these two values: open in an external browser or in
         * a web view.
         */
        public static final String skip_way_browser = "browser";
        public static final String skip_way_webview = "webview";
        public String title;
        public String skipWay;
        public String redirectUrl;
    }

    public String imgUrl;
    public String gifUrl;
    public int bannerId;
    public AdSkip skipInfo;
}
