/*
 * Runnable that scans a shared list of load flags and calls listener.onFail with a timeout message
 * only if no flag is true. An empty list therefore counts as a failure. The list is read but never
 * changed.
 */
package com.tb.tb_lib;

import com.tb.mob.TbManager;

import java.util.List;

/**
 * 开屏超时检查任务
 */
class SplashTimeoutTask implements Runnable {
    private final List<Boolean> list;
    private final TbManager.SplashLoadListener listener;

    SplashTimeoutTask(List<Boolean> list, TbManager.SplashLoadListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean isSuccess = false;
        for (Boolean loaded : list) {
            if (loaded) {
                isSuccess = true;
                break;
            }
        }
        if (!isSuccess) {
            listener.onFail("请求超时");
        }
    }
}
