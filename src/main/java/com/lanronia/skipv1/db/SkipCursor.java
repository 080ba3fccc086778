package com.lanronia.skipv1.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Writes Skip rows (time and the nine numbers) in two native calls, then the runs (ripRopes).
 */
public final class SkipCursor extends Cursor<Skip> {
    private static final Skip_.SkipIdGetter ID_GETTER = Skip_.__ID_GETTER;
    private static final int __ID_skipId = Skip_.skipId.id;
    private static final int __ID_time = Skip_.time.id;
    private static final int __ID_skipType = Skip_.skipType.id;
    private static final int __ID_skipNum = Skip_.skipNum.id;
    private static final int __ID_spendTime = Skip_.spendTime.id;
    private static final int __ID_calories = Skip_.calories.id;
    private static final int __ID_tripRope = Skip_.tripRope.id;
    private static final int __ID_averageFrequency = Skip_.averageFrequency.id;
    private static final int __ID_fastestFrequency = Skip_.fastestFrequency.id;
    private static final int __ID_maxJumps = Skip_.maxJumps.id;

    public SkipCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Skip_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Skip entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Skip entity) {
        collect004000(cursor, 0, PUT_FLAG_FIRST,
                __ID_time, entity.time, __ID_skipId, entity.skipId,
                __ID_skipType, entity.skipType, __ID_skipNum, entity.skipNum);
        long assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_spendTime, entity.spendTime, __ID_tripRope, entity.tripRope,
                __ID_averageFrequency, entity.averageFrequency,
                __ID_fastestFrequency, entity.fastestFrequency, __ID_maxJumps, entity.maxJumps, 0, 0,
                __ID_calories, entity.calories, 0, 0);
        entity.id = assignedId;
        entity.__boxStore = boxStoreForEntities;
        checkApplyToManyToDb(entity.ripRopes, RipRope.class);
        return assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<Skip> {
        @Override
        public Cursor<Skip> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SkipCursor(tx, cursor, boxStore);
        }
    }
}
