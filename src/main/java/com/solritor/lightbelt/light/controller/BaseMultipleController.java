/*
 * Base for controllers whose request is the subclass bytes with no framing: a query controller
 * sends createPayload(), any other sends createExtraPayload(), which is null unless overridden.
 * onResponse passes the whole reply to parseResponse only for non-query controllers, then calls
 * onSuccess; a failed or null reply calls onFailure instead. The ready flag starts false.
 */
package com.solritor.lightbelt.light.controller;

public abstract class BaseMultipleController implements IController
{
    private static final String TAG = BaseSingleController.class.getSimpleName();
    private boolean ready;

    private boolean query;

    public BaseMultipleController( boolean query)
    {
        this.query = query;
        ready = false;
    }

    @Override
    public final boolean isReady()
    {
        return ready;
    }

    @Override
    public final boolean isQuery()
    {
        return query;
    }

    @Override
    public void onResponse(boolean success, byte[] data)
    {
        if (success && data != null)
        {
            if (isWrite())
            {
                parseResponse(data);
            }
            onSuccess();

        }
        else
        {
            onFailure();

        }
    }

    @Override
    public byte[] buildRequest()
    {
        if (isQuery())
        {
            return buildReadPayload();
        }
        else
        {
            return buildWritePayload();
        }
    }

    private byte[] buildReadPayload()
    {
        return createPayload();
    }

    private byte[] buildWritePayload()
    {
        return createExtraPayload();
    }


    public final boolean isWrite()
    {
        return !isQuery();
    }

    protected abstract byte[] createPayload();

    protected byte[] createExtraPayload()
    {
        return null;
    }

    protected abstract void onSuccess();

    protected abstract void onFailure();

}
