package com.torvovan.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: brings the app up under Robolectric as a device would (see {@link DeviceRun})
 * and reads typed commands from standard input.
 * Usage: DeviceHost [data folder]. The data folder keeps the app's files, settings and database
 * between runs (default: ./device-data); two runs with two folders can stand side by side.
 */
public class DeviceHost {
    public static void main(String[] args) {
        String dataFolder = args.length > 0 ? args[0] : System.getProperty("device.data", "device-data");
        // DeviceRun reads the folder back from this property; storing it as an absolute path fixes
        // a relative argument against the start directory.
        System.setProperty("device.data", new java.io.File(dataFolder).getAbsolutePath());
        // Runs only DeviceRun.run, so the Robolectric runner sets up the device first.
        Result result = new JUnitCore().run(Request.method(DeviceRun.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 0 only on success; System.exit ends the JVM even if other threads still run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
