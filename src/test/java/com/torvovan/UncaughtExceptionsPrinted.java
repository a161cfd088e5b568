package com.torvovan;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Set for the test run in pom.xml (surefire's listener): an exception a background thread does
 * not catch is printed, as the JVM does without a handler. The crash-report SDK that the app
 * starts in every test passes such an exception on to the handler it found; with none it ends the
 * process, as Android does, which here would end the whole test run. Threads an earlier test's
 * app left running can hit tables that a later test has just dropped.
 */
public class UncaughtExceptionsPrinted extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        // Installed when the run starts, before any test's app starts the crash SDK. The SDK then
        // finds this handler and passes exceptions on instead of ending the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Exception in thread \"" + thread.getName() + "\"");
            e.printStackTrace();
        });
    }
}
