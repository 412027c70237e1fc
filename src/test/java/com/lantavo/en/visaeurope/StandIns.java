package com.lantavo.en.visaeurope;

/**
 * Test-side wiring of the stand-ins in stubs/: starts the backend stand-in in this process on a
 * free loopback port, once, and points the app's base-URL setting at it.
 */
public final class StandIns {
    /** The setting the app's ApiUrls reads its base URL from. */
    public static final String BASE_URL_SETTING = "visaeurope.base_url";

    /** One per class loader: Robolectric gives each sandbox its own copy of the app and the stand-in. */
    private static Object running;

    private StandIns() {
    }

    public static void startServer() {
        if (running != null) {
            return;
        }
        try {
            Class<?> server = Class.forName("server.BackendServer");
            running = server.getMethod("start", int.class).invoke(null, 0);
            int port = (Integer) server.getMethod("port").invoke(running);
            System.setProperty(BASE_URL_SETTING, "http://127.0.0.1:" + port + "/");
        } catch (ClassNotFoundException e) {
            System.out.println("the backend stand-in (stubs/server) is not in the build yet");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the app's background threads (network, Rx io) a moment to answer. */
    public static void idle() throws InterruptedException {
        Thread.sleep(50);
    }
}
