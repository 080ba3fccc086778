/*
 * Describes a category of light scenes in which each scene owns a list of light effects. Each
 * effect may swap its parameter and command version per device SKU through SpecialEffect entries.
 * Lookups by sceneCode search the effect lists of every scene and return the first scene or effect
 * found in list order. Filtering is handed to a caller-supplied OnScenesCheckListener instead of
 * version rules. isSameCategory compares id, name and the scenes in order, and scene equality
 * rests mainly on the first light effect. The classes implement Serializable, so instances can be
 * written through Java serialization.
 */
package com.lanronia.base2light.ble.scenes;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.util.ResUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@Keep
public class CategoryV1 implements Serializable {

  //分类id
  public int categoryId;
  //分类名称
  public String categoryName;
  //分类排序
  public int sort;
  //分类下场景列表
  public List<SceneV1> scenes;

  /**
   * A null list counts as zero scenes for the size check in isSameCategory.
   */
  private int getScenesSize() {
    return scenes == null ? 0 : scenes.size();
  }

  @Keep
  public static class SceneV1 implements Serializable {

    //场景id
    public int sceneId;
    //场景名称
    public String sceneName;
    //客户端上传数据统计使用的埋点字段
    public String analyticName;

    //弹窗文案，不为空时显示弹窗，为空则不显示
    public String scenesHint;
    //弹窗文案显示规则，1=显示
    private int popUpPrompt;
    //场景预览图，3个图片，0=亮色模式，2=暗色模式，1=getUrl(true)时使用
    public String[] iconUrls;

    //场景下灯效列表
    public List<LightEffect> lightEffects;
    //场景类型
    public int sceneType;
    //场景分类
    public int sceneCategory;

    //账户场景id
    public int accountSceneceId;

    /**
     * Matches the argument against each effect's sceneCode and returns the first match in list
     * order. Returns null when nothing matches or the list is null or empty.
     */
    public LightEffect getEffect(int sceneId) {
      if (lightEffects == null || lightEffects.isEmpty()) {
        return null;
      }
      for (LightEffect effect : lightEffects) {
        if (effect.sceneCode == sceneId) {
          return effect;
        }
      }
      return null;
    }

    /**
     * The first effect's code stands for the whole scene; -1 marks a scene with no effects.
     */
    public int getSceneCode() {
      if (lightEffects == null || lightEffects.isEmpty()) {
        return -1;
      }
      return lightEffects.get(0).sceneCode;
    }

    /**
     * 获取场景预览图地址
     */
    public String getUrl(boolean isMiddle) {
      // Only an array of exactly three entries is indexed. Index 1 serves the middle image, and
      // otherwise ResUtil.curLightMode() chooses index 0 or index 2.
      if (iconUrls == null || iconUrls.length != 3) {
        return "";
      }
      if (isMiddle) {
        return iconUrls[1];
      }
      return ResUtil.curLightMode() ? iconUrls[0] : iconUrls[2];
    }

    /**
     * 比较场景是否相同
     */
    public boolean isSameScene(SceneV1 scene) {
      if (scene == null) {
        return false;
      }
      // The scene-level fields compared are name, id, type and prompt rule.
      if (!StrUtil.equalsOrBothEmpty(sceneName, scene.sceneName)) {
        return false;
      }
      if (sceneId != scene.sceneId) {
        return false;
      }
      if (sceneType != scene.sceneType) {
        return false;
      }
      if (popUpPrompt != scene.popUpPrompt) {
        return false;
      }
      // A null or empty effect list on either side makes the result false, even when both sides
      // lack effects.
      if (scene.lightEffects == null || lightEffects == null || scene.lightEffects.isEmpty()
          || lightEffects.isEmpty()) {
        return false;
      }
      // Only the first effect of each scene is compared; later effects have no effect on the
      // result.
      LightEffect otherEffect = scene.lightEffects.get(0);
      LightEffect thisEffect = lightEffects.get(0);
      if (otherEffect.sceneCode != thisEffect.sceneCode) {
        return false;
      }

      if (otherEffect.scenceParamId != thisEffect.scenceParamId) {
        return false;
      }
      if (!StrUtil.equalsOrBothEmpty(otherEffect.scenceName, thisEffect.scenceName)) {
        return false;
      }
      if (!StrUtil.equalsOrBothEmpty(otherEffect.scenceParam, thisEffect.scenceParam)) {
        return false;
      }
      // The per-SKU lists are compared only by size, and only when both are non-null; a null list
      // on either side passes.
      List<SpecialEffect> spe = otherEffect.specialEffect;
      List<SpecialEffect> thspe = thisEffect.specialEffect;
      return spe == null || thspe == null || spe.size() == thspe.size();
    }

    /**
     * 是否需要展示弹窗提示
     */
    public boolean needShowPopUpPromat() {
      // Needs both the rule value 1 and a non-empty hint before a prompt is shown.
      return popUpPrompt == 1 && !TextUtils.isEmpty(scenesHint);
    }

    public SceneV1 copy() {
      SceneV1 scene = new SceneV1();
      scene.sceneId = sceneId;
      // Arrays and lists are assigned by reference, so the copy shares iconUrls and lightEffects
      // with this scene and changes to their contents show in both.
      scene.iconUrls = iconUrls;
      scene.sceneName = sceneName;
      scene.analyticName = analyticName;
      scene.sceneType = sceneType;
      scene.sceneCategory = sceneCategory;
      scene.popUpPrompt = popUpPrompt;
      scene.scenesHint = scenesHint;
      scene.lightEffects = lightEffects;
      return scene;
    }
  }


  /**
   * One playable effect: its own scenceParam and cmdVersion apply unless a SpecialEffect lists the
   * device SKU.
   */
  @Keep
  public static class LightEffect implements Serializable {

