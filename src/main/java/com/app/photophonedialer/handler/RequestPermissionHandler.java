package com.app.photophonedialer.handler;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for runtime permissions. Success is reported at once when every permission is already
 * granted; otherwise the permissions are requested from the system.
 */
public class RequestPermissionHandler {

    public void requestPermission(Activity activity, String[] permissions, int requestCode, RequestPermissionListener listener) {
        if (Function.hasPermissions(activity, permissions)) {
            listener.onSuccess();
        } else {
            // On this path the listener is never called; the answer reaches the activity's
            // onRequestPermissionsResult under requestCode.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public interface RequestPermissionListener {
        void onSuccess();

        void onFailed();
    }
}
