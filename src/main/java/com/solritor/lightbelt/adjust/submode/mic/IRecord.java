/*
 * Empty marker interface that RecordController implements; it declares no methods.
 */
package com.solritor.lightbelt.adjust.submode.mic;

public interface IRecord {
}
