/*
 * Process-wide singleton for device visuals. It maps skus to local drawable icons, with optional
 * per-spec and per-order overrides, and caches SkuResource and SkuResourceV1 objects loaded from
 * storage. Icon lookups try the order or spec override first, then the sku icon, then the default
 * placeholder. The record methods merge new image URLs into the cached resource, which persists
 * itself on change. Each URL is then preloaded into Glide's cache on a two-thread pool, so later
 * showSkuIcon calls can use the cached copy. The icon maps hold only what putSkuIcon, putSpecIcons
 * and putOrderIcons supplied during this run.
 */
package com.lanronia.base2home.theme;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.lanronia.base2home.R;
import com.lanronia.base2home.util.CaughtRunnable;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThemeM {
    /**
     * Holder-class singleton. The constructor runs once, when Builder is first initialized.
     */
    public static ThemeM instance = Builder.instance;
    private HashMap<String, SkuResource> skuResourceMap = new HashMap<>();
    private HashMap<String, SkuResourceV1> skuResourceV1Map = new HashMap<>();
    private HashMap<String, Integer> skuIconMap = new HashMap<>();
    private HashMap<String, HashMap<String, Integer>> specIconMap = new HashMap<>();
    /**
     * Maps a sku to an inner map from order number to drawable id.
     */
    private HashMap<String, HashMap<Integer, Integer>> orderIconMap = new HashMap<>();
    private ThemeConfig themeConfig;
    private ExecutorService executor;

    private static class Builder {
        private static ThemeM instance = new ThemeM();
    }

    private ThemeM() {
        // The pool has two threads and is used only by preloadImage. The theme config is read, and
        // created on first run, as soon as the singleton is built.
        executor = Executors.newFixedThreadPool(2);
        themeConfig = ThemeConfig.read();
        themeConfig.getTheme();
    }

    /**
     * A sku with no registered icon gets the default placeholder mipmap.
     */
    public static int getSkuIcon(String sku) {
        Integer integer = instance.skuIconMap.get(sku);
        if (integer != null) {
            return integer;
        }
        return R.mipmap.new_add_list_type_device_defualt_none;
    }

    /**
     * For example, if orderIconMap holds {"A": {2: x}}, then order 2 returns x. Order 3, or any
     * other sku, falls back to getSkuIcon.
     */
    public static int getSkuIconByOrder(String sku, int order) {
        HashMap<Integer, Integer> map = instance.orderIconMap.get(sku);
        if (map != null) {
            Integer integer = map.get(order);
            if (integer != null) {
                return integer;
            }
        }
        return getSkuIcon(sku);
    }

    /**
     * Works like getSkuIconByOrder, but keyed by spec string. A missing spec entry falls back to
     * the sku-level icon.
     */
    public static int getSkuIconBySpec(String sku, String spec) {
        HashMap<String, Integer> map = instance.specIconMap.get(sku);
        if (map != null) {
            Integer integer = map.get(spec);
            if (integer != null) {
                return integer;
            }
        }
        return getSkuIcon(sku);
    }

    /**
     * Empty URLs are skipped. The download is submitted without waiting on its result, so the
     * caller returns at once and only Glide's cache is filled. Failures are printed.
     */
    private void preloadImage(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new CaughtRunnable() {
            @Override
            protected void execute() {
                try {
                    Uri uri = Uri.parse(url);
                    Glide.with(BaseApplication.getContext()).downloadOnly()
                            .load(uri)
                            .submit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An empty sku or a null or empty map is ignored, so an existing entry is never cleared here.
     * Otherwise the given map replaces any earlier map for that sku as a whole.
     */
    public void putOrderIcons(String sku, HashMap<Integer, Integer> map) {
        if (TextUtils.isEmpty(sku) || map == null || map.isEmpty()) {
            return;
        }
        orderIconMap.put(sku, map);
    }

    public void putSkuIcon(String sku, @DrawableRes int icon) {
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        skuIconMap.put(sku, icon);
    }

    public void putSpecIcons(String sku, HashMap<String, Integer> map) {
        if (TextUtils.isEmpty(sku) || map == null || map.isEmpty()) {
            return;
        }
        specIconMap.put(sku, map);
    }

    /**
     * The cache key joins sku and spec with no separator, e.g. "A" + "2" gives "A2". An empty spec
     * leaves the key as just the sku. A cache miss reads from storage, which creates the entry if
     * absent, so the result is never null.
     */
    public SkuResource getSkuResource(String sku, String spec) {
        String key = sku;
        if (!TextUtils.isEmpty(spec)) {
            key += spec;
        }
        SkuResource skuResource = skuResourceMap.get(key);
        if (skuResource == null) {
            skuResource = SkuResource.read(sku, spec);
            skuResourceMap.put(key, skuResource);
        }
        return skuResource;
    }

    /**
     * The cache key is sku_order, plus _spec when a spec is given; for example, "A", "2", order 1
     * gives "A_1_2". A miss loads or creates the stored object and caches it.
     */
    public SkuResourceV1 getSkuResourceV1(String sku, String spec, int order) {
        String key = sku + "_" + order;
        if (!TextUtils.isEmpty(spec)) {
            key += "_" + spec;
        }
        SkuResourceV1 skuResourceV1 = skuResourceV1Map.get(key);
        if (skuResourceV1 == null) {
            skuResourceV1 = SkuResourceV1.read(sku, spec, order);
            skuResourceV1Map.put(key, skuResourceV1);
        }
        return skuResourceV1;
    }

    /**
     * Uses the same cache key and miss handling as getSkuResource. Empty URLs are ignored both by
     * updateResource and by preloadImage, so partial data keeps the earlier values.
     */
    public void recordSkuResource(String sku, String spec, String skuImg, String headOnImg, String headOffImg) {
        String key = sku;
        if (!TextUtils.isEmpty(spec)) {
            key += spec;
        }
        SkuResource skuResource = skuResourceMap.get(key);
        if (skuResource == null) {
            skuResource = SkuResource.read(sku, spec);
            skuResourceMap.put(key, skuResource);
        }
        skuResource.updateResource(headOnImg, headOffImg, skuImg);
        preloadImage(skuImg);
        preloadImage(headOnImg);
        preloadImage(headOffImg);
    }

    public void makeSkuResourceV1(String sku, String spec, int order, String skuImg) {
        // The arguments are logged only when logging is switched on.
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThemeM", "makeSkuResourceV1() sku = " + sku + " ; spec = " + spec + " ; order = " + order + " ; skuUrl = " + skuImg);
        }
        // Goes through getSkuResourceV1, so the cached object is the one that is updated and
        // persisted.
        SkuResourceV1 skuResource = getSkuResourceV1(sku, spec, order);
        skuResource.updateSkuUrl(skuImg);
        preloadImage(skuImg);
    }

    public void recordSkuResource4Url(String sku, String spec, String skuUrl) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThemeM", "recordSkuResource4Url() sku = " + sku + " ; skuUrl = " + skuUrl);
        }
        // The header URLs are passed as empty strings, which updateResource ignores. Only the sku
        // image can change, and any stored header URLs are kept.
        recordSkuResource(sku, spec, skuUrl, "", "");
    }
}
