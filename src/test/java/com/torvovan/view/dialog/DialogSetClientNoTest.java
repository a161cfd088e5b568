/*
 * Each test gets a fresh cloud with one demo account and a logged-in app from loggedIn, and
 * stopCloud shuts it down afterwards; offline and clearCloud bracket the whole class. The dialog
 * is shown over a bare Activity, and commit types a client no, clicks commit and drains the main
 * looper. Answers from the cloud are then awaited with CloudSession.await on the request log and
 * with waitFor on the toast or the dialog.
 */
package com.torvovan.view.dialog;

import static app.net.CloudSession.await;
import static app.net.CloudSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import app.net.CloudSession;

import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.cloud.CloudServer;

/**
 * The cloud-print client no: 3 to 6 characters, registered with the cloud, saved only once the
 * cloud accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogSetClientNoTest {
    /**
     * Path the dialog posts the client no to; await counts requests on it.
     */
    private static final String SETTING = "/valririo-api2/pos/v1/crossStorePrint/addCrossStoreKdsSetting";
    private CloudServer cloud;

    @BeforeClass
    public static void offline() {
        CloudSession.offline();
    }

    @AfterClass
    public static void clearCloud() {
        System.clearProperty("cloud.host");
    }

    @Before
    public void loggedIn() throws Exception {
        // Re-enables ButterKnife clicks, which a previous test may have left off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        cloud = CloudSession.start("{\"accounts\":[{\"account\":\"demo\",\"password\":\"123456\",\"userId\":1001}]}");
        CloudSession.login(cloud, "demo", "123456");
    }

    @After
    public void stopCloud() {
        CloudSession.stop(cloud);
    }

    @Test
    public void aClientNoIsRegisteredThenSavedAndATooShortOneIsRefused() {
        DialogSetClientNo dialog = open();
        // Two characters are fewer than the 3 required, so the format toast is already there after
        // the click.
        commit(dialog, "K0");
        assertEquals("设备名称格式输入错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The surrounding spaces are dropped before sending: the cloud receives K01, exactly the
        // minimum of 3 characters.
        commit(dialog, " K01 ");
        assertEquals("K01", await(cloud, SETTING, 1).get(0).field("clientNo"));
        // The dialog closes only after the cloud's reply, so the test waits before reading the
        // saved value.
        waitFor(() -> !dialog.isShowing());
        assertEquals("K01", KitchenSettings.getClientNo());
        assertEquals("设备号注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusalByTheCloudKeepsTheOldClientNo() {
        // A value saved earlier, which the refusal must leave in place.
        KitchenSettings.setClientNo("K01");
        // the cloud no longer knows the token this device holds
        cloud.data().getAsJsonArray("accounts").get(0).getAsJsonObject().remove("issuedTokens");
        DialogSetClientNo dialog = open();
        // Five characters is a valid length, so the request is sent and only the cloud refuses it.
        commit(dialog, "K0002");
        await(cloud, SETTING, 1);
        waitFor(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("K01", KitchenSettings.getClientNo());
        // After the refusal the dialog stays open, so the user can try again.
        assertTrue(dialog.isShowing());
    }

    private static DialogSetClientNo open() {
        DialogSetClientNo dialog = DialogSetClientNo.create(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        return dialog;
    }

    private static void commit(DialogSetClientNo dialog, String clientNo) {
        ((EditText) dialog.findViewById(R.id.client_no_et)).setText(clientNo);
        dialog.findViewById(R.id.commit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
