/*
 * Keeps one lazily created instance per class name in a static map. Names ending in "Net" become
 * Retrofit service proxies, and other names are instantiated through reflection.
 */
package com.solritor.base2app;

import com.solritor.base2app.network.Network;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存Dao或者Presenter之类的单例对象
 * 传的Class,在不同的地方是可以多次调用得到相同的实例的。
 * 相同的Class,在不同的地方是可以多次调用得到相同的实例的
 */
public class Cache {

    private Cache() {

    }

    private static Map<String, Object> caches = new HashMap<>();

    public static <T> T get(Class<T> clazz) {
        // A stored null counts as missing, so a class whose creation failed is retried on every
        // call.
        Object o = caches.get(clazz.getName());
        if (o == null) {
            instance(clazz);
            o = caches.get(clazz.getName());
        }
        return (T) o;
    }

    private static void instance(Class clazz) {
        String name = clazz.getName();
        Object o = null;
        if (name.endsWith("Net")) {
            o = Network.getRetrofit().create(clazz);
        } else {
            // Every ".I" in the fully qualified name is removed to find the implementation. For
            // example, com.x.IUserDao maps to com.x.UserDao, and a package segment starting with
            // "I" is changed the same way.
            try {
                // 类名中的".I"替换为"."，得到实现类的类名
                // getDeclaredConstructor 支持private或protected类型的构造函数
                // getConstructor 只支持public类型的构造函数
                Constructor<?> noArgs = Class.forName(name.replace(".I", ".")).getDeclaredConstructor();
                //此处将getDeclaredConstructor关联的权限设置为可修改
                noArgs.setAccessible(true);
                //创建对象
                o = noArgs.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On failure the exception is printed, and null is stored and returned.
        caches.put(clazz.getName(), o);
    }

    public static <T> T remove(Class<T> clazz) {
        // Returns the cached instance or null; the next get builds a new one.
        return (T) caches.remove(clazz.getName());
    }


    public static void clear() {
        caches.clear();
    }
}
