/*
 * Four light states, declared in the order on, off, un, ing.
 */
package com.solritor.lightbelt.adjust.fuc;

public enum Status
{
    on,
    off,
    un,
    ing,
}
