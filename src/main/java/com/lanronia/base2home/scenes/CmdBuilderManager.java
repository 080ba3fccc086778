/*
 * Keeps one process-wide registry of command builders, split into IoT builders and BLE builders,
 * each keyed by the fully qualified name of the model class the builder declares as its generic
 * type argument. Registration reads that argument by reflection from the builder's direct
 * superclass. Lookup takes a model class and walks the builders filed under its name in
 * registration order. The first builder that fits wins, either by matching the device model or by
 * listing the command name; otherwise null is returned.
 */
package com.lanronia.base2home.scenes;

import android.text.TextUtils;

import com.lanronia.base2home.scenes.builder.BaseCmdModel;
import com.lanronia.base2home.scenes.builder.BleCmdBuilder;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.model.DeviceModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmdBuilderManager {

    /**
     * Maps a model class name to its IoT builders in registration order; an entry exists only
     * after at least one builder is registered for that name.
     */
    private Map<String, List<CmdBuilder>> cmdBuilders = new HashMap<>();
    /**
     * Same layout as cmdBuilders, but for BLE builders, so an IoT builder and a BLE builder for
     * the same model never share a list.
     */
    private Map<String, List<BleCmdBuilder>> bleCmdBuilders = new HashMap<>();

    private boolean containsName(String cmdName, String[] names) {
        if (TextUtils.isEmpty(cmdName)) {
            return false;
        }

        if (names == null || names.length == 0) {
            return false;
        }
        List<String> cmdNames = Arrays.asList(names);
        return cmdNames.contains(cmdName);
    }

    /**
     * The holder class creates the instance on first access, and the JVM initialises it exactly
     * once.
     */
    public static CmdBuilderManager getInstance() {
        return Builder.instance;
    }

    private static class Builder {
        private static CmdBuilderManager instance = new CmdBuilderManager();
    }

    /**
     * Returns the first type argument of the builder's direct generic superclass, so a subclass
     * declared as extending CmdBuilder<BrightnessModel> yields BrightnessModel.class; it returns
     * null when that superclass carries no type arguments.
     */
    private Class getBuilderModelClass(Object builder) {
        Class clazz = null;
        Type superClass = builder.getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType) superClass).getActualTypeArguments();
            clazz = (Class) params[0];
        }
        return clazz;
    }

    /**
     * Builders that match by model are tested only with matches(deviceModel) and never by name;
     * the others use containsName, so a null or empty cmdName selects none of them; null when
     * nothing fits.
     */
    public <T extends BleCmdBuilder> T getBleBuilder(DeviceModel deviceModel, String cmdName, Class<? extends BaseCmdModel> clazz) {
        List<BleCmdBuilder> builderList = bleCmdBuilders.get(clazz.getName());
        if (builderList == null) return null;
        for (BleCmdBuilder builder : builderList) {
            if (builder.matchByModel()) {
                if (builder.matches(deviceModel)) {
                    return (T) builder;
                }
            } else {
                if (this.containsName(cmdName, builder.getCmdNames())) {
                    return (T) builder;
                }
            }
        }
        return null;
    }

    /**
     * Same walk as getBleBuilder over the IoT map; T is chosen by the caller, and with the
     * unchecked cast a wrong T shows up as a ClassCastException where the result is assigned.
     */
    public <T extends CmdBuilder> T getBuilder(DeviceModel deviceModel, String cmdName, Class<? extends BaseCmdModel> clazz) {

        List<CmdBuilder> builderList = cmdBuilders.get(clazz.getName());
        if (builderList == null) return null;

        for (CmdBuilder builder : builderList) {
            if (builder.matchByModel()) {
                if (builder.matches(deviceModel)) {
                    return (T) builder;
                }
            } else {
                if (this.containsName(cmdName, builder.getCmdNames())) {
                    return (T) builder;
                }
            }
        }
        return null;
    }

    /**
     * Builders whose model class cannot be read are skipped. Registering a builder twice adds it
     * twice, and during lookup earlier registrations win.
     */
    public <T extends BleCmdBuilder> void registerBleBuilders(T... builders) {
        for (T builder : builders) {
            Class clazz = getBuilderModelClass(builder);
            if (clazz == null) continue;
            String key = clazz.getName();
            List<BleCmdBuilder> builderList = bleCmdBuilders.get(key);
            // The put below is what stores a newly created list; for a list that already exists it
            // only stores the same list again.
            if (builderList == null) {
                builderList = new ArrayList<>();
            }
            builderList.add(builder);
            bleCmdBuilders.put(key, builderList);
        }
    }

    public <T extends CmdBuilder> void registerBuilders(T... builders) {
        for (T builder : builders) {
            Class clazz = getBuilderModelClass(builder);
            if (clazz == null) continue;
            String key = clazz.getName();
            List<CmdBuilder> builderList = cmdBuilders.get(key);
            if (builderList == null) {
                builderList = new ArrayList<>();
            }
            builderList.add(builder);
            cmdBuilders.put(key, builderList);
        }
    }

    private CmdBuilderManager() {
    }
}
