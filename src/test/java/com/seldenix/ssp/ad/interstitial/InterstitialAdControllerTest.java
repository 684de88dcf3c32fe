package com.seldenix.ssp.ad.interstitial;

import static com.seldenix.ssp.ad.SspTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;
import com.seldenix.ssp.ad.image.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdControllerTest {

    @Test
    public void showsTheDialogOnceTheImageLoadsAndCloseDismissesIt() throws Exception {
        init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        new InterstitialAdController(0, new WeakReference<>(activity), params("interstitial17"),
                recorder(SAInterstitialAdLoadListener.class, events, null));
        // The dialog appears only after the ad and its image have loaded in the background, so the
        // test polls the latest shadow dialog.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.view.View) dialog.findViewById(R.id.iv_nm_interstitial_content).getParent()).performClick();
        dialog.findViewById(R.id.iv_nm_interstitial_close).performClick();
        assertFalse(dialog.isShowing());
        // The exact order the listener must see: load, show, click, then dismiss from the close
        // button.
        assertEquals(Arrays.asList("onAdLoad", "onAdShow", "onAdClick", "onAdDismiss"), events);
        // Also waits for the server to receive this position's exposure and click reports.
        awaitExposureAndClick("interstitial17");
    }

    @Test
    public void eachOfTwoEntriesShowsItsImageAndClosesItsOwnDialog() throws Exception {
        init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new InterstitialAdController(0, new WeakReference<>(activity), params("interstitial_two"),
                recorder(SAInterstitialAdLoadListener.class, new ArrayList<>(), null));
        // A response with two entries must produce two shown dialogs.
        await(() -> ShadowDialog.getShownDialogs().size() == 2);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Each dialog must hold a drawable, meaning its own image loaded. Closing it must hide
            // only that dialog.
            assertNotNull(((ImageView) dialog.findViewById(R.id.iv_nm_interstitial_content)).getDrawable());
            dialog.findViewById(R.id.iv_nm_interstitial_close).performClick();
            assertFalse(dialog.isShowing());
        }
        await(() -> reports(8, "interstitial_two").size() == 2);
        // Two distinct tempids among the two reports show that each dialog reported its own entry,
        // not the same entry twice.
        assertEquals(2, reports(8, "interstitial_two").stream().map(r -> r.getString("tempid")).distinct().count());
    }

    @Test
    public void noDialogWhenTheActivityFinishesBeforeTheImageLoads() throws Exception {
        init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new InterstitialAdController(0, new WeakReference<>(activity), params("interstitial16"),
                recorder(SAInterstitialAdLoadListener.class, new ArrayList<>(), (name, ad) -> activity.finish()));
        // the image is cached just after its callback is posted, which the await then runs
        await(() -> ImageLoader.getCache(ImageLoader.getInstance()).getBitmap(base + "/ssp/material?name=ad.png") != null);
        // Even though the image did load, no dialog may be shown for an activity that has already
        // finished.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
