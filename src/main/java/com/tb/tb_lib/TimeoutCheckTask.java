/*
 * Runnable that treats an empty items list as a request timeout. It posts a retry-or-fail step to
 * the main handler and, on the current thread, builds an AdRequest report and submits it through
 * NetworkHelper. If items holds any entry, run does nothing.
 */
package com.tb.tb_lib;

import android.app.Activity;
import android.util.Log;

import com.tb.mob.TbManager;
import com.tb.mob.bean.TbTag;
import com.tb.mob.enums.SdkEnum;
import com.tb.tb_lib.ad.AdItem;
import com.tb.tb_lib.ad.AdRequest;
import com.tb.tb_lib.ad.AdSlotConfig;
import com.tb.tb_lib.network.NetworkHelper;

import java.util.List;

/**
 * 超时检查任务
 */
class TimeoutCheckTask implements Runnable {
    private final List items;
    private final AdLoader.RetryCallback callback;
    private final AdSlotConfig source;
    private final Activity activity;
    private final SdkEnum sdkEnum;
    private final AdItem item;

    TimeoutCheckTask(List items, AdLoader.RetryCallback callback, AdSlotConfig source, Activity activity, SdkEnum sdkEnum, AdItem item) {
        this.items = items;
        this.callback = callback;
        this.source = source;
        this.activity = activity;
        this.sdkEnum = sdkEnum;
        this.item = item;
    }

    @Override
    public void run() {
        if (items.size() == 0) {
            // Posting to TbManager.handlerMain makes onRetry or notifyFailure run on the main
            // thread at a later point. The report below is built and submitted on whatever thread
            // called run.
            TbManager.handlerMain.post(new Runnable() {
                @Override
                public void run() {
                    // A non-null callback gets onRetry, which the log describes as moving on to
                    // the next source. Without one, the failure goes to the app through
                    // notifyFailure for this slot.
                    if (callback != null) {
                        Log.d(TbTag.QbManagerHolder, "___" + android.os.Process.myPid() + "___QbManagerHolder_checkCallbackList___请求超时，5秒内上游无响应(继续请求下一个源)");
                        callback.onRetry();
                    } else {
                        Log.d(TbTag.QbManagerHolder, "___" + android.os.Process.myPid() + "___QbManagerHolder_checkCallbackList___请求超时，5秒内上游无响应(返回app错误回调)");
                        AdLoader.notifyFailure("请求超时，5秒内上游无响应", source);
                    }
                }
            });

            // 上报任务
            AdRequest adReq = new AdRequest();
            adReq.setContext(activity);
            adReq.setPosId(source.getPosId());
            // The values here do not match the setter names: the SdkEnum code goes to
            // setRetryCount, the slot id to setVersion, the slot name to setSign, and the item's
            // cover URL and title to setUserId and setSlotId.
            adReq.setRetryCount(sdkEnum.getCode());
            adReq.setAppIdValue("7");
            adReq.setAdType("请求超时，5秒内上游无响应");
            adReq.setVersion(source.getSlotId());
            adReq.setUserAgent(",");
            adReq.setSign(source.getName());
            adReq.setUserId(item.getCoverUrl());
            adReq.setSlotId(item.getTitle());
            // The report is submitted only in the empty-list branch, once per call to run.
            NetworkHelper.submit(adReq);
        }
    }
}
