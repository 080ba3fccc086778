/*
 * Describes the Scale entity to the ObjectBox database: its entity ID and names, a typed Property
 * for each of its 18 stored fields, the cursor factory used to read and write rows, and an ID
 * getter. ObjectBox reaches all of these through the EntityInfo methods below, each of which
 * returns one of the static fields. The static Property fields can also be passed to a
 * QueryBuilder to filter or sort Scale records.
 */
package com.lanronia.scalev1.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Scale". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Scale_ implements EntityInfo<Scale> {

/**
 * Entity ID 1 is the ID this entity has in the ObjectBox model, so it should not be changed on its
 * own.
 */
public static final int __ENTITY_ID = 1;
public static final String __DB_NAME = "Scale";
public static final String __ENTITY_NAME = "Scale";

public static final Class<Scale> __ENTITY_CLASS = Scale.class;

/**
 * Creates the ScaleCursor that converts between Scale objects and the stored rows.
 */
public static final CursorFactory<Scale> __CURSOR_FACTORY = new ScaleCursor.Factory();
@Internal
static final ScaleIdGetter __ID_GETTER = new ScaleIdGetter();

/**
 * Must be declared before the Property fields, because static initializers run in text order and
 * each Property takes this instance; placed later, they would receive null.
 */
public final static Scale_ __INSTANCE = new Scale_();

/**
 * Arguments are owning entity info, ordinal (index in __ALL_PROPERTIES), property ID in the model,
 * Java type and name; the trailing true marks id as the primary key and "id" is its column name.
 */
public final static Property<Scale> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

public final static Property<Scale> weight = new Property<>(__INSTANCE, 1, 2, float.class, "weight");

public final static Property<Scale> bmi = new Property<>(__INSTANCE, 2, 3, float.class, "bmi");

public final static Property<Scale> bodyFatRate = new Property<>(__INSTANCE, 3, 4, float.class, "bodyFatRate");

public final static Property<Scale> muscleMass = new Property<>(__INSTANCE, 4, 5, float.class, "muscleMass");

public final static Property<Scale> subcutaneousFat = new Property<>(__INSTANCE, 5, 6, float.class, "subcutaneousFat");

public final static Property<Scale> visceralFat = new Property<>(__INSTANCE, 6, 7, float.class, "visceralFat");

public final static Property<Scale> moistureRate = new Property<>(__INSTANCE, 7, 8, float.class, "moistureRate");

public final static Property<Scale> skeletalMuscleRate = new Property<>(__INSTANCE, 8, 9, float.class, "skeletalMuscleRate");

public final static Property<Scale> leanBodyMass = new Property<>(__INSTANCE, 9, 10, float.class, "leanBodyMass");

public final static Property<Scale> boneMass = new Property<>(__INSTANCE, 10, 11, float.class, "boneMass");

public final static Property<Scale> protein = new Property<>(__INSTANCE, 11, 12, float.class, "protein");

public final static Property<Scale> bmr = new Property<>(__INSTANCE, 12, 13, float.class, "bmr");

/**
 * bodyAge, recordId, age and height are stored as int, time as long, and the body measures above
 * as float.
 */
public final static Property<Scale> bodyAge = new Property<>(__INSTANCE, 13, 14, int.class, "bodyAge");

public final static Property<Scale> time = new Property<>(__INSTANCE, 14, 15, long.class, "time");

public final static Property<Scale> recordId = new Property<>(__INSTANCE, 15, 16, int.class, "recordId");

public final static Property<Scale> age = new Property<>(__INSTANCE, 16, 17, int.class, "age");

public final static Property<Scale> height = new Property<>(__INSTANCE, 17, 18, int.class, "height");

/**
 * Order must match each property's ordinal: weight has ordinal 1 and so sits at index 1, height
 * has ordinal 17 and sits last.
 */
@SuppressWarnings("unchecked")
public final static Property<Scale>[] __ALL_PROPERTIES = new Property[]{
        id,
        weight,
        bmi,
        bodyFatRate,
        muscleMass,
        subcutaneousFat,
        visceralFat,
        moistureRate,
        skeletalMuscleRate,
        leanBodyMass,
        boneMass,
        protein,
        bmr,
        bodyAge,
        time,
        recordId,
        age,
        height
};

/**
 * The primary key property, returned by getIdProperty.
 */
public final static Property<Scale> __ID_PROPERTY = id;

@Override
public Property<Scale>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<Scale> getIdProperty() {
    return __ID_PROPERTY;
}

@Override
public IdGetter<Scale> getIdGetter() {
    return __ID_GETTER;
}

@Override
public CursorFactory<Scale> getCursorFactory() {
    return __CURSOR_FACTORY;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
public Class<Scale> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public int getEntityId() {
    return __ENTITY_ID;
}

@Override
public String getEntityName() {
    return __ENTITY_NAME;
}

/**
 * Reads the id field directly; a null object throws NullPointerException.
 */
@Internal
static final class ScaleIdGetter implements IdGetter<Scale> {
    @Override
    public long getId(Scale object) {
        // In ObjectBox an id of 0 marks an object that has not been stored yet.
        return object.id;
    }
}

}
