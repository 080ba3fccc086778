/*
 * Lifecycle callbacks, plus compareModel, which receives a list of main-list models.
 */
package com.lanronia.temhum.main;

import com.lanronia.base2home.main.AbsMainModel;

import java.util.List;

public interface IMain<T extends AbsMainModel> {
    void onResume();

    void onPause();

    void onDestroy();

    void compareModel(List<T> models);
}
