package com.lanronia.base2home.shopping;

import androidx.annotation.DrawableRes;

import com.lanronia.base2home.main.user.SiteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the buy-site chooser: the market's name and its flag icon.
 */
public class SiteModel {
    private final String siteName;
    @DrawableRes
    private final int iconRes;

    public SiteModel(String siteName) {
        this.siteName = siteName;
        this.iconRes = SiteUtil.getMarketIconRes(siteName);
    }

    /**
     * One model per market name, in the same order, so a row's position indexes the products that
     * the names came from.
     */
    public static List<SiteModel> makeModels(List<String> sites) {
        List<SiteModel> models = new ArrayList<>();
        if (sites == null) return models;
        for (String site : sites) {
            models.add(new SiteModel(site));
        }
        return models;
    }

    public String getSiteName() {
        return siteName;
    }

    public int getIconRes() {
        return iconRes;
    }
}
