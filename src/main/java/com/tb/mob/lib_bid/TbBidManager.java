package com.tb.mob.lib_bid;

/**
 * 竞价模块
 */
public class TbBidManager {
    public interface IsInitListener {
        void onFail(String msg);

        void onSuccess();
    }
}
