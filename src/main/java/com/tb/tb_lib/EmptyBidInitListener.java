/*
 * Implements TbBidManager.IsInitListener with empty bodies, so both success and failure of bid
 * init are ignored.
 */
package com.tb.tb_lib;

import com.tb.mob.lib_bid.TbBidManager;

/**
 * 默认出价初始化监听器
 */
class EmptyBidInitListener implements TbBidManager.IsInitListener {
    @Override
    public void onFail(String msg) {
    }

    @Override
    public void onSuccess() {
    }
}
