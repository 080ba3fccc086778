package com.solritor.base2app.permission;

/**
 * A permission request's result, posted by the activity and fragment bases for PermissionHandler.
 */
public class PermissionEvent {
    public int requestCode;
    public String[] permissions;
    public int[] grantResults;

    public PermissionEvent(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }
}
