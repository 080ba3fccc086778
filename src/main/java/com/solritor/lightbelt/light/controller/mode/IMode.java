/*
 * Contract for mode objects that decode from and encode to raw command bytes.
 */
package com.solritor.lightbelt.light.controller.mode;

public interface IMode {
  void parseBytes(byte[] bytes);

  byte[] toBytes();
}
