/*
 * Turns encoded scene and DIY effect strings into controller objects and returns null whenever a
 * step fails. Each path takes an encoded string, either passed in or looked up in ScenesRgb,
 * ScenesRgbIC or ScenesGraffiti. It decodes the string with Encode.decodeBytes, checks the bytes
 * where a validator applies, and wraps them in a V1, V2, V3 or DIY template controller. Public
 * entry points take Integer varargs naming which of the kinds 1, 2 and 3 a caller allows. The
 * class also rewrites DIY template strings for a device's IC count, shows a scene hint dialog and
 * checks an effect range.
 */
package com.lanronia.base2light.ble;

import android.app.Activity;
import android.text.TextUtils;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.ViewDiyBloomEdit;
import com.lanronia.base2light.ac.diy.v1.ViewDiyMeteorRainEdit;
import com.lanronia.base2light.ac.diy.v2.DiyTemplate;
import com.lanronia.base2light.ac.diy.v2.ParamsV2;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14Scenes;
import com.lanronia.base2light.ble.controller.MultiDiyTempalteController;
import com.lanronia.base2light.ble.controller.MultiNewScenesControllerV1;
import com.lanronia.base2light.ble.controller.MultiNewScenesControllerV2;
import com.lanronia.base2light.ble.controller.MultiNewScenesControllerV3;
import com.lanronia.base2light.ble.scenes.Category;
import com.lanronia.base2light.ble.scenes.CategoryV1;
import com.lanronia.base2light.light.ScenesHint;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;

import java.util.Arrays;
import java.util.List;

public class ScenesOp {
    /**
     * Inclusive bounds read by isInEffectRange: index 0 is the lowest and index 1 the highest
     * accepted effect.
     */
    private final static int[] effectRange = new int[]{501, 1000};

    private ScenesOp() {

    }


