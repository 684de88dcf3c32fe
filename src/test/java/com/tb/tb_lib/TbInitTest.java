/*
 * Checks SDK init against the server started before each test. App start caches init data that
 * holds the splash code id. A server outage still inits from that cache, but fails once the cache
 * is emptied, and an unknown app id fails with the server's message. Each TbTestSupport.init
 * result is read from inits.get(0).
 */
package com.tb.tb_lib;

import static com.tb.TbTestSupport.await;
import static com.tb.TbTestSupport.init;
import static com.tb.TbTestSupport.inits;
import static com.tb.TbTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syratra.tb_h5.App;
import com.syratra.tb_h5.ConfigInfo;
import com.tb.TbTestSupport;
import com.tb.tb_lib.util.CacheStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.LoopbackServer;
import standin.TbPlatformServer;

/** App start: the TB SDK's init data from the server stand-in, through the core's own classes. */
@RunWith(RobolectricTestRunner.class)
public class TbInitTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TbTestSupport.startServer();
    }

    @Test
    public void appStartInitsTheSdkWithTheServersPositions() {
        ((App) context).onCreate();
        // The wait ends only when the init response is in CacheStore, which is the point where
        // AdLoader.isReady is then expected to be true.
        await(() -> CacheStore.getInitData(context).contains(ConfigInfo.splashCodeId));
        assertTrue(received(TbPlatformServer.PORT, "appId=" + ConfigInfo.initAppId));
        assertTrue(AdLoader.isReady(context));
    }

    @Test
    public void withTheServerDownOnlyACachedCopyInits() {
        // This first init fills the cache that the next two steps rely on.
        init(context, ConfigInfo.initAppId);
        assertEquals("ok", inits.get(0));
        LoopbackServer.stopAll();
        // The server is stopped here, so this "ok" can only come from the cached init data.
        init(context, ConfigInfo.initAppId);
        assertEquals("ok", inits.get(0));
        // With the cache emptied, init has to reach the stopped server, and the result is expected
        // to mention a refused connection.
        CacheStore.saveInitData(context, "");
        init(context, ConfigInfo.initAppId);
        assertTrue(inits.get(0), inits.get(0).contains("refused"));
    }

    @Test
    public void anUnknownAppIdFailsWithTheServersMessage() {
        init(context, ConfigInfo.initAppId);
        init(context, "unknown-app");
        // "appId不存在" means "appId does not exist". The same text is also expected as the latest
        // toast.
        assertEquals("appId不存在: unknown-app", inits.get(0));
        assertEquals("appId不存在: unknown-app", ShadowToast.getTextOfLatestToast());
    }
}
