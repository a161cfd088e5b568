/*
 * Starts a CloudServer seeded with one account, points ServiceUrls.dispatchBase at it, clears any
 * login for shop9 and stores shop9 in tableAccount. It then launches WelcomeActivity and polls
 * until the login account becomes shop9 or 15 s pass. It checks the stored token's device number,
 * the domain URL built from the server's own port, and the password sent to signin. The finally
 * block clears the login and stops the server even when an assertion fails.
 */
package com.torvovan.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.database.AreaDomainUrlDao;
import app.database.DatabaseProvider;
import app.database.ValririoTokenDao;
import app.net.ServiceUrls;

import com.google.gson.JsonParser;
import com.torvovan.manager.KitchenSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.time.Duration;

import stubs.cloud.CloudServer;

/**
 * WelcomeActivity's silent login with the saved legacy account, against the cloud stand-in: the
 * same dispatch and sign-in calls as the login dialog, leaving the account logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class SilentLoginTest {

    @Test
    public void aSavedAccountIsLoggedInAtTheStart() throws Exception {
        // The server is seeded from this JSON and given a fresh temporary directory.
        CloudServer cloud = new CloudServer(JsonParser.parseString(
                "{\"accounts\":[{\"account\":\"shop9\",\"password\":\"pw9\",\"userId\":9}]}").getAsJsonObject(),
                Files.createTempDirectory("cloud").toFile());
        // port() is read only after start, so every URL below uses the port the server actually
        // got.
        cloud.start(0);
        try {
            // the dispatch address is set at the app's start; point it at the stand-in
            ServiceUrls.dispatchBase = "http://127.0.0.1:" + cloud.port() + "/";
            // Clearing first keeps a shop9 login left by another run from ending the wait loop at
            // once.
            ServiceUrls.clearLogin("shop9");
            DatabaseProvider.getDatabase().execSQL("INSERT INTO tableAccount (account,password) VALUES (?,?)",
                    new Object[]{"shop9", "pw9"});

            Robolectric.buildActivity(WelcomeActivity.class).setup();
            long end = System.currentTimeMillis() + 15000;
            // Each pass runs 50 ms of looper time and sleeps 20 ms of real time so the network
            // threads can progress. After 15 s the loop gives up and the assertions below fail
            // instead of hanging.
            while (!"shop9".equals(KitchenSettings.getLoginAccount()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }

            assertEquals("KDS9", ValririoTokenDao.getInstance().findByAccount("shop9").getDeviceNumber());
            assertEquals("http://127.0.0.1:" + cloud.port() + "/valririo-api/api/",
                    AreaDomainUrlDao.getInstance().getByAccountAndPath("shop9", "valririo-api").getUrl());
            // The first signin request received must carry the password saved in tableAccount.
            assertEquals("pw9", cloud.received("/valririo-api/api/user/signin").get(0).field("password"));
        } finally {
            ServiceUrls.clearLogin("shop9");
            cloud.stop();
        }
    }
}
