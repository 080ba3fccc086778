/*
 * Builds the model ObjectBox needs for the TemHum entity and returns a store builder that carries
 * it; DbController names and opens one store per device from this builder. The property ids here
 * (tem 2, hum 3, from 6, time 7) match those declared in TemHum_, which the cursor uses when
 * writing.
 */
package com.lanronia.temhum.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    private static void defineModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TemHum");
        entityBuilder.id(1, 1967589927958525303L).lastPropertyId(7, 7091625405149228560L);
        entityBuilder.property("tem", 5).id(2, 7598608660349121045L).flags(4);
        entityBuilder.property("hum", 5).id(3, 7709573904560532837L).flags(4);
        entityBuilder.property("time", 6).id(7, 7091625405149228560L).flags(129);
        entityBuilder.property("from", 5).id(6, 7421307038498915821L).flags(12).indexId(5, 1459323760587559200L);
        entityBuilder.entityDone();
    }

    public static BoxStoreBuilder newStoreBuilder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModel());
        // Registers TemHum_ so the store can create TemHumCursor instances for this entity.
        builder.entity(TemHum_.__INSTANCE);
        return builder;
    }

    private static byte[] buildModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(3, 2878466692925326421L);
        modelBuilder.lastIndexId(8, 8008093421660689149L);
        modelBuilder.lastRelationId(0, 0L);
        defineModel(modelBuilder);
        return modelBuilder.build();
    }
}
