package com.seldenix.ssp.ad.feed2;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.api.unifiedfeed.SAUnifiedFeedAdLoadListener;

import java.util.List;

/**
 * A loaded unified feed ad: its texts, images and label for the caller to render. In onAdLoad the
 * caller sets the container it shows the ad in (clicks on it and its showing are tracked), or the
 * views that take clicks.
 */
public class FeedAdView {
    /**
     * Set by AdLoaderBase.notifyAdLoaded before onAdLoad, so it is non-null inside that callback.
     */
    public SAUnifiedFeedAdLoadListener adListener = null;
    /**
     * The caller sets either this or clickViews in onAdLoad; whichever it skips stays null.
     */
    public ViewGroup container = null;
    public List<View> clickViews = null;
    public String description;
    public String apkName;
    /**
     * A bitmap already decoded, not a url.
     */
    public Bitmap adLogo;
    /**
     * The material's image urls; the caller loads them itself.
     */
    public List<String> imageUrls;
    /** 10 image, 20 image of a video template, 40 video */
    public int materialType = -1;
    /** 3 web page, 4 download */
    public int ldpType = -1;

    /**
     * materialType and ldpType stay -1 until their setters run.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setAdLogo(Bitmap adLogo) {
        this.adLogo = adLogo;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setLdpType(int ldpType) {
        this.ldpType = ldpType;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public List<View> getClickViews() {
        return clickViews;
    }

    public SAUnifiedFeedAdLoadListener getAdListener() {
        return adListener;
    }
}
