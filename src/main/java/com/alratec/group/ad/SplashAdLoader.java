/*
 * Splash-ad loader. startRequest records the request id as a splash request and tags the listener
 * with ad type "2". selectAdapter maps six exact platform names to splash workers, passes posId to
 * all of them, and passes the image size from the setters to CSJ and JD. showSplash displays the
 * ad at most once, guarded by the inherited released and shown flags. reportImpression submits a
 * ReportData to EventReporter on a ThreadPools executor.
 */
package com.alratec.group.ad;

import android.content.Context;

import com.alratec.group.AdSlotListener;
import com.alratec.group.model.AdSlotsBean;
import com.alratec.group.model.AppEventId;
import com.alratec.group.report.EventReporter;
import com.alratec.group.report.ReportData;
import com.alratec.group.tool.ThreadPools;
import com.alratec.group.work.AdWorker;
import com.alratec.group.work.splash.CsjSplashAd;
import com.alratec.group.work.splash.GdtSplashAd;
import com.alratec.group.work.splash.JdSplashAd;
import com.alratec.group.work.splash.KsSplashAd;
import com.alratec.group.work.splash.OctopusSplashAd;
import com.alratec.group.work.splash.QmSplashAd;

import java.util.List;

public class SplashAdLoader extends BaseAdLoader {

    /**
     * 0 until the setter is called; read only when a CSJ or JD worker is built.
     */
    private int imageWidth;
    private int imageHeight;

    public SplashAdLoader(Context context, String posId, AdSlotListener listener, long sleepTime) {
        super(context, posId, listener, sleepTime);
    }

    @Override
    protected void startRequest() {
        AppEventId.getInstance(context).setAppSplashRequest(requestId);
        if (listenerRef != null) {
            listenerRef.setAdType("2");
        }
    }

    /**
     * JD、CSJ 开屏使用
     */
    public void setImageWidth(int width) {
        this.imageWidth = width;
    }

    /**
     * JD、CSJ 开屏使用
     */
    public void setImageHeight(int height) {
        this.imageHeight = height;
    }

    @Override
    public AdWorker selectAdapter(AdSlotsBean.ForwardBean forwardBean, String adPlatform, AdSlotsBean.BuyerBean buyer, List<AdSlotsBean.RenderViewBean> renderViewBeans, AdWorker adWorker) {
        // Uses the loader's constructor sleepTime, not forwardBean's; the Octopus and KS workers
        // receive no sleep time at all.
        switch (adPlatform) {
            case "CSJ":
                adWorker = new CsjSplashAd(appContext, sleepTime, posId, buyer, forwardBean, imageWidth, imageHeight, this);
                break;
            case "OCTOPUS":
                adWorker = new OctopusSplashAd(appContext, posId, buyer, forwardBean, this);
                break;
            case "GDT":
                adWorker = new GdtSplashAd(appContext, sleepTime, posId, buyer, forwardBean, this);
                break;
            case "QM":
                adWorker = new QmSplashAd(appContext, sleepTime, posId, buyer, forwardBean, this);
                break;
            case "JD":
                adWorker = new JdSplashAd(appContext, sleepTime, posId, buyer, forwardBean, imageWidth, imageHeight, this);
                break;
            case "KS":
                adWorker = new KsSplashAd(appContext, posId, buyer, forwardBean, this);
                break;
            default:
                break;
        }
        return adWorker;
    }

    public void showSplash() {
        // After release, showSplash does nothing, even if an ad is loaded.
        if (released) {
            return;
        }
        // shown is set right after the first display, so repeated calls do not show the ad again
        // or call notifyShown again.
        if (adWrapper != null && !shown) {
            adWrapper.showSplashAd();
            shown = true;
            notifyShown();
        }
    }


    public void reportImpression() {
        // Runs on the pool's executor, so the caller is not blocked; the timestamp is taken when
        // the task runs, not when reportImpression is called.
        ThreadPools.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Built from SdkInfo.appContext and SdkInfo.getConfig().getId(), so the SdkInfo
                // config must be non-null when the task runs.
                EventReporter.getInstance(context).report(new ReportData(SdkInfo.appContext, "", "200.500",
                        "", SdkInfo.getConfig().getId(), "", "", String.valueOf(System.currentTimeMillis()), ""));

            }
        });
    }

}
