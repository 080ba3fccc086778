/*
 * Lists three refresh states: loading, syncing and uploading.
 */
package com.lanronia.temhum.device.model;

public enum FreshType {
    loading, syncing, uploading;
}
