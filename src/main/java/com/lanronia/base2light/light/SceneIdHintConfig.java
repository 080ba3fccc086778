/*
 * Persisted list of scene ids whose hint has been shown, loaded through StorageInfra and saved
 * with writeDef.
 */
package com.lanronia.base2light.light;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.List;

public class SceneIdHintConfig extends AbsConfig {


    @Override
    protected void initDefaultAttrs() {

    }

    private final List<Integer> sceneIds = new ArrayList<>();

    /**
     * Returns the stored config, or creates and saves a new one, so callers never get null.
     */
    public static SceneIdHintConfig read(){
        SceneIdHintConfig sceneIdHintConfig = StorageInfra.get(SceneIdHintConfig.class);
        if (sceneIdHintConfig == null) {
            sceneIdHintConfig = new SceneIdHintConfig();
            sceneIdHintConfig.writeDef();
        }
        return sceneIdHintConfig;
    }

    public boolean isHaveScenesId(int id){
        return sceneIds.contains(id);
    }

    public void updateScenesId(int id){
        // Appends without a duplicate check, then saves.
        sceneIds.add(id);
        writeDef();
    }
}
