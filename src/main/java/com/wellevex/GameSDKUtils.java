/*
 * Bridges the game's web page to the QuickSDK payment and account SDK through static state held on
 * the base class: the context, which must be an Activity, and the game listener. Call init first;
 * it stores both, registers every SDK notifier and then starts the SDK. SDK callbacks flow back
 * into the listener, and a successful init chains straight into login. The isOpenLogin flag keeps
 * one login window at a time, and cancelled or failed logins reopen it. A real-name check runs
 * after each login and may end the process when play is not allowed.
 */
package com.wellevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.wellevex.tools.Game.GameListener;
import com.wellevex.tools.Game.GameParams;
import com.wellevex.tools.Game.GameSDKBase;
import com.wellevex.tools.Game.GameUtils;
import com.wellevex.tools.Game.LogUtils;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSDKUtils extends GameSDKBase {
    /**
     * True while an SDK login window is open; login() checks it, and success, cancel, failure and
     * logout clear it.
     */
    private static boolean isOpenLogin = false;
    /**
     * The product code and key are read from the app's manifest meta-data in init and passed to
     * Sdk.init.
     */
    private static String productCode;
    private static String productKey;
    protected static String TAG = "GameSDKUtils";

    /**
     * Every later call casts mContext to Activity, so the context given here must be an Activity
     * or those casts throw ClassCastException.
     */
    public static void init(Context context, GameListener gameListener) {
        GameSDKUtils.mContext = context;
        GameSDKUtils.mGameListener = gameListener;
        productCode = GameUtils.getMetaDataFromApp(context, "product_code");
        productKey = GameUtils.getMetaDataFromApp(context, "product_key");
        // The notifiers are registered before onCreate and init, so they are already in place when
        // init reports back, including the success path that opens login.
        initQkNotifiers();
        Sdk.getInstance().onCreate((Activity) mContext);
        Sdk.getInstance().init((Activity) mContext, productCode, productKey);
    }

    /**
     * Builds the page address by appending the app's abbreviated name to a fixed init path.
     */
    public static String getGameUrl(Context context) {
        return "https://sdk.vendor.example/quicksdk/init/game/" + GameUtils.getAppAbbName(context);
    }

    private static void initQkNotifiers() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                GameSDKUtils.mGameListener.onReceiveInit(true, "");
                // A successful init opens the login window at once, without waiting for the page
                // to ask.
                GameSDKUtils.login();
            }

            public void onFailed(String code, String message) {
                GameSDKUtils.mGameListener.onReceiveInit(false, code);
            }

        }).

                setLoginNotifier(new LoginNotifier() {
            @Override
            public void onCancel() {
                // Clearing the flag first lets the following login() pass its guard, so a cancel
                // reopens the window. The user keeps being prompted until a login succeeds.
                isOpenLogin = false;
                login();
                Log.e(TAG, "取消登陆");
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // A null userInfo is ignored silently: no login event reaches the listener and
                // isOpenLogin stays set.
                if (userInfo != null) {
                    isOpenLogin = false;
                    JSONObject params = new JSONObject();
                    try {
                        params.put("uid", userInfo.getUID());
                        params.put("username", userInfo.getUserName());
                        params.put("token", userInfo.getToken());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // verifyRealName only posts work to the UI thread, so the listener below is
                    // told of the login before the real-name result arrives.
                    verifyRealName();

                    mGameListener.onReceiveLogin(true, params);

                }

            }

            @Override
            public void onFailed(String error, String message) {
                isOpenLogin = false;
                login();
                Log.e(TAG, "登陆失败:" + error);
            }
        })

                .

                setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        // Clearing the flag lets the next login() open the window again.
                        isOpenLogin = false;
                        mGameListener.onReceiveLogout(true, "");
                        Log.e(TAG, "注销成功");
                    }

                    @Override
                    public void onFailed(String error, String message) {
                        Log.e(TAG, "注销失败:" + error);
                    }
                })

                .

                setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (userInfo != null) {
                            // The new account is reported as a login, and then a logout event is
                            // sent in the same callback, in that order.
                            JSONObject params = new JSONObject();
                            try {
                                params.put("uid", userInfo.getUID());
                                params.put("username", userInfo.getUserName());
                                params.put("token", userInfo.getToken());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            verifyRealName();
                            mGameListener.onReceiveLogin(true, params);
                            mGameListener.onReceiveLogout(true, "");
                        }
                    }

                    @Override
                    public void onFailed(String error, String message) {
                        Log.e(TAG, "切换账号失败:" + error);
                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG, "取消切换账号");
                    }
                })

                .

                setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        // Pay results are only logged; nothing here notifies the listener or the
                        // page.
                        Log.e(TAG, "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
                    }

                    @Override
                    public void onFailed(String cpOrderID, String error, String extrasParams) {
                        Log.e(TAG, "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + error);
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        Log.e(TAG, "支付取消，cpOrderID:" + cpOrderID);
                    }
                })

                .

                setExitNotifier(new ExitNotifier() {

                    // A confirmed SDK exit closes the host activity.
                    public void onSuccess() {
                        ((Activity) mContext).finish();
                    }

                    public void onFailed(String error, String message) {
                        Log.e(TAG, "退出失败：" + error);
                    }
                });
    }

    /**
     * A call made while a window is already open is dropped, so repeated requests from the page or
     * the callbacks open only one window.
     */
    public static void login() {
        if (isOpenLogin == false) {
            isOpenLogin = true;
            User.getInstance().login((Activity) mContext);
        }
    }

    public static void logout() {
        User.getInstance().logout((Activity) mContext);
    }

    /**
     * Count and amount arrive as strings; a non-numeric value makes parseInt or parseDouble throw
     * NumberFormatException before any payment starts.
     */
    public static void toPay(GameParams gameParams) {
        LogUtils.e("hahah: " + gameParams.getmJson());
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        OrderInfo orderInfo = new OrderInfo();
        gameRoleInfo.setServerID(gameParams.getServer_id());
        gameRoleInfo.setServerName(gameParams.getServer_name());
        gameRoleInfo.setGameRoleName(gameParams.getRoleRoleName());
        gameRoleInfo.setGameRoleID(gameParams.getRoleRoleId());
        gameRoleInfo.setGameUserLevel(gameParams.getRole_level());
        gameRoleInfo.setVipLevel(gameParams.getRole_vip());
        // The party name is always sent as "0"; no party field is read from the parameters.
        gameRoleInfo.setPartyName("0");
        gameRoleInfo.setRoleCreateTime(gameParams.getCreate_time());
        gameRoleInfo.setGameBalance(gameParams.getRole_balence());

        orderInfo.setCpOrderID(gameParams.getOrder());
        orderInfo.setGoodsName(gameParams.getProduct_name());
        orderInfo.setGoodsDesc(gameParams.getProduct_des());
        // For example, count "2" and amount "12.5" give an order of 2 items with a 12.5 total.
        orderInfo.setCount(Integer.parseInt(gameParams.getCount())); // 购买数量，无需乘以单价
        orderInfo.setAmount(Double.parseDouble(gameParams.getAmount())); // 总金额
        orderInfo.setGoodsID(gameParams.getProduct_id());
        orderInfo.setExtrasParams(gameParams.getExt1());

        Payment.getInstance().pay((Activity) mContext, orderInfo, gameRoleInfo);
    }

    public static void updateRole(ROLE_TYPE type, GameParams gameParams) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(gameParams.getServer_id());
        gameRoleInfo.setServerName(gameParams.getServer_name());
        gameRoleInfo.setGameRoleName(gameParams.getRoleRoleName());
        gameRoleInfo.setGameRoleID(gameParams.getRoleRoleId());
        gameRoleInfo.setGameUserLevel(gameParams.getRole_level());
        gameRoleInfo.setVipLevel(gameParams.getRole_vip());
        gameRoleInfo.setGameBalance(gameParams.getRole_balence());
        gameRoleInfo.setPartyName("0");
        gameRoleInfo.setRoleCreateTime(gameParams.getCreate_time());
        // The last argument is true only for CREATE; UPDATE and ENTER_GAME both send false.
        User.getInstance().setGameRoleInfo((Activity) mContext, gameRoleInfo,
                type == GameSDKBase.ROLE_TYPE.CREATE);
    }

    public static void exit() {
        // When the SDK shows its own exit dialog, the exit is left to it and its ExitNotifier.
        // Otherwise a local confirm dialog is shown, and its cancel button has no listener, so it
        // only closes the dialog.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit((Activity) mContext);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Sdk.getInstance().exit((Activity) mContext);
                    // After the SDK exit, the process is killed outright.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    private static void verifyRealName() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 105: real-name info function
                if (Extend.getInstance().isFunctionSupported(105)) {
                    Extend.getInstance().callFunctionWithParamsCallBack(getActivity(), 105, new BaseCallBack() {
                        @Override
                        public void onSuccess(Object... obj) {
                            // The first callback argument is cast to JSONObject. A different type
                            // throws ClassCastException, which the catch below does not handle.
                            if (obj != null && obj.length > 0) {
                                JSONObject object = (JSONObject) obj[0];
                                Log.d("json", "==========" + object.toString());
                                try {
                                    // The uid and age values are discarded, but if either key is
                                    // missing, JSONException skips the realName and resumeGame
                                    // checks as well.
                                    object.getString("uid");
                                    object.getInt("age");
                                    boolean realName = object.getBoolean("realName");
                                    // The stored flag makes this fire once per install: on the
                                    // first verified login, login() runs again and "1" is saved,
                                    // so later logins skip it.
                                    if (realName &&  getVerifyRealName(mContext).equals("0")) {//判断是否已经实名登陆过
                                        GameSDKUtils.login();
                                        setVerifyRealName(mContext );
                                    }
                                    boolean resumeGame = object.getBoolean("resumeGame");////是否可以继续游戏，防沉迷情况下使用
                                    // When the SDK says play may not continue, a dialog is shown
                                    // that can only end the game.
                                    if (!resumeGame) {
                                        showRealDialog();
                                    }
                                    object.getString("other");//不同渠道情况下其他参数
                                } catch (JSONException e) {
                                }
                            }
                        }

                        @Override
                        public void onFailed(Object... obj) {
                        }
                    });
                }
            }
        });

    }

    public static void showRealDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Because the dialog is not cancelable, the confirm button, which exits and kills the
        // process, is the only way out.
        builder.setTitle("温馨提示").setCancelable(false).setMessage("好好学习，天天向上，你的游戏时长已到，请注意休息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Sdk.getInstance().exit((Activity) mContext);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).show();
    }

    public static void setVerifyRealName(Context context) {
        // The flag is stored as the string "1" under key "is_ok" in the private "default_info"
        // preferences.
        SharedPreferences preferences = context.getSharedPreferences("default_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("is_ok", "1");
        editor.apply();
    }

    public static String getVerifyRealName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("default_info", Context.MODE_PRIVATE);
        // Returns "0" until setVerifyRealName has run on this install.
        return preferences.getString("is_ok", "0");
    }

    public static void onConfigurationChanged(Configuration newConfig) {

    }

    public static void onBackPressed() {

    }

    public static void onDestroy() {
        // Each lifecycle forwarder returns early when init or attach has not set a context yet.
        if (mContext == null)
            return;
        Sdk.getInstance().onDestroy((Activity) mContext);

    }

    public static void onStart() {
        if (mContext == null)
            return;
        Sdk.getInstance().onStart((Activity) mContext);
    }

    public static void onResume() {
        if (mContext == null)
            return;
        Sdk.getInstance().onResume((Activity) mContext);
    }

    public static void onRestart() {
        if (mContext == null)
            return;
        Sdk.getInstance().onRestart((Activity) mContext);
    }

    public static void onStop() {
        if (mContext == null)
            return;
        Sdk.getInstance().onStop((Activity) mContext);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mContext == null)
            return;
        Sdk.getInstance().onActivityResult((Activity) mContext, requestCode, resultCode, data);

    }

    public static void onNewIntent(Intent intent) {
        // Unlike the other forwarders, this one has no context check and needs no Activity.
        Sdk.getInstance().onNewIntent(intent);

    }

    public static void onPause() {
        if (mContext == null)
            return;
        Sdk.getInstance().onPause((Activity) mContext);

    }

    /**
     * Any denied first permission, or an interrupted request with no results, ends the process.
     * This runs before the activity's own handler, so that handler's initSdk is never reached then.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            System.exit(0);
            ((Activity) mContext).finish();
        }
    }
}
