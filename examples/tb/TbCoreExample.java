// The TB SDK core as a library, against the TB server stand-in: init (the positions come from the server),
// then a banner load through AdLoader.loadBanner, which ends in BannerBidder putting the Mintegral banner in
// the container. Prints what happens and the events the server stand-in received.
// Run: mvn -q test-compile exec:exec@run -Dmain=tb.TbCoreExample
package tb;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tb.mob.TbManager;
import com.tb.mob.config.TbBannerConfig;
import com.tb.mob.config.TbInitConfig;
import com.tb.tb_lib.AdLoader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.LoopbackServer;
import standin.TbPlatformServer;

import static org.robolectric.Shadows.shadowOf;

public class TbCoreExample {

    /**
     * Prints each failure's trace and exits with 0 only when Run passed; the server itself is
     * started inside the test.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        /**
         * Set by each callback that ends a wait, reset before the banner load, and polled by
         * waitFor.
         */
        private boolean done;

        @Test
        public void run() throws Exception {
            // Started before appId() is read, and before init contacts the server.
            TbPlatformServer.start();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);

            String appId = TbPlatformServer.appId();
            AdLoader.initSdk(activity, new TbInitConfig.Builder().appId(appId).build(), new TbManager.IsInitListener() {
                @Override
                public void onSuccess() {
                    System.out.println("init: ok");
                    done = true;
                }

                @Override
                public void onFail(String s) {
                    System.out.println("init failed: " + s);
                    done = true;
                }
            }, false);
            // The banner load starts only after one of init's callbacks has run, or after waitFor
            // times out.
            waitFor();

            // Reset so that the next wait lasts until a banner callback, not the init callback
            // that already set the flag.
            done = false;
            String bannerId = "1330513100426810001";
            TbBannerConfig config = new TbBannerConfig.Builder().codeId(bannerId).container(container).viewHeight(150).build();
            AdLoader.loadBanner(appId, bannerId, config, activity, new TbManager.BannerLoadListener() {
                @Override
                public void onFail(String s) {
                    System.out.println("banner failed: " + s);
                    done = true;
                }

                @Override
                public void onExposure() {
                    // onExposure ends the wait, but onClicked does not, so the later click needs
                    // no further wait.
                    System.out.println("banner shown: " + container.getChildAt(0).getClass().getName());
                    done = true;
                }

                @Override
                public void onClicked() {
                    System.out.println("banner clicked");
                }
            });
            // If the banner failed or timed out, the container stays empty and getChildAt(0) below
            // is null.
            waitFor();
            container.getChildAt(0).performClick();
            // Gives events sent in the background after the click half a second to reach the
            // server before the list is printed.
            Thread.sleep(500);
            for (String[] r : LoopbackServer.received) {
                // Each record is printed as r[0] and r[1] joined together, then "?" plus r[2] only
                // when r[2] is not null, then a space and r[3]. For example, r[2] = "k=1" adds
                // "?k=1", and r[2] = null adds nothing.
                System.out.println("server got :" + r[0] + r[1] + (r[2] == null ? "" : "?" + r[2]) + " " + r[3]);
            }
            LoopbackServer.stopAll();
        }

        /**
         * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each time. On
         * timeout it returns without any error.
         */
        private void waitFor() throws InterruptedException {
            for (int i = 0; i < 200 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        }
    }
}
