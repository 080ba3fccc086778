/*
 * Holds one category of light scenes as parsed data and filters it against device firmware
 * versions. Each Scene may carry a SceneRule whose min and max strings bound the main soft and
 * hard versions and, separately, the Wi-Fi soft and hard versions. isVersionSupport is the single
 * range check behind isSupport and isWifiSupport, and the getSupportScenes methods run those
 * checks over the scene list. Lookups by sceneCode return the first match in list order, and
 * isSameCategory compares two categories by name and then scene by scene in order.
 */
package com.lanronia.base2light.ble.scenes;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.util.UtilSku;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Keep
public class Category {
    //分类名称
    public String categoryName;
    //分类下场景列表
    public List<Scene> scenes;

    /**
     * A null scene list counts as empty, so the size comparison in isSameCategory needs no null
     * check.
     */
    private int getScenesSize() {
        return scenes == null ? 0 : scenes.size();
    }

    @Keep
    public static class Scene {
        //场景名称
        public String sceneName;
        //场景Code
        public int sceneCode;
        //场景类型
        public int sceneType;
        //动画地址
        public String sceneEffectStr;
        //客户端上传数据统计使用的埋点字段
        public String analyticName;
        //弹窗文案，不为空时显示弹窗，为空则不显示
        public String scenesHint;
        //弹窗文案显示规则，1=显示
        private int popUpPrompt;
        //场景预览图，3个图片，0=亮色模式，2=暗色模式，1=getUrl(true)时使用
        public String[] iconUrls;

        //规则表
        public SceneRule rule;

        //与设备相关的取值
        public static final int scene_dif_device = 1;
        //是否与设备相关
        private int sceneDif4Device;

        /**
         * 判断min，max，ver是否在范围之间
         */
        private boolean isVersionSupport(String min, String max, String ver) {
            // A parsed value of 0 means the bound is unset. With both bounds unset every version
            // passes, even one that cannot be parsed.
            int minVer = UtilSku.parseVersion(min);
            int maxVer = UtilSku.parseVersion(max);
            if (minVer == 0 && maxVer == 0) {
                return true;
            }
            int curVer = UtilSku.parseVersion(ver);
            // Once any bound is set, a current version that parses to 0 is rejected.
            if (curVer == 0) {
                return false;
            }
            // Example in parsed values: min 100 and max 200 accept 100 through 200 inclusive; min
            // 0 and max 200 accept up to 200; min 100 and max 0 accept 100 and above.
            if (minVer != 0 && maxVer != 0) {
                //区间，包含上下限
                return curVer >= minVer && curVer <= maxVer;
            }
            if (minVer == 0) {
                //小于上限
                return curVer <= maxVer;
            }
            //minVer!=0,maxVer==0
            return curVer >= minVer;

        }

        /**
         * 获取场景预览图地址
         */
        public String getUrl(boolean isMiddle) {
            // Any count other than exactly three, including an empty array, yields an empty
            // string, so the indexes below never go out of range.
            if (iconUrls == null || iconUrls.length != 3) {
                return "";
            }
            if (isMiddle) {
                return iconUrls[1];
            }
            // Index 0 when ResUtil.curLightMode() returns true, otherwise index 2.
            return ResUtil.curLightMode() ? iconUrls[0] : iconUrls[2];
        }

        /**
         * 比较场景是否相同
         */
        public boolean isSameScene(Scene scene) {
            if (scene == null) {
                return false;
            }
            // Compares name, code, type, prompt rule and effect string. analyticName, scenesHint,
            // iconUrls and rule are not compared, so scenes that differ only there count as the
            // same.
            if (!StrUtil.equalsOrBothEmpty(sceneName, scene.sceneName)) {
                return false;
            }
            if (sceneCode != scene.sceneCode) {
                return false;
            }
            if (sceneType != scene.sceneType) {
                return false;
            }
            if (popUpPrompt != scene.popUpPrompt) {
                return false;
            }
            if (!StrUtil.equalsOrBothEmpty(sceneEffectStr, scene.sceneEffectStr)) {
                return false;
            }
            return true;
        }

        /**
         * 是否与设备相关
         */
        public boolean isSceneDif4Device() {
            // Only the exact value 1 counts as device-dependent; any other value, including the
            // default 0, does not.
            return sceneDif4Device == scene_dif_device;
        }

        //是否支持
        public boolean isSupport(String softVer, String hardVer) {
            // A scene without a rule passes for any version; otherwise both the soft range and the
            // hard range must accept.
            if (rule == null) {
                return true;
            }
            if (!isVersionSupport(rule.minSoftVersion, rule.maxSoftVersion, softVer)) {
                return false;
            }
            if (!isVersionSupport(rule.minHardVersion, rule.maxHardVersion, hardVer)) {
                return false;
            }
            return true;
        }

