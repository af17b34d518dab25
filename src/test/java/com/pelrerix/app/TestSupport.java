package com.pelrerix.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.GankServer;

/** Shared by the tests: one backend stand-in per JVM, and waiting for io-thread work. */
public final class TestSupport {

    private static String url;

    /** Starts the server once and points the app at it (ApiConstants.reqUrl()); returns its URL. */
    public static synchronized String server() {
        if (url == null) {
            url = GankServer.start();
        }
        System.setProperty("yx.api.url", url);
        return url;
    }

    /** Runs the main looper and waits until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
