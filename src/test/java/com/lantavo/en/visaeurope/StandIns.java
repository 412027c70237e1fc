package com.lantavo.en.visaeurope;

import server.BackendServer;

/**
 * Test-side wiring of the stand-ins in stubs/: starts the backend stand-in in this process on a
 * free loopback port, once, and points the app's base-URL setting at it.
 */
public final class StandIns {
    /** The setting the app's ApiUrls reads its base URL from. */
    public static final String BASE_URL_SETTING = "visaeurope.base_url";

    /** One per class loader: Robolectric gives each sandbox its own copy of the app and the stand-in. */
    private static BackendServer running;

    private StandIns() {
    }

    public static void startServer() {
        if (running == null) {
            running = BackendServer.start(0);
        }
        System.setProperty(BASE_URL_SETTING, "http://127.0.0.1:" + running.port() + "/");
    }

    /** The running backend stand-in (its store and recent requests), started if it isn't yet. */
    public static BackendServer server() {
        startServer();
        return running;
    }

    /** Gives the app's background threads (network, Rx io) a moment to answer. */
    public static void idle() throws InterruptedException {
        Thread.sleep(50);
    }
}
