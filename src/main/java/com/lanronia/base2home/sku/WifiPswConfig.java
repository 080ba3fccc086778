/*
 * Stores a save-password switch and a map from Wi-Fi name to password as a persisted config. read
 * returns the stored instance, or writes and returns a new one. Each setter calls writeDef after
 * changing a field.
 */
package com.lanronia.base2home.sku;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class WifiPswConfig extends AbsConfig {

    private static final String TAG = "WifiPswConfig";

    public static WifiPswConfig read() {
        WifiPswConfig wifiPsw = StorageInfra.get(WifiPswConfig.class);
        // When nothing is stored yet, a fresh instance is written once, so later reads find it.
        if (wifiPsw == null) {
            wifiPsw = new WifiPswConfig();
            wifiPsw.writeDef();
        }
        return wifiPsw;
    }

    private boolean savePsw;

    // <wifi名称, 密码>
    private HashMap<String, String> wifiMap = new HashMap<>();

    /**
     * 获取 保存密码的 开关状态
     */
    public boolean getSavePswOpen() {
        return savePsw;
    }

    /**
     * 保存密码的 开关状态
     */
    public void savePswOpen(boolean savePsw) {
        this.savePsw = savePsw;
        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "保存开关状态：" + savePsw);
        }
        writeDef();
    }

    /**
     * 保存 wifi 名称 与 密码
     *
     * @param savePsw  保存密码的 开关 是否打开
     * @param wifiName wifi 名称
     * @param password wifi 密码
     */
    public void savePsw(boolean savePsw, String wifiName, String password) {
        // The password is kept only when the switch is on and the password is non-empty. A false
        // switch or an empty password removes any entry saved for that name.
        if (savePsw && !TextUtils.isEmpty(password)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "保存Wi-Fi密码，wifiName:" + wifiName);
            }
            wifiMap.put(wifiName, password);
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.w(TAG, "清除Wi-Fi密码，wifiName:" + wifiName);
            }
            wifiMap.remove(wifiName);
        }

        writeDef();
    }

    /**
     * 使用 wifi 名称 查询密码
     */
    public String getSavePsw(String wifiName) {
        // Returns an empty string, never null, for an empty name or a name with no saved entry.
        if (TextUtils.isEmpty(wifiName)) return "";
        String psw = wifiMap.get(wifiName);
        if (psw == null) {
            psw = "";
        }
        return psw;
    }

    @Override
    protected void initDefaultAttrs() {
        savePsw = false;
        wifiMap = new HashMap<>();
    }
}
