/*
 * ObjectBox cursor that writes TemHum entities into a store. The nested Factory, exposed through
 * TemHum_, creates one cursor per transaction, and put sends the time as the id together with tem,
 * hum and from in one native call. Property ids are copied once from TemHum_ in the static block,
 * so the column mapping follows that class.
 */
package com.lanronia.h5074.chart.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class TemHumCursor extends Cursor<TemHum> {
    @Internal
    static final class Factory implements CursorFactory<TemHum> {
        public Factory() {
        }

        public Cursor<TemHum> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new TemHumCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final TemHum_.TemHumIdGetter idGetter;
    private static final int temPropertyId;
    private static final int humPropertyId;
    private static final int fromPropertyId;

    public TemHumCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TemHum_.__INSTANCE, boxStore);
    }

    /**
     * The entity's id is its time, read through the TemHum_ id getter.
     */
    public final long getId(TemHum entity) {
        return idGetter.getId(entity);
    }

    public final long put(TemHum entity) {
        long oId = collect004000(this.cursor, entity.getTime(), 3, temPropertyId, entity.getTem(), humPropertyId, entity.getHum(), fromPropertyId, entity.getFrom(), 0, 0L);
        // The id returned by the store is written back into time, so after put the entity's time
        // equals the id it was stored under.
        entity.setTime(oId);
        return oId;
    }

    static {
        idGetter = TemHum_.__ID_GETTER;
        temPropertyId = TemHum_.tem.id;
        humPropertyId = TemHum_.hum.id;
        fromPropertyId = TemHum_.from.id;
    }
}
