package com.quicksdk.notifier;

/**
 * Stand-in for the channel SDK's ExitNotifier: the answer the app registers with QuickSDK.
 */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
