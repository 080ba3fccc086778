/*
 * Lazily created singleton that decides whether the guide screen should show. It shows only when
 * setNeedSplash(true) has been called and no flag is stored for the current version name;
 * beIntoSplash stores that flag.
 */
package com.solritor.base2app.ui.splash;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;
import com.solritor.base2app.util.AppUtil;

public class SplashUtil {

  private static final String TAG = SplashUtil.class.getCanonicalName();
  private static final String SPLASH_SP_NAME = "SPLASH_SP_NAME";
  private boolean needSplash;

  public static SplashUtil getInstance() {
    return Builder.instance;
  }

  private SplashUtil() {
  }

  private static class Builder {

    static SplashUtil instance = new SplashUtil();
  }

  public void setNeedSplash(boolean needSplash) {
    this.needSplash = needSplash;
  }

  public boolean checkIntoSplashActivity() {
    if (!needSplash) {
      return false;
    }
    String versionName = AppUtil.getVersionName(BaseApplication.getContext());
    // The key is the version name, so after an update to a new name the flag is absent and the
    // guide shows again.
    boolean hadIntoSplashActivity = SharedPreManager.getInstance().getBoolean(SPLASH_SP_NAME, versionName, false);
    LogInfra.Log.i(TAG, "hadIntoSplashActivity = "+hadIntoSplashActivity);
    return !hadIntoSplashActivity;
  }

  /**
   * 记录当前版本已进入过splash页
   */
  void beIntoSplash() {
    String versionName = AppUtil.getVersionName(BaseApplication.getContext());
    SharedPreManager.getInstance().saveBoolean(SPLASH_SP_NAME, versionName, true);
  }
}
