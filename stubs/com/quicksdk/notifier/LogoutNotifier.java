package com.quicksdk.notifier;

/**
 * Stand-in for the channel SDK's LogoutNotifier: the answer the app registers with QuickSDK.
 */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
