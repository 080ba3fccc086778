/*
 * Describes the DbWarning entity to ObjectBox: its name, entity id 1, its four properties, which
 * one is the id, how to read that id, and which cursor factory writes objects. DbController
 * filters and sorts on the time property. MyObjectBox registers __INSTANCE with every store
 * builder it creates.
 */
package com.lanronia.h5026.detail.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DbWarning". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DbWarning_ implements EntityInfo<DbWarning> {

    public static final String __DB_NAME = "DbWarning";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "DbWarning";

    public static final Class<DbWarning> __ENTITY_CLASS = DbWarning.class;

    /**
     * Creates DbWarningCursor objects for the store's transactions.
     */
    public static final CursorFactory<DbWarning> __CURSOR_FACTORY = new DbWarningCursor.Factory();

    @Internal
    static final DbWarningIdGetter __ID_GETTER = new DbWarningIdGetter();

    /**
     * Must stay above the Property fields. Static fields initialise in textual order, so placing
     * it below would build each Property with a null entity.
     */
    public final static DbWarning_ __INSTANCE = new DbWarning_();

    /**
     * The true argument marks messageId as the id property, which is also exposed as
     * __ID_PROPERTY.
     */
    public static final Property<DbWarning> messageId =

            new Property<>(__INSTANCE, 0, 1, long.class, "messageId", true, "messageId");

    /**
     * Used by loadWarnings for its time range and sort order, and by deleteWarningsBefore for its
     * cutoff.
     */
    public static final Property<DbWarning> time =

            new Property<>(__INSTANCE, 1, 2, long.class, "time");

    public static final Property<DbWarning> alarmTime =

            new Property<>(__INSTANCE, 2, 3, long.class, "alarmTime");

    public static final Property<DbWarning> warnMessage =

            new Property<>(__INSTANCE, 3, 4, String.class, "warnMessage");

    public static final Property<DbWarning>[] __ALL_PROPERTIES = new Property[]{

            messageId,

            time,

            alarmTime,

            warnMessage

    };

    public static final Property<DbWarning> __ID_PROPERTY = messageId;

    @Override
    public Property<DbWarning>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DbWarning> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DbWarning> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DbWarning> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "DbWarning";
    }

    @Override
    public Class<DbWarning> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return 1;
    }

    @Override
    public String getEntityName() {
        return "DbWarning";
    }

    @Internal
    static final class DbWarningIdGetter implements IdGetter<DbWarning> {

        @Override
        public long getId(DbWarning object) {
            return object.getMessageId();
        }
    }


}
