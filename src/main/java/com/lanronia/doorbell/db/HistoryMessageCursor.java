/*
 * Writes HistoryMessage objects into the store. The Factory hands ObjectBox a cursor bound to a
 * transaction, and put copies each field, tagged with its property id from HistoryMessage_, into
 * one native collect call. The id that call returns is written back onto the entity.
 */
package com.lanronia.doorbell.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for HistoryMessage entities.
 */
public final class HistoryMessageCursor extends Cursor<HistoryMessage> {
    @Internal
    static final class Factory implements CursorFactory<HistoryMessage> {
        @Override
        public Cursor<HistoryMessage> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new HistoryMessageCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final HistoryMessage_.HistoryMessageIdGetter ID_GETTER = HistoryMessage_.__ID_GETTER;


    /**
     * Property ids are read once from HistoryMessage_ and must match the ids declared in
     * MyObjectBox, since put tags each value with them.
     */
    private final static int __ID_duration = HistoryMessage_.duration.id;
    private final static int __ID_voiceUrl = HistoryMessage_.voiceUrl.id;
    private final static int __ID_unread = HistoryMessage_.unread.id;
    private final static int __ID_callStatus = HistoryMessage_.callStatus.id;
    private final static int __ID_type = HistoryMessage_.type.id;
    private final static int __ID_download = HistoryMessage_.download.id;
    private final static int __ID_time = HistoryMessage_.time.id;

    public HistoryMessageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HistoryMessage_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HistoryMessage entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an entity into the box.
     *
     * @return The ID of the entity (new or existing)
     */
    @Override
    public final long put(HistoryMessage entity) {
        String voiceUrl = entity.getVoiceUrl();
        // A null URL is sent with id 0, which marks the string slot as unused, so no value is
        // written for it.
        int __id3 = voiceUrl != null ? __ID_voiceUrl : 0;

        // Unused slots get id 0 with null or zero values, and booleans go in as 1 or 0.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id3, voiceUrl, 0, null,
                0, null, 0, null,
                __ID_time, entity.getTime(), __ID_duration, entity.getDuration(),
                __ID_callStatus, entity.getCallStatus(),
                __ID_type, entity.getType(),
                __ID_unread, entity.isUnread() ? 1 : 0,
                __ID_download, entity.isDownload() ? 1 : 0,
                0, 0.0F,
                0, 0.0);

        // Writes the returned id back so the caller's object carries the id the store used.
        entity.setId(__assignedId);
        return __assignedId;
    }

}
