/*
 * Overrides six IApplication hooks, all with empty bodies, so these lifecycle, logout and
 * device-list events do nothing here.
 */
package com.lanronia.share

import com.solritor.base2app.IApplication

class ShareApplicationV1 : IApplication {
    override fun create() {

    }

    override fun app2Foreground() {

    }

    override fun app2Background() {

    }

    override fun close() {

    }

    override fun onLogout() {

    }

    override fun onDevicesList() {

    }
}
