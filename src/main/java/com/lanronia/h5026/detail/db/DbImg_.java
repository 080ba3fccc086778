/*
 * Describes the DbImg entity to ObjectBox: its name, entity id 2, its four properties, which one
 * is the id, how to read that id, and which cursor factory writes objects. DbController builds its
 * image queries from the messageId and imgId properties. MyObjectBox registers __INSTANCE with
 * each store builder it creates.
 */
package com.lanronia.h5026.detail.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DbImg". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DbImg_ implements EntityInfo<DbImg> {

    public static final String __DB_NAME = "DbImg";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "DbImg";

    public static final Class<DbImg> __ENTITY_CLASS = DbImg.class;

    /**
     * Creates DbImgCursor objects for the store's transactions.
     */
    public static final CursorFactory<DbImg> __CURSOR_FACTORY = new DbImgCursor.Factory();

    @Internal
    static final DbImgIdGetter __ID_GETTER = new DbImgIdGetter();

    /**
     * Must stay above the Property fields. Static fields initialise in textual order, so placing
     * it below would build each Property with a null entity.
     */
    public final static DbImg_ __INSTANCE = new DbImg_();

    /**
     * The true argument marks imgId as the id property, which __ID_PROPERTY also points to.
     */
    public static final Property<DbImg> imgId =

            new Property<>(__INSTANCE, 0, 1, long.class, "imgId", true, "imgId");

    public static final Property<DbImg> url =

            new Property<>(__INSTANCE, 1, 2, String.class, "url");

    public static final Property<DbImg> status =

            new Property<>(__INSTANCE, 2, 3, int.class, "status");

    public static final Property<DbImg> messageId =

            new Property<>(__INSTANCE, 3, 4, long.class, "messageId");

    /**
     * Listed in the same order as the properties are declared, from imgId to messageId.
     */
    public static final Property<DbImg>[] __ALL_PROPERTIES = new Property[]{

            imgId,

            url,

            status,

            messageId

    };

    public static final Property<DbImg> __ID_PROPERTY = imgId;

    @Override
    public Property<DbImg>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DbImg> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DbImg> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DbImg> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "DbImg";
    }

    @Override
    public Class<DbImg> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return 2;
    }

    @Override
    public String getEntityName() {
        return "DbImg";
    }

    @Internal
    static final class DbImgIdGetter implements IdGetter<DbImg> {

        @Override
        public long getId(DbImg object) {
            return object.getImgId();
        }
    }


}
