/*
 * Lazily created singleton that saves a true flag under the current version name through
 * SharedPreManager, which the splash's click handler calls once it has finished.
 */
package com.lanronia.base2home.ui.splash;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.AppUtil;

public class SplashUtil {

    /**
     * Holder class, so the instance is built once, on the first getInstance call, by class
     * initialization.
     */
    private static class Builder {
        static SplashUtil instance = new SplashUtil();
    }

    public static SplashUtil getInstance() {
        return SplashUtil.Builder.instance;
    }

    void saveSplashVersion() {
        String verName = AppUtil.getVersionName(BaseApplication.getContext());
        SharedPreManager.getInstance().saveBoolean("SPLASH_SP_NAME", verName, true);
    }

    private SplashUtil() {
    }
}
