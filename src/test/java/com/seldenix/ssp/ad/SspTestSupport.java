package com.seldenix.ssp.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.image.ImageLoader;
import com.seldenix.ssp.ad.init.SdkInitializer;
import com.seldenix.ssp.ad.request.AdEngineRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.BiConsumer;

import standin.LoopbackServer;
import standin.SspServer;

/** Shared set-up of the SSP tests: the server stand-in, SDK init, a listener recorder, waiting. */
public final class SspTestSupport {
    public static String base;

    /** Starts the stand-in once, points the SDK at it and inits the SDK afresh. */
    public static void init() throws Exception {
        if (base == null) {
            base = SspServer.start();
        }
        AdEngineRequest.SERVER_URL = base;
        // Clears the request log and drops both singletons, so each test starts without images or
        // init state left by an earlier one.
        LoopbackServer.received.clear();
        ImageLoader.instance = null;
        SdkInitializer.instance = null;
        SdkInitializer.getInstance().initWithApplication("app-1", RuntimeEnvironment.getApplication(), new SAAllianceAdInitParams());
    }

    public static SAAllianceAdParams params(String posId) {
        SAAllianceAdParams params = new SAAllianceAdParams();
        params.setPosId(posId);
        return params;
    }

    /** A started activity whose content is an empty container. */
    public static FrameLayout container() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /** A listener of the given type that records "method" (onError: "onError:message") into events,
     *  then hands the method's name and first argument to the hook. */
    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> type, List<String> events, BiConsumer<String, Object> hook) {
        // Every listener method of this dynamic proxy returns null. It only suits interfaces whose
        // methods return void or objects, because a primitive return would fail on unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            // Object's methods are answered here and never recorded, so the proxy can sit in
            // collections: equality is by identity, the hash is 0 and toString gives "recorder".
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "recorder";
            }
            // onError's message is its second argument.
            events.add(method.getName().equals("onError") ? "onError:" + args[1] : method.getName());
            if (hook != null) {
                // Methods without arguments get null args, so the hook then sees null.
                hook.accept(method.getName(), args == null ? null : args[0]);
            }
            return null;
        });
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs 500 rounds of about 20 ms each, so 10 s at most.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs whatever the final check left posted before the verdict.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The reports the server got with this event code (and position id, if given). */
    public static List<JSONObject> reports(int event, String posId) {
        List<JSONObject> list = new ArrayList<>();
        for (String[] r : LoopbackServer.received) {
            if (r[1].equals("/ssp/report")) {
                JSONObject body = JSON.parseObject(r[3]);
                // A null posId matches every position.
                if (body.getIntValue("event") == event && (posId == null || posId.equals(body.getString("posid")))) {
                    list.add(body);
                }
            }
        }
        return list;
    }

    /** How many requests the server got for this path. */
    public static long served(String path) {
        return LoopbackServer.received.stream().filter(r -> r[1].equals(path)).count();
    }

    /** Waits for the exposure (1) and click (2) reports of a position. */
    public static void awaitExposureAndClick(String posId) throws InterruptedException {
        await(() -> !reports(1, posId).isEmpty() && !reports(2, posId).isEmpty());
    }
}
