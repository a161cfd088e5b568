/*
 * Drives MainNewActivity with a saved login for account "demo": the setup writes a domain config,
 * a token and the login account, then builds the activity. Each test goes through pressLogout
 * (account icon, then the popup's logout button, then the confirm dialog) and presses the dialog's
 * commit button. One test checks that the login, its token and its domain row are all gone; the
 * other checks that they all stay while a client no is set. Every click drains the main looper, so
 * the popup, the dialog and ButterKnife's posted re-enable have run before the next step.
 */
package com.torvovan.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.database.AreaDomainUrlDao;
import app.database.ValririoTokenDao;
import app.net.ServiceUrls;

import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.OptionStore;
import com.torvovan.mo.AreaDomainConfig;
import com.torvovan.mo.ValririoToken;
import com.torvovan.view.dialog.DialogCustomer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * The account button's popup: shows the account and logs out (ServiceUrls.clearLogin), but not
 * while a cloud-print client no is set. Logout touches no server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStatePopupTest {
    /**
     * Built fresh in loggedIn before each test; pressLogout finds its views through it.
     */
    private MainNewActivity main;

    @Before
    public void loggedIn() {
        // ButterKnife ignores clicks until a click's posted re-enable has run; a test that ended
        // before its looper ran leaves that off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The account "demo" and the path "valririo-api" must match the lookup in
        // logoutClearsTheLogin, or its domain assertion would pass without anything being removed.
        ServiceUrls.saveDomainConfigs("demo", Collections.singletonList(
                new AreaDomainConfig(1, "/valririo-api/", "127.0.0.1", "", 1, 1, "http", "demo")));
        // The "demo" token that findByAccount must return null for after a logout, and non-null
        // after a refused one.
        ServiceUrls.saveToken(new ValririoToken("a1", "", "KDS1001", "r1", "demo", "123456", 1001L));
        KitchenSettings.setLoginAccount("demo");
        // Built last, after the login is saved; pressLogout expects the popup to show "demo".
        main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
    }

    @Test
    public void logoutClearsTheLogin() {
        // The logout_hit text shows that the plain logout path was taken, not the refusal for a
        // client no.
        DialogCustomer dialog = pressLogout();
        assertEquals(main.getString(R.string.logout_hit), dialog.getInfoLongTv().getText().toString());
        click(dialog.getCommitBtn());

        // Logout must empty the login account and also delete both of the account's rows.
        assertEquals("", KitchenSettings.getLoginAccount());
        assertNull(ValririoTokenDao.getInstance().findByAccount("demo"));
        assertNull(AreaDomainUrlDao.getInstance().getByAccountAndPath("demo", "valririo-api"));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutIsRefusedWhileAClientNoIsSet() {
        // The finally removes the "client_no" key from OptionStore directly, so a failing
        // assertion cannot leave a client no behind for the tests that follow.
        KitchenSettings.setClientNo("KDS01");
        try {
            DialogCustomer dialog = pressLogout();
            // Only the start of the refusal text is compared.
            assertTrue(dialog.getInfoLongTv().getText().toString().startsWith("您设置了云端打印"));
            click(dialog.getCommitBtn());
        } finally {
            OptionStore.removeValue("client_no");
        }
        // The commit press did not log out: the account and its token are both still there.
        assertEquals("demo", KitchenSettings.getLoginAccount());
        assertNotNull(ValririoTokenDao.getInstance().findByAccount("demo"));
    }

    /**
     * Each click is followed by a looper drain, so the popup and the dialog exist when they are
     * read. The cast fails if the latest dialog is not a DialogCustomer.
     */
    private DialogCustomer pressLogout() {
        click(main.findViewById(R.id.account_iv));
        // The popup is taken from the application shadow as the most recently shown one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("demo", ((TextView) popup.getContentView().findViewById(R.id.login_account_tv)).getText().toString());
        click(popup.getContentView().findViewById(R.id.logout_btn));
        return (DialogCustomer) ShadowDialog.getLatestDialog();
    }

    /**
     * performClick alone leaves posted work queued; idle runs it before the caller asserts.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
