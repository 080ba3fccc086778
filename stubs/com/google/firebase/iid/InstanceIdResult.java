// Stand-in for Firebase instance id's InstanceIdResult (Firebase not served): the push token of this app instance.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
