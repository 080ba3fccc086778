/*
 * Has no members; the private constructor prevents instances.
 */
package com.solritor.lightbelt.util;

public final class SkuUtils {

    private SkuUtils() {
    }

}
