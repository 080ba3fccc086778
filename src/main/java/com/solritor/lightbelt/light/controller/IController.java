/*
 * The contract every controller here implements: build a request frame, take its reply, parse
 * reply payloads and name the command byte.
 */
package com.solritor.lightbelt.light.controller;

public interface IController
{
    boolean isReady();

    boolean isQuery();

    void onResponse(boolean success, byte[] data);

    byte[] buildRequest();

    void parseResponse(byte[] payload);

    byte getCommand();
}
