package com.torvovan.view.activity;

import static com.torvovan.view.activity.TvActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.torvovan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;

import stubs.cloud.CloudServer;

/**
 * The demo screen's lock button sends lock 03 of device 210424 the command 01 (the lock service
 * is stood in for by stubs.cloud).
 */
@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
    private CloudServer cloud;

    @Before
    public void startCloud() throws Exception {
        // The data starts empty, so "locks" appears only when the lock command arrives.
        cloud = new CloudServer(new JsonObject(), Files.createTempDirectory("cloud").toFile());
        cloud.start(0);
        // The port is only known after start, so the host is set here.
        System.setProperty("cloud.host", "http://127.0.0.1:" + cloud.port());
        // ButterKnife takes no click until the re-enable posted by the last one has run; a test
        // that ended before running it leaves clicks off in this JVM
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopCloud() {
        System.clearProperty("cloud.host");
        cloud.stop();
    }

    @Test
    public void lockButtonSendsTheOpenCommand() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        demo.findViewById(R.id.suofa_btn).performClick();
        waitFor(() -> cloud.data().has("locks"));
        // The value is read as device 210424, then lock 03.
        assertEquals("01", cloud.data().getAsJsonObject("locks").getAsJsonObject("210424").get("03").getAsString());
    }
}
