/*
 * Norm holds one metric value with its level, type, label, sort order and highlight flag. It also
 * keeps static reference ranges for body metrics. The range helpers choose bounds by a sex flag
 * and an age, weight or height. The bone-mass and muscle-mass helpers also read the kg unit
 * setting from UserConfig to pick which table applies.
 */
package com.lanronia.scalev1.adjust;

import com.lanronia.base2home.user.UserConfig;

public class Norm {
    public int level;
    public int type;
    public float value;
    /**
     * The four-argument constructor sets no label, so this default keeps it non-null.
     */
    public String label = "";
    public int sortOrder;
    public boolean highlighted;

    public Norm(int level, int type, float value, String label, int sortOrder) {
        this.level = level;
        this.type = type;
        this.value = value;
        this.label = label;
        this.sortOrder = sortOrder;
    }

    public Norm(int level, int type, float value, String label, int sortOrder, boolean highlighted) {
        this.level = level;
        this.type = type;
        this.value = value;
        this.label = label;
        this.sortOrder = sortOrder;
        this.highlighted = highlighted;
    }

    public Norm(int level, int type, float value, int sortOrder) {
        this.level = level;
        this.type = type;
        this.value = value;
        this.sortOrder = sortOrder;
    }

    /**
     * True for zero as well as negative values.
     */
    public boolean isNonPositive() {
        return value <= 0;
    }

    /**
     * The BMI table holds two bounds; the body-fat tables below hold three.
     */
    public static final float bmiRange[] = {18.5f, 25f};

    // Ratio depends on the age band and on the flag, result is rounded
    public static float[] getBmrRange(int age, float factor, boolean male) {
        float ratio;
        if (male) {
            // Age bands: 29 and under, 30 to 49, 50 and over.
            if (age <= 29) {
                ratio = 24.0f;
            } else if (age <= 49) {
                ratio = 22.3f;
            } else {
                ratio = 21.5f;
            }
        } else {
            if (age <= 29) {
                ratio = 23.6f;
            } else if (age <= 49) {
                ratio = 21.7f;
            } else {
                ratio = 20.7f;
            }
        }
        // The result is a one-element array; for example, male at age 35 with factor 70 gives
        // 22.3*70 = 1561.
        return new float[]{Math.round(ratio * factor)};
    }

    public static final float manBodyFatRange[] = {11f, 21f, 26f};
    public static final float womanBodyFatRange[] = {21f, 31f, 36f};
    public static final float manSkeletalMuscleRange[] = {49f, 59f};
    public static final float womanSkeletalMuscleRange[] = {40f, 50f};
    public static final float manSubcutaneousFatRange[] = {8.6f, 16.7f};
    public static final float womanSubcutaneousFatRange[] = {18.5f, 26.7f};
    public static final float visceralFatRange[] = {9f, 14f};
    public static final float manMoistureRange[] = {55f, 65f};
    public static final float womanMoistureRange[] = {45f, 60f};
    public static final float manProteinRange[] = {16f, 18f};
    public static final float womanProteinRange[] = {14f, 16f};

    /**
     * The kg setting picks only the table. The weight thresholds are the same in both branches and
     * are compared to the raw value. For example, a male at 70 gets {2.7, 3.1} with kg or {6.0,
     * 6.8} without.
     */
    public static float[] getBoneMassRange(float weight, boolean male) {
        boolean weightUnitKg = UserConfig.read().isWeightUnitKg();
        if (weightUnitKg) {
            if (male) {
                // The lower band includes 65, and the middle band stops before 75, so a weight of
                // 75 falls in the top band.
                if (weight <= 65) {
                    return new float[]{2.3f, 2.7f};
                } else if (weight < 75) {
                    return new float[]{2.7f, 3.1f};
                } else {
                    return new float[]{3.0f, 3.4f};
                }
            } else if (weight <= 45) {
                return new float[]{1.6f, 2.0f};
            } else if (weight < 60) {
                return new float[]{2.0f, 2.4f};
            } else {
                return new float[]{2.3f, 2.7f};
            }
        } else {
            if (male) {
                if (weight <= 65) {
                    return new float[]{5.0f, 6.0f};
                } else if (weight < 75) {
                    return new float[]{6.0f, 6.8f};
                } else {
                    return new float[]{6.6f, 7.4f};
                }
            } else if (weight <= 45) {
                return new float[]{3.6f, 4.4f};
            } else if (weight < 60) {
                return new float[]{4.4f, 5.2f};
            } else {
                return new float[]{5.0f, 6.0f};
            }
        }
    }

    /**
     * Height bands are the same under either unit setting; only the bounds change. For example, a
     * female at height 160 is in the middle band, {32.9, 37.5} with kg.
     */
    public static float[] getMuscleMassRange(float height, boolean male) {
        boolean kgEnabled = UserConfig.read().isWeightUnitKg();
        if (kgEnabled) {
            if (male) {
                if (height < 160) {
                    return new float[]{38.5f, 46.5f};
                } else if (height <= 170) {
                    return new float[]{44.0f, 52.4f};
                } else {
                    return new float[]{49.4f, 59.4f};
                }
            } else {
                if (height < 150) {
                    return new float[]{29.1f, 34.7f};
                } else if (height <= 160) {
                    return new float[]{32.9f, 37.5f};
                } else {
                    return new float[]{36.5f, 42.5f};
                }
            }
        } else {
            if (male) {
                if (height < 160) {
                    return new float[]{84.8f, 102.6f};
                } else if (height <= 170) {
                    return new float[]{97.0f, 115.6f};
                } else {
                    return new float[]{109.0f, 131.0f};
                }
            } else {
                if (height < 150) {
                    return new float[]{64.2f, 76.4f};
                } else if (height <= 160) {
                    return new float[]{72.6f, 82.6f};
                } else {
                    return new float[]{80.4f, 93.6f};
                }
            }
        }
    }
}
