// Starts the app in Robolectric, its host here: the stand-in servers start, Robolectric creates App and the
// manifest's launcher MainActivity as Android would, with ConfigInfo.h5Url pointed at the stand-in page; then
// the page's splash button is pressed through the `android` bridge. Prints what the screen holds and writes
// target/screenshot.png.  Run: mvn -q test-compile exec:exec@run -Dmain=app.StartApp
package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.syratra.tb_h5.ConfigInfo;
import com.syratra.tb_h5.MainActivity;
import com.syratra.tb_h5.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;

import standin.LoopbackServer;
import standin.TbPlatformServer;

import static org.robolectric.Shadows.shadowOf;

public class StartApp {

    /**
     * Sets a JVM-wide system property and starts TbPlatformServer, then runs Run under JUnit. It
     * prints each failure's trace and exits with 0 only when every test passed, otherwise with 1.
     */
    public static void main(String[] args) throws Exception {
        // Set before JUnitCore runs anything, so the property is already in place for the whole
        // Robolectric run.
        System.setProperty("miit.oaid", "oaid-start-0001");
        TbPlatformServer.start();
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes root.draw below paint real pixels into the bitmap. The qualifiers
     * fix the screen at 360x640 dp, which sets the size of the decor view that is measured,
     * printed and drawn.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public static class Run {
        @Test
        public void start() throws Exception {
            // The handler ignores the query and body of each request and answers with the
            // h5/home.html resource. The returned port goes into the page address below.
            int port = LoopbackServer.serve(0, "/h5/", (q, b) -> LoopbackServer.resource("h5/home.html"));
            ConfigInfo.h5Url = "http://" + LoopbackServer.HOST + ":" + port + "/h5/page/home.html";
            // setup() takes the activity through create, start and resume, so the layout and the
            // web view exist before findViewById.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // a_webView is the Tencent X5 WebView wrapper, and getView returns the view it wraps.
            // The cast assumes that view is an android.webkit.WebView, which is needed to get a
            // ShadowWebView; otherwise the cast throws.
            android.webkit.WebView web = (android.webkit.WebView)
                    ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.a_webView)).getView();
            ShadowWebView page = shadowOf(web);
            // getLastLoadedUrl reports the URL passed to the most recent load call.
            System.out.println("MainActivity shows " + page.getLastLoadedUrl());

            // Returns the object the activity registered under the name "android". Calling
            // loadSplash on it directly does what a press of the page's splash button would do.
            MainActivity.JsInteration bridge = (MainActivity.JsInteration) page.getJavascriptInterface("android");
            bridge.loadSplash(ConfigInfo.splashCodeId, "onAd");
            // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time so
            // posted work runs. It stops once the activity has evaluated JavaScript in the page;
            // if that never happens, the next line prints null.
            for (int i = 0; i < 100 && page.getLastEvaluatedJavascript() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            System.out.println("splash button -> page got " + page.getLastEvaluatedJavascript());

            // The decor view is the window's root, so both the printout and the screenshot cover
            // the whole window, not just the content view.
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // The size comes from the layout done during setup; a zero width or height would make
            // createBitmap throw.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The target directory must already exist, or the stream constructor throws. PNG is
            // lossless, so the quality of 100 has no effect.
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screenshot.png");
            LoopbackServer.stopAll();
        }

        /**
         * Prints the tree depth first, indenting two spaces per level, for example "FrameLayout
         * #content 360x640". A view that is INVISIBLE or GONE is skipped together with its whole
         * subtree, and the walk does not go into a WebView's children.
         */
        private static void print(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            // getResourceEntryName gives only the name part of the id, such as a_webView; a view
            // without an id gets no suffix.
            String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
            System.out.println(indent + v.getClass().getSimpleName() + id + " " + v.getWidth() + "x" + v.getHeight());
            if (v instanceof ViewGroup && !(v instanceof android.webkit.WebView)) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    print(((ViewGroup) v).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
