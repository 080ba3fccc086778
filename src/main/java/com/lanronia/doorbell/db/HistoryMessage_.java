/*
 * Describes the HistoryMessage entity to ObjectBox: its name, entity id, class, cursor factory, id
 * getter and one Property per field. DbController's queries name fields through these Property
 * constants, HistoryMessageCursor reads property ids from them, and MyObjectBox registers
 * __INSTANCE with the store builder. The ids here have to agree with the model that MyObjectBox
 * builds.
 */
package com.lanronia.doorbell.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "HistoryMessage". Can be used for QueryBuilder and for referencing DB names.
 */
public final class HistoryMessage_ implements EntityInfo<HistoryMessage> {

    public static final String __ENTITY_NAME = "HistoryMessage";

    public static final String __DB_NAME = "HistoryMessage";

    /**
     * Matches the entity id 1 passed to entityBuilder.id in MyObjectBox.
     */
    public static final int __ENTITY_ID = 1;

    public static final Class<HistoryMessage> __ENTITY_CLASS = HistoryMessage.class;

    public static final CursorFactory<HistoryMessage> __CURSOR_FACTORY = new HistoryMessageCursor.Factory();

    @Internal
    static final HistoryMessageIdGetter __ID_GETTER = new HistoryMessageIdGetter();

    /**
     * Declared before the properties because each one takes it as its owner. Static fields
     * initialise in textual order, so moving it below them would hand them null.
     */
    public final static HistoryMessage_ __INSTANCE = new HistoryMessage_();

    /**
     * The third argument is the property id, 1 to 8, the same numbers MyObjectBox assigns; the
     * true flag marks this field as the id property.
     */
    public final static Property<HistoryMessage> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<HistoryMessage> duration = new Property<>(__INSTANCE, 1, 2, int.class, "duration");

    public final static Property<HistoryMessage> voiceUrl = new Property<>(__INSTANCE, 2, 3, String.class, "voiceUrl");

    public final static Property<HistoryMessage> unread = new Property<>(__INSTANCE, 3, 4, boolean.class, "unread");

    public final static Property<HistoryMessage> callStatus = new Property<>(__INSTANCE, 4, 5, int.class, "callStatus");

    public final static Property<HistoryMessage> type = new Property<>(__INSTANCE, 5, 6, int.class, "type");

    public final static Property<HistoryMessage> download = new Property<>(__INSTANCE, 6, 7, boolean.class, "download");

    public final static Property<HistoryMessage> time = new Property<>(__INSTANCE, 7, 8, long.class, "time");

    /**
     * Listed in the same order as the ordinals given as each property's second argument.
     */
    public final static Property<HistoryMessage>[] __ALL_PROPERTIES = new Property[]{
            id,
            duration,
            voiceUrl,
            unread,
            callStatus,
            type,
            download,
            time
    };

    public final static Property<HistoryMessage> __ID_PROPERTY = id;

    @Override
    public Property<HistoryMessage>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<HistoryMessage> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<HistoryMessage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HistoryMessage> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<HistoryMessage> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id straight from the entity; HistoryMessageCursor.getId goes through it.
     */
    @Internal
    static final class HistoryMessageIdGetter implements IdGetter<HistoryMessage> {

        @Override
        public long getId(HistoryMessage object) {
            return object.getId();
        }
    }

}
