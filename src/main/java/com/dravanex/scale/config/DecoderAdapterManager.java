package com.dravanex.scale.config;

/** Holds the decoder of the dual-mode scale being connected, for the Wi-Fi setting step. */
public class DecoderAdapterManager {
    private static final DecoderAdapterManager INSTANCE = new DecoderAdapterManager();
    private DoubleDecoderAdapter doubleDecoderAdapter;

    public static DecoderAdapterManager getInstance() {
        return INSTANCE;
    }

    public DoubleDecoderAdapter getDoubleDecoderAdapter() {
        return doubleDecoderAdapter;
    }

    public void setDoubleDecoderAdapter(DoubleDecoderAdapter adapter) {
        this.doubleDecoderAdapter = adapter;
    }
}
