/*
 * Provides static helpers for market data: a fallback icon per market code, the market that
 * matches the device country, and the site list with a built-in default used when no list is
 * stored. The default list is parsed from embedded JSON once and kept in a static field, which
 * both lookups share.
 */
package com.lanronia.base2home.main.user;

import android.text.TextUtils;

import com.lanronia.base2home.R;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SiteUtil {
    private SiteUtil() {
    }

    /**
     * Matches eight codes ignoring case; any other code, including null, gets the default icon.
     */
    public static int getMarketIconRes(String marketName) {
        if ("US".equalsIgnoreCase(marketName)) {
            return R.mipmap.new_deals_station_us;
        } else if ("UK".equalsIgnoreCase(marketName)) {
            return R.mipmap.new_deals_station_uk;
        } else if ("FR".equalsIgnoreCase(marketName)) {
            return R.mipmap.new_deals_station_france;
        } else if ("ES".equalsIgnoreCase(marketName)) {
            return R.mipmap.new_deals_station_spain;
        } else if ("IT".equalsIgnoreCase(marketName)) {
            return R.mipmap.new_deals_station_italy;
        } else if ("CA".equalsIgnoreCase(marketName)) {
            return R.mipmap.new_deals_station_canada;
        } else if ("JP".equalsIgnoreCase(marketName)) {
            return R.mipmap.new_deals_station_japan;
        } else if ("DE".equalsIgnoreCase(marketName)) {
            return R.mipmap.new_deals_station_germany;
        }
        return R.mipmap.new_deals_station_default;
    }

    /**
     * Upper-cases the device country and returns the first site whose countries contain it, using
     * the built-in list when none is passed. For example, "gb" becomes "GB", which the default
     * list maps to "UK". It returns "US" when the country is empty, no list is available or no
     * site matches.
     */
    static String getLocalMarket(Sites cacheList) {
        String country = AppUtil.getLocalCountryCode();
        if (TextUtils.isEmpty(country)) {
            return "US";
        } else {
            // The later contains check is case-sensitive, so codes stored in upper case match only
            // after this step.
            country = country.toUpperCase();
        }
        if (cacheList == null) {
            cacheList = getDefaultSites();
        }
        List<Site> sites = null;
        if (cacheList != null) {
            sites = cacheList.sites;
        }
        if (sites == null) {
            return "US";
        }
        for (Site site : sites) {
            List<String> countryList = site.countries;
            if (null == countryList || countryList.isEmpty()) {
                continue;
            }
            if (countryList.contains(country)) {
                return site.market;
            }
        }
        return "US";
    }

    private static Sites cachedSites;

    /**
     * Parses the embedded list on the first call and returns the same object afterwards; if
     * parsing yields null, the next call parses again.
     */
    private static Sites getDefaultSites() {
        if (cachedSites == null) {
            String siteListStr = "{\"sites\": [{\"market\": \"US\", \"marketName\": \"United States\", \"icon\": \"http://cdn.example/deals-img/deals_station_us.png\", \"countries\": [\"UM\", \"AS\", \"VI\", \"US\"]}, {\"market\": \"DE\", \"marketName\": \"Germany\", \"icon\": \"http://cdn.example/deals-img/deals_station_germany.png\", \"countries\": [\"AT\", \"DE\"]}, {\"market\": \"CA\", \"marketName\": \"Canada\", \"icon\": \"http://cdn.example/deals-img/deals_station_canada%403x.png\", \"countries\": [\"CA\"]}, {\"market\": \"FR\", \"marketName\": \"French\", \"icon\": \"http://cdn.example/deals-img/deals_station_france%403x.png\", \"countries\": [\"BE\", \"FR\"]}, {\"market\": \"UK\", \"marketName\": \"United Kingdom\", \"icon\": \"http://cdn.example/deals-img/deals_station_uk%403x.png\", \"countries\": [\"IE\", \"GB\"]}, {\"market\": \"IT\", \"marketName\": \"Italy\", \"icon\": \"http://cdn.example/deals-img/deals_station_italy%403x.png\", \"countries\": [\"IT\"]}, {\"market\": \"ES\", \"marketName\": \"Spain\", \"icon\": \"http://cdn.example/deals-img/deals_station_spain%403x.png\", \"countries\": [\"ES\"]}, {\"market\": \"JP\", \"marketName\": \"Japan\", \"icon\": \"http://cdn.example/deals-img/deals_station_japan%403x.png\", \"countries\": [\"JP\"]}], \"updateTime\": 0}";
            Sites sites = JsonUtil.fromJson(siteListStr, Sites.class);
            cachedSites = sites;
        }
        return cachedSites;
    }

    /**
     * A null argument yields the default sites, or an empty list if they cannot be parsed;
     * otherwise data.sites is returned as is and may be null. The default path returns the shared
     * cached list itself, not a copy.
     */
    static List<Site> getSiteItems(Sites data) {
        if (data == null) {
            Sites sites = getDefaultSites();
            if (sites != null) {
                return sites.sites;
            } else {
                return new ArrayList<>();
            }
        }
        return data.sites;
    }
}
