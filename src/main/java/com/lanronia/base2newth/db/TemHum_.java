/*
 * Describes TemHum to ObjectBox: its names, entity id, property list, id property, cursor factory
 * and id getter. DbController builds its queries from the tem, hum, time and from Property objects
 * here, and TemHumCursor reads their ids. Each Property gets its position in __ALL_PROPERTIES, its
 * model id, its Java type and its name. Those ids must match the ones in MyObjectBox.
 */
package com.lanronia.base2newth.db;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata model for the "TemHum" Entity.
 */
public final class TemHum_ implements EntityInfo<TemHum> {

    public static final String __DB_NAME = "TemHum";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "TemHum";

    public static final Class<TemHum> __ENTITY_CLASS = TemHum.class;


    public static final CursorFactory<TemHum> __CURSOR_FACTORY = new TemHumCursor.Factory();

    @Internal
    static final TemHumIdGetter __ID_GETTER = new TemHumIdGetter();

    public final static TemHum_ __INSTANCE = new TemHum_();

    public final static io.objectbox.Property<TemHum> tem =
            new io.objectbox.Property<>(__INSTANCE, 0, 1, int.class, "tem");

    public final static io.objectbox.Property<TemHum> hum =
            new io.objectbox.Property<>(__INSTANCE, 1, 2, int.class, "hum");

    public final static io.objectbox.Property<TemHum> time =
            new io.objectbox.Property<>(__INSTANCE, 2, 3, long.class, "time", true, "time");

    public final static io.objectbox.Property<TemHum> from =
            new io.objectbox.Property<>(__INSTANCE, 3, 4, int.class, "from");

    /**
     * The array order follows each property's position argument, from 0 to 3.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<TemHum>[] __ALL_PROPERTIES = new io.objectbox.Property[] {
            tem,
            hum,
            time,
            from
    };

    public final static io.objectbox.Property<TemHum> __ID_PROPERTY = time;

    @Override
    public io.objectbox.Property<TemHum>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<TemHum> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<TemHum> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<TemHum> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return "TemHum";
    }

    @Override
    public Class<TemHum> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return 1;
    }

    @Override
    public String getEntityName() {
        return "TemHum";
    }

    @Internal
    static final class TemHumIdGetter implements IdGetter<TemHum> {
        @Override
        public long getId(TemHum object) {
            return object.getTime();
        }
    }

}
