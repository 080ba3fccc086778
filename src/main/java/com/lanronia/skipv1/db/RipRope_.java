package com.lanronia.skipv1.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "RipRope", in the order and with the ids of MyObjectBox's model.
 */
public final class RipRope_ implements EntityInfo<RipRope> {
    public static final int __ENTITY_ID = 1;
    public static final String __DB_NAME = "RipRope";
    public static final String __ENTITY_NAME = "RipRope";
    public static final Class<RipRope> __ENTITY_CLASS = RipRope.class;
    public static final CursorFactory<RipRope> __CURSOR_FACTORY = new RipRopeCursor.Factory();
    @Internal
    static final RipRopeIdGetter __ID_GETTER = new RipRopeIdGetter();

    /** Declared before the properties, which take it in their constructors. */
    public final static RipRope_ __INSTANCE = new RipRope_();

    public final static Property<RipRope> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<RipRope> num = new Property<>(__INSTANCE, 1, 2, int.class, "num");
    public final static Property<RipRope> spendTime = new Property<>(__INSTANCE, 2, 3, int.class, "spendTime");
    /** The target id of the to-one "skip"; it has no field of its own (virtual). */
    public final static Property<RipRope> skipId = new Property<>(__INSTANCE, 3, 4, long.class, "skipId", true);

    @SuppressWarnings("unchecked")
    public final static Property<RipRope>[] __ALL_PROPERTIES = new Property[]{id, num, spendTime, skipId};

    public final static Property<RipRope> __ID_PROPERTY = id;

    public static final RelationInfo<RipRope, Skip> skip = new RelationInfo<>(RipRope_.__INSTANCE, Skip_.__INSTANCE, skipId,
            new ToOneGetter<RipRope>() {
                @SuppressWarnings("unchecked")
                @Override
                public <TARGET> ToOne<TARGET> getToOne(RipRope entity) {
                    return (ToOne<TARGET>) entity.skip;
                }
            });

    @Override
    public Property<RipRope>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RipRope> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RipRope> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RipRope> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<RipRope> getEntityClass() {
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
    static final class RipRopeIdGetter implements IdGetter<RipRope> {
        @Override
        public long getId(RipRope object) {
            return object.id;
        }
    }
}
