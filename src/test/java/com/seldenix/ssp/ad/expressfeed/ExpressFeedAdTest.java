package com.seldenix.ssp.ad.expressfeed;

import static com.seldenix.ssp.ad.SspTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpressFeedAdTest {

    @Test
    public void rendersShowsAndReportsClick() throws Exception {
        init();
        FrameLayout container = container();
        List<String> events = new ArrayList<>();
        new ExpressFeedAd(0, new WeakReference<>((Activity) container.getContext()), params("express9"),
                recorder(SAExpressFeedAdLoadListener.class, events, (method, arg) -> {
                    if (method.equals("onAdLoad")) {
                        container.addView(((ExpressAdWrapper) arg).view);
                    }
                }));
        await(() -> events.contains("onRenderSuccess"));
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onRenderSuccess", "onAdClick"), events);
        awaitExposureAndClick("express9");
    }
}
