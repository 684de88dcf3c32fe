package com.tb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tb.mob.TbManager;
import com.tb.mob.config.TbInitConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.LoopbackServer;
import standin.TbPlatformServer;

/** Shared set-up of the TB tests: the TB server stand-in, init, waiting on the main looper. */
public class TbTestSupport {

    /** Results of an init: "ok" or the failure message. */
    public static final List<String> inits = new ArrayList<>();

    public static void startServer() throws Exception {
        TbPlatformServer.start();
        // Earlier requests are dropped, so received() sees only this test's requests.
        LoopbackServer.received.clear();
    }

    public static void init(Context context, String appId) {
        // Cleared first, so the await below waits for this init's own result.
        inits.clear();
        TbManager.init(context, new TbInitConfig.Builder().appId(appId).build(), new TbManager.IsInitListener() {
            @Override
            public void onSuccess() {
                inits.add("ok");
            }

            @Override
            public void onFail(String s) {
                inits.add(s);
            }
        });
        await(() -> !inits.isEmpty());
    }

    /** Runs the main looper until the condition holds (background requests post to it). */
    public static void await(BooleanSupplier condition) {
        // At most 200 rounds of 25 ms sleep, about five seconds plus the time the looper takes.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Whether the server stand-in received a request on the port whose query or body holds the text. */
    public static boolean received(int port, String text) {
        for (String[] r : LoopbackServer.received) {
            // The first field is the port as text. Query and body are joined before the search, so
            // text straddling the join also matches.
            if (r[0].equals(String.valueOf(port)) && (r[2] + r[3]).contains(text)) {
                return true;
            }
        }
        return false;
    }
}
