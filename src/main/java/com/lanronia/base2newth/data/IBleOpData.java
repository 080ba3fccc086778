/*
 * Starts a data operation for two addresses, using one DataTimeSet of missing minute ranges.
 */
package com.lanronia.base2newth.data;

public interface IBleOpData {
    void startDataOp(String bleAddr, String bleChartAddr, DataTimeSet timeSet);
}
