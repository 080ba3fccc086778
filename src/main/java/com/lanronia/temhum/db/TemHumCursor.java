/*
 * Writes TemHum objects into an ObjectBox store, using the time field as the object id and the
 * property ids from TemHum_ for the three int columns. The nested factory, reached through
 * TemHum_.__CURSOR_FACTORY, creates a cursor for each transaction.
 */
package com.lanronia.temhum.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class TemHumCursor extends Cursor<TemHum> {
    private static final TemHum_.TemHumIdGetter ID_GETTER = TemHum_.__ID_GETTER;
    private static final int TEM_ID = TemHum_.tem.id;
    private static final int HUM_ID = TemHum_.hum.id;
    private static final int FROM_ID = TemHum_.from.id;

    public TemHumCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TemHum_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TemHum entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(TemHum entity) {
        long ret = collect004000(cursor, entity.getTime(), 3, TEM_ID, entity.getTem(), HUM_ID, entity.getHum(), FROM_ID, entity.getFrom(), 0, 0);
        // The id the store returns is written back into time, so after put the object carries its
        // stored id.
        entity.setTime(ret);
        return ret;
    }

    @Internal
    static final class Factory implements CursorFactory<TemHum> {
        public Cursor<TemHum> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TemHumCursor(tx, cursor, boxStore);
        }
    }
}
