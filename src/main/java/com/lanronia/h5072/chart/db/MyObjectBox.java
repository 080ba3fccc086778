/*
 * Describes the TemHum schema to ObjectBox and supplies a BoxStoreBuilder, which DbController then
 * configures with a name and context for each store.
 */
package com.lanronia.h5072.chart.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // These must agree with the last entity and index declared in defineEntities.
        modelBuilder.lastEntityId(1, 7045127938043458592L);
        modelBuilder.lastIndexId(1, 1806919102911667982L);
        modelBuilder.lastRelationId(0, 0);

        defineEntities(modelBuilder);


        return modelBuilder.build();
    }

    private static void defineEntities(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TemHum");
        // Property ids 1 to 4 here must match the ids TemHum_ gives to tem, hum, time and from.
        // from carries the only index.
        entityBuilder.id(1, 7045127938043458592L).lastPropertyId(4, 8174053792824486185L);
        entityBuilder.property("tem", 5)
                .id(1, 4815328432381175395L).flags(4);
        entityBuilder.property("hum", 5)
                .id(2, 2655303322891242140L).flags(4);
        entityBuilder.property("time", 6)
                .id(3, 4872061303713963765L).flags(129);
        entityBuilder.property("from", 5)
                .id(4, 8174053792824486185L).flags(12)
                .indexId(1, 1806919102911667982L);
        entityBuilder.entityDone();
    }



    public static BoxStoreBuilder createBuilder() {
        // Registers TemHum_ so that boxFor(TemHum.class) can resolve the entity in the built
        // store.
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModelBytes());
        builder.entity(TemHum_.__INSTANCE);
        return builder;
    }
}
