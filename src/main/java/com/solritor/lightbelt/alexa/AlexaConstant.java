/*
 * Declares an empty class with no fields, methods or constants.
 */
package com.solritor.lightbelt.alexa;

public class AlexaConstant {
}
