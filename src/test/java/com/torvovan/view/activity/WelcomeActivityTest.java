package com.torvovan.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import app.database.DatabaseProvider;
import app.database.LoginAccountDao;

import com.sun.net.httpserver.HttpServer;
import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.ManagerApp;
import com.torvovan.manager.OptionStore;
import com.torvovan.view.dialog.DialogAccountLoginNew;
import com.torvovan.view.dialog.DialogCustomer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's start: ManagerApp (from the manifest) sets up, WelcomeActivity asks for the runtime
 * permissions after its animation and routes by the saved run type. Nothing here may reach
 * ManagerApp.saveAndExit (it ends the JVM): the exit buttons are never pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /** The cloud's dispatch service, failing: each request is kept and answered 503. */
    private static HttpServer cloud;
    /**
     * The server's handler thread adds while the test thread reads, hence a copy-on-write list.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startCloud() throws Exception {
        // Port 0 takes any free port; getAddress() gives it back.
        cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cloud.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // A length of -1 sends the 503 with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        cloud.start();
        // read by ManagerApp.onCreate, which runs before each test
        System.setProperty("cloud.host", "http://127.0.0.1:" + cloud.getAddress().getPort());
    }

    @AfterClass
    public static void stopCloud() {
        System.clearProperty("cloud.host");
        cloud.stop(0);
    }

    /** No legacy account left by another test: the start would try it. */
    @Before
    public void noLegacyAccount() {
        LoginAccountDao.getInstance().deleteAll();
        // Cleared so each test counts only its own requests.
        requests.clear();
    }

    @Test
    public void firstStartShowsThePickerAndPickingKdsSavesAndOpensIt() {
        // ManagerApp is the application, so its onCreate has already read cloud.host.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ManagerApp);
        KitchenSettings.setRunType("");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The picker stays hidden until the animation and the permission answer.
        assertEquals(View.GONE, welcome.runTypeSelectLl.getVisibility());

        // after the animation the permissions are asked for; the person allows them all
        idle(2000);
        answer(welcome, PackageManager.PERMISSION_GRANTED);
        assertEquals(View.VISIBLE, welcome.runTypeSelectLl.getVisibility());

        // the focused choice shows its mark
        focus(welcome.adsRunTypeLl);
        assertEquals(View.VISIBLE, welcome.adsRunTypeIv.getVisibility());
        focus(welcome.kdsRunTypeLl);
        assertEquals(View.GONE, welcome.adsRunTypeIv.getVisibility());
        assertEquals(View.VISIBLE, welcome.kdsRunTypeIv.getVisibility());

        click(welcome.kdsRunTypeLl);
        assertEquals("KDS", KitchenSettings.getRunType());
        assertEquals(MainNewActivity.class.getName(), nextStarted());
        assertEquals("KDS模式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSavedRunTypeOpensItsScreen() {
        KitchenSettings.setRunType("ADS");
        // ADS opens the same screen as KDS.
        start(true);
        assertEquals(MainNewActivity.class.getName(), nextStarted());

        KitchenSettings.setRunType("TV");
        start(true);
        assertEquals(TvActivity.class.getName(), nextStarted());

        // the menu board needs a login: without one the login comes first, with one it opens
        KitchenSettings.setRunType("电子菜牌");
        KitchenSettings.setLoginAccount("");
        start(true);
        // With no login, no screen starts and the login dialog shows instead.
        assertNull(nextStarted());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogAccountLoginNew);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("电子菜牌模式，请先登录", ShadowToast.getTextOfLatestToast());

        KitchenSettings.setLoginAccount("store1");
        start(true);
        assertEquals(DisheMenuActivity.class.getName(), nextStarted());
        // the logged-in start also asks the cloud for the account's domains (main, then backup)
        waitFor(() -> requests.size() == 2 && serverError().equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRefusedPermissionAsksToRetryOrExit() {
        KitchenSettings.setRunType("");
        WelcomeActivity welcome = start(false);
        answer(welcome, PackageManager.PERMISSION_DENIED);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogCustomer && dialog.isShowing());
        DialogCustomer retry = (DialogCustomer) dialog;
        assertEquals("需要开启所需权限才能正常使用", retry.getInfoLongTv().getText().toString());
        assertEquals("退出", retry.getCancelBtn().getText().toString());
        assertEquals(View.GONE, welcome.runTypeSelectLl.getVisibility());
        assertNull(nextStarted());

        // the person turns them on and retries: the start goes on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(welcome.permissions);
        click(retry.getCommitBtn());
        assertFalse(retry.isShowing());
        assertEquals(View.VISIBLE, welcome.runTypeSelectLl.getVisibility());
    }

    @Test
    public void aLegacyAccountIsTriedOnceAndACloudFailureIsHarmless() {
        KitchenSettings.setRunType("");
        // Written straight into the legacy table that the start reads.
        DatabaseProvider.getDatabase().execSQL("INSERT INTO tableAccount (account,password) VALUES (?,?)",
                new Object[]{"legacy1", "pw1"});

        WelcomeActivity welcome = start(true);
        waitFor(() -> serverError().equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one request, the lookup for legacy1.
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).endsWith("account=legacy1"));
        // A failed lookup sets the login tip and leaves no login.
        assertEquals("true", OptionStore.getValue("show_login_tip"));
        assertEquals("", KitchenSettings.getLoginAccount());
        assertEquals(View.VISIBLE, welcome.runTypeSelectLl.getVisibility());

        // the stored accounts are gone: the next start does not try again
        start(true);
        // Even after idling, the count stays at 1: the first start emptied the table.
        idle(500);
        assertEquals(1, requests.size());
    }

    /** WelcomeActivity launched, its animation played; permitted: its permissions were granted before. */
    private static WelcomeActivity start(boolean permitted) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        if (permitted) {
            // Granted after the build but before the 2000 ms idle, so the request after the
            // animation finds them.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(welcome.permissions);
        }
        idle(2000);
        return welcome;
    }

    private static String serverError() {
        return RuntimeEnvironment.getApplication().getString(R.string.server_response_error_str);
    }

    /** The system's permission dialog answered the same for each permission asked for. */
    private static void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10000, request.requestCode);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // Also granted in the application, so later permission checks agree with the results
        // passed in.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs what is already posted without moving the clock.
        idle(0);
    }

    /** The next screen the app started (the system's permission dialog aside). */
    private static String nextStarted() {
        Intent intent;
        // requestPermissions is recorded as a started activity; those intents are skipped.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Focus moved onto the view as a remote's arrow keys move it. */
    private static void focus(View view) {
        // In touch mode, requestFocus fails on views that are not focusable in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        assertTrue(view.requestFocus());
        idle(300);
    }

    /** A tap; the looper then runs, which lets the next tap through the views' debouncing. */
    private static void click(View view) {
        view.performClick();
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // A real-time deadline of 10 s. Each pass idles 50 ms of looper time and sleeps 50 ms of
        // real time, since the HTTP reply comes in on another thread.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A timeout falls through to here and fails.
        assertTrue(done.getAsBoolean());
    }
}
