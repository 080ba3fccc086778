/*
 * Maps device types to widget ops and keeps one bound op per device. Ops are registered under a
 * key, either the sku when the goods type is 0 or otherwise the goods type as a string.
 * getOrCreateOp finds the registered op, creates the device's model through Creator and caches the
 * bound op under sku, goods type and device joined together. refreshOp executes a cached op at
 * once; when it first had to attach, it calls itself again after a delay instead.
 */
package com.lanronia.widget.manager;

import android.os.Handler;
import android.os.Looper;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.Creator;
import com.solritor.base2app.util.CaughtRunnable;
import com.lanronia.widget.model.WidgetItemModel;
import com.lanronia.widget.util.WidgetDeviceListConfig;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;

import java.util.HashMap;

public class WidgetDeviceOpManager {

    /**
     * A later registration under the same key replaces the earlier op.
     */
    private final HashMap<String, IWidgetDeviceOp<?>> opsByType = new HashMap<>();
    private final HashMap<String, IWidgetDeviceOp<?>> opCache = new HashMap<>();

    private static class Builder {
        private static final WidgetDeviceOpManager instance = new WidgetDeviceOpManager();
    }

    public static WidgetDeviceOpManager getInstance() {
        return Builder.instance;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WidgetDeviceOpManager() {
    }

    /**
     * Goods type 0 with sku "H1" looks up "H1"; goods type 12 looks up "12".
     */
    private IWidgetDeviceOp findOpByType(AbsDevice device) {
        String key = device.getGoodsType() == 0
                ? device.getSku()
                : String.valueOf(device.getGoodsType());
        return opsByType.get(key);
    }

    /**
     * The parts are joined with no separator: sku "H1", goods type 12 and device "d" give "H112d".
     */
    private String buildCacheKey(AbsDevice device) {
        return device.getSku() + device.getGoodsType() + device.getDevice();
    }

    /**
     * Returns null when no op is registered for the device's type; otherwise returns the cached
     * op, binding and caching it on first use.
     */
    protected IWidgetDeviceOp<?> getOrCreateOp(AbsDevice device) {
        IWidgetDeviceOp findOp = findOpByType(device);
        if (findOp == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("WidgetOpManager", "该产品不支持widget" + device.getSku() + device.getGoodsType());
            }
            return null;
        }

        IWidgetDeviceOp iWidgetDeviceOp = opCache.get(buildCacheKey(device));
        if (iWidgetDeviceOp == null) {
            AbsMainModel model = device.getGoodsType() == 0
                    ? Creator.getInstance().getCreatorBySku(device.getSku()).createModel(device)
                    : Creator.getInstance().getCreatorByGoodsType(device.getGoodsType()).createModel(device);
            iWidgetDeviceOp = findOpByType(device).bindModel(model);
            opCache.put(buildCacheKey(device), iWidgetDeviceOp);
        }
        return iWidgetDeviceOp;
    }

    public void register(IWidgetDeviceOp<?> deviceOp) {
        opsByType.put(deviceOp.getOpKey(), deviceOp);
    }

    /**
     * With no keys given, it falls back to the op's own key.
     */
    public void registerWithKeys(IWidgetDeviceOp<?> op, String... opKeys) {
        if (opKeys == null || opKeys.length == 0) {
            register(op);
            return;
        }
        for (String opKey : opKeys) {
            opsByType.put(opKey, op);
        }
    }

    protected void attachWidgets() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("WidgetOpManager", "开始Attach");
        }
        // Only widgets whose type is "device" are bound.
        for (WidgetItemModel model : WidgetDeviceListConfig.read().getWidgetList()) {
            if (!"device".equals(model.getType())) {
                continue;
            }
            getOrCreateOp(model.getDeviceInfo());
        }
    }

    /**
     * Binds an op to every device widget stored, so a tap on any of them can act at once.
     */
    public void init() {
        attachWidgets();
    }

    /**
     * Binds an op to a device newly put on the widget; a device no op supports is left out.
     */
    public void addDevice(AbsDevice device) {
        getOrCreateOp(device);
    }

    public boolean isSupported(AbsDevice device) {
        return findOpByType(device) != null;
    }

    /**
     * An empty cache or an uncached device means binding happens now and execution waits: the
     * delayed call finds the op cached and executes it.
     */
    public void refreshOp(final AbsDevice device, final boolean isOnlyBle) {
        boolean attach = false;
        if (opCache.isEmpty()) {
            attachWidgets();
            attach = true;
        }
        IWidgetDeviceOp<?> op = opCache.get(buildCacheKey(device));
        if (op == null) {
            op = getOrCreateOp(device);
            if (op == null) return;
            attach = true;
        }

        if (attach) {
            // The delay is 6000 ms, or 11000 ms when the op state is 100 and no activity is on
            // top.
            long time = 6000;
            if (100 == op.getOpState()) {
                if (BaseApplication.getBaseApplication().getTopActivity() == null) {
                    time = 6000 + 5000;
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("WidgetOpManager", "延迟11s了");
                    }
                }

            }
            mainHandler.postDelayed(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    refreshOp(device, isOnlyBle);
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("WidgetOpManager", "循环发起了");
                    }
                }
            }, time);


        } else {
            op.execute(isOnlyBle);
        }
    }
}
