/*
 * Static facade that stores objects as JSON strings in named SP containers (schemas) through
 * SharedPreManager, and parses them back with JsonUtil. Overloads without a schema argument use
 * the default schema set by init, so init must run before them. Keys default to the fully
 * qualified class name, so get(Class) finds what put(object) stored only when the runtime class
 * matches.
 */
package com.solritor.base2app.infra;

import android.text.TextUtils;

import com.solritor.base2app.util.JsonUtil;

import java.util.Collection;
import java.util.Set;

public class StorageInfra {

    private StorageInfra() {
    }

    /**
     * Stays null until init runs; every default-schema overload passes this value as the schema
     * name.
     */
    private static String DEFAULT_SCHEMA;

    public static void init(String defaultSchema) {
        DEFAULT_SCHEMA = defaultSchema;
    }

    /**
     * Drops the whole container named schemaName, not a single key.
     */
    public static void destroy(String schemaName) {
        SharedPreManager.getInstance().removeFile(schemaName);
    }

    /**
     * Stores dto under the caller's key in the default schema; a null or empty key returns false
     * without writing.
     */
    public static <T> boolean putDefSchemaByClass(String key, T dto) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return put(StorageInfra.DEFAULT_SCHEMA, key, dto);
    }

    /**
     * Returns true without checking whether anything was actually removed.
     */
    public static boolean remove(String schemaName, String key) {
        SharedPreManager.getInstance().remove(schemaName, key);
        return true;
    }

    public static boolean remove(Class clazz) {
        return remove(DEFAULT_SCHEMA, clazz.getName());
    }

    public static boolean removeByDef(String key) {
        return remove(DEFAULT_SCHEMA, key);
    }

    public static <T> T get(Class<T> clazz) {
        return get(DEFAULT_SCHEMA, clazz);
    }

    public static <T> T getDefSchema2Class(String key, Class<T> clazz) {
        return get(DEFAULT_SCHEMA, key, clazz);
    }

    /**
     * Behaves like getDefSchema2Class: a missing or empty stored string yields null instead of
     * being parsed.
     */
    public static <T> T getDef(String key, Class<T> clazz) {
        String json = SharedPreManager.getInstance().getString(DEFAULT_SCHEMA, key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtil.fromJson(json, clazz);
    }

    /**
     * The key is clazz.getName(); for example, class Foo in package a.b reads key "a.b.Foo", so a
     * value saved from a subclass instance is not found here.
     */
    public static <T> T get(String schemaName, Class<T> clazz) {
        String key = clazz.getName();
        String dataJson = SharedPreManager.getInstance().getString(schemaName, key, "");
        if (TextUtils.isEmpty(dataJson)) {
            return null;
        }
        return JsonUtil.fromJson(dataJson, clazz);
    }

    public static <T> T get(String schemaName, String key, Class<T> clazz) {
        String dataJson = SharedPreManager.getInstance().getString(schemaName, key, "");
        if (TextUtils.isEmpty(dataJson)) {
            return null;
        }
        return JsonUtil.fromJson(dataJson, clazz);
    }

    /**
     * Null is rejected before getClass(), which would otherwise throw; the runtime class name
     * becomes the key.
     */
    public static <T> boolean put(T t) {
        if (null == t) {
            return false;
        }
        Class mClass = t.getClass();
        return put(DEFAULT_SCHEMA, mClass.getName(), t);
    }

    public static <T> boolean put(String schemaName, T t) {
        if (null == t) {
            return false;
        }
        Class mClass = t.getClass();
        return put(schemaName, mClass.getName(), t);
    }

    /**
     * Every put overload ends here, and a null object is refused here as well.
     */
    public static <T> boolean put(String schemaName, String key, T t) {
        if (null == t) {
            return false;
        }
        // 将数据对象转换成json
        String data = JsonUtil.toJson(t);
        // 保存数据到指定的SP容器
        SharedPreManager.getInstance().saveString(schemaName, key, data);
        return true;
    }

    /**
     * Lists one container's stored keys, such as the class names written by put(T).
     */
    public static Set<String> getSpKeys(String schemaName) {
        return SharedPreManager.getInstance().getKeys(schemaName);
    }

    public static Set<String> getSpKeys4DefSchema() {
        return getSpKeys(DEFAULT_SCHEMA);
    }

    public static boolean removeKeys(String schemaName, Collection<String> keys) {
        return SharedPreManager.getInstance().removeKeys(schemaName, keys);
    }

    public static boolean removeKeysByDef(Collection<String> keys) {
        return removeKeys(DEFAULT_SCHEMA, keys);
    }


}
