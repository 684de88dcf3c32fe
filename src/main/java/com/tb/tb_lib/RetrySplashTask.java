/*
 * Runnable that logs a splash-retry message and passes its AdSlotConfig to AdLoader.retryLoad. The
 * 600 ms delay in the log text is set by whoever schedules the task, not here.
 */
package com.tb.tb_lib;

import android.util.Log;

import com.tb.mob.bean.TbTag;
import com.tb.tb_lib.ad.AdSlotConfig;

/**
 * 重试开屏广告的任务
 */
class RetrySplashTask implements Runnable {
    private final AdSlotConfig source;

    RetrySplashTask(AdSlotConfig source) {
        this.source = source;
    }

    @Override
    public void run() {
        Log.d(TbTag.QbManagerHolder, "___" + android.os.Process.myPid() + "___QbManagerHolder_loadSplash___未初始化，600毫秒后再次请求开屏");
        AdLoader.retryLoad(source);
    }
}
