/*
 * Builds the request body for saving a scene layout. The constructor turns a list of CategoryV1
 * objects into a Scene payload of Categories, each holding Scences entries, and stores it with the
 * attribute ID and the IDs to delete. Only three numbers are kept per scene. The nested classes
 * are marked @Keep, so shrinking tools keep them and their field names as written.
 */
package com.lanronia.base2light.ble.scenes;

import androidx.annotation.Keep;

import com.solritor.base2app.network.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class SaveMyScenesRequest extends BaseRequest {
    Scene scence;

    public SaveMyScenesRequest(String url, int attributesId, List<CategoryV1> categories, List<Integer> deleteCategoryIds,List<Integer> delSceneParamIds) {
        super(url);
        Scene scene=new Scene();
        scene.attributesId=attributesId;
        scene.deleteCategoryIds=deleteCategoryIds;
        scene.delSceneParamIds=delSceneParamIds;
        List<Categories> cts=new ArrayList<>();
        // categories must not be null, and every scene needs at least one light effect. Only
        // lightEffects.get(0) is read, so further effects are dropped and an empty list throws
        // IndexOutOfBoundsException.
        for (CategoryV1 category: categories){
            List<Scences> scences = new ArrayList<>();
            for(CategoryV1.SceneV1 scene11: category.scenes){
                CategoryV1.LightEffect lightEffect = scene11.lightEffects.get(0);
                scences.add(new Scences(scene11.sceneId,lightEffect.scenceParamId,scene11.accountSceneceId));
            }
            // Constructor argument order is name, categoryId, sort, which differs from the field
            // order; sort is copied from the CategoryV1 unchanged.
            Categories ct=new Categories(category.categoryName,category.categoryId,category.sort,scences);
            cts.add(ct);
        }
        scene.categories=cts;
        this.scence=scene;
    }

    @Keep
    public static class Scene {
        public int attributesId;
        public List<Integer> deleteCategoryIds;
        public List<Integer> delSceneParamIds;
        public List<Categories> categories;

    }

    @Keep
    public static class Categories {
        public String name;
        public int sort;
        public int categoryId;
        public List<Scences> scences;

        public Categories(String name, int categoryId, int sort, List<Scences> scences) {
            this.name = name;
            this.sort = sort;
            this.categoryId = categoryId;
            this.scences = scences;
        }
    }

    @Keep
    public static class Scences {
        public int sceneId;
        public int scenceParamId;
        public int accountSceneceId;
        public Scences(int sceneId, int scenceParamId, int accountSceneceId) {
            this.sceneId = sceneId;
            this.scenceParamId = scenceParamId;
            this.accountSceneceId=accountSceneceId;
        }
    }
}
