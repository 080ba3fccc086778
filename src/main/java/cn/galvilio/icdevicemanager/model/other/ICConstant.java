/*
 * Collects the enums and callback interfaces that the device manager uses for device kinds,
 * Bluetooth state, add, remove and setting results, units, measurement steps and upgrade and Wi-Fi
 * states. Most enums rely only on declaration order. The unit, ruler and ICBFAType enums store a
 * fixed integer code, expose it through getValue and turn a code back into a constant with a
 * static switch lookup. Those lookups return null for any code they do not list, except ICBFAType,
 * which falls back to a constant. The two callback interfaces hand a device to the caller together
 * with its result code.
 */
package cn.galvilio.icdevicemanager.model.other;

import cn.galvilio.icdevicemanager.model.device.ICDevice;

public class ICConstant {

    /**
     * Carries no explicit code, so the only numeric form of these constants is their ordinal;
     * inserting or reordering constants changes those numbers.
     */
    public enum ICDeviceType {
        ICDeviceTypeUnKnown,
        ICDeviceTypeWeightScale,
        ICDeviceTypeFatScale,
        ICDeviceTypeFatScaleWithTemperature,
        ICDeviceTypeKitchenScale,
        ICDeviceTypeRuler,
        ICDeviceTypeBalance,
        ICDeviceTypeSkip
    }

    public enum ICBleState {
        ICBleStateUnknown,
        ICBleStateUnsupported,
        ICBleStateUnauthorized,
        ICBleStatePoweredOff,
        ICBleStatePoweredOn,
        ICBleStateException
    }

    public enum ICDeviceSubType {
        ICDeviceSubTypeDefault,
        ICDeviceSubTypeEightElectrode,
        ICDeviceSubTypeHeight,
        ICDeviceSubTypeEightElectrode2,
        ICDeviceSubTypeScaleDual
    }

    public enum ICDeviceCommunicationType {
        ICDeviceCommunicationTypeUnknown,
        ICDeviceCommunicationTypeConnect,
        ICDeviceCommunicationTypeBroadcast
    }

    public enum ICDeviceConnectState {
        ICDeviceConnectStateConnected,
        ICDeviceConnectStateDisconnected
    }

    public enum ICAddDeviceCallBackCode {
        ICAddDeviceCallBackCodeSuccess,
        ICAddDeviceCallBackCodeFailedAndSDKNotInit,
        ICAddDeviceCallBackCodeFailedAndExist,
        ICAddDeviceCallBackCodeFailedAndDeviceParamError
    }

    /**
     * Has a single abstract method, so a lambda can implement it; the code passed is always one of
     * the ICAddDeviceCallBackCode constants.
     */
    public interface ICAddDeviceCallBack {

        /**
         * add device call back
         *
         * @param device callback device
         * @param code call back code
         */
        void onCallBack(ICDevice device, ICAddDeviceCallBackCode code);
    }

    public enum ICRemoveDeviceCallBackCode {
        ICRemoveDeviceCallBackCodeSuccess,
        ICRemoveDeviceCallBackCodeFailedAndSDKNotInit,
        ICRemoveDeviceCallBackCodeFailedAndNotExist,
        ICRemoveDeviceCallBackCodeFailedAndDeviceParamError
    }

    /**
     * Mirrors ICAddDeviceCallBack but reports an ICRemoveDeviceCallBackCode instead.
     */
    public interface ICRemoveDeviceCallBack {

        /**
         * remove device
         *
         * @param device callback device
         * @param code remove device call back code
         */
        void onCallBack(ICDevice device, ICRemoveDeviceCallBackCode code);
    }

    public enum ICSettingCallBackCode {
        ICSettingCallBackCodeSuccess,
        ICSettingCallBackCodeSDKNotInit,
        ICSettingCallBackCodeSDKNotStart,
        ICSettingCallBackCodeDeviceNotFound,
        ICSettingCallBackCodeFunctionIsNotSupport,
        ICSettingCallBackCodeDeviceDisConnected,
        ICSettingCallBackCodeInvalidParameter,
        ICSettingCallBackCodeFailed
    }

