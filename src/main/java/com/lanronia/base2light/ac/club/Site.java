/*
 * Listing record; market feeds analytics tags and the fallback icon lookup.
 */
package com.lanronia.base2light.ac.club;

import androidx.annotation.Keep;

@Keep
public class Site {
    public String listingUrl;
    public String market;
    public String iconUrl;
    public String country;
}
