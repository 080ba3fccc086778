/*
 * Builds the ObjectBox model bytes that describe the Scale entity and passes them to a
 * BoxStoreBuilder along with the Scale_ entity info. DbM calls createBoxStoreBuilder for each
 * store it opens. The model lists the 18 Scale properties by name, each with a fixed id/uid pair.
 * The last-entity and last-property markers repeat the pairs of the entity and of its highest
 * property.
 */
package com.lanronia.scalev1.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    public static BoxStoreBuilder createBoxStoreBuilder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModel());
        builder.entity(Scale_.__INSTANCE);
        return builder;
    }
    private static byte[] buildModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Same id pair as the Scale entity defined below. No indexes or relations are declared,
        // hence the zero markers.
        modelBuilder.lastEntityId(1, 8974455316954736876L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        defineScaleEntity(modelBuilder);
        return modelBuilder.build();
    }
    private static void defineScaleEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Scale");
        // lastPropertyId repeats height's pair, which carries the highest property id (18).
        entityBuilder.id(1, 8974455316954736876L).lastPropertyId(18, 3291777976293707119L);
        entityBuilder.flags(1);
        // Each property name must match a field of Scale. id is the only property given flag 1;
        // all the others take 4.
        entityBuilder.property("id", 6)
                .id(1, 2596125314068548916L).flags(1);
        entityBuilder.property("weight", 7).id(2, 7060654686790371252L).flags(4);
        entityBuilder.property("bmi", 7).id(3, 2974181955862073056L).flags(4);
        entityBuilder.property("bodyFatRate", 7).id(4, 8576920240314743570L).flags(4);
        entityBuilder.property("muscleMass", 7).id(5, 9092392197507234509L).flags(4);
        entityBuilder.property("subcutaneousFat", 7).id(6, 4213414932520585527L).flags(4);
        entityBuilder.property("visceralFat", 7).id(7, 8437743764235354701L).flags(4);
        entityBuilder.property("moistureRate", 7).id(8, 6048130186507318186L).flags(4);
        entityBuilder.property("skeletalMuscleRate", 7).id(9, 3553345303940279467L).flags(4);
        entityBuilder.property("leanBodyMass", 7).id(10, 5051098775588986774L).flags(4);
        entityBuilder.property("boneMass", 7).id(11, 5983169873417799644L).flags(4);
        entityBuilder.property("protein", 7).id(12, 6975366690425175757L).flags(4);
        entityBuilder.property("bmr", 7).id(13, 5373955899839742092L).flags(4);
        entityBuilder.property("bodyAge", 5).id(14, 528916005898365995L).flags(4);
        entityBuilder.property("time", 6).id(15, 8355319163071577544L).flags(4);
        entityBuilder.property("recordId", 5).id(16, 469799331359923519L).flags(4);
        entityBuilder.property("age", 5).id(17, 3861140311562311686L).flags(4);
        entityBuilder.property("height", 5).id(18, 3291777976293707119L).flags(4);
        entityBuilder.entityDone();
    }
}
