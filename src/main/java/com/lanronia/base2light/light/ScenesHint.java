/*
 * Describes a one-time hint for a scene, with a text resource, scene code and scene type, and
 * decides whether it should still appear. Each check reads a SharedPreManager flag keyed by code
 * and type. It also reads fixed flags for a few code and type pairs and, when given, a scene id in
 * SceneIdHintConfig. A check that finds nothing recorded marks the hint as shown before returning
 * true, so only the first call per key returns true.
 */
package com.lanronia.base2light.light;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;

public class ScenesHint {
    private static final String TAG = ScenesHint.class.getSimpleName();

    public int textId;
    public int sceneCode;
    public int sceneType;

    protected ScenesHint(int textId, int sceneCode, int sceneType) {
        this.textId = textId;
        this.sceneCode = sceneCode;
        this.sceneType = sceneType;
    }

    public static ScenesHint createAlarm(int sceneCode, int sceneType) {
        return new ScenesHint(R.string.b2light_scenes_alarm_hint, sceneCode, sceneType);
    }

    public static ScenesHint createGm(int sceneCode) {
        return new ScenesHint(R.string.b2light_hint_gm_label, sceneCode, 0);
    }

    public static ScenesHint createSunset(int sceneCode) {
        return new ScenesHint(R.string.b2light_hint_sunset_label, sceneCode, 0);
    }

    private static boolean checkPopUp(int sceneType,int sceneCode) {
        // A scene id of 0 turns off id-based tracking.
        return checkPopUpWithId(sceneType, sceneCode, 0);
    }
    private static boolean checkPopUpWithId(int sceneType,int sceneCode,int sceneId) {
        if(LogInfra.openLog()){
            LogInfra.Log.i(TAG,"sceneType:"+sceneType+"--sceneCode:"+sceneCode+"---scenedId:"+sceneId);
        }
        boolean hadSwitch = false;
        // Example: code 108 with type 1 uses the key "108_1" and also consults the shared alarm
        // flag.
        String modelMetaData = sceneCode+"_"+sceneType;
        boolean had = SharedPreManager.getInstance().getBoolean(modelMetaData, hadSwitch);
        if(sceneType == 0 && sceneCode == 0){
            had = had || SharedPreManager.getInstance().getBoolean("key_gm_show",hadSwitch);
        }else if(sceneType == 0 && sceneCode == 1){
            had = had || SharedPreManager.getInstance().getBoolean("key_sunset_show",hadSwitch);
        }else if(sceneType == 1 && sceneCode == 108){
            had = had || SharedPreManager.getInstance().getBoolean("key_alarm_show",hadSwitch);
        }else if(sceneType == 2 && sceneCode == 219) {
            had = had || SharedPreManager.getInstance().getBoolean("key_alarm_show", hadSwitch);
        }
        if(sceneId != 0){
            had = had ||  SceneIdHintConfig.read().isHaveScenesId(sceneId);
        }

        // If anything is already recorded, the method returns false without writing.
        if (had) {
            return false;
        }
        // Records the id and the code and type key before returning true, so a repeat check
        // returns false.
        if(sceneId != 0){
            SceneIdHintConfig.read().updateScenesId(sceneId);
        }
        SharedPreManager.getInstance().saveBoolean(modelMetaData,true);
        return true;
    }

    public static boolean shouldShowScene(Category.Scene scene){
        if (!scene.needShowPopUpPromat()) {
            return false;
        }
        return checkPopUp(scene.sceneType,scene.sceneCode);
    }

    public static boolean shouldShowSceneV1(CategoryV1.SceneV1 scene,int sceneCodePosition){
        if (!scene.needShowPopUpPromat()) {
            return false;
        }
        // sceneCodePosition must be a valid index into lightEffects; that effect's code forms the
        // key.
        return checkPopUpWithId(scene.sceneType,scene.lightEffects.get(sceneCodePosition).sceneCode,scene.sceneId);
    }

    public boolean shouldShowHint() {
        // Uses this hint's own code and type, with no scene id.
        return checkPopUp(sceneType,sceneCode);
    }
}
