/*
 * Retry callback bound to one AdSlotConfig. On onRetry it clears the started flag, sets the retry
 * count to the slot's index plus one (index 2 gives 3), then hands the slot to AdLoader.retryLoad.
 */
package com.tb.tb_lib;

import com.tb.tb_lib.ad.AdSlotConfig;

/**
 * 重试计数回调
 */
class RetryCounterCallback implements AdLoader.RetryCallback {
    private final AdSlotConfig source;

    RetryCounterCallback(AdSlotConfig source) {
        this.source = source;
    }

    @Override
    public void onRetry() {
        int retry = source.getIndex();
        source.setStarted(false);
        source.setRetryCount(retry + 1);
        AdLoader.retryLoad(source);
    }
}
