package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat (not served with this call): hands on to the
 * framework's own permission check.
 */
public class ContextCompat {
    /**
     * Unlike the support library's, this needs API 23 or later.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
