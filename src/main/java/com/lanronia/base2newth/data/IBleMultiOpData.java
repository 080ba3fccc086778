/*
 * One call starts a data operation with two addresses and separate non-null gap sets for the main
 * and sub device.
 */
package com.lanronia.base2newth.data;

import androidx.annotation.NonNull;

public interface IBleMultiOpData {
    void startDataOp(String bleAddr, String bleChartAddr, @NonNull DataTimeSet timeSet, @NonNull DataTimeSet subTimeSet);
}
