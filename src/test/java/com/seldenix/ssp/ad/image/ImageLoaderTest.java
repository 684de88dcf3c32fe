/*
 * Checks ImageLoader through one shared callback that appends "loaded <bitmap width>" or "error
 * <message>" to results, so answers can be compared in order. The first test loads one served
 * image under two URLs over HTTP, then swaps in a new loader instance and expects both URLs
 * answered at once without another server request. The second test checks that an empty URL is
 * rejected with an error.
 */
package com.seldenix.ssp.ad.image;

import static com.seldenix.ssp.ad.SspTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Filled by the callback below; JUnit makes a new test instance per method, so each test
     * starts with an empty list.
     */
    List<String> results = new ArrayList<>();
    ImageLoader.ImageCallback callback = new ImageLoader.ImageCallback() {
        @Override
        public void onLoaded(String url, Bitmap bitmap) {
            results.add("loaded " + bitmap.getWidth());
        }

        @Override
        public void onError(String url, Exception e) {
            results.add("error " + e.getMessage());
        }
    };

    @Test
    public void loadsOverHttpThenEveryImageFromTheDiskCache() throws Exception {
        init();
        String url = base + "/ssp/material?name=ad.png";
        ImageLoader loader = ImageLoader.getInstance();
        loader.loadWithCallback(url, callback);
        loader.loadWithCallback(url + "&copy=2", callback);
        // Loads run in the background, so the test polls until both answers have arrived.
        await(() -> results.size() == 2);
        // Waits up to five seconds for the loader's background tasks to end, so none is still
        // running when the served count is taken and the next loader starts.
        loader.executor.shutdown();
        loader.executor.awaitTermination(5, TimeUnit.SECONDS);
        long served = served("/ssp/material");

        ImageLoader.instance = null; // a new loader: empty memory cache, same disk cache
        ImageLoader.getInstance().loadWithCallback(url, callback);
        ImageLoader.getInstance().loadWithCallback(url + "&copy=2", callback);
        assertEquals(4, results.size()); // answered at once, from disk
        assertEquals("loaded 64", results.get(3));
        // An unchanged count shows that neither URL went back to the network the second time.
        assertEquals(served, served("/ssp/material"));
    }

    @Test
    public void emptyUrlFailsAtOnce() throws Exception {
        init();
        ImageLoader.getInstance().loadWithCallback("", callback);
        assertEquals("error image url is empty", results.get(0));
    }
}
