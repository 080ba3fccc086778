/*
 * Tracks H5040 models of offline gateways and keeps the main screen's hints in step with them.
 * cacheModel stores an offline model and posts an add-hint event. clearAll posts a remove-hint
 * event for every stored key and empties the map. removeModel and getModel touch the map only. One
 * shared instance is reached through getInstance.
 */
package com.lanronia.gateway.ui;

import com.lanronia.base2home.main.event.MainHintEvent;
import com.lanronia.gateway.GatewayOnlineConfig;
import com.lanronia.gateway.R;
import com.lanronia.gateway.mode.GatewayLastDeviceData;
import com.lanronia.gateway.mode.H5040DeviceModel;
import com.solritor.base2app.util.ResUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GatewayModelCache {
    public static class Builder {
        public static GatewayModelCache INSTANCE = new GatewayModelCache();
    }

    public static GatewayModelCache getInstance() {
        return Builder.INSTANCE;
    }

    /**
     * Keyed by H5040DeviceModel.getKey(). The same key is used as the hint id, so a hint can be
     * removed by key later.
     */
    private Map<String, H5040DeviceModel> modelMap = new HashMap<>();

    public void cacheModel(final H5040DeviceModel gatewayDiyModel) {
        String key = gatewayDiyModel.getKey();

        GatewayLastDeviceData lastDeviceData = gatewayDiyModel.gatewayDeviceExt.getLastDeviceData();
        // Online models are not stored, and they do not drop an earlier offline entry for the same
        // key.
        if (!lastDeviceData.online) {
            // Skips a hint already recorded for this offline period. With lastTime 1000 and a
            // stored click record of 1000 nothing happens; a record of 900 lets the model be
            // stored and the hint posted.
            if (lastDeviceData.lastTime == GatewayOnlineConfig.read().getClickRecord(gatewayDiyModel.getKey())) {
                return;
            }

            modelMap.put(key, gatewayDiyModel);
            MainHintEvent.sendAddMainHintEvent(key, ResUtil.getStringFormat(R.string.gateway_unconnected, gatewayDiyModel.deviceName));
        }
    }

    public void clearAll() {
        if (modelMap.isEmpty()) {
            return;
        }

        // Each entry's own getKey() is sent. It equals its map key, because cacheModel stores the
        // model under that value.
        Set<String> keys = modelMap.keySet();
        for (String key : keys) {
            MainHintEvent.sendRemoveMainHintEvent(modelMap.get(key).getKey());
        }

        modelMap.clear();
    }

    public void removeModel(String key) {
        if (modelMap.isEmpty()) {
            return;
        }

        // Only the map entry goes. No remove-hint event is sent here, unlike clearAll.
        modelMap.remove(key);
    }

    public H5040DeviceModel getModel(String key) {
        if (modelMap.isEmpty()) {
            return null;
        }

        return modelMap.get(key);
    }
}
