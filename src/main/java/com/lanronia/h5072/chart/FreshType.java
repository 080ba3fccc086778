/*
 * Three states, loading, syncing and uploading, used to label data refresh activity.
 */
package com.lanronia.h5072.chart;

public enum FreshType {
    loading,
    syncing,
    uploading
}
