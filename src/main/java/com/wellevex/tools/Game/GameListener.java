/*
 * Callbacks through which results reach the page's side, each with a success flag: login's details
 * come as a JSON object, every other result as a string, and init's string carries the error.
 */
package com.wellevex.tools.Game;

import org.json.JSONObject;

/**
 * SDK events that GameSDKUtils hands to the web activity.
 */
public interface GameListener {
    void onReceiveLogin(boolean success, JSONObject params);

    void onEnterGame(boolean success, String params);

    void onReceiveLogout(boolean success, String params);

    void onReceiveExit(boolean success, String params);

    void onReceivePay(boolean success, String params);

    void onReceiveRoleCreate(boolean success, String params);

    void onReceiveRoleUpdate(boolean success, String params);

    void onReceiveInit(boolean success, String error);
}
