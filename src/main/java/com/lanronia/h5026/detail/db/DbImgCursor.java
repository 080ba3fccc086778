/*
 * Writes DbImg objects into ObjectBox. put pairs each field with its property id from DbImg_,
 * passes them to one native collect call, and stores the returned id back into the entity. Factory
 * lets the store create cursors for its transactions.
 */
package com.lanronia.h5026.detail.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "DbImg". Generated code.
 */
public final class DbImgCursor extends Cursor<DbImg> {
    private static final DbImg_.DbImgIdGetter idGetter = DbImg_.__ID_GETTER;

    /**
     * Property ids cached from DbImg_ so that each put reuses them.
     */
    private final static int urlId = DbImg_.url.id;
    private final static int statusId = DbImg_.status.id;
    private final static int messageIdColumn = DbImg_.messageId.id;

    public DbImgCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DbImg_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DbImg entity) {
        return idGetter.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(DbImg entity) {
        String url = entity.getUrl();
        // A null url is passed with id 0 instead of its property id.
        int __id1 = null != url ? urlId : 0;

        long messageId = entity.getMessageId();
        int __id4 = messageIdColumn;
        int __id3 = statusId;
        int status = entity.getStatus();
        long imgId = entity.getImgId();
        long id2 = collect313311(cursor,
                imgId, 3,
                __id1, url, 0, null, 0, null, 0, null, __id4, messageId, __id3, status, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // Writes the id returned by the store back into the object's imgId.
        entity.setImgId(id2);
        return id2;
    }

    @Internal
    static final class Factory implements CursorFactory<DbImg> {
        @Override
        public Cursor<DbImg> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DbImgCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
