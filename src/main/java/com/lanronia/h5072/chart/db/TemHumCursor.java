/*
 * Writes TemHum objects through an ObjectBox cursor, passing the timestamp as the id and tem, hum
 * and from as long values under their property ids. Factory lets TemHum_ create these cursors for
 * each transaction.
 */
package com.lanronia.h5072.chart.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class TemHumCursor extends Cursor<TemHum> {
    private static final TemHum_.TemHumIdGetter idGetter = TemHum_.__ID_GETTER;

    /**
     * These ids are read from TemHum_, so the ids used in put match the model.
     */
    private final static int temId = TemHum_.tem.id;
    private final static int humId = TemHum_.hum.id;
    private final static int fromId = TemHum_.from.id;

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
        long __assignedId = collect004000(cursor,
                entity.getTime(), 3, temId, (long)entity.getTem(), humId, (long)entity.getHum(), fromId, (long)entity.getFrom(),
                0, 0);
        // The id the store returns is written back into time, keeping the object's timestamp equal
        // to its stored id.
        entity.setTime(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<TemHum> {
        @Override
        public Cursor<TemHum> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new TemHumCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
