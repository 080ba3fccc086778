/*
 * Describes the schema of the two stored types, RipRope and Skip, and gives it to the builder that
 * DbM uses to open each device store. buildModel records the highest entity, index and relation
 * ids, then each entity with its properties, ids and flags, and serialises the result to bytes.
 * createBoxStoreBuilder pairs those bytes with each entity's info object. These ids and uids must
 * match the entity classes, so a change to a stored field has to be made here the same way.
 */
package com.lanronia.skipv1.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    private static void initRipRopeEntity(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entityBuilder = builder.entity("RipRope");
        // The uid passed to lastPropertyId is the uid of property 4, skipId, which is the highest
        // property id in this entity.
        entityBuilder.id(1, 7763737586298529913L).lastPropertyId(4, 5648372184852986901L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5699579101545973652L).flags(1);
        entityBuilder.property("num", 5).id(2, 2189565972366275978L).flags(4);
        entityBuilder.property("spendTime", 5).id(3, 3665218188477753732L).flags(4);
        // This property holds the id of the Skip a RipRope points to; it belongs to the relation
        // field skip and uses index 1, the only index counted by lastIndexId.
        entityBuilder.property("skipId", "Skip", "skip", 11).id(4, 5648372184852986901L).flags(1548).indexId(1, 2233435980209774296L);

        entityBuilder.entityDone();
    }

    private static void initSkipEntity(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entityBuilder = builder.entity("Skip");
        // lastPropertyId names property 11, maxJumps, by the same uid.
        entityBuilder.id(2, 4758862610114481718L).lastPropertyId(11, 4491063026263931528L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6078071065959011003L).flags(1);
        entityBuilder.property("skipId", 5).id(2, 1183244909282363792L).flags(4);
        entityBuilder.property("time", 6).id(3, 3137567442239348463L).flags(4);
        entityBuilder.property("skipType", 5).id(4, 8270291381763351206L).flags(4);
        entityBuilder.property("skipNum", 5).id(5, 9198372313958755530L).flags(4);
        entityBuilder.property("spendTime", 5).id(6, 5003765709590613134L).flags(4);
        entityBuilder.property("calories", 7).id(7, 1818439249283461870L).flags(4);
        entityBuilder.property("tripRope", 5).id(8, 2430894036092342552L).flags(4);
        entityBuilder.property("averageFrequency", 5).id(9, 6311684118663040170L).flags(4);
        entityBuilder.property("fastestFrequency", 5).id(10, 8987180320047923625L).flags(4);
        entityBuilder.property("maxJumps", 5).id(11, 4491063026263931528L).flags(4);

        // The ripRopes relation on Skip uses relation id 1 and names entity 1 by RipRope's uid as
        // its target.
        entityBuilder.relation("ripRopes", 1, 7712634358333180668L, 1, 7763737586298529913L);

        entityBuilder.entityDone();
    }

    public static BoxStoreBuilder createBoxStoreBuilder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModel());
        builder.entity(RipRope_.__INSTANCE);
        builder.entity(Skip_.__INSTANCE);
        return builder;
    }

    private static byte[] buildModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(2, 4758862610114481718L);
        modelBuilder.lastIndexId(1, 2233435980209774296L);
        modelBuilder.lastRelationId(1, 7712634358333180668L);
        // RipRope is added before Skip, matching their entity ids 1 and 2.
        MyObjectBox.initRipRopeEntity(modelBuilder);
        MyObjectBox.initSkipEntity(modelBuilder);
        return modelBuilder.build();
    }
}
