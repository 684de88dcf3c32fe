/*
 * Checks NetworkRequest's fallback across a host list that the NetworkStandIn.HOSTS system
 * property sets for each test. Failures are recorded as "code msg" and responses as "response"
 * plus the map's code, both in heard. The assertions compare heard's whole string form, which
 * checks both the entries and how many there are.
 */
package com.tb.tb_lib.network;

import static com.tb.TbTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.syratra.tb_h5.ConfigInfo;
import com.tb.TbTestSupport;
import com.tb.tb_lib.util.CacheStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** NetworkRequest's host list: a failing host passes the request on; only the last one's failure is told. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final NetworkCallback callback = new NetworkCallback() {
        @Override
        public void onFailure(int code, String msg) {
            heard.add(code + " " + msg);
        }

        @Override
        public void onResponse(Map<String, Object> map) {
            heard.add("response " + map.get("code"));
        }
    };

    @Before
    public void start() throws Exception {
        TbTestSupport.startServer();
    }

    @After
    public void stop() {
        // System properties are shared across the whole JVM, so the host list is cleared to keep
        // it from reaching later tests.
        System.clearProperty(NetworkStandIn.HOSTS);
    }

    @Test
    public void aDeadHostPassesTheInitRequestToTheNext() {
        // The first host is expected to fail, so the response must come from 127.0.0.1.
        System.setProperty(NetworkStandIn.HOSTS, "http://127.0.0.2,http://127.0.0.1");
        // The app id is saved to CacheStore before the init request is made.
        CacheStore.saveAppId(context, ConfigInfo.initAppId);
        NetworkRequest.getBaseUrl(context, callback, 0);
        await(() -> !heard.isEmpty());
        assertEquals("[response 1]", heard.toString());
    }

    @Test
    public void theLastHostsFailureReachesTheCallbackOnce() throws Exception {
        // Three hosts are listed, so a failure could be told up to three times if earlier hosts
        // reported theirs.
        System.setProperty(NetworkStandIn.HOSTS, "http://127.0.0.2,http://localhost,http://127.0.0.1");
        NetworkRequest.get(context, callback, "/sets/v2/none");
        await(() -> !heard.isEmpty());
        // The sleep, and then an await that is true at once, leave room for any late failure
        // before the list is checked for a single entry.
        Thread.sleep(300); // nothing more arrives
        await(() -> true);
        // "请求失败" means "request failed". Only the last host's 404 reaches the callback.
        assertEquals("[-1 请求失败:404]", heard.toString());
    }
}
