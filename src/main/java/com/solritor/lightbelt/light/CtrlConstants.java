/*
 * Declares an empty interface with no constants or methods.
 */
package com.solritor.lightbelt.light;

public interface CtrlConstants {}
