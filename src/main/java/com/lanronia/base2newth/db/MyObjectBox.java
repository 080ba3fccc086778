/*
 * Builds the ObjectBox model describing TemHum and returns a store builder with the TemHum_ entity
 * info registered. DbController names each builder by store key before building it. The entity is
 * declared with four properties whose ids 1 to 4 match those in TemHum_, and the from property
 * carries the only index.
 */
package com.lanronia.base2newth.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /** Call to access the BoxStore in your application. */
    public static BoxStoreBuilder createBuilder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(createModel());
        builder.entity(TemHum_.__INSTANCE);
        return builder;
    }

    private static byte[] createModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // lastEntityId, lastIndexId and lastPropertyId repeat the pairs given to the entity, to
        // the index on from, and to from itself below, so these values must change together.
        modelBuilder.lastEntityId(1, 782231907321363007L);
        modelBuilder.lastIndexId(1, 3267804465177396286L);
        modelBuilder.lastRelationId(0, 0L);

        // 基础数据表
        addEntity(modelBuilder);

        return modelBuilder.build();
    }

    private static void addEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TemHum");
        entityBuilder.id(1, 782231907321363007L).lastPropertyId(4, 8556232301995738810L);
        entityBuilder.property("tem", 5)
                .id(1, 1632461566389667308L)
                .flags(4);
        entityBuilder.property("hum", 5)
                .id(2, 3791136110886033182L)
                .flags(4);
        entityBuilder.property("time", 6)
                .id(3, 6596898067441031262L)
                .flags(129);
        entityBuilder.property("from", 5)
                .id(4, 8556232301995738810L)
                .flags(12)
                .indexId(1, 3267804465177396286L);
        entityBuilder.entityDone();
    }
}