    /**
     * Codes 0 to 3 happen to equal the ordinals here, but valueOf(int) reads the stored code, so
     * keep the two matched through getValue and not ordinal().
     */
    public enum ICWeightUnit {
        ICWeightUnitKg(0),
        ICWeightUnitLb(1),
        ICWeightUnitSt(2),
        ICWeightUnitJin(3);

        /**
         * Fixed integer code, independent of declaration order; getValue returns it and
         * valueOf(int) maps it back.
         */
        private final int value;

        private ICWeightUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the generated valueOf(String) with an int lookup; codes 0 to 3 map to Kg, Lb,
         * St and Jin, and any other code, such as 4 or -1, returns null, so callers must check the
         * result before use.
         */
        public static ICWeightUnit valueOf(int value) {
            switch (value) {
                case 0:
                    return ICWeightUnitKg;
                case 1:
                    return ICWeightUnitLb;
                case 2:
                    return ICWeightUnitSt;
                case 3:
                    return ICWeightUnitJin;
                default:
                    return null;
            }
        }
    }

    /**
     * Codes start at 1, so each differs from its ordinal: ICRulerUnitInch has ordinal 1 but value
     * 2, which means stored or compared values must come from getValue.
     */
    public enum ICRulerUnit {
        ICRulerUnitCM(1),
        ICRulerUnitInch(2);

        private final int value;

        private ICRulerUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Inverse of getValue; 0 or any code other than 1 and 2 returns null.
         */
        public static ICRulerUnit valueOf(int value) {
            switch (value) {
                case 1:
                    return ICRulerUnitCM;
                case 2:
                    return ICRulerUnitInch;
                default:
                    return null;
            }
        }
    }

    /**
     * Uses the same 1-based coding as ICRulerUnit, so valueOf(0) also returns null.
     */
    public enum ICRulerMeasureMode {
        ICRulerMeasureModeLength(1),
        ICRulerMeasureModeGirth(2);

        private final int value;

        private ICRulerMeasureMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ICRulerMeasureMode valueOf(int value) {
            switch (value) {
                case 1:
                    return ICRulerMeasureModeLength;
                case 2:
                    return ICRulerMeasureModeGirth;
                default:
                    return null;
            }
        }
    }

    /**
     * Codes run from 1 to 7, one above each ordinal; for example ICRulerPartsTypeWaist has ordinal
     * 3 and value 4.
     */
    public enum ICRulerBodyPartsType {
        ICRulerPartsTypeShoulder(1),
        ICRulerPartsTypeBicep(2),
        ICRulerPartsTypeChest(3),
        ICRulerPartsTypeWaist(4),
        ICRulerPartsTypeHip(5),
        ICRulerPartsTypeThigh(6),
        ICRulerPartsTypeCalf(7);

        private final int value;

        private ICRulerBodyPartsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns null for any code outside 1 to 7.
         */
        public static ICRulerBodyPartsType valueOf(int value) {
            switch (value) {
                case 1:
                    return ICRulerPartsTypeShoulder;
                case 2:
                    return ICRulerPartsTypeBicep;
                case 3:
                    return ICRulerPartsTypeChest;
                case 4:
                    return ICRulerPartsTypeWaist;
                case 5:
                    return ICRulerPartsTypeHip;
                case 6:
                    return ICRulerPartsTypeThigh;
                case 7:
                    return ICRulerPartsTypeCalf;
                default:
                    return null;
            }
        }
    }

    public enum ICSexType {
        ICSexTypeUnknown,
        ICSexTypeMale,
        ICSexTypeFemal
    }

    /**
     * Codes 0 to 7 equal the ordinals, but unlike the other coded enums in this class the reverse
     * lookup is named value(int) rather than valueOf(int).
     */
    public enum ICKitchenScaleUnit {
        ICKitchenScaleUnitG(0),
        ICKitchenScaleUnitMl(1),
        ICKitchenScaleUnitLb(2),
        ICKitchenScaleUnitOz(3),
        ICKitchenScaleUnitMg(4),
        ICKitchenScaleUnitMlMilk(5),
        ICKitchenScaleUnitFlOzWater(6),
        ICKitchenScaleUnitFlOzMilk(7);

