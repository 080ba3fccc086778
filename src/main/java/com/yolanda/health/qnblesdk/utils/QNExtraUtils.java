/*
 * Derives one body measurement from a user's gender and height and a raw scale reading, chosen by
 * an integer type code. buildItemData sets the type, a name, a value type and a value, taking the
 * value straight from the reading or from private helpers that share fetchStandWeight and
 * fetchStandFat as reference points. The three control helpers split one correction so that the
 * weight figure equals the fat figure plus the muscle figure, up to rounding, in every branch. A
 * reading whose body fat is 0 zeroes the value for every type.
 */
package com.yolanda.health.qnblesdk.utils;

import com.dravanex.scale.model.BleScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleItemData;
import com.yolanda.health.qnblesdk.out.QNUser;

public class QNExtraUtils {

    /**
     * A code with no case gets only its type set here. Mineral salt is the only case with value
     * type 1, and its value is the integer grade from fetchMineralSaltLevel.
     */
    public static QNScaleItemData buildItemData(QNUser curUser, BleScaleData scaleData, int type) {
        QNScaleItemData itemData = new QNScaleItemData();
        itemData.setType(type);
        switch (type) {
            case 27:
                itemData.setName("stand weight");
                itemData.setValueType(0);
                itemData.setValue(fetchStandWeight(curUser));
                break;
            case 21:
                itemData.setName("fat mass");
                itemData.setValueType(0);
                // Body fat is a percentage of weight: weight 80 at 25 percent gives 20.
                itemData.setValue(scaleData.getWeight() * scaleData.getBodyfat() / 100.0);
                break;
            case 31:
                itemData.setName("muscle mass rate");
                itemData.setValueType(0);
                // Muscle mass as a percentage of weight: muscle 56 of weight 80 gives 70.
                itemData.setValue(scaleData.getMuscleMass() / scaleData.getWeight() * 100);
                break;
            case 26:
                itemData.setName("best visual weight");
                itemData.setValueType(0);
                itemData.setValue(calcBestWeight(curUser));
                break;
            case 24:
                itemData.setName("protein mass");
                itemData.setValueType(0);
                itemData.setValue(scaleData.getWeight() * scaleData.getProtein() / 100);
                break;
            case 28:
                itemData.setName("weight control");
                itemData.setValueType(0);
                itemData.setValue(fetchWeightControl(curUser, scaleData));
                break;
            case 29:
                itemData.setName("fat control");
                itemData.setValueType(0);
                itemData.setValue(fetchFatControl(curUser, scaleData));
                break;
            case 30:
                itemData.setName("muscle control");
                itemData.setValueType(0);
                itemData.setValue(fetchMuscleControl(curUser, scaleData));
                break;
            case 22:
                itemData.setName("obesity degree");
                itemData.setValueType(0);
                double standWeight = fetchStandWeight(curUser);
                // Percentage above standard weight, clamped to 0..100. For a male of height 175
                // (standard 66.5), weight 80 gives about 20.3, while weight 60 gives about -9.8
                // and is clamped to 0.
                double obesity = (scaleData.getWeight() - standWeight) * 100.0f / standWeight;
                if (obesity > 100f) {
                    obesity = 100f;
                }
                if (obesity < 0f) {
                    obesity = 0f;
                }
                itemData.setValue(obesity);
                break;
            case 25:
                itemData.setName("mineral salt");
                itemData.setValueType(1);
                itemData.setValue(fetchMineralSaltLevel(curUser, scaleData));
                break;
            case 23:
                itemData.setName("water content");
                itemData.setValueType(0);
                itemData.setValue(scaleData.getWeight() * scaleData.getWater() / 100);
                break;
        }
        // Runs after the switch, so a zero body fat overrides every type, including stand weight
        // and best visual weight, which depend only on the user.
        if (scaleData.getBodyfat() == 0) {
            itemData.setValue(0);
        }
        return itemData;
    }

    private static double calcBestWeight(QNUser curUser) {
        String gender = curUser.getGender();
        double bestWeight;
        // Only the exact string "male" takes the 0.9 factor; any other gender takes 0.8. Height
        // 175, male: 75 * 0.9 = 67.5.
        if (gender.equals("male"))
            bestWeight = (curUser.getHeight() - 100) * 0.9f;
        else
            bestWeight = (curUser.getHeight() - 100) * 0.8f;
        return bestWeight;
    }

    private static double fetchFatControl(QNUser curUser, BleScaleData scaleData) {
        double standWeight = fetchStandWeight(curUser);
        double weight = scaleData.getWeight();
        double bodyFat = scaleData.getBodyfat();
        double standFat = fetchStandFat(curUser);
        double weightControl;
        // The one-point margin on fat and the one-unit margin on weight leave a band that returns
        // 0. Male, height 175, weight 80, fat 25: standard fat 15, 25 > 16 and 80 > 66.5, so -(10
        // / 100 * 80) = -8. The underweight branch returns one third of the shortfall.
        if (weight > standWeight && bodyFat > standFat + 1) {
            weightControl = -((bodyFat - standFat) / 100 * weight);
        } else if (weight < (standWeight - 1) && bodyFat < standFat) {
            weightControl = (standWeight - weight) * 1.0f / 3.0f;
        } else {
            weightControl = 0.0f;
        }
        return weightControl;
    }

