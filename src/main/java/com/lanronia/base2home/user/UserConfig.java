/*
 * Keeps the local user list, the weight unit, and which user each device is bound to, keyed by sku
 * and device joined with an underscore. read loads the config once through StorageInfra and caches
 * it in a static field; when nothing is stored, it creates a new config and calls writeDef at
 * once. Each method that changes state calls writeDef afterwards; changeDeviceWithUser and
 * deleteDevice skip the call when nothing changed.
 */
package com.lanronia.base2home.user;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserConfig extends AbsConfig {
    /**
     * These codes differ from UserInfo's, where lbs is 0; kg is 1 in both.
     */
    public static final int weight_unit_kg = 1;
    public static final int weight_unit_lbs = 2;

    private HashMap<String, Integer> bindDevice4UserMap = new HashMap<>();
    private List<User> userList = new ArrayList<>();
    private int weightUnit;

    /**
     * Returns an empty string when either part is empty, and callers then do nothing or return -1;
     * e.g. sku "A1" and device "B2" give "A1_B2".
     */
    private String getKey(String sku, String device) {
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(device)) {
            return "";
        }
        return sku + "_" + device;
    }

    private static UserConfig curUserConfig;

    /**
     * After the first call, the same cached instance is returned without reading storage again.
     */
    public static UserConfig read() {
        if (curUserConfig == null) {
            UserConfig read = StorageInfra.get(UserConfig.class);
            if (read == null) {
                read = new UserConfig();
                read.writeDef();
            }
            curUserConfig = read;
        }
        return curUserConfig;
    }

    /**
     * A null list leaves the users untouched; a non-null list replaces them all, so an empty list
     * clears them.
     */
    public void addUserData(List<User> userDataList) {
        if (userDataList != null) {
            this.userList.clear();
            this.userList.addAll(userDataList);
            writeDef();
        }
    }

    /**
     * 切换设备的所属用户
     *
     * @param sku
     * @param device
     * @param userId
     */
    public void changeDeviceWithUser(String sku, String device, int userId) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Skips the write when the device is already bound to this userId; the null check comes
        // first, so unboxing cannot fail.
        Integer boundUserId = this.bindDevice4UserMap.get(key);
        if (boundUserId != null && userId == boundUserId) {
            return;
        }
        this.bindDevice4UserMap.put(key, userId);
        writeDef();
    }

    public void changeWeightUnit() {
        // Toggles: kg becomes lbs, and any other value becomes kg.
        this.weightUnit = this.isWeightUnitKg() ? weight_unit_lbs : weight_unit_kg;
        writeDef();
    }

    public void deleteAllUserData() {
        this.userList.clear();
        writeDef();
    }

    /**
     * 删除设备
     *
     * @param sku
     * @param device
     */
    public void deleteDevice(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Calls writeDef only when a binding was actually removed.
        Integer remove = this.bindDevice4UserMap.remove(key);
        if (remove != null) {
            writeDef();
        }

    }

    /**
     * Returns -1 for an empty key or an unbound device, otherwise the bound user id.
     */
    public int getBindUser(String sku, String device) {
        String key = getKey(sku, device);
        if (TextUtils.isEmpty(key)) {
            return -1;
        }

        Integer boundUserId = this.bindDevice4UserMap.get(key);
        if (boundUserId == null) {
            return -1;
        }
        return boundUserId;
    }

    /**
     * Returns the live list, so a caller's edits change this config without writeDef being called.
     */
    public List<User> getLocalUserList() {
        return userList;
    }

    public boolean isWeightUnitKg() {
        return weightUnit == weight_unit_kg;
    }

    @Override
    protected void initDefaultAttrs() {
        // The weight unit starts as lbs.
        this.weightUnit = weight_unit_lbs;
    }
}
