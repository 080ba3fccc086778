package com.lanronia.base2home.vip;

import androidx.annotation.Keep;

/**
 * A store site of the points centre: its code (e.g. "US"), the country it serves and its flag
 * image url.
 */
@Keep
public class Site {
    public String site;
    public String country;
    public String url;
}
