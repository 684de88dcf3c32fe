/*
 * Runs the SSP SDK's banner flow under Robolectric. AdEngineRequest.SERVER_URL is pointed at the
 * URL that SspServer.start returns, SdkInitializer is initialized with app id "app-1", and a
 * BannerAd for position "banner10" is built with a container and a listener that prints each
 * callback. No separate load call follows: the test idles the main looper until the container gets
 * a child, clicks it, waits half a second and prints how many requests LoopbackServer.received
 * holds.
 */
package ssp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.banner.SABannerAdLoadListener;
import com.seldenix.ssp.ad.banner.BannerAd;
import com.seldenix.ssp.ad.banner.BannerAdComponent;
import com.seldenix.ssp.ad.init.SdkInitializer;
import com.seldenix.ssp.ad.request.AdEngineRequest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

import standin.SspServer;

/** The SSP SDK as a caller uses it: init, then a banner for position "banner10" into a container. */
public class SspExample {

    /**
     * Prints each failure's trace and exits with 0 only when the Banner test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Banner.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Robolectric emulates API level 35 and uses a plain Application, not any application class
     * named in a manifest.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, application = Application.class)
    public static class Banner {
        @Test
        public void run() throws Exception {
            // Set before any other SDK call, so requests made from here on use this server's URL.
            AdEngineRequest.SERVER_URL = SspServer.start();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Initializes with the default init parameters of a newly constructed
            // SAAllianceAdInitParams.
            SdkInitializer.getInstance().initWithApplication("app-1", activity.getApplication(), new SAAllianceAdInitParams());
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            SAAllianceAdParams params = new SAAllianceAdParams();
            params.setPosId("banner10");
            // The activity is passed as a WeakReference, which does not by itself keep the
            // activity alive. The listener's methods only print, so the container's child count is
            // the sole signal the wait loop below uses.
            new BannerAd(0, new WeakReference<>(activity), container, params, new SABannerAdLoadListener() {
                public void onError(int code, String message) { System.out.println("banner failed: " + message); }
                public void onAdLoad(BannerAdComponent ad) { System.out.println("banner loaded: " + ad.getAdType()); }
                public void onAdShow() { System.out.println("banner shown, container children: " + container.getChildCount()); }
                public void onAdClick() { System.out.println("banner clicked"); }
                public void onAdClose() { System.out.println("banner closed"); }
                public void onAdError(int code, String message) { System.out.println("banner image failed: " + message); }
            });
            // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time,
            // and stops once the container has a child.
            for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // If no banner arrived in time, getChildAt(0) is null and the click throws, which
            // fails the test.
            container.getChildAt(0).performClick();
            Thread.sleep(500); // the reports go out in the background
            // Counts whatever LoopbackServer.received holds at this point; reports still in flight
            // after the 500 ms wait are not included.
            System.out.println("server got: " + standin.LoopbackServer.received.size() + " requests");
        }
    }
}
