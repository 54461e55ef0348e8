package com.allenex.eventicious.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allenex.eventicious.ServerSettings;
import com.allenex.eventicious.utils.CipherKeys;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import io.reactivex.observers.BaseTestConsumer;
import standin.StandInServer;

/** The stand-in server with the app's settings pointed at it, and waits for the app's streams. */
public final class StandIn {

    private StandIn() {
    }

    public static StandInServer start() throws IOException {
        StandInServer server = StandInServer.start();
        ServerSettings.apiScheme = "http";
        ServerSettings.apiHost = server.host();
        ServerSettings.apiPort = server.port();
        ServerSettings.timeUrl = server.url();
        ServerSettings.azureScheme = "http";
        ServerSettings.azureHost = server.host() + ":" + server.port();
        ServerSettings.azureAppKey = server.azureAppKey();
        CipherKeys.KEY = server.cipherKey();
        return server;
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the stream to end and fails with its error, if any. */
    public static <T extends BaseTestConsumer<?, ?>> T await(T observer) throws InterruptedException {
        waitFor(() -> observer.completions() > 0 || observer.errorCount() > 0);
        if (observer.errorCount() > 0) {
            throw new AssertionError(observer.errors().get(0));
        }
        return observer;
    }
}
