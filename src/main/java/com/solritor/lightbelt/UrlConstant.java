/*
 * Final and empty: it declares no fields or methods.
 */
package com.solritor.lightbelt;

public final class UrlConstant {
}
