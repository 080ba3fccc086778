/*
 * Writes DbWarning objects into ObjectBox. put pairs each field with its property id from
 * DbWarning_, passes them to one native collect call, and stores the returned id back into
 * messageId. Factory lets the store create cursors for its transactions.
 */
package com.lanronia.h5026.detail.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "DbWarning". Generated code.
 */
public final class DbWarningCursor extends Cursor<DbWarning> {
    private static final DbWarning_.DbWarningIdGetter idGetter = DbWarning_.__ID_GETTER;

    /**
     * Property ids cached from DbWarning_ and paired with the field values in put.
     */
    private final static int timeId = DbWarning_.time.id;
    private final static int alarmTimeId = DbWarning_.alarmTime.id;
    private final static int warnMessageId = DbWarning_.warnMessage.id;

    public DbWarningCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DbWarning_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DbWarning entity) {
        return idGetter.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(DbWarning entity) {
        String warnMessage = entity.getWarnMessage();
        // A null warnMessage is passed with id 0 instead of its property id.
        int __id4 = null != warnMessage ? warnMessageId : 0;
        int __id1 = timeId;
        long time = entity.getTime();
        long messageId = entity.getMessageId();
        int __id3 = alarmTimeId;
        long alarmTime = entity.getAlarmTime();
        // messageId is passed as the object id, and time and alarmTime as the two long values,
        // each after its property id.
        long id2 = collect313311(cursor,
                messageId, 3,
                __id4, warnMessage, 0, null, 0, null, 0, null, __id1, time, __id3, alarmTime, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // Keeps the object's messageId equal to the id the store returned.
        entity.setMessageId(id2);
        return id2;
    }

    @Internal
    static final class Factory implements CursorFactory<DbWarning> {
        @Override
        public Cursor<DbWarning> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DbWarningCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
