/*
 * Keeps the app's day/night mode in one process-wide instance: 0 light, 1 dark, 2 follow system.
 * The mode is loaded from SkinConfig when the instance is built and applied to AppCompatDelegate
 * by applyCurrentMode or setMode; setMode also saves it back. On devices matching
 * DeviceUtil.isHuaWeiPhone() at API 23 to 28, explicit light or dark also sets UiModeManager's
 * night mode. modeChanged is an in-memory flag that setMode sets and that callers set or clear;
 * notifySkinChanged also posts an EventSkinChange.
 */
package com.lanronia.ui.skin;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.lanronia.base2home.R;
import com.lanronia.base2home.main.skin.EventSkinChange;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.DeviceUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public final class SkinManager {
    /**
     * The holder class Builder creates the single instance when SkinManager is first initialized.
     */
    public static SkinManager instance = Builder.instance;
    private int mode;
    /**
     * Not persisted, so it starts false in every process.
     */
    private boolean modeChanged;

    private SkinManager() {
        this.mode = SkinConfig.read().getCurrentMode();
        this.modeChanged = false;
    }

    private void applyHuaWeiPhoneDark(boolean isDark) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("SkinManager", "apply4HuaWeiPhone() dark = " + isDark);
        }
        // Runs only on those devices and only up to API 28. applyDarkMode2 also needs API 23, so
        // the effective range is 23 to 28.
        if (!DeviceUtil.isHuaWeiPhone()) return;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            applyDarkMode2(BaseApplication.getContext(), isDark);
        }
    }

    /**
     * Returns false only when applying throws. Unknown mode values fall to the default branch,
     * change nothing and still return true. Follow-system mode leaves any UiModeManager setting
     * made earlier in place.
     */
    private boolean applyMode2(int mode) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("SkinManager", "applyMode() mode = " + mode);
        }
        try {
            switch (mode) {
                case 0:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    applyHuaWeiPhoneDark(false);
                    break;
                case 1:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    applyHuaWeiPhoneDark(true);
                    break;
                case 2:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    break;
                default:
                    break;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void applyDarkMode2(Context context, boolean isDark) {
        // getSystemService(Class) exists only from API 23, so older versions skip the whole step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i("SkinManager", "applyDarkMode() dark = " + isDark + " ; currentMode = " + mode);
        }
        try {
            UiModeManager uiModeManager = context.getSystemService(UiModeManager.class);
            if (uiModeManager != null) {
                int nightMode = uiModeManager.getNightMode();
                boolean isNightMode = nightMode == UiModeManager.MODE_NIGHT_YES;
                int currentModeType = uiModeManager.getCurrentModeType();

                if (LogInfra.openLog()) {
                    LogInfra.Log.i("SkinManager", "applyDarkMode() nightMode = " + nightMode + " ; isNightMode = " + isNightMode + " ; currentModeType = " + currentModeType);
                }

                // 自定义实现,修改该手机的默认 UiModeManager
                uiModeManager.setNightMode(isDark ? UiModeManager.MODE_NIGHT_YES : UiModeManager.MODE_NIGHT_NO);

                int nightMode1 = uiModeManager.getNightMode();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("SkinManager", "applyDarkMode() nightMode1 = " + nightMode1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getMode() {
        return mode;
    }

    public List<SkinItem> getSkinItems() {
        List<SkinItem> skinItems = new ArrayList<>();
        skinItems.add(new SkinItem(0, ResUtil.getString(R.string.app_light_mode), "light"));
        skinItems.add(new SkinItem(1, ResUtil.getString(R.string.app_drak_mode), "dark"));
        // Follow system is offered only from API 29. The ids 0, 1 and 2 equal both the list
        // positions and the mode values given to switchSkin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            skinItems.add(new SkinItem(2, ResUtil.getString(R.string.app_follow_system), "system"));
        }
        return skinItems;
    }

    public void applyCurrentMode() {
        applyMode2(mode);
    }

    public boolean isModeChanged() {
        return modeChanged;
    }

    public boolean isFollowSystem() {
        return mode == 2;
    }

    /**
     * Reads AppCompatDelegate's current default, not the stored mode, so it reflects only what has
     * been applied. Example: follow system with the app configuration in night gives false. Any
     * other default, including night yes and the unset default before any mode was applied, also
     * gives false.
     */
    public boolean isLightMode() {
        int appCompatDefaultNightMode = AppCompatDelegate.getDefaultNightMode();
        // 手动设置浅色模式
        if (appCompatDefaultNightMode == AppCompatDelegate.MODE_NIGHT_NO) {
            return true;
        }
        // 跟随系统
        if (appCompatDefaultNightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            Configuration configuration = BaseApplication.getBaseApplication().getResources().getConfiguration();
            return configuration != null && (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
        }
        return false;
    }

    public void setModeChanged(boolean modeChanged) {
        this.modeChanged = modeChanged;
    }

    public boolean setMode(int mode) {
        // Choosing the current mode again returns true without saving, reapplying or touching
        // modeChanged.
        if (this.mode == mode) return true;
        this.mode = mode;
        modeChanged = true;
        // The mode is saved before it is applied, so it stays saved even when applyMode2 returns
        // false.
        SkinConfig.read().saveMode(mode);
        return applyMode2(mode);
    }

    public boolean isNightMode() {
        return !isLightMode();
    }

    /**
     * The position of the current mode in getSkinItems, whose ids are their positions.
     */
    public int getCurrentIndex() {
        return mode;
    }

    public boolean switchSkin(int skinId) {
        return setMode(skinId);
    }

    /**
     * Tells every screen to redraw in the current skin; modeChanged is what stays to be handled.
     */
    public void notifySkinChanged(boolean modeChanged) {
        this.modeChanged = modeChanged;
        EventSkinChange.post();
    }

    private static class Builder {
        private static final SkinManager instance = new SkinManager();
    }
}
