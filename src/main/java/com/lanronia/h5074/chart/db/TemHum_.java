/*
 * Describes the TemHum entity to ObjectBox: database and entity names, entity id 1, the cursor
 * factory, an id getter and one Property per field. Query code such as DbController uses the time
 * and from Property constants to filter and sort. time is the id property, so the id getter
 * returns getTime, matching TemHumCursor writing the time as the id.
 */
package com.lanronia.h5074.chart.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TemHum_ implements EntityInfo<TemHum> {
    public static final String __DB_NAME = "TemHum";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "TemHum";
    public static final Class<TemHum> __ENTITY_CLASS = TemHum.class;
    public static final CursorFactory<TemHum> __CURSOR_FACTORY = new TemHumCursor.Factory();
    @Internal
    static final TemHum_.TemHumIdGetter __ID_GETTER = new TemHum_.TemHumIdGetter();
    /**
     * Declared before the static block, so it already exists when the block passes it to each
     * Property; placed below the block, it would still be null there.
     */
    public static final TemHum_ __INSTANCE = new TemHum_();
    public static final Property<TemHum> time;
    public static final Property<TemHum> tem;
    public static final Property<TemHum> hum;
    public static final Property<TemHum> from;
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

    public CursorFactory<TemHum> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public IdGetter<TemHum> getIdGetter() {
        return __ID_GETTER;
    }

    public String getDbName() {
        return "TemHum";
    }

    public Class<TemHum> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public int getEntityId() {
        return 1;
    }

    public String getEntityName() {
        return "TemHum";
    }

    static {
        Class intType = Integer.TYPE;
        Class longType = Long.TYPE;
        // Arguments are position in __ALL_PROPERTIES, model property id and Java type; ids 1 to 4
        // must equal those in MyObjectBox.defineModel.
        tem = new Property(__INSTANCE, 0, 1, intType, "tem");
        hum = new Property(__INSTANCE, 1, 2, intType, "hum");
        // Marks time as the id property, stored under the db name time.
        time = new Property(__INSTANCE, 2, 3, longType, "time", true, "time");
        from = new Property(__INSTANCE, 3, 4, intType, "from");
        __ALL_PROPERTIES = new Property[]{tem, hum, time, from};
        __ID_PROPERTY = time;
    }

    @Internal
    static final class TemHumIdGetter implements IdGetter<TemHum> {
        TemHumIdGetter() {
        }

        public long getId(TemHum object) {
            return object.getTime();
        }
    }
}
