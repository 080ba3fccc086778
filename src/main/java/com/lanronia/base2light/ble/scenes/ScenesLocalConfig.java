/*
 * Persists each SKU's scene categories through StorageInfra under a per-SKU key built by getKey.
 * read loads the stored object, or creates, stores and returns an empty one. updateCategories then
 * replaces the category list, writes the whole object back and reports which scenes are new
 * compared with the previous contents.
 */
package com.lanronia.base2light.ble.scenes;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.List;

public class ScenesLocalConfig extends AbsConfig {

    private static final String TAG = "ScenesLocalConfig";

    private List<Category> categories;
    private String sku;

    {
        categories = new ArrayList<>();
    }

    /**
     * Returns the new scenes whose sceneCode is not among the old codes, in new-list order. For
     * old codes [1, 2] and new codes [2, 3], only the scene with code 3 is returned; two new
     * scenes sharing an unseen code are both returned.
     */
    private List<Category.Scene> compareSceneChange(List<Integer> oldScenesCodeList, List<Category.Scene> newScenesList) {
        List<Category.Scene> changeSceneList = new ArrayList<>();
        for (Category.Scene clScene : newScenesList) {
            if (!oldScenesCodeList.contains(clScene.sceneCode)) {
                changeSceneList.add(clScene);
            }
        }
        return changeSceneList;
    }

    /**
     * For sku "abc" the key is "abc_ScenesLocalConfig"; a null sku gives "null_ScenesLocalConfig"
     * through string concatenation.
     */
    private static String getKey(String sku) {
        return sku + "_" + ScenesLocalConfig.class.getSimpleName();
    }

    private List<Integer> getScenesCodeList(List<Category> categories) {
        List<Integer> scenes = new ArrayList<>();
        if (categories != null && !categories.isEmpty()) {
            for (Category cat : categories) {
                List<Category.Scene> scenes1 = cat.scenes;
                if (scenes1 != null && !scenes1.isEmpty()) {
                    for (Category.Scene scene : scenes1) {
                        scenes.add(scene.sceneCode);
                    }
                }
            }
        }
        return scenes;
    }

    private List<Category.Scene> getScenesList(List<Category> categories) {
        List<Category.Scene> scenes = new ArrayList<>();
        if (categories != null && !categories.isEmpty()) {
            for (Category cat : categories) {
                List<Category.Scene> scenes1 = cat.scenes;
                if (scenes1 != null && !scenes1.isEmpty()) {
                    scenes.addAll(scenes1);
                }
            }
        }
        return scenes;
    }

    public static ScenesLocalConfig read(String sku) {
        ScenesLocalConfig config = StorageInfra.getDef(getKey(sku), ScenesLocalConfig.class);
        if (config == null) {
            config = new ScenesLocalConfig();
            config.sku = sku;
            config.write();
        }
        return config;
    }

    private void write() {
        StorageInfra.putDefSchemaByClass(getKey(sku), this);
    }

    @Override
    protected void initDefaultAttrs() {
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * On the first save, when no categories were held before, it returns an empty list, since
     * there was nothing to compare against. A null or empty argument clears the stored categories
     * and also returns an empty list. The argument's Category objects are added to the held list,
     * not copied.
     */
    public List<Category.Scene> updateCategories(List<Category> categories) {
        List<Category.Scene> changeSceneList = new ArrayList<>();
        boolean firstSave = this.categories.isEmpty();
        // Old codes must be captured before clear(), which empties the list they are read from.
        List<Integer> oldSceneCodeList = getScenesCodeList(this.categories);
        this.categories.clear();
        if (categories != null && !categories.isEmpty()) {
            if (!firstSave) {
                List<Category.Scene> newScenesList = getScenesList(categories);
                changeSceneList = compareSceneChange(oldSceneCodeList, newScenesList);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "updateCategories() newScenesList.size = " + changeSceneList.size());
                }
            }
            this.categories.addAll(categories);
        }

        write();
        return firstSave ? new ArrayList<>() : changeSceneList;
    }
}
