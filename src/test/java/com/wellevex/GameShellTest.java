/*
 * Starts the app under Robolectric from its splash screen and checks each job end to end. The jobs
 * covered are init, login, the real-name check, logout, account switch, payment, role reports,
 * exit and lifecycle forwarding. The channel's Sdk and User singletons are swapped for Mockito
 * spies through mockStatic: the real methods still answer through the registered notifiers, while
 * verify counts the calls. Each test plays the page by calling the WebView's JavaScript interface
 * and plays the channel by calling the notifiers and callbacks directly. Results are read from the
 * shadow WebView's last loaded url and last evaluated script.
 */
package com.wellevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.wellevex.tools.Game.GameListener;
import com.wellevex.tools.Game.GameSDKBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs of the game shell, each started from the launcher, with the stand-in channel answering.
 */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    private static final String GAME_URL = "https://sdk.vendor.example/quicksdk/init/game/sgjgf";
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * This runs when the test object is built, before setUp's mockStatic, so getInstance still
     * gives the real singleton; the spy runs the real methods, so init and exit still answer
     * through QuickSDK's notifiers.
     */
    private final Sdk sdk = spy(Sdk.getInstance());
    private final User user = spy(User.getInstance());
    private MockedStatic<Sdk> sdks;
    private MockedStatic<User> users;
    private ActivityController<MyMainActivity> controller;
    private MyMainActivity activity;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        // The bridge's state is static and outlives a test in the shared sandbox.
        setStatic(GameSDKBase.class, "mContext", null);
        // Reset alongside mContext, because the login counts below assume that no earlier test
        // left the flag set.
        setStatic(GameSDKUtils.class, "isOpenLogin", false);
        // From here every getInstance call in the app gives the spy. The static mocks are bound to
        // this thread and must be closed in tearDown, or the next test's mockStatic of the same
        // class fails.
        sdks = mockStatic(Sdk.class);
        sdks.when(Sdk::getInstance).thenReturn(sdk);
        users = mockStatic(User.class);
        users.when(User::getInstance).thenReturn(user);
    }

    @After
    public void tearDown() {
        sdks.close();
        users.close();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the launcher, lets the splash end and starts the activity that it hands over to. */
    private void launch(boolean granted) {
        if (granted) {
            // Granting READ_PHONE_STATE alone lets launch go straight on to init; without it, the
            // activity asks for both PERMISSIONS.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        SdkSplashActivity splash = Robolectric.setupActivity(SdkSplashActivity.class);
        // The splash posts onSplashStop 1000 ms after onCreate, so idling one second runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        // setup runs the activity from create through resume on the intent that the splash sent,
        // so init and the first page load are done when launch returns.
        controller = Robolectric.buildActivity(MyMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        activity = controller.get();
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A call of the page's, through the JavaScript interface object that the activity added. */
    private void page(String type, String params) throws Throwable {
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidApp");
        Method method = bridge.getClass().getMethod("jsToApp", String.class, String.class);
        // The bridge's class is private, so reflection may invoke even its public jsToApp only
        // after setAccessible.
        method.setAccessible(true);
        try {
            // Robolectric treats the test thread as the main thread, so runOnUiThread runs the
            // handler at once; its effects and exceptions are therefore visible as soon as page
            // returns.
            method.invoke(bridge, type, params);
        } catch (InvocationTargetException e) {
            // Unwrapping lets assertThrows see the handler's own exception, such as
            // NumberFormatException.
            throw e.getCause();
        }
    }

    private String loaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private String sent() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private void answerLogin(UserInfo userInfo) {
        // Calls the login notifier that the app registered with QuickSDK; null stands for a
        // success without user info.
        QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
    }

    private void answerRealName(boolean realName, boolean resumeGame) throws Exception {
        // Answers the real-name query through the callback that Extend kept, passing one JSON
        // object with uid, age, realName and resumeGame.
        Extend.getInstance().getCallBack().onSuccess(new JSONObject().put("uid", "u1").put("age", 20)
                .put("realName", realName).put("resumeGame", resumeGame).put("other", ""));
    }

    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private AlertDialog confirmLatestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // After the click, the looper is drained so that work the click posted, such as finishing,
        // has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void splashHandsOverToMainActivityWhenItEnds() {
        SdkSplashActivity splash = Robolectric.setupActivity(SdkSplashActivity.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MyMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gamePageLoadsTheAppsGameUrl() {
        launch(true);
        assertEquals(GAME_URL, loaded());
    }

    @Test
    public void missingPermissionIsRequestedAndGrantInitialisesSdk() {
        launch(false);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        verifyNoInteractions(sdk);
        // Only this grant through the activity's result handler starts init.
        activity.onRequestPermissionsResult(1, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        verify(sdk).init(eq(activity), any(), any());
    }

    @Test
    public void deniedPermissionEndsTheProcessBeforeInit() {
        launch(false);
        // The manager turns System.exit into a SecurityException instead of ending the test JVM.
        // Its empty checkPermission lets every other check pass, including removing the manager
        // again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exception proves that denial reaches System.exit inside the result handler,
            // before any Sdk call.
            assertThrows(SecurityException.class, () -> activity.onRequestPermissionsResult(1, PERMISSIONS,
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        } finally {
            System.setSecurityManager(null);
        }
        verifyNoInteractions(sdk);
    }

    @Test
    public void initHandsManifestSettingsToSdkAndAnswersPageThenOpensLogin() {
        launch(true);
        verify(sdk).init(activity, "48592361", "qk7sgjgf2m4t");
        // After a successful init, the page gets INIT with an empty message and login opens once.
        assertEquals("appToJs(\"INIT\",true,\"\")", sent());
        verify(user).login(activity);
    }

    @Test
    public void initFailureToastsItsCodeAndSendsNothing() throws Exception {
        // Blanking product_code makes Sdk.init fail through the init notifier with code -1. The
        // app shows that code as a toast, sends nothing to the page and opens no login.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.sgjgf.quick").applicationInfo.metaData.putString("product_code", "");
        launch(true);
        assertEquals("-1", ShadowToast.getTextOfLatestToast());
        assertNull(sent());
        verify(user, never()).login(any());
    }

    @Test
    public void loginReloadsPageWithUserParamsKeepingTheirCase() throws Throwable {
        launch(true);
        answerLogin(new UserInfo("U1", "Ann Lee", "TokEN=1"));
        // Worked example: Ann Lee becomes Ann+Lee and TokEN=1 becomes TokEN%3D1, in the order uid,
        // username, token, with the case kept.
        assertEquals(GAME_URL + "?uid=U1&username=Ann+Lee&token=TokEN%3D1", loaded());
        // After a completed login, a LOGIN from the page opens login again, and the next answer
        // replaces the query.
        page("LOGIN", "{}");
        verify(user, times(2)).login(activity);
        answerLogin(new UserInfo("u2", "bob", "t2"));
        assertEquals(GAME_URL + "?uid=u2&username=bob&token=t2", loaded());
    }

    @Test
    public void loginCancelOrFailureReopensAndOpenLoginDropsRepeats() throws Throwable {
        launch(true);
        page("LOGIN", "{}");
        // Still one call: a LOGIN from the page adds none while the login opened by launch is
        // pending.
        verify(user, times(1)).login(activity);
        // Each cancel or failure reopens login, so the count goes 1, 2, 3.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        verify(user, times(2)).login(activity);
        QuickSDK.getInstance().getLoginNotifier().onFailed("500", "network");
        verify(user, times(3)).login(activity);
        // A success without user info leaves the bare url loaded, and a later LOGIN from the page
        // still opens nothing, so the count stays at 3.
        answerLogin(null);
        assertEquals(GAME_URL, loaded());
        page("LOGIN", "{}");
        verify(user, times(3)).login(activity);
    }

    @Test
    public void firstVerifiedRealNameLogsInAgainOnceAndStoresFlag() throws Exception {
        launch(true);
        answerLogin(new UserInfo("u1", "ann", "t1"));
        // The first verified answer opens login once more (count 2) and stores is_ok as 1 in
        // default_info.
        answerRealName(true, true);
        verify(user, times(2)).login(activity);
        assertEquals("1", activity.getSharedPreferences("default_info", 0).getString("is_ok", null));
        // With is_ok already stored, the same answer opens no login and shows no dialog.
        answerLogin(new UserInfo("u1", "ann", "t1"));
        answerRealName(true, true);
        verify(user, times(2)).login(activity);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void playTimeOverShowsDialogWhoseButtonExits() throws Exception {
        launch(true);
        answerLogin(new UserInfo("u1", "ann", "t1"));
        // With realName and resumeGame both false, no further login opens; a dialog appears
        // instead, and its OK button finishes the activity and kills the process.
        answerRealName(false, false);
        verify(user, times(1)).login(activity);
        confirmLatestDialog();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pageLogoutReloadsBareUrlAndReopensLogin() throws Throwable {
        launch(true);
        answerLogin(new UserInfo("u1", "ann", "t1"));
        // The page's LOGOUT logs out of the channel, reloads the url without login params and
        // opens login again.
        page("LOGOUT", "{}");
        verify(user).logout(activity);
        assertEquals(GAME_URL, loaded());
        verify(user, times(2)).login(activity);
    }

    @Test
    public void switchReportsNewUsersLoginThenLogout() {
        launch(true);
        final List<String> pages = new ArrayList<>();
        // Records each page start, in order, so the test can check the order of the loads that the
        // switch causes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pages.add(url);
            }
        });
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        // The new user's url loads first and the bare url after it.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "bob", "t2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(GAME_URL + "?uid=u2&username=bob&token=t2", GAME_URL), pages);
    }

    @Test
    public void payBuildsOrderAndLogsUnpaidAnswer() throws Throwable {
        launch(true);
        // count is parsed as a number, so a non-numeric count fails before the order reaches
        // payment.
        String order = "{\"order\":\"ORD-7\",\"count\":\"2\",\"amount\":\"12.5\",\"product_id\":\"p1\","
                + "\"role_id\":\"r1\",\"server_id\":\"s1\"}";
        page("PAY", order);
        // Payment answers every order as failed with the message unpaid, and the pay notifier logs
        // it with the game's order id.
        assertTrue(logged("cpOrderID:ORD-7,message:unpaid"));
        // Worked example: count "two" cannot be parsed, so PAY throws NumberFormatException and
        // ORD-8 is never logged.
        assertThrows(NumberFormatException.class, () -> page("PAY", order.replace("\"2\"", "\"two\"").replace("7", "8")));
        assertFalse(logged("ORD-8,"));
    }

    @Test
    public void roleReportsMarkOnlyCreateAsNew() throws Throwable {
        launch(true);
        String role = "{\"server_id\":\"s1\",\"server_name\":\"East\",\"role_id\":\"r1\",\"role_name\":\"Hero\","
                + "\"role_level\":\"3\",\"role_vip\":\"1\"}";
        page("CREATEROLE", role);
        // CREATEROLE reports the role flagged as new (true), while ROLEUPGRADE and ENTERGAME both
        // pass false; the text shows how the params map onto server, role, level and vip.
        verify(user).setGameRoleInfo(eq(activity),
                argThat(info -> info.toString().equals("server s1 East, role r1 Hero, level 3, vip 1")), eq(true));
        page("ROLEUPGRADE", role);
        page("ENTERGAME", role);
        verify(user, times(2)).setGameRoleInfo(eq(activity), any(), eq(false));
        // This is the static listener that the activity registered; calling it plays the answer
        // the page would get.
        Field listener = GameSDKBase.class.getDeclaredField("mGameListener");
        listener.setAccessible(true);
        ((GameListener) listener.get(null)).onReceiveRoleCreate(true, "made");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("appToJs(\"CREATEROLE\",true,\"made\")", sent());
        ((GameListener) listener.get(null)).onReceiveRoleUpdate(true, "up");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("appToJs(\"ROLEUPGRADE\",true,\"up\")", sent());
    }

    @Test
    public void backKeyOrPageExitConfirmsThenEndsGame() throws Throwable {
        launch(true);
        // Two back-key downs, the second with a repeat count of 1, show only one confirm dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // A page EXIT shows a dialog of its own, and nothing finishes until one of the dialogs' OK
        // is clicked.
        page("EXIT", "{}");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertFalse(activity.isFinishing());
        confirmLatestDialog();
        // OK calls Sdk.exit, which answers success through the exit notifier, and the activity
        // then finishes and the process is killed.
        verify(sdk).exit(activity);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pageInitIsAnsweredWithInit() throws Throwable {
        launch(false);
        // Without the permission, init never runs and nothing is sent, yet a page INIT is still
        // answered with INIT success.
        assertNull(sent());
        page("INIT", "{}");
        assertEquals("appToJs(\"INIT\",true,\"\")", sent());
    }

    @Test
    public void lifecycleBeforeInitDoesNotReachChannel() {
        launch(false);
        // mContext is still null, so neither the activity result nor any lifecycle step up to
        // destroy reaches Sdk.
        activity.onActivityResult(1, 0, null);
        controller.pause().stop().restart().resume().pause().stop().destroy();
        verifyNoInteractions(sdk);
    }

    @Test
    public void lifecycleReachesChannelAfterInit() {
        launch(true);
        controller.pause().stop().restart().resume();
        Intent intent = new Intent("again");
        activity.onActivityResult(1, 0, intent);
        controller.newIntent(intent).pause().stop().destroy();
        // Worked counts: onStart and onResume are 2, once from setup and once from restart then
        // resume. onPause and onStop are 2, one for each pause().stop(). onRestart and onDestroy
        // happen once.
        verify(sdk, times(2)).onStart(activity);
        verify(sdk, times(2)).onResume(activity);
        verify(sdk).onRestart(activity);
        verify(sdk, times(2)).onPause(activity);
        verify(sdk, times(2)).onStop(activity);
        verify(sdk).onActivityResult(activity, 1, 0, intent);
        verify(sdk).onNewIntent(intent);
        verify(sdk).onDestroy(activity);
    }
}
