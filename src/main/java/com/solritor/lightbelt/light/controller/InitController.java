/*
 * Sends command 0x08 as a 0x33-headed query frame whose payload bytes are all zero, and ignores
 * the reply: nothing is parsed and neither success nor failure posts an event.
 */
package com.solritor.lightbelt.light.controller;

public class InitController extends BaseSingleController
{
    public InitController()
    {
        super(true);
    }

    @Override
    protected byte[] getPayload()
    {
        return null;
    }

    @Override
    protected void notifySuccess()
    {

    }

    @Override
    protected void notifyFailure()
    {

    }

    @Override
    public void parseResponse(byte[] payload)
    {

    }

    @Override
    public byte getCommand()
    {
        return 0X08;
    }


}
