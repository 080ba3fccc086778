/*
 * Three lowercase constants naming the refresh states loading, syncing and uploading.
 */
package com.lanronia.h5074.chart;

public enum FreshType {
    loading,
    syncing,
    uploading;
}
