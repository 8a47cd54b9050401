package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Stand-in for the channel SDK's User: there are no accounts here, so login opens nothing and its
 * answer is whatever the one playing the channel hands to the registered LoginNotifier. Logout
 * answers success; role reports are logged.
 */
public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i("User", "setGameRoleInfo " + roleInfo + ", new " + isCreateRole);
    }
}
