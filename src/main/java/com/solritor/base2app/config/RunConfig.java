/*
 * Typed holder for settings read from a properties file in assets by the AssetsProperties library,
 * which fills the @Property fields. It covers the API domain, logging, debug switch, network
 * timeouts, push type and build time.
 */
package com.solritor.base2app.config;

import android.content.Context;

import com.github.fernandodev.androidproperties.lib.AssetsProperties;
import com.github.fernandodev.androidproperties.lib.Property;

public class RunConfig extends AssetsProperties {

    @Property
    String domain_api;

    @Property
    int log_level;

    @Property
    boolean open_debug;


    @Property
    int connect_timeout;// 连接超时

    @Property
    int read_timeout;// 数据读取超时

    @Property
    int write_timeout;//写入超时


    @Property
    String push_type;

    @Property
    String build_time;


    /**
     * The propertiesName argument selects which assets properties file supplies the values.
     */
    public RunConfig(Context context, String propertiesName) {
        super(context, propertiesName);
    }
}
