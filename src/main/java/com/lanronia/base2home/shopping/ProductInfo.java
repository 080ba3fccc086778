/*
 * One store listing from the guide response: a market name shown in the site picker and a listing
 * URL opened in the browser.
 */
package com.lanronia.base2home.shopping;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class ProductInfo {
    public String marketName;
    public String listingUrl;
}
