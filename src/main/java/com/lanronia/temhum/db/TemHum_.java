/*
 * Describes the TemHum entity to ObjectBox: its name, entity id 1, the four Property objects that
 * the DbController queries use, the id getter and the cursor factory. time is marked as the id
 * property and the id getter reads it, so the timestamp is the key of every row.
 */
package com.lanronia.temhum.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TemHum_ implements EntityInfo<TemHum> {
    public static final Property<TemHum> tem;
    public static final Property<TemHum> hum;
    public static final Property<TemHum> time;
    public static final Property<TemHum> from;

    public static final String __DB_NAME = "TemHum";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "TemHum";
    public static final Class<TemHum> __ENTITY_CLASS = TemHum.class;
    public static final CursorFactory<TemHum> __CURSOR_FACTORY = new TemHumCursor.Factory();
    @Internal
    static final TemHum_.TemHumIdGetter __ID_GETTER = new TemHum_.TemHumIdGetter();
    /**
     * __INSTANCE is declared before the static block, so the Property constructors there receive
     * an initialised instance; moving the block above this line would pass null.
     */
    public static final TemHum_ __INSTANCE = new TemHum_();
    public static final Property<TemHum>[] __ALL_PROPERTIES;
    public static final Property<TemHum> __ID_PROPERTY;

    public TemHum_() {
    }

    public Property<TemHum>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<TemHum> getIdProperty() {
        return __ID_PROPERTY;
    }

    public String getDbName() {
        return "TemHum";
    }

    public IdGetter<TemHum> getIdGetter() {
        return __ID_GETTER;
    }

    public int getEntityId() {
        return 1;
    }

    public CursorFactory<TemHum> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public String getEntityName() {
        return "TemHum";
    }

    public Class<TemHum> getEntityClass() {
        return __ENTITY_CLASS;
    }



    @Internal
    static final class TemHumIdGetter implements IdGetter<TemHum> {
        TemHumIdGetter() {
        }

        public long getId(TemHum object) {
            return object.getTime();
        }
    }

    static {
        // The arguments are the owning entity, the position in __ALL_PROPERTIES, the property id
        // that matches MyObjectBox, the Java type and the name.
        tem = new Property(__INSTANCE, 0, 2, Integer.TYPE, "tem");
        hum = new Property(__INSTANCE, 1, 3, Integer.TYPE, "hum");
        // The extra true marks time as the id property, which __ID_PROPERTY then repeats.
        time = new Property(__INSTANCE, 2, 7, Long.TYPE, "time", true, "time");
        from = new Property(__INSTANCE, 3, 6, Integer.TYPE, "from");
        __ALL_PROPERTIES = new Property[]{tem, hum, time, from};
        __ID_PROPERTY = time;
    }
}
