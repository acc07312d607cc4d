package com.wallet.exam;

import android.os.Looper;

import com.wallet.standin.RestServer;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the REST stand-in once per JVM on the port that the exam.baseUrl setting (surefire's
 * systemPropertyVariables) names, and waits for replies that arrive on the main looper.
 */
public final class TestSupport {

    private static RestServer server;

    public static synchronized RestServer rest() throws java.io.IOException {
        if (server == null) {
            server = RestServer.start(java.net.URI.create(System.getProperty("exam.baseUrl")).getPort());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
