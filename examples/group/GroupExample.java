/*
 * Runs the group SDK's splash flow under Robolectric against the server returned by
 * GroupServer.start. The test points SdkInfo.serverUrl at that server, calls OctopusGroup.init
 * with app id "g100" and a null controller, and creates a SplashAdLoader for "splash_csj" whose
 * listener prints each event. On onAdLoaded the listener calls showSplash on the same loader. The
 * test then idles the main looper until a view lands in the container, clicks that view and clears
 * the container.
 */
package group;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alratec.group.AdSlotListener;
import com.alratec.group.OctopusGroup;
import com.alratec.group.ad.SdkInfo;
import com.alratec.group.ad.SplashAdLoader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.GroupServer;

/** The Octopus group SDK as a caller uses it: a splash for posId "splash_csj", loaded and shown in a container. */
public class GroupExample {

    /**
     * Prints each failure's trace and exits with 0 only when the Splash test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Splash.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Robolectric emulates API level 35 and uses a plain Application, not any application class
     * named in a manifest.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, application = Application.class)
    public static class Splash {
        @Test
        public void run() throws Exception {
            // Set first, because loaders build their slot request from SdkInfo.serverUrl at the
            // moment they load.
            SdkInfo.serverUrl = GroupServer.start();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Stores the application context and "g100" as the config id. With a null controller,
            // getCustomController returns null from then on.
            OctopusGroup.init(activity, "g100", null);
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            // A one-element array lets the anonymous listener reach the loader, which does not
            // exist yet when the listener is created.
            SplashAdLoader[] splash = new SplashAdLoader[1];
            splash[0] = new SplashAdLoader(activity, "splash_csj", new AdSlotListener() {
                @Override
                public void onAdLoaded() {
                    System.out.println("splash loaded");
                    splash[0].showSplash();
                }

                @Override
                public void onAdShown() {
                    // Reads the container's first child, so it relies on the ad view having been
                    // added before onAdShown fires.
                    System.out.println("splash shown: " + container.getChildAt(0).getContentDescription());
                }

                @Override
                public void onAdClicked() {
                    System.out.println("splash clicked");
                }

                @Override
                public void onAdClosed() {
                    System.out.println("splash closed");
                }

                @Override
                public void onAdFailed(int code, String message) {
                    System.out.println("no splash: " + code + " " + message);
                }
            }, 3000);
            // Keeps the container and starts the load; results come back through posts to the main
            // looper.
            splash[0].showInView(container);
            // Polls up to 300 times, 10 ms apart (about 3 s), idling the main looper so posted
            // results and listener calls run on this thread. It stops as soon as the container has
            // a child.
            for (int i = 0; i < 300 && container.getChildCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // If the wait ran out with the container still empty, getChildAt(0) is null and the
            // click throws, which fails the test.
            container.getChildAt(0).performClick();
            container.removeAllViews();
        }
    }
}
