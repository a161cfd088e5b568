/*
 * Drives the real login dialog under Robolectric against one local CloudServer that lives for the
 * whole class. startCloud seeds a single account with one cashier, binds the server to a free port
 * and publishes its address as the cloud.host property, and stopCloud undoes both. Before each
 * test, loggedOut clears the demo login and sets the call-number flag to false, so the tests can
 * wait for that flag to turn true after their own login. The helpers open the dialog, type and
 * submit, click and drain the main looper, poll with CloudSession.waitFor, and read the server's
 * recorded requests to check what the app sent.
 */
package com.torvovan.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.database.AreaDomainUrlDao;
import app.database.ValririoTokenDao;
import app.net.ServiceUrls;

import com.google.gson.JsonParser;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.ValririoToken;
import com.torvovan.view.activity.MainNewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.cloud.Call;
import stubs.cloud.CloudServer;

/**
 * Login against the cloud stand-in: dispatch configs, sign-in, token and account saved, the call
 * number flag fetched; the backup dispatch address, a wrong password, empty fields and an
 * unreachable cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogAccountLoginNewTest {
    /**
     * Shared by every test and started once, so the server's request counts grow across tests;
     * tests that check counts take a count before they act and compare against it.
     */
    private static CloudServer cloud;
    private static String host;

    @BeforeClass
    public static void startCloud() throws Exception {
        // One account, demo/123456 with userId 1001, whose isNeedCallNumber is true (the flag the
        // tests wait on), and one cashier 8001/1234 for the job-number test; the second argument
        // is a fresh temporary folder given to the server.
        cloud = new CloudServer(JsonParser.parseString("{\"accounts\":[{\"account\":\"demo\",\"password\":\"123456\","
                + "\"userId\":1001,\"deviceNumber\":\"KDS1001\",\"isNeedCallNumber\":true,"
                + "\"cashiers\":[{\"jobNumber\":\"8001\",\"password\":\"1234\"}]}]}").getAsJsonObject(),
                Files.createTempDirectory("cloud").toFile());
        // Port 0 lets the system pick a free port, which cloud.port() then reports.
        cloud.start(0);
        host = "http://127.0.0.1:" + cloud.port();
        // read by ManagerApp.onCreate, which runs before each test
        System.setProperty("cloud.host", host);
    }

    @AfterClass
    public static void stopCloud() {
        // Cleared before the server stops, so nothing read afterwards still points at the closed
        // port.
        System.clearProperty("cloud.host");
        cloud.stop();
    }

    @Before
    public void loggedOut() {
        // ButterKnife ignores clicks until a click's posted re-enable has run; a test that ended
        // before its looper ran leaves that off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Gives each test a logged-out start; the wrong-password test relies on this when it
        // expects no account and no token after its failed attempt.
        ServiceUrls.clearLogin("demo");
        // With the flag false, waitFor(isGaodingNeedCallNumber) can only pass once this test's own
        // login sets it again.
        KitchenSettings.setGaodingNeedCallNumber(false);
    }

    @Test
    public void loginFromTheAccountButtonSavesTheLoginAndShowsTheAccount() {
        // setup() runs create, start and resume, so the account button is laid out and can take a
        // click.
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        click(main.findViewById(R.id.account_iv));
        // While logged out, the account button opens another dialog first; its commit button then
        // opens the login dialog, which becomes the latest dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.commit_btn));
        DialogAccountLoginNew dialog = (DialogAccountLoginNew) ShadowDialog.getLatestDialog();
        submit(dialog, "demo", "123456");

        // Waits for the call-number flag, fetched after sign-in, before checking what the login
        // saved.
        waitFor(KitchenSettings::isGaodingNeedCallNumber);
        assertEquals("demo", KitchenSettings.getLoginAccount());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The dispatch config maps the valririo-api path to this server, so the saved URL is host
        // plus /valririo-api/api/.
        assertEquals(host + "/valririo-api/api/", AreaDomainUrlDao.getInstance().getByAccountAndPath("demo", "valririo-api").getUrl());
        ValririoToken token = ValririoTokenDao.getInstance().findByAccount("demo");
        assertEquals("KDS1001", token.getDeviceNumber());
        assertEquals("123456", token.getPassword());
        // The server records each request, so the last sign-in call shows the password the app
        // actually sent.
        assertEquals("123456", last("/valririo-api/api/user/signin").field("password"));

        // Once logged in, the same button is expected to show a popup with the account, read from
        // the application's shadow.
        click(main.findViewById(R.id.account_iv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("demo", ((TextView) popup.getContentView().findViewById(R.id.login_account_tv)).getText().toString());
    }

    @Test
    public void jobNumberModeSignsInAsTheCashier() {
        DialogAccountLoginNew dialog = openDialog();
        // Switches to job-number mode; the test expects sign-in through the cashier quick sign-in
        // path, with job number 8001 and the cashier password, not user/signin.
        click(dialog.findViewById(R.id.account_job_number_tv));
        ((EditText) dialog.findViewById(R.id.job_number_et)).setText("8001");
        submit(dialog, "demo", "1234");

        waitFor(KitchenSettings::isGaodingNeedCallNumber);
        assertEquals("demo", KitchenSettings.getLoginAccount());
        Call signIn = last("/valririo-api/api/cashier/quick/signin");
        assertEquals("8001", signIn.field("cashierJobNumber"));
        assertEquals("1234", signIn.field("cashierPassword"));
    }

    @Test
    public void aFailingDispatchAddressFallsBackToTheBackup() {
        // Nothing listens on port 1, so the primary dispatch fails and only the backup dispatch
        // served by cloud can answer.
        ServiceUrls.dispatchBase = "http://127.0.0.1:1/";
        // Count taken before submitting; one more dispatch request afterwards means the backup was
        // asked exactly once.
        int dispatches = cloud.received("/kds-dispatch/dispatch/queryAreaDomainConfig.do").size();
        submit(openDialog(), "demo", "123456");

        waitFor(KitchenSettings::isGaodingNeedCallNumber);
        assertEquals("demo", KitchenSettings.getLoginAccount());
        assertEquals(dispatches + 1, cloud.received("/kds-dispatch/dispatch/queryAreaDomainConfig.do").size());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordEachGetTheirMessage() {
        DialogAccountLoginNew dialog = openDialog();
        int signIns = cloud.received("/valririo-api/api/user/signin").size();
        int dispatches = cloud.received("/kds-dispatch/dispatch/queryAreaDomainConfig.do").size();
        // A blank password counts as empty: the toast is already there after the click's looper
        // run, and the dispatch count shows no request was made.
        submit(dialog, "demo", " ");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertEquals(dispatches, cloud.received("/kds-dispatch/dispatch/queryAreaDomainConfig.do").size());

        // Same dialog again; the server rejects 654321, so exactly one sign-in is sent, nothing is
        // saved and the dialog stays open.
        submit(dialog, "demo", "654321");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(signIns + 1, cloud.received("/valririo-api/api/user/signin").size());
        assertEquals("", KitchenSettings.getLoginAccount());
        assertNull(ValririoTokenDao.getInstance().findByAccount("demo"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anUnreachableCloudGetsTheNetworkMessage() {
        ServiceUrls.dispatchBase = "http://127.0.0.1:1/";
        // Both the dispatch and the cloud host point at the closed port 1, so every request fails.
        System.setProperty("cloud.host", "http://127.0.0.1:1");
        try {
            submit(openDialog(), "demo", "123456");
            waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored even when waitFor fails, because later tests read the property when the app
            // starts.
            System.setProperty("cloud.host", host);
        }
        assertEquals("", KitchenSettings.getLoginAccount());
    }

    /**
     * Creates the dialog directly with create(main) rather than going through the account button.
     */
    private static DialogAccountLoginNew openDialog() {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        DialogAccountLoginNew dialog = DialogAccountLoginNew.create(main);
        dialog.show();
        return dialog;
    }

    private static void submit(DialogAccountLoginNew dialog, String account, String password) {
        ((EditText) dialog.findViewById(R.id.account_et)).setText(account);
        ((EditText) dialog.findViewById(R.id.password_et)).setText(password);
        click(dialog.findViewById(R.id.commit_btn));
    }

    /**
     * Throws IndexOutOfBoundsException if path was never requested, since get(-1) fails on an
     * empty list.
     */
    private static Call last(String path) {
        List<Call> calls = cloud.received(path);
        return calls.get(calls.size() - 1);
    }

    private static void waitFor(BooleanSupplier condition) {
        app.net.CloudSession.waitFor(condition);
    }

    /**
     * Idling the main looper runs the work the click posted, including ButterKnife's re-enable, so
     * the next click is not ignored.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
