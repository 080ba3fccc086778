/*
 * Holds static registry and lookup helpers for pact code 6. registerPacts records two protocol
 * variants and two SKU icons, and isProtocolSupported checks a device protocol against that list,
 * so it must run first for any match to succeed. Scene data lives in two caches filled once, under
 * a lock, on first lookup: scene hints keyed by scene code, and scene sets keyed by version index.
 * checkScenesModeEffect validates a saved scene mode against either the server category list
 * (version 1) or the local scene set. When the saved scene is not available, findScenesMode falls
 * back to the first available scene.
 */
package com.lanronia.carlightv1.pact;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2light.ble.ScenesRgb;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.ble.scenes.RgbScenesV1;
import com.lanronia.base2light.ble.scenes.ScenesM;
import com.lanronia.base2light.light.IScenes;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.carlightv1.R;
import com.lanronia.carlightv1.ble.SubModeScenes;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Support {

    private Support() {
    }

    /*SECTION: 协议配置*/
    public static List<Protocol> protocols = new ArrayList<>();
    /**
     * Code 6 is the only pact code this class registers, and the only one isProtocolSupported and
     * getTitleIcons accept.
     */
    public static final String[] pactCodes = new String[]{String.valueOf(6)};

    /**
     * 协议版本注册
     */
    public static void registerPacts() {
        Pact pact = Pact.instance;
        // Both protocols are built with first argument 1 and with 0x01 or 0x02. Each goes into the
        // local list used by isProtocolSupported and into Pact under code 6. Calling this twice
        // appends duplicates, which does not change any match result.
        Protocol protocol1 = GoodsType.createProtocol(1, 0x01);
        protocols.add(protocol1);
        Protocol protocol2 = GoodsType.createProtocol(1, 0x02);
        protocols.add(protocol2);

        pact.addProtocols(6, protocol1);
        pact.addProtocols(6, protocol2);
        ThemeM.instance.putSkuIcon("H6118",R.mipmap.add_list_type_device_6118);
        ThemeM.instance.putSkuIcon("H6194",R.mipmap.add_list_type_device_6194);
    }

    /**
     * 返回协议版本支持情况
     *
     * @param pactCode 协议编号
     * @param protocol 当前设备的协议类型
     * @return 支持情况
     */
    public static boolean isProtocolSupported(int pactCode, Protocol protocol) {
        // A null protocol is unsupported. Otherwise its type and sub codes are matched against
        // each registered protocol. For example, pact 6 with a protocol that matches either entry
        // gives true; any other pact code gives false.
        if (protocol == null) {
            return false;
        }
        int type = protocol.typeCode;
        int version = protocol.subCode;
        if (6 == pactCode && !protocols.isEmpty()) {
            for (Protocol protocol1 : protocols) {
                if (protocol1.matches(type, version)) {
                    return true;
                }
            }
        }
        return false;
    }
    /*END SECTION: 协议配置*/

    /*SECTION: 页面适配*/
    public static int[] getTitleIcons(int pactCode) {
        switch (pactCode) {
            case 6:
                // Code 6 gets three icons, and the second and third are the same off icon. Any
                // other code returns null, which callers must handle.
                return new int[]{R.mipmap.new_light_title_car_on, R.mipmap.new_light_title_car_off, R.mipmap.new_light_title_car_off};
        }
        return null;
    }

    /*SECTION: 灯状态 0 关*/
    public static boolean isStatusOff(int pactCode, int isOn, String sku, int hardVersion, String wifiSoftVersion, String bleSoftVersion) {
        // Only isOn decides; the pact code, SKU and versions are not read. 0 means off, and any
        // other value, such as 1, counts as on.
        if (isOn == 0) {
            return true;
        }
        return false;
    }
    /*END SECTION: 灯状态*/

    /*SECTION: 灯模式*/
    private static HashMap<Integer, ScenesHint> scenesHints = new HashMap<>();

    /**
     * The map is filled once: the non-empty check returns early on later calls, and synchronized
     * stops two first callers from both inserting.
     */
    private static synchronized void initScenesHints() {
        if (!scenesHints.isEmpty()) {
            return;
        }
        ScenesHint gmHint = ScenesHint.createGm(0);
        // Each hint is keyed by its own sceneCode, so the map lookup in getScenesHint matches on
        // that field.
        scenesHints.put(gmHint.sceneCode, gmHint);
        ScenesHint sunsetHint = ScenesHint.createSunset(1);
        scenesHints.put(sunsetHint.sceneCode, sunsetHint);
        ScenesHint alarmHint = ScenesHint.createAlarm(108, 1);
        scenesHints.put(alarmHint.sceneCode, alarmHint);
    }

    /**
     * Returns null for any scene code with no registered hint.
     */
    public static ScenesHint getScenesHint(int sceneCode) {
        initScenesHints();
        return scenesHints.get(sceneCode);
    }

    /**
     * Checks the scene set for the given version. An unknown version checks the version-0 set,
     * because getScenes falls back to it.
     */
    private static boolean supportsEffect(int version, int effect) {
        IScenes scenes = getScenes(version);
        return scenes.supportEffects().contains(effect);
    }

    private static final SparseArray<IScenes> scenesByVersion = new SparseArray<>();

    private static synchronized void initScenes() {
        // Index 0 maps to ScenesV0 and index 1 to RgbScenesV1. A non-empty array means the cache
        // is already filled.
        if (scenesByVersion.size() != 0) {
            return;
        }
        scenesByVersion.append(0, ScenesV0.instance);
        scenesByVersion.append(1, RgbScenesV1.instance);
    }

    public static IScenes getScenes(int version) {
        initScenes();
        // Any index other than 0 or 1 gets the version-0 set, so after initScenes this never
        // returns null.
        IScenes iScenes = scenesByVersion.get(version);
        if (iScenes == null) {
            // default scenes
            return scenesByVersion.get(0);
        }
        return iScenes;
    }

    /**
     * For dynamic scenes, a server effect entry with a non-empty parameter SKU is decided directly
     * by ScenesRgb. Otherwise the flags for the effect code decide, when the first flag is set. In
     * every other case, codes 0 and 1 count as non-scenes and any other code counts as a scene;
     * for example, effect 5 with isDynamic false gives true.
     */
    public static boolean hasSceneEffect(String sku, int effect, boolean isDynamic) {
        if (isDynamic) {
            //获取该sku下effect对应的灯效
            CategoryV1.LightEffect effectV1 = ScenesM.instance.getEffect(sku, effect);
            //如果能在接口返回的效果中查到对应的effect
            if (effectV1 != null) {
                //获取该effect对应的参数sku
                String param = effectV1.getScenesParam(sku);
                //如果允许动态效果中必须指定的参数sku为null，则按照是普通场景处理
                if (!TextUtils.isEmpty(param)) {
                    //获取该sku对应的对应特征数据
                    return ScenesRgb.isSceneSupported(param);
                }
            }
            //如果接口没有指定唯一的参数sku，则先按照原来的逻辑走根据effect来判断
            boolean[] params = ScenesRgb.getSceneFlags(effect);
            // params[0] says whether the flags apply to this effect; when it is false, the static
            // rule below is used instead.
            if (params[0]) {
                return params[1];
            }
        }
        //如果不与接口指定为动态场景，则按照原来的逻辑
        return effect != 0 && effect != 1;
    }

    /**
     * Returns a replacement scene mode when the saved scene is not available, or null when it is
     * available or subMode is not a scene mode. With version 1 and a non-empty category list for
     * the SKU, the effect must equal the first light effect of some server scene. Otherwise the
     * local scene set for the version decides.
     */
    public static ISubMode checkScenesModeEffect(ISubMode subMode, String sku, int version) {
        if (subMode instanceof SubModeScenes) {
            int effect = ((SubModeScenes) subMode).getSceneCode();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("Support", "checkScenesModeEffect() effect = " + effect + "---version:" + version);
            }
            List<CategoryV1> categories = ScenesM.instance.getCategoriesV1(sku);
            if (categories != null && !categories.isEmpty() && version == 1) {
                //优先从自己的场景中去找
                boolean found = false;
                // The label lets a match end both loops at once.
                out_break:
                for (CategoryV1 category : categories) {
                    for (CategoryV1.SceneV1 scene : category.scenes) {
                        // Only the first light effect of each scene is compared with the saved
                        // code.
                        boolean support = scene.lightEffects.get(0).sceneCode == effect;
                        //在我的场景中找到
                        if (support) {
                            if (LogInfra.openLog()) {
                                LogInfra.Log.e("Support", "上次应用场景版本支持");
                            }
                            found = true;
                            break out_break;
                        }
                    }
                }
                if (!found) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("Support", "我的场景查找不到,重新查找支持场景");
                    }
                    // The true flag makes findScenesMode take the first server scene; this branch
                    // has already checked that the category list is non-empty.
                    return findScenesMode(version, true, sku);
                }
            } else {
                // Covers version 0, any other version, and a missing or empty category list. A
                // supported effect keeps the current mode, so null is returned.
                boolean support = supportsEffect(version, effect);
                if (support) {
                    return null;
                } else {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e("Support", "从静态场景中重新查找支持场景");
                    }
                    return findScenesMode(version, false, sku);
                }
            }
        }
        return null;
    }

    /**
     * With ignoreScenesVersion set, returns a mode for the first light effect of the first scene
     * in the first category that has any scenes; categories with no scenes are skipped. Otherwise,
     * or if no category has a scene, it uses the first code of the version's local set, for
     * example 0x04 for version 0.
     */
    private static ISubMode findScenesMode(int version, boolean ignoreScenesVersion, String sku) {
        if (ignoreScenesVersion) {
            List<CategoryV1> categories = ScenesM.instance.getCategoriesV1(sku);
            for (CategoryV1 category : categories) {
                List<CategoryV1.SceneV1> scenes = category.scenes;
                for (CategoryV1.SceneV1 scene : scenes) {
                    SubModeScenes subModeScenes = new SubModeScenes();
                    subModeScenes.setSceneCode(scene.lightEffects.get(0).sceneCode);
                    return subModeScenes;
                }
            }
        }
        //self build
        IScenes scenes = getScenes(version);
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setSceneCode(scenes.scenesEffectSet()[0]);
        return subModeScenes;
    }

    /**
     * Pact code 1 maps to scene index 0, and every other code, including 6 registered above, maps
     * to 1.
     */
    public static int toVersionIndex(int pactCode) {
        if (pactCode == 1) {
            return 0;
        }
        return 1;
    }
    /*END SECTION: 灯模式*/
}
