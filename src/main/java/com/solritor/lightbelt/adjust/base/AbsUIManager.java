/*
 * Declares an empty interface with no members, so implementing it adds no behavior.
 */
package com.solritor.lightbelt.adjust.base;

public interface AbsUIManager {

}
