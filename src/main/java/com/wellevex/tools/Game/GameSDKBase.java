package com.wellevex.tools.Game;

import android.app.Activity;
import android.content.Context;

/**
 * Static state shared by the SDK bridge: the activity that init hands over and the page's listener.
 */
public class GameSDKBase {
    protected static Context mContext;
    protected static GameListener mGameListener;

    public enum ROLE_TYPE {
        CREATE, UPDATE, ENTER_GAME
    }

    /**
     * Null until init sets mContext; the cast throws if anything other than an Activity was
     * stored.
     */
    public static Activity getActivity() {
        return (Activity) mContext;
    }

    /**
     * Called from the activity's attachBaseContext, before onCreate. It leaves mContext alone:
     * init sets it, so the lifecycle forwards stay skipped until then.
     */
    public static void attachBaseContext(Context context) {
    }
}
