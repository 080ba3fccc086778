/*
 * Empty result type with no fields or methods of its own.
 */
package com.solritor.lightbelt.alexa.comm;

public class CmdResult {
}
