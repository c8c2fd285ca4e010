package com.peldavia;

import android.os.AsyncTask;

import com.peldavia.core.Configuration;
import com.peldavia.core.CoreFactory;
import com.peldavia.stub.PeldaviaServer;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Test helper: a fresh server stand-in on loopback (base port 11987) and a fresh app state that
 * points at it as the user alice.
 */
public final class StandIn {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 11987;
    private static final String STOP = "peldavia.stub.stop";

    private StandIn() {
    }

    /**
     * Starts the stand-in over a new copy of stubs/data, stopping the one a test left running once
     * that test's background tasks are done.
     */
    public static PeldaviaServer start() throws Exception {
        // Waits up to 10 s for the previous test's background tasks to drain before stopping its
        // server, so a late task does not run against the new one. After 10 s it goes on
        // regardless.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); ) {
            Thread.sleep(20);
        }
        // The stop handle lives in the system properties so it outlives the test instance.
        // Removing it first means each server is stopped only once.
        Runnable stop = (Runnable) System.getProperties().remove(STOP);
        if (stop != null) {
            stop.run();
        }
        // The port is fixed, so the previous server must be stopped before this one binds it.
        PeldaviaServer server = PeldaviaServer.start(HOST, PORT, new File("stubs/data"), new File("target/stub-test"));
        System.getProperties().put(STOP, (Runnable) server::stop);
        // Create, destroy and create again, so the state the test uses is built anew.
        CoreFactory.create();
        CoreFactory.destroy();
        CoreFactory.create();
        Configuration prefs = CoreFactory.Prefs();
        prefs.setServer_address(HOST);
        prefs.setPort(PORT);
        prefs.setUser("alice");
        prefs.setPassword("secret");
        Configuration.PARAM_DEVICEID = "device-1";
        Configuration.PARAM_DEVICENAME = "Robolectric";
        return server;
    }
}
