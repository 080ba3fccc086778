/*
 * An abstract Android application base. On create it publishes itself as a static context, starts
 * a "Broadcast" handler thread, runs the subclass beforeInit hook, builds Config, and then sets up
 * logging, preferences, storage and Retrofit from that config. Activity tracking and navigation
 * are delegated to an AppActivityLifecycleImp, which is registered for lifecycle callbacks and
 * reports back through this class. Its close callback releases the broadcast thread, while the
 * foreground and background callbacks recreate it. The class also pins font scale to 1.0 and can
 * switch locale by a language id.
 */
package com.solritor.base2app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.solritor.base2app.config.Config;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.infra.StorageInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppActivityLifecycleImp;
import com.solritor.base2app.util.AppUtil;

import java.util.Locale;

public abstract class BaseApplication extends MultiDexApplication implements AppActivityLifecycleImp.AppCloseListener {

    /**
     * Set in onCreate and null before then; getBaseApplication casts it back to this type.
     */
    protected static Context context;
    protected Handler handler = new Handler(Looper.getMainLooper());
    private static final String TAG = "BaseApplication";
    /**
     * Holds "gcm" until onCreate replaces it with the value from config.
     */
    private static String pushType = "gcm";
    protected AppActivityLifecycleImp appActivityLifecycleImp;
    protected Config config;
    /**
     * The last language id passed to dynamicApkLanguage, kept even when dynamic language switching
     * is unsupported.
     */
    protected int defApkLanguage = 0;

    public static BaseApplication getBaseApplication() {
        return (BaseApplication) context;
    }

    public static String getPushType() {
        return pushType;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The broadcast thread starts before any subclass code runs, so getBroadcastHandler is
        // non-null inside beforeInit.
        checkBroadcastHT();
        AppUtil.init(this);
        // beforeInit runs while config is still null. initConfig must come before initInfra and
        // initNetwork, which both read config and would throw NullPointerException if reordered.
        beforeInit();
        initConfig();
        initInfra();
        initNetwork();
        Log.d(TAG, "onCreate: BaseApplication");
        pushType = config.getPushType();

        // The tracker is created last, so the delegating methods below throw NullPointerException
        // if they are called before onCreate completes.
        appActivityLifecycleImp = new AppActivityLifecycleImp(this);
        registerActivityLifecycleCallbacks(appActivityLifecycleImp);

    }

    public int getCreatedAcNum() {
        return appActivityLifecycleImp.getCreatedACNum();
    }

    public Activity getTopActivity() {
        return appActivityLifecycleImp.getTopActivity();
    }

    public Activity findActivity(Class<?> activityClass) {
        return appActivityLifecycleImp.findActivity(activityClass);
    }

    public void startNewAc(Class<?> curAc, @NonNull Class<?> newAc, Bundle extras) {
        appActivityLifecycleImp.startNewAc(curAc, newAc, extras);
    }

    public void finishOtherAndStartNewAc(Class<?> finishButIgnore, @NonNull Class<?> startAc, Bundle extras) {
        appActivityLifecycleImp.finishOtherAndStartNewAc(finishButIgnore, startAc, extras);
    }

    public boolean isInBackground() {
        return appActivityLifecycleImp.isInBackground();
    }

    public boolean hadAcCreated() {
        return appActivityLifecycleImp.hadAcCreated();
    }

    public void finishAc(@NonNull Class<?> finishAc) {
        appActivityLifecycleImp.finishAc(finishAc);
    }

    public void finishAllAndStartNewAc(@NonNull Class<?> startAc) {
        appActivityLifecycleImp.finishAllAndStartNewAc(startAc);
    }

    public void finishOther(@NonNull Class<?> ignore) {
        appActivityLifecycleImp.finishOther(ignore);
    }

