/*
 * Redirect record with two named values for skipWay: browser and webview.
 */
package com.lanronia.base2light.ac.club;

import androidx.annotation.Keep;

@Keep
public class SkipInfo {
    public static final String skip_way_browser="browser";
    public static final String skip_way_webview="webview";
    public String skipWay;
    public String redirectUrl;
    public String title;
}
