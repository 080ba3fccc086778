package com.solritor.base2app;

/**
 * Paired methods for subscribing to and unsubscribing from an event bus.
 */
public interface IEvent {
    void registerEventBus();

    void unregisterEventBus();
}
