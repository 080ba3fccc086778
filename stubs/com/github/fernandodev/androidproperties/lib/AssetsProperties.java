// Stand-in for androidproperties' AssetsProperties (library not served): reads assets/<name>.properties into the subclass's @Property fields.
package com.github.fernandodev.androidproperties.lib;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AssetsProperties {

    public AssetsProperties(Context context, String propertiesName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(propertiesName + ".properties")) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assets/" + propertiesName + ".properties", e);
        }
        for (Class<?> c = getClass(); c != AssetsProperties.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Property.class)) continue;
                String value = properties.getProperty(field.getName());
                if (value == null) continue;
                field.setAccessible(true);
                try {
                    field.set(this, convert(field.getType(), value.trim()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class || type == Integer.class) return Integer.parseInt(value);
        if (type == long.class || type == Long.class) return Long.parseLong(value);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(value);
        if (type == float.class || type == Float.class) return Float.parseFloat(value);
        if (type == double.class || type == Double.class) return Double.parseDouble(value);
        return value;
    }
}
