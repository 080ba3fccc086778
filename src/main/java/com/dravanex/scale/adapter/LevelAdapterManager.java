package com.dravanex.scale.adapter;

/** Holds the app's own level adapter, if it set one. */
public class LevelAdapterManager {
    private static final LevelAdapterManager INSTANCE = new LevelAdapterManager();
    private FatAndBmiLevelAdapter levelAdapter;

    public static LevelAdapterManager getInstance() {
        return INSTANCE;
    }

    public FatAndBmiLevelAdapter getLevelAdapter() {
        return levelAdapter;
    }

    public void setLevelAdapter(FatAndBmiLevelAdapter levelAdapter) {
        this.levelAdapter = levelAdapter;
    }
}
