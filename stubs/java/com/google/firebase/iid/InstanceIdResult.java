// Stand-in for Firebase instance-id (com.google.firebase.iid): only what the app calls.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
