/*
 * Runnable that passes its one AdSlotConfig to AdLoader.retryRequest when run, so the call can be
 * scheduled later.
 */
package com.tb.tb_lib;

import com.tb.tb_lib.ad.AdSlotConfig;

/**
 * 重试请求任务
 */
class RetryRequestTask implements Runnable {
    private final AdSlotConfig source;

    RetryRequestTask(AdSlotConfig source) {
        this.source = source;
    }

    @Override
    public void run() {
        AdLoader.retryRequest(source);
    }
}
