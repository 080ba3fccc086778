/*
 * IoT UI result callback taking one of the in-progress, success or failure codes 1 to 3.
 */
package com.lanronia.base2light.pact;

public interface IUiResult4Iot {
    int ui_result_ing = 1;
    int ui_result_suc = 2;
    int ui_result_fail = 3;

    void uiResult(int result);
}
