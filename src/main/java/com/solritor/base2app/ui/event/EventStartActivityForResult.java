/*
 * Pairs an Intent with a request code, and maps names to request codes that stay the same for the
 * rest of the process.
 */
package com.solritor.base2app.ui.event;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class EventStartActivityForResult {
    public Intent intent;
    public int requestCode;

    public EventStartActivityForResult(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
    }

    private static Map<String, Integer> codeMap = new HashMap<>();
    public static int getRequestCode(String name) {
        Integer requestCode = codeMap.get(name);
        if (requestCode == null) {
            // A new name gets 6600 plus the current map size, so the first name gets 6600 and the
            // second 6601.
            requestCode = 6600 + codeMap.size();
            codeMap.put(name, requestCode);
        }
        return requestCode;
    }
}