    //灯效编号
    public int sceneCode;
    //灯效名称
    public String scenceName;
    //灯效参数id
    public int scenceParamId;
    //灯效参数
    private String scenceParam;
    //按sku区分的特殊灯效
    private List<SpecialEffect> specialEffect;
    //cmd version
    private int cmdVersion;

    @Override
    public int hashCode() {
      // Hashes only scenceParamId to match equals, so effects with the same parameter id collapse
      // into one entry in hash-based sets and maps.
      return Objects.hash(scenceParamId);
    }

    public int getCmdVersion(@NonNull String sku) {
      if (specialEffect == null || specialEffect.isEmpty()) {
        return cmdVersion;
      }
      // Scans SpecialEffect entries in list order and returns the cmdVersion of the first one
      // whose supportSku contains sku exactly. With no match or no entries it falls back to this
      // effect's cmdVersion. sku must not be null, since sku.equals is called on it.
      for (SpecialEffect spe : specialEffect) {
        List<String> supportSkus = spe.supportSku;
        if (supportSkus != null && !supportSkus.isEmpty()) {
          for (String supportSKU : supportSkus) {
            if (sku.equals(supportSKU)) {
              return spe.cmdVersion;
            }
          }
        }
      }
      return cmdVersion;
    }

    public String getScenesParam(@NonNull String sku) {
      if (specialEffect == null || specialEffect.isEmpty()) {
        return scenceParam;
      }
      // Same lookup as getCmdVersion but returns scenceParam. Example: entry A lists SKUs X and Y
      // and entry B lists Y; sku Y returns A's parameter because A comes first, and sku Z returns
      // the base scenceParam.
      for (SpecialEffect spe : specialEffect) {
        List<String> supportSkus = spe.supportSku;
        if (supportSkus != null && !supportSkus.isEmpty()) {
          for (String supportSKU : supportSkus) {
            if (sku.equals(supportSKU)) {
              return spe.scenceParam;
            }
          }
        }
      }
      return scenceParam;
    }

    //仅按scenceParamId判断是否相同
    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null || getClass() != obj.getClass()) {
        return false;
      }
      LightEffect other = (LightEffect) obj;
      return scenceParamId == other.scenceParamId;
    }
  }

  @Keep
  public static class SpecialEffect implements Serializable {

    public int cmdVersion;
    //同上层scenceParam含义一致
    public String scenceParam;
    public List<String> supportSku;
  }

  @Keep
  public static class SceneRule implements Serializable {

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
      for (SceneV1 scene : scenes) {
        // Gathers every entry of every scene's icon array whatever its length, in scene order.
        if (scene.iconUrls != null && scene.iconUrls.length > 0) {
          imgs.addAll(Arrays.asList(scene.iconUrls));
        }
      }
    }
    return imgs;
  }

  public SceneV1 getScene(int sceneCode) {
    if (scenes != null && !scenes.isEmpty()) {
      for (SceneV1 s : scenes) {
        // Scenes with a null effect list are skipped rather than failing. The result is the scene
        // that owns the first effect with a matching code.
        if (s.lightEffects == null) {
          continue;
        }
        for (LightEffect effect : s.lightEffects) {
          if (effect.sceneCode == sceneCode) {
            return s;
          }
        }

      }
    }
    return null;
  }

  public LightEffect getEffect(int sceneCode) {
    if (scenes != null && !scenes.isEmpty()) {
      for (SceneV1 s : scenes) {
        // Delegates to each scene's getEffect and returns the effect itself rather than its scene.
        LightEffect effect = s.getEffect(sceneCode);
        if (effect != null) {
          return effect;
        }
      }
    }
    return null;
  }

  /**
   * Lets the caller decide, scene by scene, which scenes getSupportScenes4BleIot keeps.
   */
  public interface OnScenesCheckListener {

    boolean checkScenes(SceneV1 scene);
  }

  public List<SceneV1> getSupportScenes4BleIot(OnScenesCheckListener listener) {

    List<SceneV1> supportScenes = new ArrayList<>();
    if (scenes != null && !scenes.isEmpty()) {
      for (SceneV1 s : scenes) {
        // A null listener keeps nothing, so the result is empty rather than unfiltered.
        if (listener != null && listener.checkScenes(s)) {
          supportScenes.add(s);
        }
      }
    }
    return supportScenes;
  }

  public boolean isCurScenes(int sceneCode) {
    if (scenes != null && !scenes.isEmpty()) {
      for (SceneV1 s : scenes) {
        if (s.lightEffects == null) {
          continue;
        }
        for (LightEffect effect : s.lightEffects) {
          if (effect.sceneCode == sceneCode) {
            return true;
          }
        }

      }
    }
    return false;
  }

  /**
   * 比较分类是否相同
   */
  public boolean isSameCategory(CategoryV1 category) {
    if (category == null) {
      return false;
    }
    try {
      if (!StrUtil.equalsOrBothEmpty(categoryName, category.categoryName)) {
        return false;
      }
      // Unlike Category, the id must also match.
      if (categoryId != category.categoryId) {
        return false;
      }
      //比较Scenes
      int sceneSize = getScenesSize();
      if (sceneSize != category.getScenesSize()) {
        return false;
      }
      if (sceneSize == 0) {
        return true;
      }
      List<SceneV1> otherScenes = category.scenes;
      // Scenes are compared pairwise by index, so order matters.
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

  @NonNull
  @Override
  public String toString() {
    return "CategoryV1{" + "categoryId=" + categoryId + ", categoryName='" + categoryName + '\''
        + ", scenes=" + scenes + '}';
  }
}
