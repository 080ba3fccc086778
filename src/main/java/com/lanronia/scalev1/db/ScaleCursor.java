/*
 * Cursor that ObjectBox uses to write Scale rows. Factory creates one per transaction, getId reads
 * the id through Scale_, and put streams every field to the native cursor. The property ids are
 * looked up once from Scale_ into static fields.
 */
package com.lanronia.scalev1.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ScaleCursor extends Cursor<Scale> {
    private static final Scale_.ScaleIdGetter idGetter = Scale_.__ID_GETTER;
    private static final int weightId = Scale_.weight.id;
    private static final int bmiId = Scale_.bmi.id;
    private static final int bodyFatRateId = Scale_.bodyFatRate.id;
    private static final int muscleMassId = Scale_.muscleMass.id;
    private static final int subcutaneousFatId = Scale_.subcutaneousFat.id;
    private static final int visceralFatId = Scale_.visceralFat.id;
    private static final int moistureRateId = Scale_.moistureRate.id;
    private static final int skeletalMuscleRateId = Scale_.skeletalMuscleRate.id;
    private static final int leanBodyMassId = Scale_.leanBodyMass.id;
    private static final int boneMassId = Scale_.boneMass.id;
    private static final int proteinId = Scale_.protein.id;
    private static final int bmrId = Scale_.bmr.id;
    private static final int bodyAgeId = Scale_.bodyAge.id;
    private static final int timeId = Scale_.time.id;
    private static final int recordIdId = Scale_.recordId.id;
    private static final int ageId = Scale_.age.id;
    private static final int heightId = Scale_.height.id;

    public ScaleCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Scale_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Scale entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(Scale entity) {
        // Sends the 17 non-id fields in four collect002033 calls. Each call has two integer slots,
        // three float slots and three double slots, and unused slots get property id 0. The first
        // three calls pass 0L as the id.
        collect002033(this.cursor, 0L, 1, this.timeId, entity.time, this.bodyAgeId, entity.bodyAge, this.weightId,
                entity.weight, this.bmiId, entity.bmi, this.bodyFatRateId, entity.bodyFatRate, 0, 0.0, 0, 0.0, 0, 0.0);
        collect002033(this.cursor, 0L, 0, this.recordIdId, entity.recordId, this.ageId, entity.age, this.muscleMassId,
                entity.muscleMass, this.subcutaneousFatId, entity.subcutaneousFat, this.visceralFatId, entity.visceralFat, 0, 0.0, 0, 0.0, 0, 0.0);
        collect002033(this.cursor, 0L, 0, this.heightId, entity.height, 0, 0, this.moistureRateId,
                entity.moistureRate, this.skeletalMuscleRateId, entity.skeletalMuscleRate, this.leanBodyMassId, entity.leanBodyMass, 0, 0.0, 0, 0.0, 0, 0.0);
        // Only this last call carries entity.id. Its return value is the stored row's id, which is
        // written back onto the entity so that later puts address the same row.
        long id = collect002033(this.cursor, entity.id, 2, 0, 0, 0, 0, this.boneMassId, entity.boneMass, this.proteinId,
                entity.protein, this.bmrId, entity.bmr, 0, 0.0, 0, 0.0, 0, 0.0);
        entity.id = id;
        return id;

    }

    @Internal
    static final class Factory implements CursorFactory<Scale> {
        @Override
        public Cursor<Scale> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ScaleCursor(tx, cursor, boxStore);
        }
    }
}
