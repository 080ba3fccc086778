/*
 * Holds no fields; the type of the event alone is the message.
 */
package com.lanronia.tool.barbecue.event;

public class SearchAddressEvent {
}
