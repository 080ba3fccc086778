/*
 * Builds the binary model for the single HistoryMessage entity and returns a store builder with
 * that model and HistoryMessage_ registered. DbController.openStore then adds the store name and
 * context and builds the store.
 */
package com.lanronia.doorbell.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    private static void defineEntities(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HistoryMessage");
        // These entity and property ids must equal the ones in HistoryMessage_; lastPropertyId
        // names property 8, the highest in use.
        entityBuilder.id(1, 7583918085564000060L).lastPropertyId(8, 1091350592975521768L);
        entityBuilder.property("id", 6).id(1, 5530683189030510414L).flags(129);
        entityBuilder.property("duration", 5).id(2, 4059584545108468910L).flags(4);
        entityBuilder.property("voiceUrl", 9).id(3, 1014351365168445176L);
        entityBuilder.property("unread", 1).id(4, 3676486261604524355L).flags(4);
        entityBuilder.property("callStatus", 5).id(5, 8572367645690284318L).flags(4);
        entityBuilder.property("type", 5).id(6, 4951516789574855527L).flags(4);
        entityBuilder.property("download", 1).id(7, 9199967008902735994L).flags(4);
        // The time property carries index id 1, which matches the @Index field and the lastIndexId
        // call.
        entityBuilder.property("time", 6).id(8, 1091350592975521768L).flags(12).indexId(1, 8148890215086073184L);
        entityBuilder.entityDone();
    }

    public static BoxStoreBuilder createStoreBuilder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModel());
        builder.entity(HistoryMessage_.__INSTANCE);
        return builder;
    }

    private static byte[] buildModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each last-id call names the highest id in use; relation id 0 means no relation is
        // defined.
        modelBuilder.lastEntityId(1, 7583918085564000060L);
        modelBuilder.lastIndexId(1, 8148890215086073184L);
        modelBuilder.lastRelationId(0, 0L);
        defineEntities(modelBuilder);
        return modelBuilder.build();
    }
}