        //是否支持
        public boolean isWifiSupport(String softVer, String hardVer) {
            if (rule == null) {
                return true;
            }
            // Same as isSupport, but it reads the Wi-Fi bounds of the rule, so the caller passes
            // Wi-Fi version strings here.
            if (!isVersionSupport(rule.minWifiSoftVersion, rule.maxWifiSoftVersion, softVer)) {
                return false;
            }
            if (!isVersionSupport(rule.minWifiHardVersion, rule.maxWifiHardVersion, hardVer)) {
                return false;
            }
            return true;
        }

        /**
         * 是否需要展示弹窗提示
         */
        public boolean needShowPopUpPromat() {
            // Needs both the rule value 1 and a non-empty hint; either one alone shows nothing.
            return popUpPrompt == 1 && !TextUtils.isEmpty(scenesHint);
        }
    }

    @Keep
    public static class SceneRule {
        public String minSoftVersion;
        public String maxSoftVersion;
        public String minHardVersion;
        public String maxHardVersion;

        public String minWifiSoftVersion;
        public String maxWifiSoftVersion;
        public String minWifiHardVersion;
        public String maxWifiHardVersion;
    }

    public List<String> getImgUrls() {
        List<String> imgs = new ArrayList<>();
        if (scenes != null && !scenes.isEmpty()) {
            for (Scene scene : scenes) {
                // Adds every entry of every icon array whatever its length, so two scenes with
                // three URLs each give six entries. Null entries inside an array are kept.
                if (scene.iconUrls != null && scene.iconUrls.length > 0) {
                    imgs.addAll(Arrays.asList(scene.iconUrls));
                }
            }
        }
        return imgs;
    }

    /**
     * Returns the first scene in list order with this code, or null when none matches or the list
     * is null or empty.
     */
    public Scene getScene(int sceneCode) {
        if (scenes != null && !scenes.isEmpty()) {
            for (Scene s : scenes) {
                if (s.sceneCode == sceneCode) {
                    return s;
                }
            }
        }
        return null;
    }

    public List<Scene> getSupportScenes(String softVer, String hardVer) {

        // Always a new list, empty when there are no scenes, so callers can change it without
        // touching scenes.
        List<Scene> supportScenes = new ArrayList<>();
        if (scenes != null && !scenes.isEmpty()) {
            for (Scene s : scenes) {
                if (s.isSupport(softVer, hardVer)) {
                    supportScenes.add(s);
                }
            }
        }
        return supportScenes;
    }

    //同时按wifi版本筛选
    public List<Scene> getSupportScenes4BleIot(String softVer, String hardVer, String wifisoftVer, String wifihardVer) {

        List<Scene> supportScenes = new ArrayList<>();
        if (scenes != null && !scenes.isEmpty()) {
            for (Scene s : scenes) {
                // A scene is kept only when its main ranges accept softVer and hardVer and its
                // Wi-Fi ranges accept wifisoftVer and wifihardVer.
                if (s.isSupport(softVer, hardVer) && s.isWifiSupport(wifisoftVer, wifihardVer)) {
                    supportScenes.add(s);
                }
            }
        }
        return supportScenes;
    }

    //wifi soft hard ver
    public List<Scene> getSupportScenes4Wifi(String softVer, String hardVer) {

        List<Scene> supportScenes = new ArrayList<>();
        if (scenes != null && !scenes.isEmpty()) {
            for (Scene s : scenes) {
                // The main ranges play no part here; only the Wi-Fi bounds of each rule decide.
                if (s.isWifiSupport(softVer, hardVer)) {
                    supportScenes.add(s);
                }
            }
        }
        return supportScenes;
    }

    public boolean isCurScenes(int sceneCode) {
        if (scenes != null && !scenes.isEmpty()) {
            for (Scene s : scenes) {
                if (s.sceneCode == sceneCode) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 比较分类是否相同
     */
    public boolean isSameCategory(Category category) {
        if (category == null) {
            return false;
        }
        // Any runtime failure during the comparison, such as a null element in either scene list,
        // is printed and ends as false.
        try {
            if (!StrUtil.equalsOrBothEmpty(categoryName, category.categoryName)) {
                return false;
            }
            //比较Scenes
            int sceneSize = getScenesSize();
            if (sceneSize != category.getScenesSize()) {
                return false;
            }
            // Two null or empty lists count as equal once the names match.
            if (sceneSize == 0) {
                return true;
            }
            List<Scene> otherScenes = category.scenes;
            // Scenes are paired by index, so the same scenes in a different order make the
            // categories differ.
            for (int i = 0; i < sceneSize; i++) {
                if (!scenes.get(i).isSameScene(otherScenes.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