    /**
     * This compares class names, not instances, so a different instance of the same Activity class
     * as the top one still counts as top.
     */
    public boolean isTopActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        String topName = activity.getClass().getName();
        if (TextUtils.isEmpty(topName)) {
            return false;
        }
        Activity topActivity = appActivityLifecycleImp.getTopActivity();
        if (topActivity == null) {
            return false;
        }
        return topName.equals(topActivity.getClass().getName());
    }

    public void closeApp() {
        appActivityLifecycleImp.closeApp();
    }

    /**
     * return whether kill app itself in android system recovery.
     */
    protected boolean killAppInSystemRecovery() {
        return false;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Every trim level is logged; activities are closed only when killAppInSystemRecovery is
        // overridden to return true.
        LogInfra.Log.e(TAG, "level = " + level);
        if (killAppInSystemRecovery()) {
            // Levels at or above TRIM_MEMORY_MODERATE, such as TRIM_MEMORY_COMPLETE, close every
            // tracked activity, while lower levels do nothing more.
            if (level >= TRIM_MEMORY_MODERATE) {// kill app
                LogInfra.Log.e(TAG, "主动kill掉App，用户重新触发后台列表App时重新创建应用");
                appActivityLifecycleImp.closeApp();
            }
        }
    }

    protected abstract void beforeInit();

    protected abstract String getDefaultSpName();

    protected abstract String getLogTag();

    private Handler broadcastHandler;

    /**
     * Guarded by htBroadcastInit, so repeated calls reuse the running thread. It is called on
     * create and on every foreground or background switch, so the thread comes back after appClose
     * released it.
     */
    private void checkBroadcastHT() {
        if (!htBroadcastInit) {
            htBroadcast = new HandlerThread("Broadcast");
            htBroadcast.start();
            broadcastHandler = new Handler(htBroadcast.getLooper());
            htBroadcastInit = true;
        }
    }

    private HandlerThread htBroadcast;
    private boolean htBroadcastInit;

    /**
     * Returns null after appClose until the next foreground or background transition recreates the
     * thread.
     */
    public Handler getBroadcastHandler() {
        if (htBroadcastInit) {
            return broadcastHandler;
        }
        return null;
    }

    private void releaseBroadcastHT() {

        // The flag is cleared first so getBroadcastHandler returns null. Queued callbacks are then
        // dropped before the looper quits, and both references are nulled so checkBroadcastHT
        // builds a fresh thread.
        htBroadcastInit = false;

        if (broadcastHandler != null) {
            broadcastHandler.removeCallbacksAndMessages(null);
        }

        if (htBroadcast != null) {
            htBroadcast.quitSafely();
        }

        htBroadcast = null;
        broadcastHandler = null;
    }

    @Override
    public void app2Background() {
            // Going to the background does not stop the broadcast thread; it restarts it if
            // appClose had released it.
            checkBroadcastHT();
    }

    @Override
    public void app2Foreground() {
        checkBroadcastHT();
    }

    protected void initInfra() {
        // Log level and debug mode come from config. SharedPreManager and StorageInfra share the
        // same default preference name from the subclass.
        int logLevel = config.logLevel();
        boolean debug = config.isDebug();
        LogInfra.init(getLogTag(), debug, logLevel);
        SharedPreManager.getInstance().init(this, getDefaultSpName());
        StorageInfra.init(getDefaultSpName());
    }

    protected void initNetwork() {
        // The Retrofit base domain, debug flag and write, read and connect timeouts all come from
        // config. Cache depends on this for interfaces whose names end in "Net".
        Network.initRetrofit(config.domain(),
                config.isDebug(),
                config.writeTimeout(),
                config.readTimeout(),
                config.connectTimeout());
    }


    @Override
    public void appClose() {
        releaseBroadcastHT();
    }

    private void initConfig() {
        config = new Config(this);
    }

    public static Context getContext() {
        return context;
    }

    public String getBuildTime() {
        return config.getBuildTime();
    }

    @Override
    public Resources getResources() {
        // On every call, a font scale other than 1.0 is reset in place and pushed back into the
        // resources, so a system scale of 1.3 becomes 1.0 and text sizes ignore the user's
        // font-size setting.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        //非默认值
        if (config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 将系统font scale返回到默认值
     */
    protected void configurationSystemDefFont(Context context) {
        if (context == null) {
            return;
        }

        if (!beConfigurationSystemDef()) {
            return;
        }

        Resources resources = context.getResources();
        // A fresh Configuration set to defaults is applied whole, so every field is reset to
        // default, not only the font scale.
        Configuration config = new Configuration();
        config.setToDefaults();
        float fontScale = config.fontScale;
        // The chosen font scale is logged only when LogInfra reports logging as open.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "configurationSystemDefFont() fontScale = " + fontScale);
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }


    /**
     * 是否将系统font scale返回到默认值，默认返回
     */
    protected boolean beConfigurationSystemDef() {
        return true;
    }

    /**
     * @return 是否支持运行时改变apk语言
     */
    public boolean supportDynamicApkLanguage() {
        return false;
    }

    protected void dynamicApkLanguage(Context context, int defApkLanguage) {
        if (context == null) {
            return;
        }
        // The id is recorded before the support check. Any exception during the locale swap is
        // printed and swallowed, which leaves the previous locale in place.
        this.defApkLanguage = defApkLanguage;
        if (supportDynamicApkLanguage()) {
            try {
                Locale targetLocale = queryLocalByLanguage(defApkLanguage);
                Resources resources = context.getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(targetLocale);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回支持的语言
     *
     * @return 支持的语言，key为语言ID, value为与key对应的Locale object
     */
    public SparseArray<Locale> getSupportLanguages() {
        // Returning null makes every language id fall back to English in queryLocalByLanguage.
        return null;
    }

    /**
     * 根据语言的ID，返回ID对应的语言
     */
    private Locale queryLocalByLanguage(int languageID) {
        SparseArray<Locale> languages = getSupportLanguages();
        if (languages == null) {
            return Locale.ENGLISH;
        }
        // An unknown id also falls back to English; for example, with a map of {1: CHINESE}, id 2
        // gives ENGLISH.
        Locale locale = languages.get(languageID);
        if (locale == null) {
            locale = Locale.ENGLISH;
        }
        return locale;
    }
}
