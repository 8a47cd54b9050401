package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's ActivityCompat (not served with this call): hands on to the
 * framework's own permission request.
 */
public class ActivityCompat {
    /**
     * Unlike the support library's, this has no path below API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
