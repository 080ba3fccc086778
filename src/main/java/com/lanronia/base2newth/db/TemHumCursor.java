/*
 * Writes TemHum objects into a store. Factory creates the cursor when ObjectBox uses the cursor
 * factory that TemHum_ exposes. getId reads the timestamp through TemHum_'s id getter. put sends
 * time as the id, plus tem, hum and from tagged by their property ids, in a single collect004000
 * call.
 */
package com.lanronia.base2newth.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "TemHum".
 */
public final class TemHumCursor extends Cursor<TemHum> {
    @Internal
    static final class Factory implements CursorFactory<TemHum> {
        @Override
        public Cursor<TemHum> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new TemHumCursor(tx, cursorHandle, boxStore);
        }
    }

    private static final TemHum_.TemHumIdGetter idGetter = TemHum_.__ID_GETTER;

    /**
     * Caches the property ids from TemHum_, so that put tags each value with the id the model
     * declares.
     */
    private final static int __ID_tem = TemHum_.tem.id;
    private final static int __ID_hum = TemHum_.hum.id;
    private final static int __ID_from = TemHum_.from.id;
    

    public TemHumCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TemHum_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TemHum entity) {
        return idGetter.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(TemHum entity) {
        int __id1 = __ID_tem;
        int __id2 = __ID_hum;
        int __id3 = __ID_from;

        long __assignedId = collect004000(cursor, entity.getTime(), 3,
                __id1, entity.getTem(), __id2, entity.getHum(),
                __id3, entity.getFrom(), 0, 0);
        // Writes the id returned by the store back into time, since time is the object's id.
        entity.setTime(__assignedId);

        return __assignedId;
    }
}
