package com.lanronia.h502324.adjust;

import com.solritor.base2app.KeepNoProguard;

/**
 * The data of the device-detail answer (DetailResponse); its callers read none of its fields.
 */
@KeepNoProguard
public class DetailMsg {
}
