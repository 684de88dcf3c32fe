/*
 * Receives the Mintegral SDK init result and only logs it under TbTag.QbManagerHolder with the
 * process id. Failure goes to Log.e with the error message, success to Log.d.
 */
package com.tb.tb_lib;

import android.util.Log;

import com.mbridge.msdk.out.SDKInitStatusListener;
import com.tb.mob.bean.TbTag;

/**
 * Mintegral SDK初始化回调
 */
class MintegralInitListener implements SDKInitStatusListener {
    @Override
    public void onInitFail(String errorMsg) {
        Log.e(TbTag.QbManagerHolder, "___" + android.os.Process.myPid() + "___QbManagerHolder_initMintegral___" + "onInitFail=" + errorMsg);
    }

    @Override
    public void onInitSuccess() {
        Log.d(TbTag.QbManagerHolder, "___" + android.os.Process.myPid() + "___QbManagerHolder_initMintegral___" + "onInitSuccess");
    }
}
