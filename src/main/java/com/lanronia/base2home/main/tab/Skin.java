/*
 * Skin data: icon urls for five tabs, a banner icon, and the time window in which the skin
 * applies. Each tab getter returns exactly two urls, falling back to two empty strings when the
 * stored array is null or a different length, so callers can index 0 and 1 safely.
 */
package com.lanronia.base2home.main.tab;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Skin {
    /**
     * Defaults stand for no icon; fields left out of the data keep them.
     */
    private String[] productsIcons = {"", ""};
    private String[] dealsIcons = {"", ""};
    private String[] devicesIcons = {"", ""};
    private String[] serviceIcons = {"", ""};
    private String[] profileIcons = {"", ""};
    private String bannerIcon = "";
    /**
     * Millisecond timestamps, compared with System.currentTimeMillis.
     */
    private long start = -1;
    private long end = -1;

    public String[] getProductsIcons() {
        // A fresh fallback array is returned, so writing into it never changes the skin.
        if (productsIcons == null || productsIcons.length != 2) {
            return new String[]{"", ""};
        }
        return productsIcons;
    }

    public String[] getDealsIcons() {
        if (dealsIcons == null || dealsIcons.length != 2) {
            return new String[]{"", ""};
        }
        return dealsIcons;
    }

    public String[] getDevicesIcons() {
        if (devicesIcons == null || devicesIcons.length != 2) {
            return new String[]{"", ""};
        }
        return devicesIcons;
    }

    public String[] getServiceIcons() {
        if (serviceIcons == null || serviceIcons.length != 2) {
            return new String[]{"", ""};
        }
        return serviceIcons;
    }

    public String[] getProfileIcons() {
        if (profileIcons == null || profileIcons.length != 2) {
            return new String[]{"", ""};
        }
        return profileIcons;
    }

    public String getBannerIcon() {
        return bannerIcon;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    /**
     * Both bounds are inclusive; with the defaults -1 and -1, now is always past end, so false.
     */
    public boolean needShow() {
        long now = System.currentTimeMillis();
        return now >= start && now <= end;
    }
}
