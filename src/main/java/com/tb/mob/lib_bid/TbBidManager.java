/*
 * Bidding setup whose init reports success at once, on the calling thread; onFail is not called
 * here.
 */
package com.tb.mob.lib_bid;

import android.content.Context;

/**
 * 竞价模块
 */
public class TbBidManager {
    public static void init(Context context, IsInitListener listener) {
        listener.onSuccess();
    }

    public interface IsInitListener {
        void onFail(String msg);

        void onSuccess();
    }
}
