/*
 * Describes the TemHum entity to ObjectBox: the property objects used in queries such as
 * TemHum_.time, the cursor factory, the id getter, and the entity's name and id. DbController
 * builds its queries from these properties, and MyObjectBox registers __INSTANCE on each store
 * builder.
 */
package com.lanronia.h5072.chart.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "TemHum". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TemHum_ implements EntityInfo<TemHum> {

    public static final CursorFactory<TemHum> __CURSOR_FACTORY = new TemHumCursor.Factory();
    @Internal
    static final TemHumIdGetter __ID_GETTER = new TemHumIdGetter();

    /**
     * Must be initialized before the properties below, since each one receives it and static
     * fields run in the order written.
     */
    public static final TemHum_ __INSTANCE = new TemHum_();

    public static final Property<TemHum> tem = new Property<>(__INSTANCE, 0, 1, int.class, "tem");

    public static final Property<TemHum> hum = new Property<>(__INSTANCE, 1, 2, int.class, "hum");

    /**
     * The second argument is the position in __ALL_PROPERTIES and the third is the property id,
     * which must match MyObjectBox. time is also the __ID_PROPERTY.
     */
    public static final Property<TemHum> time = new Property<>(__INSTANCE, 2, 3, long.class, "time", true, "time");

    public static final Property<TemHum> from = new Property<>(__INSTANCE, 3, 4, int.class, "from");

    @SuppressWarnings("unchecked")
    public static final Property<TemHum>[] __ALL_PROPERTIES = new Property[]{
            tem,
            hum,
            time,
            from
    };

    public static final Property<TemHum> __ID_PROPERTY = time;

    @Override
    public Property<TemHum>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<TemHum> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<TemHum> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public IdGetter<TemHum> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<TemHum> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * ID property getter
     */
    @Internal
    static final class TemHumIdGetter implements IdGetter<TemHum> {
        @Override
        public long getId(TemHum object) {
            // The id is the timestamp, matching the assignable id in TemHum.
            return object.getTime();
        }
    }

    public static final String __DB_NAME = "TemHum";

    /**
     * Must equal the entity id 1 passed to entityBuilder.id in MyObjectBox.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "TemHum";

    public static final Class<TemHum> __ENTITY_CLASS = TemHum.class;
}
