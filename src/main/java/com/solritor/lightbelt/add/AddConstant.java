/*
 * Declares an empty public class with no fields or methods.
 */
package com.solritor.lightbelt.add;

public class AddConstant {
}
