package com.lanronia.gateway;

/**
 * The gateway module's SKUs: the gateway (H5040) and its water-leak sensors (H5053, H5054); their
 * names are the SKU strings the server and the pushes carry.
 */
public enum Sku {
    H5040,
    H5053,
    H5054
}
