/*
 * Receives the TTAdSdk init result and only logs it under TbTag.QbManagerHolder, prefixing each
 * line with the process id. The failure log also carries the code and message.
 */
package com.tb.tb_lib;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tb.mob.bean.TbTag;

/**
 * 穿山甲SDK初始化回调
 */
class CsjInitListener implements TTAdSdk.InitCallback {
    @Override
    public void fail(int code, String msg) {
        Log.d(TbTag.QbManagerHolder, "___" + android.os.Process.myPid() + "___QbManagerHolder_initCSJ___" + "fail=" + code + "_" + msg);
    }

    @Override
    public void success() {
        Log.d(TbTag.QbManagerHolder, "___" + android.os.Process.myPid() + "___QbManagerHolder_initCSJ___" + "success");
    }
}
