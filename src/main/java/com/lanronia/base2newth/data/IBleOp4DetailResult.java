/*
 * Six no-argument callbacks that report the progress states named by their methods.
 */
package com.lanronia.base2newth.data;

public interface IBleOp4DetailResult {
    void inBleComming();

    void bleUnable();

    void dataLoading();

    void infoOver();

    void bleDisconnect();

    void showChart();
}
