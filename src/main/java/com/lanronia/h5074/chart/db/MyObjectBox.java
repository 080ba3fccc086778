/*
 * Builds the ObjectBox model that every store in this package is created from. The model has one
 * entity, TemHum, with properties tem, hum, time and from, each carrying a numeric id and a long
 * uid. createBoxStoreBuilder turns the model into bytes and registers TemHum_ as the entity info.
 * These ids must agree with TemHum_, which gives the entity id 1 and tem, hum, time and from the
 * ids 1 to 4.
 */
package com.lanronia.h5074.chart.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    public MyObjectBox() {
    }

    private static void defineModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TemHum");
        // lastPropertyId repeats the id and uid of from, the highest-numbered property.
        entityBuilder.id(1, 6705816011070268432L).lastPropertyId(4, 8935095513390643350L);
        entityBuilder.property("tem", 5).id(1, 5796610803839904822L).flags(4);
        entityBuilder.property("hum", 5).id(2, 4553496639336501752L).flags(4);
        entityBuilder.property("time", 6).id(3, 1025364320180534250L).flags(129);
        // from carries the model's only index, whose id and uid match lastIndexId in
        // buildModelBytes.
        entityBuilder.property("from", 5).id(4, 8935095513390643350L).flags(12).indexId(2, 3233727748037636404L);
        entityBuilder.entityDone();
    }

    public static BoxStoreBuilder createBoxStoreBuilder() {
        BoxStoreBuilder boxStoreBuilder = new BoxStoreBuilder(buildModelBytes());
        boxStoreBuilder.entity(TemHum_.__INSTANCE);
        return boxStoreBuilder;
    }

    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last ids registered at model level must match the entity and index defined in
        // defineModel; there are no relations, so lastRelationId is 0.
        modelBuilder.lastEntityId(1, 6705816011070268432L);
        modelBuilder.lastIndexId(2, 3233727748037636404L);
        modelBuilder.lastRelationId(0, 0L);
        defineModel(modelBuilder);
        return modelBuilder.build();
    }
}