        private final int value;

        private ICKitchenScaleUnit(int value) {
            this.value = value;
        }

        /**
         * Returns null for any code outside 0 to 7, for example value(8).
         */
        public static ICKitchenScaleUnit value(int value) {
            switch (value) {
                case 0:
                    return ICKitchenScaleUnitG;
                case 1:
                    return ICKitchenScaleUnitMl;
                case 2:
                    return ICKitchenScaleUnitLb;
                case 3:
                    return ICKitchenScaleUnitOz;
                case 4:
                    return ICKitchenScaleUnitMg;
                case 5:
                    return ICKitchenScaleUnitMlMilk;
                case 6:
                    return ICKitchenScaleUnitFlOzWater;
                case 7:
                    return ICKitchenScaleUnitFlOzMilk;
                default:
                    return null;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public enum ICKitchenScaleNutritionFactType {
        ICKitchenScaleNutritionFactTypeCalorie,
        ICKitchenScaleNutritionFactTypeTotalCalorie,
        ICKitchenScaleNutritionFactTypeTotalFat,
        ICKitchenScaleNutritionFactTypeTotalProtein,
        ICKitchenScaleNutritionFactTypeTotalCarbohydrates,
        ICKitchenScaleNutritionFactTypeTotalFiber,
        ICKitchenScaleNutritionFactTypeTotalCholesterd,
        ICKitchenScaleNutritionFactTypeTotalSodium,
        ICKitchenScaleNutritionFactTypeTotalSugar,
        ICKitchenScaleNutritionFactTypeFat,
        ICKitchenScaleNutritionFactTypeProtein,
        ICKitchenScaleNutritionFactTypeCarbohydrates,
        ICKitchenScaleNutritionFactTypeFiber,
        ICKitchenScaleNutritionFactTypeCholesterd,
        ICKitchenScaleNutritionFactTypeSodium,
        ICKitchenScaleNutritionFactTypeSugar
    }

    /**
     * Codes are not contiguous, being 0, then 100 and 101, so the ordinals 0, 1 and 2 cannot stand
     * in for them.
     */
    public enum ICBFAType {
        ICBFATypeWLA01(0),
        ICBFATypeUnknown(100),
        ICBFATypeRev(101);

        private final int value;

        private ICBFAType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Only code 0 selects ICBFATypeWLA01; every other code, including 100, returns
         * ICBFATypeRev, so this lookup never returns null and never returns ICBFATypeUnknown.
         */
        public static ICBFAType valueOf(int value) {
            switch (value) {
                case 0:
                    return ICBFATypeWLA01;
                default:
                    return ICBFATypeRev;
            }
        }
    }

    public enum ICPeopleType {
        ICPeopleTypeNormal,
        ICPeopleTypeSportman
    }

    public enum ICMeasureStep {
        ICMeasureStepMeasureWeightData,
        ICMeasureStepMeasureCenterData,
        ICMeasureStepAdcStart,
        ICMeasureStepAdcResult,
        ICMeasureStepHrStart,
        ICMeasureStepHrResult,
        ICMeasureStepMeasureOver
    }

    public enum ICSkipMode {
        ICSkipModeFreedom,
        ICSkipModeTiming,
        ICSkipModeCount
    }

    public enum ICUpgradeStatus {
        ICUpgradeStatusSuccess,
        ICUpgradeStatusUpgrading,
        ICUpgradeStatusFail,
        ICUpgradeStatusFailFileInvalid
    }

    /**
     * Has one success constant followed by several distinct failure and progress states; with no
     * stored codes, adding a constant in the middle shifts the ordinals of every constant after
     * it.
     */
    public enum ICConfigWifiState {
        ICConfigWifiStateSuccess,
        ICConfigWifiStateWifiConnecting,
        ICConfigWifiStateServerConnecting,
        ICConfigWifiStateWifiConnectFail,
        ICConfigWifiStateServerConnectFail,
        ICConfigWifiStatePasswordFail,
        ICConfigWifiStateFail
    }
}
