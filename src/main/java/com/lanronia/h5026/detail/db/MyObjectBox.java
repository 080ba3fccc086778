/*
 * Builds the ObjectBox model for the two entities as bytes and returns a store builder that
 * already has both entity infos. DbController adds a name and an Android context to the builder
 * and builds one store per key. The entity and property ids declared here must agree with those in
 * DbWarning_ and DbImg_, because the cursors write fields by those ids.
 */
package com.lanronia.h5026.detail.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    private static void addDbImgEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DbImg");
        entityBuilder.id(2, 2896066461573640976L).lastPropertyId(5, 7922583275305189964L);
        entityBuilder.flags(1);
        entityBuilder.property("imgId", 6).id(1, 4166248585714255501L).flags(129);
        entityBuilder.property("url", 9).id(2, 1422364629238393399L);
        entityBuilder.property("status", 5).id(3, 4003271037688369884L).flags(4);
        entityBuilder.property("messageId", 6).id(4, 7849940796009015923L).flags(4);

        entityBuilder.entityDone();
    }

    private static void addDbWarningEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DbWarning");
        entityBuilder.id(1, 2537654072470915087L).lastPropertyId(4, 3270365994112873589L);
        entityBuilder.flags(1);
        entityBuilder.property("messageId", 6).id(1, 8516604766682158517L).flags(129);
        // Only time gets an index, matching the @Index on DbWarning.time.
        entityBuilder.property("time", 6).id(2, 8852853021451483075L).flags(12).indexId(1, 7880270020053797340L);
        entityBuilder.property("alarmTime", 6).id(3, 6676558757922562708L).flags(4);
        entityBuilder.property("warnMessage", 9).id(4, 3270365994112873589L);

        entityBuilder.entityDone();
    }

    /**
     * Returns a new builder on each call, so each store gets its own model and entity
     * registration.
     */
    public static BoxStoreBuilder createBoxStoreBuilder() {
        BoxStoreBuilder boxStoreBuilder = new BoxStoreBuilder(buildModel());
        boxStoreBuilder.entity(DbWarning_.__INSTANCE);
        boxStoreBuilder.entity(DbImg_.__INSTANCE);
        return boxStoreBuilder;
    }

    private static byte[] buildModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last-used ids are set before any entity is added. The relation id is 0 because
        // neither entity declares a relation.
        modelBuilder.lastEntityId(2, 2896066461573640976L);
        modelBuilder.lastIndexId(2, 7504680454551931184L);
        modelBuilder.lastRelationId(0, 0L);


        addDbWarningEntity(modelBuilder);
        addDbImgEntity(modelBuilder);

        return modelBuilder.build();
    }
}
