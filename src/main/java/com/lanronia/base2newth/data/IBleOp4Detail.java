/*
 * Declares connect, data-load check, finish and destroy calls, plus a communication flag setter
 * and a state query.
 */
package com.lanronia.base2newth.data;

public interface IBleOp4Detail {
    void inComm(boolean inComm);

    boolean inBleing();

    void connectBle();

    void checkBleLoadData();

    void bleDataOver();

    void onDestroy();
}
