/*
 * Empty target type for parsing stored last-device-data JSON.
 */
package com.solritor.lightbelt.main.model;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class LastDeviceData {
}
