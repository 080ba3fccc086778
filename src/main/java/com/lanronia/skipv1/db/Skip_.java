package com.lanronia.skipv1.db;

import java.util.List;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

/**
 * Properties for entity "Skip", in the order and with the ids of MyObjectBox's model.
 */
public final class Skip_ implements EntityInfo<Skip> {
    public static final int __ENTITY_ID = 2;
    public static final String __DB_NAME = "Skip";
    public static final String __ENTITY_NAME = "Skip";
    public static final Class<Skip> __ENTITY_CLASS = Skip.class;
    public static final CursorFactory<Skip> __CURSOR_FACTORY = new SkipCursor.Factory();
    @Internal
    static final SkipIdGetter __ID_GETTER = new SkipIdGetter();

    /** Declared before the properties, which take it in their constructors. */
    public final static Skip_ __INSTANCE = new Skip_();

    public final static Property<Skip> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<Skip> skipId = new Property<>(__INSTANCE, 1, 2, int.class, "skipId");
    public final static Property<Skip> time = new Property<>(__INSTANCE, 2, 3, long.class, "time");
    public final static Property<Skip> skipType = new Property<>(__INSTANCE, 3, 4, int.class, "skipType");
    public final static Property<Skip> skipNum = new Property<>(__INSTANCE, 4, 5, int.class, "skipNum");
    public final static Property<Skip> spendTime = new Property<>(__INSTANCE, 5, 6, int.class, "spendTime");
    public final static Property<Skip> calories = new Property<>(__INSTANCE, 6, 7, float.class, "calories");
    public final static Property<Skip> tripRope = new Property<>(__INSTANCE, 7, 8, int.class, "tripRope");
    public final static Property<Skip> averageFrequency = new Property<>(__INSTANCE, 8, 9, int.class, "averageFrequency");
    public final static Property<Skip> fastestFrequency = new Property<>(__INSTANCE, 9, 10, int.class, "fastestFrequency");
    public final static Property<Skip> maxJumps = new Property<>(__INSTANCE, 10, 11, int.class, "maxJumps");

    @SuppressWarnings("unchecked")
    public final static Property<Skip>[] __ALL_PROPERTIES = new Property[]{
            id, skipId, time, skipType, skipNum, spendTime, calories, tripRope, averageFrequency,
            fastestFrequency, maxJumps
    };

    public final static Property<Skip> __ID_PROPERTY = id;

    /** The stand-alone to-many relation "ripRopes" (relation id 1 of the model). */
    public static final RelationInfo<Skip, RipRope> ripRopes = new RelationInfo<>(Skip_.__INSTANCE, RipRope_.__INSTANCE,
            new ToManyGetter<Skip>() {
                @Override
                public List<RipRope> getToMany(Skip entity) {
                    return entity.ripRopes;
                }
            }, 1);

    @Override
    public Property<Skip>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Skip> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Skip> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Skip> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Skip> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Internal
    static final class SkipIdGetter implements IdGetter<Skip> {
        @Override
        public long getId(Skip object) {
            return object.id;
        }
    }
}
