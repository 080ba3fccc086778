/*
 * Turns class names read from a properties asset into Activity classes and starts those screens
 * with prepared extras. createConfig must store an instance first, because getConfig just returns
 * the static field and gives null until then. Every getter resolves its name again through
 * Class.forName, and each jump method builds a Bundle, picks its target class that way and hands
 * both to JumpUtil.
 */
package com.lanronia.base2home.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.github.fernandodev.androidproperties.lib.AssetsProperties;
import com.github.fernandodev.androidproperties.lib.Property;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

@Keep
public class Base2homeConfig extends AssetsProperties {
    private static final String config_name = "base2home_config";
    private static Base2homeConfig config;

    public static void createConfig(Base2homeConfig config) {
        Base2homeConfig.config = config;
    }

    /**
     * Gives null when no class has this name, after printing the stack trace, so callers get null
     * instead of an exception.
     */
    @Nullable
    private Class<?> getClassByName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Base2homeConfig getConfig() {
        return config;
    }

    /**
     * The key strings must match what the receiving screen reads; effectCodes is stored as an int
     * array.
     */
    private static Bundle make2DiyShareAcBundle(String sku, int goodType, int[] effectCodes, String diyEffect) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_key_goodType", goodType);
        bundle.putString("intent_ac_key_sku", sku);
        bundle.putIntArray("intent_ac_key_diy_effect_codes", effectCodes);
        bundle.putString("intent_ac_key_diy_effect", diyEffect);
        return bundle;
    }

    private static Bundle make2HomePageAcBundle(String identity, int identityType) {
        Bundle bundle = new Bundle();
        bundle.putString("identity", identity);
        bundle.putInt("identityType", identityType);
        return bundle;
    }

    @Property
    private String mainAcClass;

    @Property
    private String homeAcClass;

    @Property
    private String homePageAcClass;

    @Property
    private String relativeDiyAcClass;

    @Property
    private String feedbackAcClass;

    @Property
    private String diyShareAcClass;

    @Property
    private String previewVideoAcClass;

    @Property
    private String checkOrderClass;

    @Property
    private String publishAcClass;

    public Base2homeConfig(Context base) {
        super(base, config_name);
    }

    /**
     * Each getter reads its field again on every call, so a missing class gives null every time.
     */
    public Class<?> getCheckOrderClass() {
        return getClassByName(this.checkOrderClass);
    }

    public Class<?> getDiyShareAcClass() {
        return getClassByName(this.diyShareAcClass);
    }

    public Class<?> getFeedbackAcClass() {
        return getClassByName(this.feedbackAcClass);
    }

    public Class<?> getHomeAcClass() {
        return getClassByName(this.homeAcClass);
    }

    public Class<?> getHomePageAcClass() {
        return getClassByName(this.homePageAcClass);
    }

    public Class<?> getMainAcClass() {
        return getClassByName(this.mainAcClass);
    }

    public Class<?> getPreviewVideoAcClass() {
        return getClassByName(this.previewVideoAcClass);
    }

    public Class<?> getPublishAcClass() {
        return getClassByName(this.publishAcClass);
    }

    public Class<?> getRelativeAcClass() {
        return getClassByName(this.relativeDiyAcClass);
    }

    /**
     * Returns silently, with no log, if sku or diyEffect is empty or effectCodes is null or has no
     * entries.
     */
    public void jump2DiyShareAc(Activity activity, String sku, int goodType, int[] effectCodes, String diyEffect) {
        if (TextUtils.isEmpty(sku)) return;
        if (effectCodes == null || effectCodes.length <= 0) return;
        if (TextUtils.isEmpty(diyEffect)) return;
        Bundle bundle = make2DiyShareAcBundle(sku, goodType, effectCodes, diyEffect);
        Class<?> cls = getDiyShareAcClass();
        JumpUtil.jumpWithBundle(activity, cls, bundle);
    }

    /**
     * An empty identity stops the jump and is logged only when logging is on; otherwise CLEAR_TOP
     * is passed, so an existing instance of the target in the task is brought forward with the
     * screens above it closed.
     */
    public void jump2HomePageAc(Context context, String identity, int identityType) {
        if (TextUtils.isEmpty(identity)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("TAG", "jump2HomePageAc() identity is empty!");
            }
            return;
        }
        Bundle bundle = make2HomePageAcBundle(identity,identityType);
        Class<?> cls = getHomePageAcClass();
        JumpUtil.jumpWithBundle(context, cls, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Takes any id without checks and passes an empty flag array to JumpUtil.jump.
     */
    public void jump2PreviewVideoAc(Context context, int videoId) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_video_id", videoId);
        Class<?> cls = getPreviewVideoAcClass();
        JumpUtil.jump(context, cls, bundle, new int[0]);
    }

    /**
     * maxSize is forwarded as is under intent_key_max_size, with no range check.
     */
    public void jump2RelativeVideoAc(Context context, int maxSize) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_key_max_size", maxSize);
        Class<?> cls = getRelativeAcClass();
        JumpUtil.jumpWithBundle(context, cls, bundle);
    }
}
