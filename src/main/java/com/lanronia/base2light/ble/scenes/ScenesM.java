/*
 * Single manager for light scene data, kept in two parallel models: Category lists stored per sku
 * by ScenesLocalConfig, and CategoryV1 lists stored in the shared ScenesLocalConfigV1.
 * requestScenes4BleIot sends a network request. The subscriber methods take the responses, write
 * them to storage, update the memory maps, post EventChangeScenes for the sku and start Glide
 * image preloads. The lookups getScene, getSceneV1, getEffect and getAnalyticName read only the
 * memory maps, so they find nothing for a sku until it is loaded from storage or fetched. The
 * filter methods build new Category objects that hold just the scenes a device's versions support.
 */
package com.lanronia.base2light.ble.scenes;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.ParamFixedValue;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2light.pact.BleInfo;
import com.lanronia.base2light.pact.BleIotInfo;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.AbsEventManager;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScenesM extends AbsEventManager {
    /**
     * 网络请求/响应 创用列表
     */
    private final Transactions transactions = new Transactions();
    /**
     * 记录新增的scenes
     */
    private final ConcurrentHashMap<String, List<Category.Scene>> pendingScenes = new ConcurrentHashMap<>();
    /**
     * 对于从网络或本地获取的scenes都做内存缓存,sku=categories
     */
    private final ConcurrentHashMap<String, List<Category>> categories = new ConcurrentHashMap<>();

    /**
     * CategoryV1 counterpart of categories. It is filled by loadCategoriesV1 and onResponse4SkuV1
     * and emptied on a successful logout.
     */
    private final ConcurrentHashMap<String, List<CategoryV1>> categoriesV1 = new ConcurrentHashMap<>();

    /**
     * Both static fields hold the single object created in Builder; the private constructor stops
     * other code from making more.
     */
    public static ScenesM instance = Builder.instance;
    public static ScenesM INSTANCE = instance;

    /**
     * 异步下载 效果图
     */
    private void downloadUrls2(List<String> imgUrls) {
        // Each URL goes to preloadImage, which only starts a Glide preload and returns, so this
        // loop never waits for a download.
        if (null == imgUrls || imgUrls.isEmpty()) return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScenesM", "downloadUrls() imgUrls.size = " + imgUrls.size());
        }
        for (String url : imgUrls) {
            preloadImage(url);
        }
    }

    /**
     * 收集所有效果图的url
     */
    private List<String> collectImgUrls(List<Category> categories) {
        // URLs are appended category by category and duplicates are kept. Null or empty input
        // gives an empty list, never null.
        List<String> imgUrls = new ArrayList<>();
        if (null == categories || categories.isEmpty()) return imgUrls;
        for (Category category : categories) {
            imgUrls.addAll(category.getImgUrls());
        }
        return imgUrls;
    }

    /**
     * Same as collectImgUrls, for CategoryV1 lists.
     */
    private List<String> collectImgUrlsV1(List<CategoryV1> categories) {
        List<String> imgUrls = new ArrayList<>();
        if (null == categories || categories.isEmpty()) {
            return imgUrls;
        }
        for (CategoryV1 category : categories) {
            imgUrls.addAll(category.getImgUrls());
        }
        return imgUrls;
    }

    /**
     * 缓存场景至内存
     */
    private void cacheCategories(String sku, List<Category> categories) {
        // Null or empty input is stored as a new empty list. A null from getCategories2 therefore
        // means the sku was never loaded or fetched, while an empty list means it was and had no
        // categories.
        if (null == categories || categories.isEmpty()) {
            this.categories.put(sku, new ArrayList<>());
        } else {
            this.categories.put(sku, categories);
        }
    }

    /**
     * Same rule as cacheCategories, applied to categoriesV1.
     */
    private void cacheCategoriesV1(String sku, List<CategoryV1> categories) {
        if (null == categories || categories.isEmpty()) {
            this.categoriesV1.put(sku, new ArrayList<>());
        } else {
            this.categoriesV1.put(sku, categories);
        }
    }

    private void preloadImage(String imgUrl) {
        // The decoded resource is cached on disk at normal priority. The application context ties
        // the request to the application rather than to one screen.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).priority(Priority.NORMAL);
        Glide.with(BaseApplication.getContext()).load(imgUrl).apply(options).preload();
    }

    /**
     * Reads memory only: returns null for a sku that was never cached, and the cached list itself
     * otherwise.
     */
    public List<Category> getCategories2(String sku) {
        return categories.get(sku);
    }

    public List<CategoryV1> getCategoriesV1(String sku) {
        return categoriesV1.get(sku);
    }

    /**
     * Searches categories in list order and returns the first matching effect. Returns null when
     * the sku is not cached or no category has the code.
     */
    public CategoryV1.LightEffect getEffect(String sku, int sceneCode) {
        List<CategoryV1> categoryList = getCategoriesV1(sku);
        if (null == categoryList || categoryList.isEmpty()) {
            return null;
        }
        for (CategoryV1 category : categoryList) {
            CategoryV1.LightEffect effect = category.getEffect(sceneCode);
            if (null != effect) {
                return effect;
            }
        }
        return null;
    }

    /**
     * Removing and returning in one step means each batch of new scenes is handed out once;
     * returns null when nothing is waiting.
     */
    public List<Category.Scene> removePendingScenes(String sku) {
        return this.pendingScenes.remove(sku);
    }

    /**
     * Returns the first match across categories in list order, reading memory only.
     */
    public Category.Scene getScene(String sku, int sceneCode) {
        List<Category> categoryList = getCategories2(sku);
        if (null == categoryList || categoryList.isEmpty()) return null;
        for (Category category : categoryList) {
            Category.Scene scene = category.getScene(sceneCode);
            if (null != scene) {
                return scene;
            }
        }
        return null;
    }

    /**
     * V1 form of getScene, with the same search order and the same null cases.
     */
    public CategoryV1.SceneV1 getSceneV1(String sku, int sceneCode) {
        List<CategoryV1> categories = getCategoriesV1(sku);
        if (null == categories || categories.isEmpty()) {
            return null;
        }
        for (CategoryV1 category : categories) {
            CategoryV1.SceneV1 scene = category.getScene(sceneCode);
            if (null != scene) {
                return scene;
            }
        }
        return null;
    }

    public void requestScenes4BleIot(int version, int goodsType, String sku) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScenesM", "getScenes4BleIot() version = " + version + " ; goodsType = " + goodsType + " ; sku = " + sku);
        }
        // A transaction id is created on every call, even when version 1 returns early for lack of
        // a token or when the version matches neither branch.
        String transaction = transactions.createTransaction();
        // Version 0 asks for the sku's scene list. Version 1 asks for the account's own scenes and
        // needs a stored token. Any other version sends nothing.
        if (version == 0) {
            RequestScenes4Sku request = new RequestScenes4Sku(transaction, sku, goodsType);
            // An exception thrown while building or enqueuing the call is printed and counted
            // through AnalyticsRecorder instead of reaching the caller.
            try {
                Cache.get(IScenesV1Net.class).getScenes4Ble(request.sku, request.goodsType).enqueue(new Network.IHCallBack<>(request));
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsRecorder.getInstance().recordTimes("use_count", "bug", "bug_retrofit_v1");
            }
        } else if (1 == version) {
            if (!AccountConfig.read().isHadToken()) {
                return;
            }
            MyScenesRequest myScenesRequest = new MyScenesRequest(transaction, sku, goodsType);
            try {
                Cache.get(IScenesV1Net.class).getMyScenes(myScenesRequest.sku, myScenesRequest.goodsType).enqueue(new Network.IHCallBack<>(myScenesRequest));
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsRecorder.getInstance().recordTimes("use_count", "bug", "bug_retrofit_v1");
            }
        }
    }

    /**
     * Shortcut for the version 0 request.
     */
    public void requestScenes4Sku(int goodsType, String sku) {
        requestScenes4BleIot(0, goodsType, sku);
    }

    /**
     * Searches the Category cache first, matching each scene's own code. It then searches the
     * CategoryV1 cache, matching the code of any light effect but returning that effect's scene
     * name. A blank name is returned as found, so a null name stays null. A non-blank name is
     * passed through ParamFixedValue.appendOptional with "scenes". Returns "" when nothing
     * matches.
     */
    public String getAnalyticName(String sku, int sceneCode) {
        List<Category> categoryList = categories.get(sku);
        List<CategoryV1> categoryV1List = categoriesV1.get(sku);
        if (null == categoryList || categoryList.isEmpty()) {
            if (null == categoryV1List || categoryV1List.isEmpty()) {
                return "";
            }
        }
        if (null != categoryList && !categoryList.isEmpty()) {
            for (Category category : categoryList) {
                List<Category.Scene> scenes = category.scenes;
                if (null == scenes || scenes.isEmpty()) continue;
                for (Category.Scene scene : scenes) {
                    if (scene.sceneCode == sceneCode) {
                        String analyticName = scene.analyticName;
                        return TextUtils.isEmpty(analyticName) ? analyticName : ParamFixedValue.appendOptional("scenes", analyticName);
                    }
                }
            }
        }

        if (null != categoryV1List && !categoryV1List.isEmpty()) {
            for (CategoryV1 category : categoryV1List) {
                List<CategoryV1.SceneV1> scenes = category.scenes;
                if (null == scenes || scenes.isEmpty()) {
                    continue;
                }
                for (CategoryV1.SceneV1 scene : scenes) {
                    // lightEffects is iterated without a null check, so every SceneV1 reached here
                    // must carry a non-null list.
                    for (CategoryV1.LightEffect effect : scene.lightEffects) {
                        if (effect.sceneCode == sceneCode) {
                            String analyticName = scene.analyticName;
                            return TextUtils.isEmpty(analyticName) ? analyticName : ParamFixedValue.appendOptional("scenes", analyticName);
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Reads the sku's stored config, so it must run off the main thread. The result also replaces
     * the sku's memory cache.
     */
    @WorkerThread
    public List<Category> loadCategories(String sku) {
        ScenesLocalConfig localConfig = ScenesLocalConfig.read(sku);
        List<Category> categories = localConfig.getCategories();
        cacheCategories(sku, categories);
        return categories;
    }

    /**
     * Same as loadCategories, for the CategoryV1 store.
     */
    @WorkerThread
    public List<CategoryV1> loadCategoriesV1(String sku) {
        ScenesLocalConfigV1 localConfig = ScenesLocalConfigV1.read();
        List<CategoryV1> categories = localConfig.getCategories(sku);
        cacheCategoriesV1(sku, categories);
        return categories;
    }

    /**
     * 找出BLE设备支持的场景类别
     */
    public List<Category> getSupportedCategories(DeviceModel model) {
        // Reloads from storage on every call. It builds new Category objects that hold only the
        // scenes getSupportScenes4BleIot accepts for the model's BLE and Wi-Fi versions. Stored
        // categories are left untouched, and categories with no supported scene are dropped.
        List<Category> supportCategories = new ArrayList<>();
        List<Category> categories = loadCategories(model.getSku());
        if (null == categories || categories.isEmpty()) {
            return supportCategories;
        }

        List<Category.Scene> supportScenes = null;
        for (Category category : categories) {
            supportScenes = category.getSupportScenes4BleIot(model.versionSoft, model.versionHard, model.wifiSoftVersion, model.wifiHardVersion);
            if (null == supportScenes || supportScenes.isEmpty()) continue;
            Category tmpCategory = new Category();
            tmpCategory.categoryName = category.categoryName;
            tmpCategory.scenes = supportScenes;
            supportCategories.add(tmpCategory);
        }
        return supportCategories;
    }

    /**
     * On a successful logout, clears only the V1 data (the store and its memory cache), which
     * comes from the token-gated getMyScenes request; the Category data is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLogoutEvent(AccountEvent.LogoutResultEvent event) {
        if (event.getSuccess()) {
            ScenesLocalConfigV1.read().clear();
            categoriesV1.clear();
        }
    }

    /**
     * Accepts every MyScenesResponse without a transaction check. It persists, caches and posts
     * EventChangeScenes before starting image preloads, so listeners are told before any image is
     * fetched.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponse4SkuV1(MyScenesResponse response) {
        String sku = response.getRequest().sku;
        ScenesLocalConfigV1 configV1 = ScenesLocalConfigV1.read();
        List<CategoryV1> categories = response.getCategory();
        if (LogInfra.openLog()) {
            LogInfra.Log.w("ScenesM", "onResponse4SkuV1:" + categories.size());
        }
        configV1.updateCategories(sku, categories);
        cacheCategoriesV1(sku, categories);
        EventChangeScenes.post(sku);
        downloadUrls2(collectImgUrlsV1(categories));
    }

    /**
     * 网络请求响应解析
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseScenes4Sku(ResponseScenes4Sku response) {
        // Responses to requests this manager's transactions did not create are ignored.
        if (!transactions.isMyTransaction(response)) return;
        String sku = response.getRequest().sku;
        ScenesLocalConfig localConfig = ScenesLocalConfig.read(sku);
        // 更新本地配置文件 并 返回新增的Scene
        List<Category> categories = response.getCategories();
        List<Category.Scene> newAddScenes = localConfig.updateCategories(categories);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScenesM", "onResponseScenes4Sku() sku = " + sku + " ； newAddScenes.size() = " + (null != newAddScenes ? newAddScenes.size() : 0));
        }
        if (null != newAddScenes) {
            // 添加到 pendingScenes
            pendingScenes.put(sku, newAddScenes);
        }
        // 更新本地内存
        cacheCategories(sku, categories);
        // 通知
        EventChangeScenes.post(sku);
        // 下载效果图
        downloadUrls2(collectImgUrls(categories));
    }

    /**
     * 查找ble支持的场景
     */
    public List<Category> filterCategories(ConcurrentLinkedQueue<Category> queue, BleInfo bleInfo) {
        // Returns null when the queue is missing or empty or bleInfo is missing, but an empty list
        // when nothing is supported; callers must handle both.
        if (null == queue || queue.isEmpty()) return null;
        if (null == bleInfo) return null;
        List<Category> categories = new ArrayList<>();
        List<Category.Scene> scenes = null;
        for (Category category : queue) {
            // Each kept category is a new object carrying the original name and only the supported
            // scenes, so the queued categories are not modified.
            scenes = category.getSupportScenes(bleInfo.versionSoft, bleInfo.versionHard);
            if (null == scenes || scenes.isEmpty()) continue;
            Category cate = new Category();
            cate.categoryName = category.categoryName;
            cate.scenes = scenes;
            categories.add(cate);
        }
        return categories;
    }

    /**
     * No filtering happens here. After the null and empty checks the queue is copied as it is, and
     * bleIotInfo is only tested for null.
     */
    public List<CategoryV1> toBleIotCategoryListV1(ConcurrentLinkedQueue<CategoryV1> queue, BleIotInfo bleIotInfo) {
        if (null == queue || queue.isEmpty()) {
            return null;
        }
        if (null == bleIotInfo) {
            return null;
        }
        return new ArrayList<>(queue);
    }

    /**
     * bleIotInfo must be non-null even on the Wi-Fi path, where it is not read. isBleIot chooses
     * whether scenes are matched on its BLE versions or on the given Wi-Fi version strings.
     */
    public List<Category> filterCategoriesByWifi(ConcurrentLinkedQueue<Category> queue, BleIotInfo bleIotInfo, boolean isBleIot, String wifiSoftVersion, String wifiHardVersion) {
        if (null == queue || queue.isEmpty()) return null;
        if (null == bleIotInfo) return null;
        List<Category> categories = new ArrayList<>();
        if (isBleIot) {
            List<Category.Scene> scenes = null;
            for (Category category : queue) {
                scenes = category.getSupportScenes(bleIotInfo.versionSoft, bleIotInfo.versionHard);
                if (null == scenes || scenes.isEmpty()) {
                    continue;
                }
                Category cate = new Category();
                cate.categoryName = category.categoryName;
                cate.scenes = scenes;
                categories.add(cate);
            }
        } else {
            List<Category.Scene> scenes = null;
            for (Category category : queue) {
                scenes = category.getSupportScenes4Wifi(wifiSoftVersion, wifiHardVersion);
                if (null == scenes || scenes.isEmpty()) {
                    continue;
                }
                Category cate = new Category();
                cate.categoryName = category.categoryName;
                cate.scenes = scenes;
                categories.add(cate);
            }
        }

        return categories;
    }

    /**
     * Passes the Wi-Fi version strings to getSupportScenes, the same method filterCategories calls
     * with BLE versions.
     */
    public List<Category> filterCategoriesByVersion(ConcurrentLinkedQueue<Category> queue, String wifiSoftVersion, String wifiHardVersion) {
        if (null == queue || queue.isEmpty()) return null;
        List<Category> categories = new ArrayList<>();
        List<Category.Scene> scenes = null;
        for (Category category : queue) {
            scenes = category.getSupportScenes(wifiSoftVersion, wifiHardVersion);
            if (null == scenes || scenes.isEmpty()) continue;
            Category cate = new Category();
            cate.categoryName = category.categoryName;
            cate.scenes = scenes;
            categories.add(cate);
        }
        return categories;
    }

    /**
     * 找出BLE设备支持的场景类别
     */
    public List<CategoryV1> getSupportedCategoriesV1(DeviceModel model, CategoryV1.OnScenesCheckListener onScenesCheckListener) {
        // Like getSupportedCategories, except that the listener passed to getSupportScenes4BleIot
        // decides support instead of version fields.
        List<CategoryV1> supportCategories = new ArrayList<>();
        List<CategoryV1> categories = loadCategoriesV1(model.getSku());
        if (null == categories || categories.isEmpty()) {
            return supportCategories;
        }

        List<CategoryV1.SceneV1> supportScenes = null;
        for (CategoryV1 category : categories) {
            supportScenes = category.getSupportScenes4BleIot(onScenesCheckListener);
            if (null == supportScenes || supportScenes.isEmpty()) {
                continue;
            }
            CategoryV1 tmpCategory = new CategoryV1();
            tmpCategory.categoryName = category.categoryName;
            tmpCategory.scenes = supportScenes;
            supportCategories.add(tmpCategory);
        }
        return supportCategories;
    }

    /**
     * Same as toBleIotCategoryListV1 for a BleInfo: a plain copy of the queue.
     */
    public List<CategoryV1> toBleCategoryListV1(ConcurrentLinkedQueue<CategoryV1> queue, BleInfo bleInfo) {
        if (null == queue || queue.isEmpty()) {
            return null;
        }
        if (null == bleInfo) {
            return null;
        }
        return new ArrayList<>(queue);
    }

    @WorkerThread
    public void reloadCategories(String sku) {
        // Refreshes the sku's memory cache from storage, so this must run off the main thread.
        List<Category> categories = loadCategories(sku);
        cacheCategories(sku, categories);
    }

    @WorkerThread
    public void reloadCategoriesV1(String sku) {
        // V1 form of reloadCategories.
        List<CategoryV1> categories = loadCategoriesV1(sku);
        cacheCategoriesV1(sku, categories);
    }

    /**
     * Holder class whose static field builds the single ScenesM when Builder is first initialized.
     * That happens when ScenesM's static instance field is set.
     */
    private static class Builder {
        private static final ScenesM instance = new ScenesM();
    }

    private ScenesM() {
    }
}
