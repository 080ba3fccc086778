package com.yolanda.health.qnblesdk.utils;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.utils.ScaleBleUtils;

/** Whether the SDK's configuration file lets the app use a scale it found. */
public class QNScaleUtils {
    /** Any scale when the file allows other models (connect_other 1), else one of the file's models. */
    public static boolean isMatchScale(ScanResult result) {
        if (QNFileDataUtils.connectOther == 1) {
            return true;
        }
        return QNFileDataUtils.isContainModel(ScaleBleUtils.decodeInternalModel(result));
    }
}
