/*
 * Shared registry that maps a group id to a per-group map from sku to icon resource id. putIcon
 * creates the inner map when a group gets its first icon. A null or empty sku is stored under the
 * empty-string key in both branches. Putting the same sku again for a group replaces its earlier
 * icon.
 */
package com.lanronia.base2home.sku;

import android.text.TextUtils;

import java.util.HashMap;

public class GroupIcon {
    private GroupIcon() {

    }

    private static class Builder {
        private static GroupIcon instance = new GroupIcon();
    }

    public static GroupIcon instance = Builder.instance;
    private HashMap<String, HashMap<String, Integer>> iconMap = new HashMap<>();

    public void putIcon(String groupId, String sku, int icon) {
        HashMap<String, Integer> skuIcons = iconMap.get(groupId);
        if (skuIcons != null) {
            // 该Group已有SKU到ICON的映射,则放到里面
            skuIcons.put(TextUtils.isEmpty(sku) ? "" : sku, icon);
        } else {
            if (TextUtils.isEmpty(sku)) {
                sku = "";
            }
            // 该Group还没有映射,新建一个
            HashMap<String, Integer> icons = new HashMap<>();
            icons.put(sku, icon);
            iconMap.put(groupId, icons);
        }
    }
}