    /**
     * Only templates 506 and 504 are rewritten: the parsed bloom mode or meteor rain count is set
     * to the device's IC count and the string rebuilt. E.g. sku H6147 gives 60, so a 504 template
     * gets rainCount 60. Any other code, a failed parse or an empty rebuilt string returns
     * template.effectStr unchanged.
     */
    public static String changeEffectStr(DeviceModel device, DiyTemplate template) {
        int effect = template.templateCode;
        int icNum = getIcNum(device.getGoodsType(), device.getSku());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScenesOp", "changeEffectStr4Sku() icNum = " + icNum);
        }
        String changeBloomEffectStr = null;
        if (effect == 506) {
            ViewDiyBloomEdit.BloomParams bloomParams = ParamsV2.parseBloomParams(template.effectStr);
            if (bloomParams != null) {
                bloomParams.mode = icNum;
                changeBloomEffectStr = ParamsV2.buildBloomStr(bloomParams);
            }
        } else if (effect == 504) {
            ViewDiyMeteorRainEdit.MeteorRainParams meteorRainParams = ParamsV2.parseMeteorRainParams(template.effectStr);
            if (meteorRainParams != null) {
                meteorRainParams.rainCount = icNum;
                changeBloomEffectStr = ParamsV2.buildMeteorRainStr(meteorRainParams);
            }
        }
        return TextUtils.isEmpty(changeBloomEffectStr) ? template.effectStr : changeBloomEffectStr;
    }

    /**
     * Delegates unchanged to checkScenesHint3.
     */
    public static void checkScenesHint(Activity activity, CategoryV1.SceneV1 sceneV1, int scenesIc) {
        checkScenesHint3(activity, sceneV1, scenesIc);
    }

    /**
     * Shows a dialog with the scene's hint text only when ScenesHint.shouldShowSceneV1 approves
     * this scene and IC value; otherwise nothing is displayed.
     */
    public static void checkScenesHint3(Activity activity, CategoryV1.SceneV1 sceneV1, int scenesIc) {
        boolean needShow = ScenesHint.shouldShowSceneV1(sceneV1, scenesIc);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScenesOp", "checkScenesHint() needShowHint = " + needShow);
        }
        if (needShow) {
            HintDialog1.create(activity, sceneV1.scenesHint, ResUtil.getString(R.string.hint_done_got_it)).show();
        }
    }


    // IC count by sku, 30 when the sku is not listed
    private static int getIcNum(int goodsType, String sku) {
        // Each test calls equals on the literal, so a null sku matches nothing and reaches the
        // final return.
        if ("H6143".equals(sku) || "H6144".equals(sku) || "H6145".equals(sku) || "H6146".equals(sku)) {
            return 50;
        } else if ("H6147".equals(sku) || "H6171".equals(sku)) {
            return 60;
        } else if ("H6161".equals(sku)) {
            return 30;
        } else if ("H6102".equals(sku)) {
            return 60;
        } else if ("H6125".equals(sku) || "H6126".equals(sku) || "H6127".equals(sku) || "H6116".equals(sku)
                || "H6117".equals(sku) || "H6163".equals(sku)) {
            return 50;
        }
        return 30;
    }

    /**
     * @param effectString 块的场景灯效协议
     * @return 块的场景灯效是否OK
     */
    public static boolean isValidRgbIc(String effectString) {
        return ScenesRgbIC.isValidProtocol(Encode.decodeBytes(effectString));
    }

    /**
     * Both ends count as inside: 501 and 1000 return true, 500 and 1001 return false.
     */
    public static boolean isInEffectRange(int effect) {
        return effect >= effectRange[0] && effect <= effectRange[1];
    }

    /**
     * Maps the supported effects to a flag code through DiyM; -1 means none was found and gives
     * null, otherwise the string is parsed with code version 0xFE.
     */
    public static AbsMultipleControllerV14DiyTemplate createDiyController( int[] supports, String diy) {
        int multiNewScenesEffect = DiyM.instance.getFlagCodeByEffect(supports);
        if (multiNewScenesEffect == -1) {
            return null;
        }
        return parseDiyTemplate2( multiNewScenesEffect, 0xFE, diy);
    }

    /**
     * Looks up the stored scene string for the effect in ScenesRgb, decodes it and wraps the whole
     * byte array. An empty lookup or a null decode gives null, and no protocol check is made here.
     */
    private static AbsMultipleControllerV14Scenes createV1Controller(int multiNewScenesEffect) {
        String scenesParam = ScenesRgb.getSceneCode(multiNewScenesEffect);
        if (TextUtils.isEmpty(scenesParam)) {
            return null;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScenesOp", "isV1Scenes() multiNewScenesEffect = " + scenesParam);
        }
        byte[] bytes = Encode.decodeBytes(scenesParam);
        if (bytes != null) {
            return new MultiNewScenesControllerV1(multiNewScenesEffect, bytes);
        }
        return null;
    }

    /**
     * Same steps as createV1Controller, but the string comes from ScenesRgbIC keyed by sku and
     * effect, and the bytes go to a V2 controller.
     */
    private static AbsMultipleControllerV14Scenes createV2Controller(String sku, int multiNewScenesEffect) {
        String scenesParam = ScenesRgbIC.getEffectCode(sku, multiNewScenesEffect);
        if (TextUtils.isEmpty(scenesParam)) {
            return null;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScenesOp", "isV2Scenes() multiNewScenesEffect = " + scenesParam);
        }
        byte[] bytes = Encode.decodeBytes(scenesParam);
        if (bytes != null) {
            return new MultiNewScenesControllerV2(multiNewScenesEffect, bytes);
        }
        return null;
    }

    /**
     * Uses the ScenesGraffiti table, so only ids present there yield a controller.
     */
    private static AbsMultipleControllerV14Scenes createV3Controller(int multiNewScenesEffect) {
        String scenesParam = ScenesGraffiti.getEffectString(multiNewScenesEffect);
        if (TextUtils.isEmpty(scenesParam)) {
            return null;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScenesOp", "isV3Scenes() multiNewScenesEffect = " + scenesParam);
        }
        byte[] bytes = Encode.decodeBytes(scenesParam);
        // More than five bytes are required, and the first two bytes are dropped before the
        // controller gets them; e.g. 10 decoded bytes become an 8-byte array holding bytes 2 to 9.
        if (bytes != null && bytes.length > 5) {
            byte[] result = new byte[bytes.length - 2];
            System.arraycopy(bytes, 2, result, 0, result.length);

            return new MultiNewScenesControllerV3(multiNewScenesEffect, result);
        }
        return null;
    }

    /**
     * Delegates unchanged to parseDiyTemplate2.
     */
    public static AbsMultipleControllerV14DiyTemplate parseDiyTemplate(int multiNewScenesEffect, int codeVersion, String config) {
        return parseDiyTemplate2(multiNewScenesEffect, codeVersion, config);
    }

    /**
     * Decodes the config and builds a DIY template controller only if ScenesRgbIC accepts the
     * bytes; otherwise it logs the effect and string and returns null.
     */
    public static AbsMultipleControllerV14DiyTemplate parseDiyTemplate2(int multiNewScenesEffect, int codeVersion,String config){
        byte[] bytes = Encode.decodeBytes(config);
        if (ScenesRgbIC.isValidProtocol(bytes)) {
            return new MultiDiyTempalteController(multiNewScenesEffect,codeVersion,bytes);
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.e("ScenesOp", "parseDiyTemplate() 解析diy模版出错！！effect = " + multiNewScenesEffect + " ; effectStr = " + config);
            }
        }
        return null;
    }

    /**
     * Tries the allowed kinds in the fixed order 1, 2, 3, whatever order the arguments come in. A
     * null from an earlier kind falls through to the next, and the V3 result is returned as is.
     * E.g. types 2 and 3 skip V1, try the sku-specific string, then the graffiti table. With no
     * type arguments the list is empty and null is returned.
     */
    public static AbsMultipleControllerV14Scenes createController(String sku, int multiNewScenesEffect, Integer... type) {
        List<Integer> types = Arrays.asList(type);
        if (types.contains(1)) {
            AbsMultipleControllerV14Scenes controller = createV1Controller(multiNewScenesEffect);
            if (controller != null) {
                return controller;
            }
        }
        if (types.contains(2)) {
            AbsMultipleControllerV14Scenes controller = createV2Controller(sku, multiNewScenesEffect);
            if (controller != null) {
                return controller;
            }
        }
        if (types.contains(3)) {
            return createV3Controller(multiNewScenesEffect);
        }
        return null;
    }

    /**
     * A scene is parsed only when its sceneType is also among the allowed types. Since sceneType
     * holds one value, at most one branch applies, and a type that is not allowed gives null
     * rather than a fallback.
     */
    public static AbsMultipleControllerV14Scenes parseScene(Category.Scene scene, Integer... type) {
        List<Integer> types = Arrays.asList(type);
        if (types.contains(1) && scene.sceneType == 1) {
            return parseRgbScenes(scene.sceneCode, scene.sceneEffectStr);
        }
        if (types.contains(2) && scene.sceneType == 2) {
            return parseRgbicScenes(scene.sceneCode, scene.sceneEffectStr);
        }
        if (types.contains(3) && scene.sceneType == 3) {
            return parseGraffitiScenes(scene.sceneCode, scene.sceneEffectStr);
        }
        return null;
    }

    /**
     * Works like parseScene but reads the code and parameters from the first light effect only,
     * choosing the parameter string for the given sku; lightEffects must hold at least one entry
     * when a branch is taken.
     */
    public static AbsMultipleControllerV14Scenes parseSceneV1(String sku, CategoryV1.SceneV1 sceneV1, Integer... type) {
        List<Integer> types = Arrays.asList(type);
        if (types.contains(1) && sceneV1.sceneType == 1) {
            return parseRgbScenes(sceneV1.lightEffects.get(0).sceneCode, sceneV1.lightEffects.get(0).getScenesParam(sku));
        }
        if (types.contains(2) && sceneV1.sceneType == 2) {
            return parseRgbicScenes(sceneV1.lightEffects.get(0).sceneCode, sceneV1.lightEffects.get(0).getScenesParam(sku));
        }
        if (types.contains(3) && sceneV1.sceneType == 3) {
            return parseGraffitiScenes(sceneV1.lightEffects.get(0).sceneCode, sceneV1.lightEffects.get(0).getScenesParam(sku));
        }
        return null;
    }

    /**
     * Only effects 199 and 401 are handled, with the V1 and V2 parsers respectively; any other
     * value returns null.
     */
    public static AbsMultipleControllerV14Scenes parseScenes(int multiNewScenesEffect, String effectStr) {
        if (multiNewScenesEffect == 199) {
            return parseV1Scenes2(multiNewScenesEffect, effectStr);
        } else if (multiNewScenesEffect == 401) {
            return parseV2Scenes2(multiNewScenesEffect, effectStr);
        }
        return null;
    }


    /**
     * Empty input, a null decode or bytes rejected by ScenesRgb.isValidProtocolBytes2 give null;
     * accepted bytes are handed over whole.
     */
    private static AbsMultipleControllerV14Scenes parseV1Scenes2(int multiNewScenesEffect, String effectStr) {
        if (TextUtils.isEmpty(effectStr)) {
            return null;
        }
        byte[] bytes = Encode.decodeBytes(effectStr);
        if (bytes != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScenesOp", "parseV1Scenes() bytes = " + BleUtil.bytesToHex(bytes));
            }

            boolean validProtocolBytes = ScenesRgb.isValidProtocolBytes2(bytes);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScenesOp", "parseV1Scenes() validProtocolBytes = " + validProtocolBytes);
            }
            if (validProtocolBytes) {
                return new MultiNewScenesControllerV1(multiNewScenesEffect, bytes);
            }
        }
        return null;
    }

    /**
     * Same flow as parseV1Scenes2, checked with ScenesRgbIC.isValidProtocol and wrapped in a V2
     * controller.
     */
    private static AbsMultipleControllerV14Scenes parseV2Scenes2(int multiNewScenesEffect, String effectStr) {
        if (TextUtils.isEmpty(effectStr)) {
            return null;
        }
        byte[] bytes = Encode.decodeBytes(effectStr);
        if (bytes != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScenesOp", "parseV2Scenes() bytes = " + BleUtil.bytesToHex(bytes));
            }
            boolean validProtocolBytes = ScenesRgbIC.isValidProtocol(bytes);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScenesOp", "parseV2Scenes() validProtocolBytes = " + validProtocolBytes);
            }
            if (validProtocolBytes) {
                return new MultiNewScenesControllerV2(multiNewScenesEffect, bytes);
            }
        }
        return null;
    }

    /**
     * Unlike the V1 and V2 parsers, the check uses ShareDiy.isValidGraffitiBytes, and the first
     * two bytes are stripped after it, matching createV3Controller.
     */
    private static AbsMultipleControllerV14Scenes parseV3Scenes2(int multiNewScenesEffect, String effectStr) {
        if (TextUtils.isEmpty(effectStr)) {
            return null;
        }
        byte[] bytes = Encode.decodeBytes(effectStr);
        if (bytes != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScenesOp", "parseV3Scenes() bytes = " + BleUtil.bytesToHex(bytes));
            }
            boolean validProtocolBytes = ShareDiy.isValidGraffitiBytes(bytes);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ScenesOp", "parseV3Scenes() validProtocolBytes = " + validProtocolBytes);
            }
            if (validProtocolBytes) {
                byte[] result = new byte[bytes.length - 2];
                System.arraycopy(bytes, 2, result, 0, result.length);
                return new MultiNewScenesControllerV3(multiNewScenesEffect, result);
            }
        }
        return null;
    }

    /**
     * Logs and delegates to parseV3Scenes2; parseRgbScenes and parseRgbicScenes below do the same
     * for the V1 and V2 parsers.
     */
    public static AbsMultipleControllerV14Scenes parseGraffitiScenes(int multiNewScenesEffect, String effectStr) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScenesOp", "parserScenes4Graffiti() effect = " + multiNewScenesEffect + " ; effectStr = " + effectStr);
        }
        return parseV3Scenes2(multiNewScenesEffect, effectStr);
    }

    public static AbsMultipleControllerV14Scenes parseRgbScenes(int multiNewScenesEffect, String effectStr) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScenesOp", "parserScenes4Rgb() effect = " + multiNewScenesEffect + " ; effectStr = " + effectStr);
        }
        return parseV1Scenes2(multiNewScenesEffect, effectStr);
    }

    /**
     * The caller's effect id is passed through to the V2 controller unchanged.
     */
    public static AbsMultipleControllerV14Scenes parseRgbicScenes(int multiNewScenesEffect, String effectStr) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ScenesOp", "parserScenes4Rgbic() effect = " + multiNewScenesEffect + " ; effectStr = " + effectStr);
        }
        return parseV2Scenes2(multiNewScenesEffect, effectStr);
    }
}
