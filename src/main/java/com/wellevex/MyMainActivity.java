/*
 * Hosts the game page in a web view and relays between the page and GameSDKUtils. On start it sets
 * the page address, asks for phone-state and storage permissions where needed, and then
 * initialises the SDK. Requests from the page arrive in jsToApp and become SDK calls, and SDK
 * events come back through the listener as appToJs calls or a page reload with login data. Every
 * lifecycle callback is forwarded to GameSDKUtils after the framework's own handling.
 */
package com.wellevex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.wellevex.tools.Game.GameListener;
import com.wellevex.tools.Game.GameParams;
import com.wellevex.tools.Game.GameSDKBase;
import com.wellevex.tools.Game.LogUtils;
import com.wellevex.tools.web.WebViewActivity;

import org.json.JSONObject;

public class MyMainActivity extends WebViewActivity {
    private Boolean isCallLogin = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // GameSDKUtils receives this activity as soon as a base context exists, before initData or
        // any lifecycle forwarding.
        GameSDKUtils.attachBaseContext(this);
    }

    @Override
    protected void initData() {
        // The url set here is used later by onReceiveLogin as the base for the login reload.
        url = GameSDKUtils.getGameUrl(this);
        showDialogTipUserRequestPermission(this);
    }

    private void initSdk() {
        // Reached from either branch of the permission check, or straight from it when no request
        // is needed; this calls GameSDKUtils.init and registers the listener.
        GameSDKUtils.init(this, new GameListener() {
            @Override
            public void onReceiveLogin(boolean success, JSONObject params) {
                // Login params are appended as a query string, values as the SDK gave them.
                String logUrl = url + "?" + getDataStrParams(params.toString());
                loadUri(logUrl);
            }

            @Override
            public void onEnterGame(boolean success, String params) {
                // Each SDK event is forwarded to the page under its GameEnum type.
                appToJsFun(GameEnum.ENTERGAME, success, params);
            }

            @Override
            public void onReceiveLogout(boolean success, String params) {
                // A logout, which also follows a switch-account login, goes to the activity's
                // Logout() rather than to the page.
                Logout();
            }

            @Override
            public void onReceiveExit(boolean success, String params) {
                appToJsFun(GameEnum.EXIT, success, params);
            }

            @Override
            public void onReceivePay(boolean success, String params) {
                appToJsFun(GameEnum.PAY, success, params);
            }

            @Override
            public void onReceiveRoleCreate(boolean success, String params) {
                appToJsFun(GameEnum.CREATEROLE, success, params);
            }

            @Override
            public void onReceiveRoleUpdate(boolean success, String params) {
                appToJsFun(GameEnum.ROLEUPGRADE, success, params);
            }

            @Override
            public void onReceiveInit(boolean success, String error) {
                // On failure the error code becomes the toast text.
                appToJsFun(GameEnum.INIT, success, error);
            }
        });

    }

    private void appToJsFun(final GameEnum type, final boolean success, final String message) {
        // A failed event is shown only as a toast; the page receives nothing for it.
        if (!success) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        // SDK callbacks may come off the UI thread, so delivery to the page is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appToJs(type, success, message);
            }
        });
    }

    @Override
    public void exit() {

    }

    @Override
    protected void jsToApp(GameEnum callType, JSONObject params) {
        LogUtils.e("jsToApp:" + params.toString() + "\n type: " + callType);
        Log.e("11111", "jsToApp:" + params.toString() + "\n type: " + callType);
        switch (callType) {
            case INIT:
                // The page's init request is answered as successful at once, without asking the
                // SDK.
                appToJsFun(GameEnum.INIT, true, "");
                break;
            case LOGIN:
                isCallLogin = true;
                // If a login window is already open, the guard in GameSDKUtils.login drops this
                // request.
                GameSDKUtils.login();
                break;
            case LOGOUT:
                GameSDKUtils.logout();
                // Login is requested right after the logout call, so the user is prompted for an
                // account again.
                GameSDKUtils.login();
                break;
            case PAY:
                // The page's JSON is wrapped as GameParams; its count and amount must parse as
                // numbers, or toPay throws.
                GameSDKUtils.toPay(new GameParams(params));
                break;

            case ROLEUPGRADE:
                GameSDKUtils.updateRole(GameSDKBase.ROLE_TYPE.UPDATE, new GameParams(params));
                break;
            case CREATEROLE:
                GameSDKUtils.updateRole(GameSDKBase.ROLE_TYPE.CREATE, new GameParams(params));
                break;
            case EXIT:
                GameSDKUtils.exit();
                break;
            case ENTERGAME:
                // Entering the game sends role data through the same role call as an update, with
                // the create flag false.
                GameSDKUtils.updateRole(GameSDKBase.ROLE_TYPE.ENTER_GAME, new GameParams(params));
                break;
        }

    }

    /**
     * 生命周期方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSDKUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // The framework's back handling is not called, and onKeyDown below consumes the back key
        // before this.
        GameSDKUtils.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameSDKUtils.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameSDKUtils.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key starts the exit flow; repeats from a held key go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            GameSDKUtils.exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameSDKUtils.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameSDKUtils.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // GameSDKUtils handles the result first and may end the process on denial, so initSdk
        // below runs only when it returns.
        GameSDKUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意权限申请
            initSdk();
        } else {
            //用户拒绝申请权限
            initSdk();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameSDKUtils.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSDKUtils.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameSDKUtils.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameSDKUtils.onStop();
    }

    /**
     * 申请必要权限，6.0以上需要
     *
     * @param context
     */
    private void showDialogTipUserRequestPermission(Context context) {

        // Only READ_PHONE_STATE is checked, but both permissions are requested under request code
        // 1; the result handlers look only at the first entry.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            initSdk();
        }
    }
}