    private static int fetchMineralSaltLevel(QNUser curUser, BleScaleData scaleData) {
        int mineraSaltLevel = 0;
        // Bone is divided by 10 before comparison, so a raw 28 is tested as 2.8.
        double boneLevel = scaleData.getBone() / 10.0;

        double weight = scaleData.getWeight();
        // Weight bands are at most 60, under 75 and above for males, and at most 45, under 60 and
        // above otherwise. In each band a bone level below the lower bound gives 2, one within the
        // inclusive range gives 1, and one above gives 0. Male, weight 70, bone 28: 2.8 lies in
        // 2.7..3.1, so the grade is 1.
        if (curUser.getGender().equals("male")) {
            if (weight <= 60) {
                if (boneLevel < 2.3f)
                    mineraSaltLevel = 2;
                else if (boneLevel >= 2.3f && boneLevel <= 2.7f)
                    mineraSaltLevel = 1;
                else
                    mineraSaltLevel = 0;
            } else if (weight < 75) {
                if (boneLevel < 2.7f)
                    mineraSaltLevel = 2;
                else if (boneLevel >= 2.7f && boneLevel <= 3.1f)
                    mineraSaltLevel = 1;
                else
                    mineraSaltLevel = 0;
            } else {
                if (boneLevel < 3f)
                    mineraSaltLevel = 2;
                else if (boneLevel >= 3f && boneLevel <= 3.4f)
                    mineraSaltLevel = 1;
                else
                    mineraSaltLevel = 0;
            }
        } else {
            if (weight <= 45) {
                if (boneLevel < 1.6f)
                    mineraSaltLevel = 2;
                else if (boneLevel >= 1.6f && boneLevel <= 2.0f)
                    mineraSaltLevel = 1;
                else
                    mineraSaltLevel = 0;
            } else if (weight < 60) {
                if (boneLevel < 2f)
                    mineraSaltLevel = 2;
                else if (boneLevel >= 2f && boneLevel <= 2.4f)
                    mineraSaltLevel = 1;
                else
                    mineraSaltLevel = 0;
            } else {
                if (boneLevel < 2.3f)
                    mineraSaltLevel = 2;
                else if (boneLevel >= 2.3f && boneLevel <= 2.7f)
                    mineraSaltLevel = 1;
                else
                    mineraSaltLevel = 0;
            }
        }
        return mineraSaltLevel;
    }

    private static double fetchMuscleControl(QNUser curUser, BleScaleData scaleData) {
        double standWeight = fetchStandWeight(curUser);
        double weight = scaleData.getWeight();
        double bodyFat = scaleData.getBodyfat();
        double standFat = fetchStandFat(curUser);
        double weightControl;
        if (weight > standWeight && bodyFat > standFat + 1) {
            // Same example as fetchFatControl: 8 / 3 ≈ 2.67. The underweight branch gives two
            // thirds of the shortfall, the complement of fetchFatControl's one third.
            weightControl = (bodyFat - standFat) / 100 * weight * 1.0 / 3.0f;
        } else if (weight < (standWeight - 1) && bodyFat < standFat) {
            weightControl = (standWeight - weight) * 2.0 / 3.0f;
        } else {
            weightControl = 0.0f;
        }
        return weightControl;
    }

    private static double fetchStandFat(QNUser curUser) {
        double standFat;

        // Only the exact string "male" gets 15; any other value gets 22.
        if (curUser.getGender().equals("male"))
            standFat = 15.0f;
        else
            standFat = 22.0f;

        return standFat;
    }

    private static double fetchStandWeight(QNUser curUser) {
        double standWeight;
        // This helper tests "female" while the others test "male", so a gender that is neither
        // uses the male formula here but the non-male formulas elsewhere. Female 160: (219.2 -
        // 110) * 0.45 ≈ 49.14; male 175: 95 * 0.7 = 66.5.
        if (curUser.getGender().equals("female"))
            standWeight = (curUser.getHeight() * 1.37f - 110) * 0.45f;
        else
            standWeight = (curUser.getHeight() - 80) * 0.7f;
        return standWeight;
    }

    private static double fetchWeightControl(QNUser curUser, BleScaleData scaleData) {
        double standWeight = fetchStandWeight(curUser);
        double weight = scaleData.getWeight();
        double bodyFat = scaleData.getBodyfat();
        double standFat = fetchStandFat(curUser);
        double weightControl;
        // For the example in fetchFatControl: -8 * 2 / 3 ≈ -5.33. The underweight branch returns
        // the full shortfall.
        if (weight > standWeight && bodyFat > standFat + 1) {
            weightControl = -((bodyFat - standFat) / 100 * weight) * 2.0f / 3.0f;
        } else if (weight < (standWeight - 1) && bodyFat < standFat) {
            weightControl = standWeight - weight;
        } else {
            weightControl = 0.0f;
        }
        return weightControl;
    }

}
